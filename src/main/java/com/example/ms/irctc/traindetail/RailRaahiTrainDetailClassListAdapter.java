/*
 * Shows a train's fare classes as tappable codes, with exactly one highlighted as selected.
 * Tapping a code records its index, sends that class's price and name along with status, date and
 * updated text from its first seat entry to the TrainDetailClassAdapter callback, and then redraws
 * every row so the highlight moves.
 */
package com.example.ms.irctc.traindetail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ms.irctc.R;
import com.example.ms.irctc.searchtrain.RailRaahiBaseModelFare;
import com.example.ms.irctc.searchtrain.RailRaahiBaseModelSeatAvailability;

import java.util.List;

public class RailRaahiTrainDetailClassListAdapter extends RecyclerView.Adapter<RailRaahiTrainDetailClassListAdapter.ReyclerViewHolder> {

    /**
     * Implemented by the host so it can show the fare details for whichever class is tapped.
     */
    public static interface TrainDetailClassAdapter {
        /**
         * pos is the class index. status, date and updated are empty strings when the class has no
         * seat entries.
         */
        void classFareUpdate(int pos, String price, String class_name, String status, String date, String updated);
    }

    /**
     * Starts at 0, so the first class is highlighted before any tap, but the callback is not
     * called for it until it is tapped.
     */
    public int selected_item=0;
    public List<RailRaahiBaseModelFare> fare;
    public Context context;
    public TrainDetailClassAdapter trainDetailClassAdapter;
    public RailRaahiTrainDetailClassListAdapter(Activity activity, List<RailRaahiBaseModelFare> fare, TrainDetailClassAdapter trainDetailClassAdapter) {
        this.context = activity;
        this.fare = fare;
        this.trainDetailClassAdapter=trainDetailClassAdapter;
    }

    @Override
    public ReyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rail_raahi_train_detail_class_list_adapter, parent, false);
        ReyclerViewHolder rcv = new ReyclerViewHolder(v);
        return rcv;
    }

    @Override
    public void onBindViewHolder(final ReyclerViewHolder holder, final int position) {

        holder.text_class_name.setText(fare.get(position).class_code);
        holder.text_class_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Set before notifyDataSetChanged so that the rebind highlights the new row.
                selected_item=position;
                // Only seat_data entry 0 is used; a class with empty seat_data shows no status or date.
                RailRaahiBaseModelSeatAvailability seat = fare.get(position).seat_data.isEmpty() ? null : fare.get(position).seat_data.get(0);
                trainDetailClassAdapter.classFareUpdate(position,fare.get(position).price,fare.get(position).class_name
                ,seat == null ? "" : seat.status,seat == null ? "" : seat.date,seat == null ? "" : seat.updated);
                // Rebinds every row; for example, going from selection 0 to a tap on row 2 turns
                // row 0 grey and row 2 blue.
                notifyDataSetChanged();

            }
        });

        // Both branches set both colours, so a recycled row never keeps another row's highlight.
        if(selected_item==position){
            holder.text_class_name.setBackgroundColor(Color.parseColor("#01a9f2"));
            holder.text_class_name.setTextColor(Color.parseColor("#ffffff"));
        }else{
            holder.text_class_name.setBackgroundColor(Color.parseColor("#e8e8e8"));
            holder.text_class_name.setTextColor(Color.parseColor("#9b9b9b"));
        }

    }

    @Override
    public int getItemCount() {
        return fare.size();
    }

    public class ReyclerViewHolder extends RecyclerView.ViewHolder {

        public TextView text_class_name;
        public LinearLayout class_horizontal_list;

        public ReyclerViewHolder(View itemView) {
            super(itemView);


            text_class_name = (TextView) itemView.findViewById(R.id.class_name);
            class_horizontal_list=(LinearLayout)itemView.findViewById(R.id.class_horizontal_list);

        }
    }
}
