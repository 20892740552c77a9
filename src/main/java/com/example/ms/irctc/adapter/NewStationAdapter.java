/*
 * Lists stations in a RecyclerView, each row showing a station's name and its code, and lets the
 * user pick one. Binding and counting read allstationname_list, which the list constructor or
 * update() sets. Tapping a row hands the chosen name back to the hosting Activity as its result
 * and closes that Activity.
 */
package com.example.ms.irctc.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ms.irctc.R;
import com.example.ms.irctc.model.seatsearch.StationNameCode;

import java.util.List;

public class NewStationAdapter extends RecyclerView.Adapter<NewStationAdapter.MyViewHolder> {

    List<StationNameCode> allstationname_list_new;

    List<StationNameCode> allstationname_list;
    StationNameCode stationArray[];
    Activity context;

    /**
     * The given list is kept by reference, so later changes to it appear once the adapter is told
     * to refresh.
     */
    public NewStationAdapter(Activity context, List<StationNameCode> allstationname_list_new) {
        this.context = context;
        allstationname_list = allstationname_list_new;


    }

    public NewStationAdapter(Activity context, StationNameCode[] stationArray) {
        this.context = context;
        this.stationArray = stationArray;


    }

    /**
     * Replaces the backing list and asks the RecyclerView to rebind every row, because no
     * finer-grained change notice is given.
     */
    public void update(List<StationNameCode> allstationname_list_new){
        this.allstationname_list = allstationname_list_new;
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

        final StationNameCode station = allstationname_list.get(position);

        holder.station_code_name.setText(station.name);
        holder.station_code_name1.setText(station.code);

        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result Intent carries only the name under "station_name", not the code.
                // RESULT_OK plus finish() return it to whichever screen started this Activity for
                // a result.
                Intent i=new Intent();
                i.putExtra("station_name",station.name);
                context.setResult(Activity.RESULT_OK,i);
                context.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return allstationname_list.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView station_code_name,station_code_name1;
        public RelativeLayout linearLayout;

        public MyViewHolder(View view) {
            super(view);

            // text1 receives the station name and text2 the code, as set in onBindViewHolder.
            station_code_name = (TextView) view.findViewById(R.id.text1);
            station_code_name1 = (TextView) view.findViewById(R.id.text2);
            linearLayout = (RelativeLayout) view.findViewById(R.id.linear1);

        }
    }
}
