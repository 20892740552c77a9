/*
 * Shows zone helpline entries in a RecyclerView, with row i built from dataname[i] and datano[i].
 * The holder finds the name and number views once when the shared helpline_recycler_listitems row
 * is inflated, and each bind only sets their text.
 */
package com.example.ms.irctc.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ms.irctc.R;

public class Helplinenozones_adapter extends RecyclerView.Adapter<Helplinenozones_adapter.MyViewHolder> {

    /**
     * Both arrays are kept as passed, not copied, and are read by the same index.
     */
    private String[] dataname,datano;

    public Helplinenozones_adapter(String[] dataName,String[] dataNo){
        this.dataname=dataName;
        this.datano=dataNo;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.helpline_recycler_listitems,parent,false);
        MyViewHolder myViewHolder=new MyViewHolder(itemView);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.text_name.setText(dataname[position]);
        holder.text_no.setText(datano[position]);

    }

    @Override
    public int getItemCount() {
        // Rows are counted from dataname, so datano has to be at least as long for every position
        // to bind.
        return dataname.length;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView text_name,text_no;

        public MyViewHolder(View itemView) {
            super(itemView);
            text_name=(TextView)itemView.findViewById(R.id.name);
            text_no=(TextView)itemView.findViewById(R.id.no);


        }
    }
}
