/*
 * Lists helpline entries from two parallel string arrays, showing a name and a number per row. A
 * tap on a row's call icon is reported to the host as that row's position. The row count comes
 * from the names array, so the numbers array needs at least as many entries.
 */
package com.example.ms.irctc.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ms.irctc.R;

public class Pzones_adapter extends RecyclerView.Adapter<Pzones_adapter.MyViewHolder> {

    private String[] dataname, datano;
    PzonesCallbuttonClick pzonesCallbuttonClick;

    /**
     * Both arrays are kept by reference, and index i of each describes the same entry.
     */
    public Pzones_adapter(String[] data, String[] dataNo, PzonesCallbuttonClick pzonesCallbuttonClick) {
        dataname = data;
        this.datano = dataNo;
        this.pzonesCallbuttonClick=pzonesCallbuttonClick;
    }

    @Override
    public Pzones_adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.helpline_recycler_listitems, parent, false);

        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(Pzones_adapter.MyViewHolder holder, final int position) {
        holder.text_name.setText(dataname[position]);
        holder.text_no.setText(datano[position]);

        holder.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

             // Passes only the position, so the receiver looks up the name or number itself.
             pzonesCallbuttonClick.pzonesCallbuttonListener(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // If datano is shorter than dataname, binding the extra rows throws
        // ArrayIndexOutOfBoundsException.
        return dataname.length;
    }

    public interface PzonesCallbuttonClick{
        public void pzonesCallbuttonListener(int pos);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView text_name, text_no;
        public ImageView call;


        public MyViewHolder(View view) {
            super(view);

            text_name =  (TextView) view.findViewById(R.id.name);
            text_no=  (TextView) view.findViewById(R.id.no);
            call = (ImageView) view.findViewById(R.id.call);

        }
    }
}
