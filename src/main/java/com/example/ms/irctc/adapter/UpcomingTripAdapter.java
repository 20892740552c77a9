/*
 * Renders upcoming trips from a list of UpcomingTripContent, one card per trip. Binding fills the
 * stations, train name and number, and a days-to-go label. It also fills the departure date
 * rewritten into another format, the departure time, and a PNR status button. It then wires the
 * card's click to OnItemClickListener with the row position and PNR number. The listener is
 * supplied once at construction, so the caller decides what a tap on a trip does.
 */
package com.example.ms.irctc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ms.irctc.R;
import com.example.ms.irctc.activity.UpcomintTripViewMore;
import com.example.ms.irctc.model.upcomingtrip.UpcomingTripContent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class UpcomingTripAdapter extends RecyclerView.Adapter<UpcomingTripAdapter.MyViewHolder> {

    public Context context;
    public ArrayList<UpcomingTripContent> upcomingList;
    /**
     * Called on every card tap with no null check, so the constructor must receive a non-null
     * listener.
     */
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        /**
         * Hands over both the index and the PNR number, so the receiver need not look the trip up
         * itself.
         */
        void onItemClick(int position, String pnrNumber);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView upcoming_source_station;
        public TextView upcoming_destination_station;
        public TextView upcoming_trip_datetime;
        public TextView upcoming_trip_name_number;
        public TextView upcoming_trip_date_difference;
        public TextView upcoming_time;
        public Button upcoming_trip_status;
        public TextView depart_from;
        public RelativeLayout upcoming_relative;

        public MyViewHolder(View v) {
            super(v);

            upcoming_source_station = v.findViewById(R.id.upcoming_source_station);
            upcoming_destination_station = v.findViewById(R.id.upcoming_destination_station);
            upcoming_trip_datetime = v.findViewById(R.id.upcoming_trip_datetime);
            upcoming_trip_name_number = v.findViewById(R.id.upcoming_trip_name_number);
            upcoming_trip_date_difference = v.findViewById(R.id.upcoming_trip_date_difference);
            upcoming_time = v.findViewById(R.id.upcoming_time);
            upcoming_trip_status = v.findViewById(R.id.upcoming_trip_status);
            depart_from = v.findViewById(R.id.departs_from);
            upcoming_relative = v.findViewById(R.id.upcoming_relative);
        }
    }

    /**
     * Accepts only the UpcomintTripViewMore activity type but stores it as a plain Context.
     */
    public UpcomingTripAdapter(UpcomintTripViewMore context, ArrayList<UpcomingTripContent> data,
                               OnItemClickListener listener) {
        this.context = context;
        this.upcomingList = data;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.upcoming_trip_adapter_layout, parent, false);

        MyViewHolder vh = new MyViewHolder(v);

        return vh;

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.upcoming_source_station.setText(upcomingList.get(position).start_station);
        holder.upcoming_destination_station.setText(upcomingList.get(position).end_station);
        holder.upcoming_trip_name_number.setText(upcomingList.get(position).train_name
                + " - " + upcomingList.get(position).train_number);
        holder.depart_from.setText("Departs from " + upcomingList.get(position).start_station);
        // Any difference of 0 or less shows "Today". A difference of 3 gives "3 days to go".
        if (upcomingList.get(position).journey_date_diffrence > 0) {
            holder.upcoming_trip_date_difference.setText(upcomingList.get(position).journey_date_diffrence + " days to go");
        } else {
            holder.upcoming_trip_date_difference.setText("Today");
        }
        // Input is parsed as day-month-year separated by dashes. A new formatter is built per
        // bind, using the device's default locale.
        SimpleDateFormat curFormater = new SimpleDateFormat("dd-MM-yyyy");
        Date dateObj = null;
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range day such as 32 rolls into
            // the next month instead of failing. Text that cannot be parsed at all leaves dateObj
            // null.
            dateObj = curFormater.parse(upcomingList.get(position).departure_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The output puts the short month name first, then the day and year, separated by spaces.
        // The month abbreviation follows the default locale.
        SimpleDateFormat postFormater = new SimpleDateFormat("MMM dd yyyy");

        if (dateObj != null) {
            String newDateStr = postFormater.format(dateObj);
            holder.upcoming_trip_datetime.setText(newDateStr);
        } else {
            // unparsable date: show it as received
            holder.upcoming_trip_datetime.setText(upcomingList.get(position).departure_date);
        }
        holder.upcoming_time.setText(upcomingList.get(position).departure_time);
        // A status of exactly "0", in any case, hides the button; any other value becomes the
        // button text. Both branches set visibility, so a recycled card never keeps the previous
        // row's state.
        if (upcomingList.get(position).pnr_status.equalsIgnoreCase("0")) {
            holder.upcoming_trip_status.setVisibility(View.GONE);
        } else {
            holder.upcoming_trip_status.setVisibility(View.VISIBLE);
            holder.upcoming_trip_status.setText(upcomingList.get(position).pnr_status);
        }

        holder.upcoming_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when this card was bound. The PNR number is
                // read from the list at tap time, so it reflects the list's current contents at
                // that index.
                listener.onItemClick(position, upcomingList.get(position).pnr_number);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The card count is the current size of the list given at construction.
        return upcomingList.size();
    }


}// classclose
