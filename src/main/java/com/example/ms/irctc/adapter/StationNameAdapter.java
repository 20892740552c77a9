/*
 * Shows station entries as single text rows reading "code - name", one per StationNameCode in the
 * list passed in by CancelledTrainSearch_Activity. The list is used by reference, and the adapter
 * sets no click handling on its rows.
 */
package com.example.ms.irctc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ms.irctc.CancelledTrainSearch_Activity;
import com.example.ms.irctc.R;
import com.example.ms.irctc.model.seatsearch.StationNameCode;

import java.util.List;

public class StationNameAdapter extends  RecyclerView.Adapter<StationNameAdapter.MyViewHolder>  {
    List<StationNameCode> allstationname_list;
    Context context;
    /**
     * Only a CancelledTrainSearch_Activity can build this adapter, since the constructor takes
     * that type as the context.
     */
    public StationNameAdapter(CancelledTrainSearch_Activity cancelledTrainSearch_activity, List<StationNameCode> allstationname_list) {
        context=cancelledTrainSearch_activity;
        this.allstationname_list = allstationname_list;

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView station_code_name;

        public MyViewHolder(View view) {
            super(view);
            // The simple_list_item layout must contain a TextView with id text1 for this lookup to
            // find a view.
            station_code_name = (TextView) view.findViewById(R.id.text1);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.simple_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        StationNameCode station = allstationname_list.get(position);

        // Code ABC with name Sample shows as "ABC - Sample".
        holder.station_code_name.setText(station.code+" - " +station.name);

    }

    @Override
    public int getItemCount() {
        // One row per station entry in the list.
        return allstationname_list.size();
    }

}
