/*
 * Shows a plain list of SEARCHTRAINLIST results, with no ad slots, using the same row layout as
 * the search results adapter. Each row gets the train number and name, the travel, departure and
 * arrival times, a fixed "-" distance, and a selected state on each weekday label taken from the
 * train's running days. Taps report the row position through SearchTrainClick, and here that
 * position indexes the results list directly.
 */
package com.example.ms.irctc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ms.irctc.R;
import com.example.ms.irctc.model.RunningDays;
import com.example.ms.irctc.model.SEARCHTRAINLIST;

import java.util.List;

public class SeatAvaPrevAdapter extends RecyclerView.Adapter<SeatAvaPrevAdapter.MyViewHolder> {

    Context context;
    List<SEARCHTRAINLIST> searchTrainList;
    /**
     * Receives row taps; it is stored without a null check, so a null value only fails when a row
     * is tapped.
     */
    SearchTrainClick searchTrainClick;
    public SeatAvaPrevAdapter(Context context, List<SEARCHTRAINLIST> train,
                              SearchTrainClick trainClick) {
        this.context = context;
        searchTrainList = train;
        searchTrainClick = trainClick;
    }

    /**
     * Uses the same view ids as the search adapter's row holder, since both inflate
     * adapter_searchtrain.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView train_no, train_name, txtTrainTravelTime, txtDepartureTime, txtArrivalTime, txtDistance,
                txtSun, txtMon, txtTue, txtWed, txtThu, txtFri, txtSat;
        public View relativeLayout;

        public MyViewHolder(View view) {
            super(view);
            relativeLayout = view.findViewById(R.id.mainLayout);
            train_no = (TextView) view.findViewById(R.id.train_no);
            train_name = (TextView) view.findViewById(R.id.train_name);
            txtTrainTravelTime = (TextView) view.findViewById(R.id.txtTrainTime);
            txtDepartureTime = (TextView) view.findViewById(R.id.txtDepartureTime);
            txtArrivalTime = (TextView) view.findViewById(R.id.txtArrivalTime);
            txtDistance = (TextView) view.findViewById(R.id.txtDistance);
            txtSun = (TextView) view.findViewById(R.id.txtSun);
            txtMon = (TextView) view.findViewById(R.id.txtMon);
            txtTue = (TextView) view.findViewById(R.id.txtTue);
            txtWed = (TextView) view.findViewById(R.id.txtWed);
            txtThu = (TextView) view.findViewById(R.id.txtThu);
            txtFri = (TextView) view.findViewById(R.id.txtFri);
            txtSat = (TextView) view.findViewById(R.id.txtSat);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_searchtrain, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Each field calls searchTrainList.get(position) again, so all reads hit the same entry as
        // long as the list does not change during binding.
        holder.train_no.setText(searchTrainList.get(position).number);
        holder.train_name.setText(searchTrainList.get(position).name);
        holder.txtTrainTravelTime.setText(searchTrainList.get(position).travel_time);
        holder.txtDepartureTime.setText(searchTrainList.get(position).src_departure_time);
        holder.txtArrivalTime.setText(searchTrainList.get(position).dest_arrival_time);
        holder.txtDistance.setText("-");

        // runningDayses must be non-null for the loop. An empty list leaves all seven weekday
        // labels in their previous selected state.
        List<RunningDays> runningDayses = searchTrainList.get(position).runningDayses;

        // Each entry sets at most one label, the one whose day code matches it exactly.
        for (RunningDays runningDay : runningDayses) {
            daysSelection(runningDay, "SUN", holder.txtSun);
            daysSelection(runningDay, "MON", holder.txtMon);
            daysSelection(runningDay, "TUE", holder.txtTue);
            daysSelection(runningDay, "WED", holder.txtWed);
            daysSelection(runningDay, "THU", holder.txtThu);
            daysSelection(runningDay, "FRI", holder.txtFri);
            daysSelection(runningDay, "SAT", holder.txtSat);
        }
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured at the last bind of this row.
                searchTrainClick.searchTrainClickPosition(position);
            }
        });
    }


    /**
     * Sets the label selected when the day code matches DAY exactly and runs is "Y", and
     * unselected for any other runs value; other day codes leave the label as it was.
     */
    void daysSelection(RunningDays runningDay, String DAY, TextView textView) {
        if (runningDay.day_code.contentEquals(DAY)) {
            if (runningDay.runs.contentEquals("Y")) {
                textView.setSelected(true);
            } else
                textView.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
       // One row per result; a null list throws a NullPointerException here.
       return searchTrainList.size();
    }


    public interface SearchTrainClick{
        void searchTrainClickPosition(int position);
    }
}
