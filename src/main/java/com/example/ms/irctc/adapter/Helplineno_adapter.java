/*
 * Lists helpline names and numbers from two parallel string arrays in a RecyclerView. Tapping a
 * row's icon reports its index through CallbuttonClick. Position 5 gets a message icon and every
 * other row gets a call icon. The row count comes from the names array.
 */
package com.example.ms.irctc.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ms.irctc.R;

public class Helplineno_adapter extends RecyclerView.Adapter<Helplineno_adapter.MyViewHolder> {
    private String[] dataname,datano;
    CallbuttonClick callbuttonClick;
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
     * dataNo must have at least as many entries as dataName, because both are read at every
     * position the count allows.
     */
    public Helplineno_adapter(String[] dataName, String[] dataNo, CallbuttonClick callbuttonClick) {
        this.dataname=dataName;
        this.datano=dataNo;
        this.callbuttonClick=callbuttonClick;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.helpline_recycler_listitems, parent, false);
       MyViewHolder viewHolder= new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.text_name.setText(dataname[position]);
        holder.text_no.setText(datano[position]);
        holder.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index is passed on unchanged. The caller works out from it whether to call
                // or to message.
                callbuttonClick.CallbuttonListener(position);
            }
        });
        // Both branches set the image on every bind, so a recycled holder that last showed row 5
        // gets its call icon back.
        if (position==5){
            holder.call.setImageResource(R.drawable.msgl_helpline);
        }else {
            holder.call.setImageResource(R.drawable.call_helpline);
        }
    }
    @Override
    public int getItemCount() {
        // The numbers array is not checked against this count.
        return dataname.length;
    }
    /**
     * Gets the index shared by both arrays for the tapped icon.
     */
    public interface CallbuttonClick {
        void CallbuttonListener(int pos);
    }
}
