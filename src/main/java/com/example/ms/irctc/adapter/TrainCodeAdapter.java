/*
 * Shows a list of TrainCode records in a RecyclerView, one row per record, with two text lines per
 * row. The list is kept as the same reference the caller passed, not copied. Changes to it
 * therefore appear only after the owner notifies the adapter.
 */
package com.example.ms.irctc.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ms.irctc.R;
import com.example.ms.irctc.model.TrainCode;

import java.util.List;

public class TrainCodeAdapter extends RecyclerView.Adapter<TrainCodeAdapter.MyViewHolder> {

    public List<TrainCode> data;
    public Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView train_name_number;
        public TextView train_src_dest;

        public MyViewHolder(View v) {
            super(v);
            train_name_number = v.findViewById(R.id.train_name_number);
            train_src_dest = v.findViewById(R.id.train_src_dest);

        }
    }

    public TrainCodeAdapter(Activity activity, List<TrainCode> data) {
        this.context = activity;
        this.data = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.train_code_adapter_layout, parent, false);

        MyViewHolder vh = new MyViewHolder(v);

        return vh;

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Joins number and name with a dash, e.g. number "101" and name "A" give "101 - A".
        holder.train_name_number.setText(data.get(position).number + " - " + data.get(position).name);
        // Each end is code, slash, name, e.g. codes "SRC"/"DST" and names "Alpha"/"Beta" give
        // "SRC/Alpha to DST/Beta".
        holder.train_src_dest.setText(data.get(position).src_code + "/" + data.get(position).src + " to "
                + data.get(position).dest_code + "/" + data.get(position).dest);

    }


    @Override
    public int getItemCount() {
        // Row count equals the current size of the shared list, so an empty list shows no rows.
        return data.size();

    }


}// class_close
