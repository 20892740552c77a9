/*
 * Lists RunningDays entries, one row per day, showing the day code as text and an icon for whether
 * the train runs that day. The runs flag picks the icon: "Y" in any letter case gives the tick
 * drawable, and every other value gives the cross drawable.
 */
package com.example.ms.irctc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ms.irctc.R;
import com.example.ms.irctc.model.RunningDays;

import java.util.List;

public class TrainDetailAdapter extends RecyclerView.Adapter<TrainDetailAdapter.MyViewHolder> {
    Context context;
    List<RunningDays> gettraindetails;
    /**
     * Scratch value overwritten on each bind, so it holds only the flag of the row bound most
     * recently.
     */
    String runs;


    public TrainDetailAdapter(Context trainDetailOutput, List<RunningDays> gettraindetails) {
        this.context = trainDetailOutput;
        this.gettraindetails = gettraindetails;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.traindetailadapterlayout, parent, false);

        MyViewHolder vh = new MyViewHolder(v);

        return vh;

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        runs = gettraindetails.get(position).runs;
        holder.days.setText(gettraindetails.get(position).day_code);
        // The comparison ignores case, so "y" also counts as running. A null runs value would
        // throw a NullPointerException here.
        if (runs.equalsIgnoreCase("Y")) {
            holder.availability.setImageResource(R.drawable.right_icon);
        } else {
            holder.availability.setImageResource(R.drawable.cross_icon);
        }
    }

    @Override
    public int getItemCount() {
        return gettraindetails.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView days;
        public ImageView availability;

        public MyViewHolder(View v) {
            super(v);
            days = v.findViewById(R.id.days);
            availability = v.findViewById(R.id.availability);

        }
    }
}// classclose
