/*
 * Binds each station of a train route to a row showing code, name, times, halt, platform, distance
 * and day number. The constructor walks the route once and works out, for each position, whether
 * that station starts a new day. onBindViewHolder reads those flags so the day label appears only
 * on the first station of each day. It also uses the row's position to hide arrival on the first
 * station and departure and halt on the last. The flags are computed only once, so they describe
 * the list as it was when the adapter was built.
 */
package com.example.ms.irctc.trainroute;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ms.irctc.R;

import java.util.ArrayList;
import java.util.List;

public class RailRaahiTrainRouteAdapter extends RecyclerView.Adapter<RailRaahiTrainRouteAdapter.ReyclerViewHolder> {
    public  List<RailRaahiTrainRouteModelContent> route;
    public Context context;
    /**
     * Running day value used while building the flags. It starts as "first", so station 0 gets
     * "false" unless its day_count equals "first" ignoring case.
     */
    public String day_value = "first";
    /**
     * Holds one "true" or "false" string per route position, at the same index as the station in
     * route.
     */
    List<String> dayVisibleFlags;


    public RailRaahiTrainRouteAdapter(Activity activity, List<RailRaahiTrainRouteModelContent> route) {
        this.context = activity;
        this.route = route;

        dayVisibleFlags = new ArrayList<>();

        // "false" marks the first station of a new day, "true" a station on the same day as the one before
        for(int i=0;i<route.size();i++)
        {
            // For day counts 1, 1, 2, 2 this yields false, true, false, true, so the label shows
            // on stations 0 and 2 only.
            if (day_value.equalsIgnoreCase(route.get(i).day_count))
                dayVisibleFlags.add(i, "true");
            else {
                dayVisibleFlags.add(i, "false");
                day_value = route.get(i).day_count;
            }
        }
    }

    @Override
    public ReyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against parent for its layout params, with attachToRoot false
        // because RecyclerView attaches rows itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rail_raahi_train_route_adapter_layout, parent, false);
        ReyclerViewHolder viewHolder = new ReyclerViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ReyclerViewHolder holder, int position) {
            holder.station_code.setText(route.get(position).station_code);
            holder.station_name.setText(route.get(position).station_name);
            holder.arrival_time.setText(""+route.get(position).arrival);
        holder.departure_time.setText(""+route.get(position).departure);
            holder.halt_time.setText(route.get(position).halt + " min");
        holder.expected_platform.setText("#"+route.get(position).platform);
            holder.distance.setText(route.get(position).distance);
            holder.day_cnt.setText("day  " + route.get(position).day_count);

            // The first station has no arrival, so its arrival block is hidden. Every other row
            // sets it back to visible because a recycled view may come from row 0.
            if (position == 0) {
                holder.arrival_time_parent.setVisibility(View.GONE);
            } else {
                holder.arrival_time_parent.setVisibility(View.VISIBLE);
            }
            // The last station has no departure, halt or platform, so those views are hidden for
            // that row only.
            if (position == route.size() - 1) {
                holder.daparture_time_parent.setVisibility(View.GONE);
                holder.halt_time.setVisibility(View.GONE);
                holder.halt_time_text.setVisibility(View.GONE);
                holder.expected_platform.setVisibility(View.GONE);
                holder.expected_plateform_text.setVisibility(View.GONE);

            } else {
                holder.daparture_time_parent.setVisibility(View.VISIBLE);
                // recycled views may come from the last row, where the halt was hidden
                holder.halt_time.setVisibility(View.VISIBLE);
                holder.halt_time_text.setVisibility(View.VISIBLE);
            }

        day_value=route.get(position).day_count;

        // Both branches set visibility because rows are recycled. INVISIBLE keeps the label's
        // space, so rows without a day label stay aligned with those that have one.
        if(dayVisibleFlags.get(position).equalsIgnoreCase("false"))
            holder.day_cnt.setVisibility(View.VISIBLE);
            else
            holder.day_cnt.setVisibility(View.INVISIBLE);

        // platform "0" means no platform number is known
        if(route.get(position).platform.equalsIgnoreCase("0"))
        {
            holder.expected_platform.setVisibility(View.GONE);
            holder.expected_plateform_text.setVisibility(View.GONE);
        }
        else
        {
            holder.expected_platform.setVisibility(View.VISIBLE);
            holder.expected_plateform_text.setVisibility(View.VISIBLE);
        }


        }

    @Override
    public int getItemCount() {
        return route.size();
    }

    /**
     * Looks up each row's views once, when the holder is created, so binding only sets text and
     * visibility.
     */
    public class ReyclerViewHolder extends RecyclerView.ViewHolder {

        public TextView station_code, station_name, arrival_time, halt_time, expected_platform, distance, day_cnt, departure_time,expected_plateform_text,halt_time_text;
        public LinearLayout daparture_time_parent, arrival_time_parent;

        public ReyclerViewHolder(View itemView) {
            super(itemView);
            station_code = (TextView) itemView.findViewById(R.id.station_code);
            station_name = (TextView) itemView.findViewById(R.id.station_name);
            arrival_time = (TextView) itemView.findViewById(R.id.arrival_time_value);
            departure_time = (TextView) itemView.findViewById(R.id.departure_time_value);
            halt_time = (TextView) itemView.findViewById(R.id.halt_time_value);
            halt_time_text = (TextView) itemView.findViewById(R.id.halt_time);

            expected_platform = (TextView) itemView.findViewById(R.id.expected_plateform_value);
            expected_plateform_text = (TextView)itemView.findViewById(R.id.expected_plateform);
            distance = (TextView) itemView.findViewById(R.id.distance);
            day_cnt = (TextView) itemView.findViewById(R.id.day_cnt);
            daparture_time_parent = (LinearLayout) itemView.findViewById(R.id.departure_time_parent);
            arrival_time_parent = (LinearLayout) itemView.findViewById(R.id.arrival_time_parent);

        }
    }


}
