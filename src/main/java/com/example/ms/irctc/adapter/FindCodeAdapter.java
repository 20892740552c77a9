/*
 * Lists station names and codes in a RecyclerView from a List of StationNameCode. update replaces
 * that list and refreshes all rows, for example after the caller filters it. There are two
 * constructors, a List one and an array one. Counting and binding read only allstationname_list.
 */
package com.example.ms.irctc.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ms.irctc.R;
import com.example.ms.irctc.model.seatsearch.StationNameCode;

import java.util.List;

public class FindCodeAdapter extends RecyclerView.Adapter<FindCodeAdapter.MyViewHolder> {
    List<StationNameCode> allstationname_list;
    StationNameCode[]  object;
    List<StationNameCode> allstationname_list_new;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView station_code_name,station_code_name1;
        public RelativeLayout linearLayout;

        public MyViewHolder(View view) {
            super(view);
            station_code_name = (TextView) view.findViewById(R.id.text1);
            station_code_name1 = (TextView) view.findViewById(R.id.text2);
            linearLayout = (RelativeLayout) view.findViewById(R.id.linear1);
        }
    }
     Activity context;
    /**
     * Stores the list reference as is, so changes the caller makes to it show up after a notify.
     */
    public FindCodeAdapter(Activity activity, List<StationNameCode> stationNameCodes) {
         this.context=activity;
        this.allstationname_list=stationNameCodes;
    }

    /**
     * Sets only the array field. allstationname_list stays null until update is called, and
     * counting and binding need it.
     */
    public FindCodeAdapter(Activity activity, StationNameCode[] object) {
        this.context=activity;
        this.object=object;
    }

    /**
     * Replaces the reference rather than copying it. notifyDataSetChanged then rebinds every row
     * against the new list.
     */
    public void update(List<StationNameCode> filter_list) {
        this.allstationname_list=filter_list;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.new_simple_layout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        StationNameCode station= this.allstationname_list.get(position);
        // The name goes in the first line (text1) and the code in the second (text2).
        holder.station_code_name.setText(station.name);
        holder.station_code_name1.setText(station.code);

    }

    @Override
    public int getItemCount() {
        // The count follows the current list, so an empty filter result shows zero rows.
        return allstationname_list.size();
    }


}
