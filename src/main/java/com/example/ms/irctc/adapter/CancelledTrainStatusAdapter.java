/*
 * Lists cancelled trains in a RecyclerView, one row per ALLCANCELLED_TRAINSLIST entry. Each row
 * shows the train number and name on one line and the source and destination names on another. The
 * row count is the size of the list passed in, and there is no method to replace that list
 * afterwards.
 */
package com.example.ms.irctc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ms.irctc.CancelledTrain_output;
import com.example.ms.irctc.R;
import com.example.ms.irctc.model.canceledtrain.ALLCANCELLED_TRAINSLIST;

import java.util.List;

public class CancelledTrainStatusAdapter extends RecyclerView.Adapter<CancelledTrainStatusAdapter.MyViewHolder> {
    List<ALLCANCELLED_TRAINSLIST> allcancelled_trainslists;
    Context context;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView station_code_name,source_to_dest;
        public MyViewHolder(View view) {
            super(view);
            station_code_name = (TextView) view.findViewById(R.id.station_code_name);
            source_to_dest = (TextView) view.findViewById(R.id.source_to_dest);
        }
    }

    /**
     * The CancelledTrain_output activity is stored as the context. Row views are inflated from the
     * parent's context instead.
     */
    public CancelledTrainStatusAdapter(CancelledTrain_output cancelledTrain_output, List<ALLCANCELLED_TRAINSLIST> allcancelled_trainslists) {
         this.context=cancelledTrain_output;
        this.allcancelled_trainslists=allcancelled_trainslists;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cancelled_items, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Each entry needs non-null train, source and dest objects, because all three are
        // dereferenced without checks.
        ALLCANCELLED_TRAINSLIST cancelled_list= this.allcancelled_trainslists.get(position);
        // For example, number 12345 and name ALPHA EXP give "12345 - ALPHA EXP".
        holder.station_code_name.setText(cancelled_list.train.number+" - "+cancelled_list.train.name);
        // For example, source "Alpha" and dest "Beta" give "Alpha TO Beta".
        holder.source_to_dest.setText(cancelled_list.source.name+" TO "+cancelled_list.dest.name);

    }

    @Override
    public int getItemCount() {
        return allcancelled_trainslists.size();
    }
}
