/*
 * Shows a train's running days as single letters. Each letter is white when the day's runs flag is
 * "1" and light blue otherwise.
 */
package com.example.ms.irctc.traindetail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ms.irctc.R;
import com.example.ms.irctc.searchtrain.RailRaahiBaseModelRunningDays;

import java.util.List;

public class RailRaahiDayAvailableAdapter extends RecyclerView.Adapter<RailRaahiDayAvailableAdapter.ReyclerViewHolder> {

    public List<RailRaahiBaseModelRunningDays> running_days;
    public Context context;

    public RailRaahiDayAvailableAdapter(Activity activity, List<RailRaahiBaseModelRunningDays> running_days) {
        context = activity;
        this.running_days = running_days;
    }

    @Override
    public ReyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rail_raahi_train_available_day_adapter, parent, false);
        ReyclerViewHolder rcv = new ReyclerViewHolder(v);
        return rcv;
    }

    @Override
    public void onBindViewHolder(final ReyclerViewHolder holder, final int position) {


        String day=running_days.get(position).day_code;
        // Only the first character of the day code is shown; for example "MON" gives "M". An empty
        // day_code throws.
        holder.text_day.setText(day.substring(0, 1));

        // runs is compared as the string "1", ignoring case. Any other value, including "0", gets
        // the light blue colour, and a null value throws.
        if(running_days.get(position).runs.equalsIgnoreCase("1")){
            // Both branches set a colour, so a recycled holder never keeps the colour of another
            // day.
            holder.text_day.setTextColor(Color.parseColor("#ffffff"));
        }else{
            holder.text_day.setTextColor(Color.parseColor("#77c6f6"));
        }


    }

    @Override
    public int getItemCount() {
        return running_days.size();
    }

    public class ReyclerViewHolder extends RecyclerView.ViewHolder {

        public TextView text_day;

        public ReyclerViewHolder(View itemView) {
            super(itemView);

            text_day = (TextView) itemView.findViewById(R.id.text1);

        }
    }
}
