/*
 * Shows the result of a seat search as one row per entry of the SeatCheckList list, with its date
 * and status. update replaces the contents of that list in place and redraws every row.
 */
package com.example.ms.irctc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ms.irctc.R;
import com.example.ms.irctc.model.seatcheck.SeatCheckList;

import java.util.List;

/**
 * One row per date of a seat search: the date and its status.
 */
public class SeatAvalableAdapter extends RecyclerView.Adapter<SeatAvalableAdapter.MyViewHolder> {
    Context context;
    /**
     * The list passed to the constructor is kept by reference, so update changes the caller's list
     * too.
     */
    List<SeatCheckList> availability;

    public SeatAvalableAdapter(Context context, List<SeatCheckList> availability) {
        this.context = context;
        this.availability = availability;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView seat_date, seat_status;

        public MyViewHolder(View view) {
            super(view);
            seat_date = (TextView) view.findViewById(R.id.seat_date);
            seat_status = (TextView) view.findViewById(R.id.seat_status);
        }
    }

    /**
     * Clears and refills the same list instead of replacing it, so any other holder of this list
     * sees the new entries.
     */
    public void update(List<SeatCheckList> list) {
        availability.clear();
        availability.addAll(list);
        // Every row is rebound because there is no record of which rows changed.
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.seat_available_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Each row reads date and status from the entry at its own position.
        holder.seat_date.setText(availability.get(position).date);
        holder.seat_status.setText(availability.get(position).status);
    }

    @Override
    public int getItemCount() {
        return availability.size();
    }
}
