/*
 * Binds two parallel string arrays, names and numbers, into RecyclerView rows, each inflated from
 * the helpline list-item layout. Tapping a row's call image sends only that row's position back
 * through the TourismCallbuttonClick interface. The caller must then read the matching entry from
 * its own arrays.
 */
package com.example.ms.irctc.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ms.irctc.R;

public class Tourism_adapter extends RecyclerView.Adapter<Tourism_adapter.MyViewHolder> {

    private String[] dataname;
    /**
     * Read at the same index as dataname, so it must be at least as long. The row count comes from
     * dataname alone, and a shorter array throws ArrayIndexOutOfBoundsException when a later row
     * is bound.
     */
    private String[] datano;
    TourismCallbuttonClick tourismCallbuttonClick;

    public Tourism_adapter(String[] dataset, String[] datano, TourismCallbuttonClick tourismCallbuttonClick) {
        this.dataname = dataset;
        this.datano = datano;
        this.tourismCallbuttonClick = tourismCallbuttonClick;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.helpline_recycler_listitems, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.text_name.setText(dataname[position]);
        holder.text_no.setText(datano[position]);
        // A new listener is set on every bind, so a recycled holder reports the position of its
        // current row, not its previous one.
        holder.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tourismCallbuttonClick.tourismCallbuttonListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The number of rows is the length of the names array only.
        return dataname.length;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView text_name;
        public TextView text_no;
        public ImageView call;

        public MyViewHolder(View v) {
            super(v);
            text_name = v.findViewById(R.id.name);
            text_no = v.findViewById(R.id.no);
            call = v.findViewById(R.id.call);

        }
    }

    public interface TourismCallbuttonClick
    {
        void tourismCallbuttonListener(int position);
    }

}// class_close
