/*
 * Lists a train's route stops, showing code and name, departure time and day count for each. The
 * row whose trimmed station name equals the current station is drawn in dark blue with white text.
 * Tapping a row moves that highlight, returns the stop's code, name and departure time as the
 * activity result with RESULT_OK, and finishes the hosting activity.
 */
package com.example.ms.irctc.traindetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ms.irctc.R;
import com.example.ms.irctc.trainroute.RailRaahiTrainRouteModelContent;

import java.util.List;

public class RailRaahiChangeStationAdapter extends RecyclerView.Adapter<RailRaahiChangeStationAdapter.ReyclerViewHolder> {

    public List<RailRaahiTrainRouteModelContent> route;
    /**
     * Must be an Activity, because the click handler casts it to call setResult and finish.
     */
    public Context context;
    /**
     * Name of the station to highlight. It is replaced on every tap, so the highlight follows the
     * selection.
     */
    public String station_name_source;
    public int selected_pos;

    public RailRaahiChangeStationAdapter(Activity activity, List<RailRaahiTrainRouteModelContent> route, String station_name) {
        this.context = activity;
        this.route = route;
        this.station_name_source = station_name;

    }

    @Override
    public ReyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rail_raahi_change_station_adapter_layout, parent, false);
        ReyclerViewHolder rcv = new ReyclerViewHolder(v);
        return rcv;
    }

    @Override
    public void onBindViewHolder(final ReyclerViewHolder holder, final int position) {
        // The row text is formatted as code, " - ", then name.
        holder.text_station_name_code.setText(route.get(position).station_code + " - " + route.get(position).station_name);
        holder.text_depart_time.setText(route.get(position).departure);
        holder.day_cnt.setText("day " + route.get(position).day_count);


        // Both sides are trimmed, so "Abc " from the caller matches a route name "Abc". The
        // comparison is case-sensitive.
        if (station_name_source.trim().contentEquals(route.get(position).station_name.trim())) {
            // Both branches set every colour, so a recycled row never keeps the highlight from an
            // earlier binding.
            holder.parent_relative.setBackgroundColor(Color.parseColor("#071546"));
            holder.text_station_name_code.setTextColor(Color.parseColor("#ffffff"));
            holder.text_depart_time.setTextColor(Color.parseColor("#ffffff"));
            holder.day_cnt.setTextColor(Color.parseColor("#ffffff"));
        } else {
            holder.parent_relative.setBackgroundColor(Color.parseColor("#ffffff"));
            holder.text_station_name_code.setTextColor(Color.parseColor("#343434"));
            holder.text_depart_time.setTextColor(Color.parseColor("#343434"));
            holder.day_cnt.setTextColor(Color.parseColor("#343434"));
        }



        // The listener captures the position from this bind, and notifyDataSetChanged rebinds rows
        // so the captured value stays current.
        holder.parent_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The highlight is updated before the result is sent, and notifyDataSetChanged
                // rebinds all rows to reflect it.
                station_name_source = route.get(position).station_name.trim();
                notifyDataSetChanged();

                // The result carries three extras taken from the tapped stop: station_code,
                // station_name and departure_time.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("station_code", route.get(position).station_code);
                returnIntent.putExtra("station_name", route.get(position).station_name);
                returnIntent.putExtra("departure_time", route.get(position).departure);

                ((Activity) context).setResult(Activity.RESULT_OK, returnIntent);
                ((Activity) context).finish();
            }
        });

    }

    @Override
    public int getItemCount() {
        // One row per route stop.
        return route.size();
    }

    public class ReyclerViewHolder extends RecyclerView.ViewHolder {
        public TextView text_station_name_code,day_cnt;
        public RelativeLayout parent_relative;
        public TextView text_depart_time;

        public ReyclerViewHolder(View itemView) {
            super(itemView);
            text_station_name_code = (TextView) itemView.findViewById(R.id.station_name_code);
            text_depart_time = (TextView) itemView.findViewById(R.id.text_depart_time);
            parent_relative = (RelativeLayout) itemView.findViewById(R.id.parent_relative);
            day_cnt=(TextView)itemView.findViewById(R.id.day_cnt);
        }
    }
}
