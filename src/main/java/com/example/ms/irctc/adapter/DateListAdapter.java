/*
 * Shows a row of date labels in a RecyclerView. The entry at date_pos gets a selection icon, and a
 * tap reports the tapped index to the caller's OnItemClickListener. check_status picks which
 * position hides the view1 separator: index 4 for "live" and index 2 for "cancel", compared
 * without regard to case. date_pos and the date array are fixed at construction, and the class has
 * no setter for either.
 */
package com.example.ms.irctc.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ms.irctc.R;

public class DateListAdapter extends RecyclerView.Adapter<DateListAdapter.MyViewHolder>{
    private Context context;
    /**
     * Must be non-null, because onBindViewHolder calls equalsIgnoreCase on it.
     */
    private String check_status;
    private int date_pos;
    private String[] dateList;
    private final OnItemClickListener listener;
    /**
     * Receives the adapter position of the tapped date. The listener is final and is used on every
     * tap.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView day_name;
        public RelativeLayout dateListRelative;
        public ImageView selection_icon;
        public View view11;
        public MyViewHolder(View view) {
            super(view);
            day_name = (TextView) view.findViewById(R.id.txt_today);
            selection_icon = (ImageView) view.findViewById(R.id.im_today);
            dateListRelative = (RelativeLayout) view.findViewById(R.id.rel_today);
            view11 = (View) view.findViewById(R.id.view1);
        }
    }

    public DateListAdapter(FragmentActivity activity, String[] dateList, int date_pos,String check_status, OnItemClickListener listener) {
        this.context = activity;
        this.dateList = dateList;
        this.listener = listener;
        this.date_pos = date_pos;
        this.check_status=check_status;

    }

    @Override
    public DateListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.datelist_adapter_layout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DateListAdapter.MyViewHolder holder, final int position) {
        holder.day_name.setText(dateList[position]);
        // Both branches set visibility on every bind, so a recycled holder never keeps a stale
        // selection icon.
        if (position == date_pos) {
            holder.selection_icon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so labels do not shift when the
            // selection moves.
            holder.selection_icon.setVisibility(View.INVISIBLE);
        }
        // For any other status, view1 is left as it was inflated or as a recycled holder last set
        // it.
        if(check_status.equalsIgnoreCase("live")) {
            // With five "live" dates, index 4 is the last one, so no separator follows it.
            if (position == 4) {
                holder.view11.setVisibility(View.GONE);
            } else {
                holder.view11.setVisibility(View.VISIBLE);
            }
        }else if(check_status.equalsIgnoreCase("cancel")) {
            // With three "cancel" dates, index 2 is the last one.
            if (position == 2) {
                holder.view11.setVisibility(View.GONE);
            } else {
                holder.view11.setVisibility(View.VISIBLE);
            }
        }
        holder.dateListRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured at bind time is passed on. This is correct while the fixed
                // array is not reordered.
                listener.onItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return dateList.length;
    }
}
