/*
 * Lists enquiry names and numbers from two parallel string arrays in a RecyclerView, using the
 * helpline row layout. Tapping a row's call icon reports that row's index through
 * EnquieryCallbuttonClick, and the caller decides what to do with it. The row count comes from the
 * names array alone.
 */
package com.example.ms.irctc.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ms.irctc.R;

public class Enquiery_adapter extends RecyclerView.Adapter<Enquiery_adapter.MyViewHolder> {
    private String[] dataname,datano;
    EnquieryCallbuttonClick enquieryCallbuttonClick;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView text_name,text_no;
        public ImageView call;

        public MyViewHolder(View view) {
            super(view);
            text_name =  view.findViewById(R.id.name);
            text_no =  (TextView) view.findViewById(R.id.no);
            call= (ImageView) view.findViewById(R.id.call);
        }
    }
    /**
     * dataNo must be at least as long as dataName, because binding indexes both arrays with the
     * same position up to dataName's length.
     */
    public Enquiery_adapter(String[] dataName, String[] dataNo, EnquieryCallbuttonClick enquieryCallbuttonClick) {
        this.dataname=dataName;
        this.datano=dataNo;
        this.enquieryCallbuttonClick=enquieryCallbuttonClick;
    }

    @Override
    public Enquiery_adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.helpline_recycler_listitems, parent, false);
        MyViewHolder viewHolder= new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(Enquiery_adapter.MyViewHolder holder, final int position) {
        holder.text_name.setText(dataname[position]);
        holder.text_no.setText(datano[position]);
        // A new listener replaces the old one on each bind, so a recycled icon always reports its
        // current position.
        holder.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enquieryCallbuttonClick.enquieryCallbuttonListener(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Only the names array sets the count. A longer numbers array has its extra entries
        // ignored.
        return dataname.length;
    }
    /**
     * The caller gets the index into both arrays and looks up the matching name or number itself.
     */
    public interface EnquieryCallbuttonClick {
        void enquieryCallbuttonListener(int pos);
    }
}
