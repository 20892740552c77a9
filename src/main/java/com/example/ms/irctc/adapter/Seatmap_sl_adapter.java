/*
 * Fills a list of seat-map rows from two parallel string arrays, indexed by the same position: one
 * gives the row's text and the other the label on its button. Tapping a row passes its position to
 * the CallbuttonClick owner.
 */
package com.example.ms.irctc.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ms.irctc.R;

public class Seatmap_sl_adapter extends RecyclerView.Adapter<Seatmap_sl_adapter.MyViewHolder> {
    private String[] dataname;
    private String[] slname;
    CallbuttonClick callbuttonClick;
    /**
     * The two arrays are paired by index, and the row count comes from dataName alone, so slno
     * must be at least as long. For example, five names with four labels throws an
     * ArrayIndexOutOfBoundsException when row 4 is bound.
     */
    public Seatmap_sl_adapter(String[] dataName,String[] slno,CallbuttonClick callbuttonClick) {
        this.dataname = dataName;
        this.slname = slno;
        this.callbuttonClick = callbuttonClick;
    }

    // Holds the views of one list row
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView text_no;
        public TextView text_name;
        RelativeLayout lin;
        Button btn_sl;

        public MyViewHolder(View view) {
            super(view);

            // Only text_name, lin and btn_sl are looked up from the seatmap_listitems layout.
            text_name = (TextView) view.findViewById(R.id.name);

            lin=(RelativeLayout)view.findViewById(R.id.lin);
            btn_sl = (Button)view.findViewById(R.id.btn_sl);

        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                           int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.seatmap_listitems, parent, false);


        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    // Replace the contents of a view
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {


        holder.text_name.setText(dataname[position]);
        // The button shows the label at the same index as the row text.
        holder.btn_sl.setText(slname[position]);

       // The listener is set on the row layout lin; btn_sl gets no listener of its own.
       holder.lin.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               callbuttonClick.CallbuttonListener(position);
           }
       });

    }


    @Override
    public int getItemCount() {
        // The row count follows the length of the name array only.
        return dataname.length;
    }

    public interface CallbuttonClick{
        /**
         * Receives the adapter position of the tapped row.
         */
        void CallbuttonListener(int i);
    }
}
