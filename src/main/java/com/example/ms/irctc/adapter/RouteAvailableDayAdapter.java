/*
 * Lists a train's running days as one text row per RunningDays entry, showing only the entry's day
 * code. The list comes from the TrainRouteOutput screen and is used by reference, so the row count
 * follows that list's size.
 */
package com.example.ms.irctc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ms.irctc.R;
import com.example.ms.irctc.TrainRouteOutput;
import com.example.ms.irctc.model.RunningDays;

import java.util.List;

public class RouteAvailableDayAdapter  extends  RecyclerView.Adapter<RouteAvailableDayAdapter.MyViewHolder>  {
    Context context;
    List<RunningDays> days_list;
    /**
     * Only a TrainRouteOutput can be passed as the context, so building this adapter from another
     * screen means changing this signature.
     */
    public RouteAvailableDayAdapter(TrainRouteOutput trainRouteOutput, List<RunningDays> days) {
        context=trainRouteOutput;
        days_list=days;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView day_name;

        public MyViewHolder(View view) {
            super(view);
            day_name = (TextView) view.findViewById(R.id.days_available_text);
        }
    }



    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.route_available_days, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Only day_code is shown, whatever the entry's runs value.
        holder.day_name.setText(days_list.get(position).day_code);

    }

    @Override
    public int getItemCount() {
        return days_list.size();
    }
}
