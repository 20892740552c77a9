/*
 * Binds a list of rescheduled-train records to rows that show the train's number and name, its
 * source and destination station names, and the rescheduled date, time and time difference. The
 * list is held by reference from the constructor. Each row is filled straight from the record at
 * its position, and rows have no click handling.
 */
package com.example.ms.irctc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ms.irctc.R;
import com.example.ms.irctc.activity.RescheduledTrain_output;
import com.example.ms.irctc.model.RescheduledTrain.ALLRESCHEDULED_TRAINSLIST;

import java.util.List;

public class RescheduledTrainStatusAdapter extends  RecyclerView.Adapter<RescheduledTrainStatusAdapter.MyViewHolder>  {
    Context context;
    List<ALLRESCHEDULED_TRAINSLIST> allrescheduled_trainslists;
    /**
     * The context comes from the RescheduledTrain_output screen, so this constructor only accepts
     * that screen.
     */
    public RescheduledTrainStatusAdapter(RescheduledTrain_output rescheduledTrain_output, List<ALLRESCHEDULED_TRAINSLIST> allrescheduled_trainslists) {
        context=rescheduledTrain_output;
        this.allrescheduled_trainslists =allrescheduled_trainslists;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Five labels, looked up once per inflated rescheduled_items row.
         */
        public TextView station_code_name,source_to_dest, rescheduled_time, time_diff,rescheduled_date;

        public MyViewHolder(View view) {
            super(view);
            station_code_name = (TextView) view.findViewById(R.id.station_code_name);
            source_to_dest = (TextView) view.findViewById(R.id.source_to_dest);
            time_diff = (TextView) view.findViewById(R.id.time_diff);
            rescheduled_time = (TextView) view.findViewById(R.id.rescheduled_time);
            rescheduled_date = (TextView) view.findViewById(R.id.rescheduled_date);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rescheduled_items, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ALLRESCHEDULED_TRAINSLIST rescheduledTrain = allrescheduled_trainslists.get(position);

        // The train label is built as "number - name", so number 12345 with name Sample gives
        // "12345 - Sample".
        holder.station_code_name.setText(rescheduledTrain.number+" - " +rescheduledTrain.name);
        holder.time_diff.setText(rescheduledTrain.time_diff);
        holder.rescheduled_time.setText(rescheduledTrain.rescheduled_time);
        holder.rescheduled_date.setText(rescheduledTrain.rescheduled_date);
        // The route text joins the two station names with " TO "; if from or to is null, binding
        // throws a NullPointerException.
        holder.source_to_dest.setText(rescheduledTrain.from.name +" TO "+rescheduledTrain.to.name);
    }

    @Override
    public int getItemCount() {
        // One row per record in the list given to the constructor.
        return allrescheduled_trainslists.size();
    }

}
