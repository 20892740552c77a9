/*
 * Lists saved train routes, each row showing the train number and name plus the first and last
 * station. The hosting screen supplies a Callback and receives row positions for taps and for
 * remove-button presses. A long press flips the entry's isSelected flag and redraws all rows.
 * update() swaps in a new list, and every method reads whatever offlineList currently holds.
 */
package com.example.ms.irctc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ms.irctc.R;
import com.example.ms.irctc.model.route.RouteModel;

import java.util.ArrayList;

public class OfflineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private ArrayList<RouteModel> offlineList;
    /**
     * The only view type this adapter reports. onCreateViewHolder ignores the type and always
     * inflates the same row.
     */
    private static final int TYPE_ITEM_ONLINE = 2;
    private Callback callback;

    /**
     * Replaces the list reference and rebinds every row.
     */
    public void update(ArrayList<RouteModel> offlineList) {
        this.offlineList = offlineList;
        notifyDataSetChanged();
    }

    public OfflineAdapter(Context context, ArrayList<RouteModel> offlineList, Callback callback) {
        this.mContext = context;
        this.offlineList = offlineList;
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

            View itemView = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.adapter_recent_train_routenw, parent, false);
            // These layout params make each row fill the parent's width and size its height to its
            // content, replacing whatever the inflated root declared.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder = new RecyclerViewHolder(itemView);

        return viewHolder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof RecyclerViewHolder) {
            final RecyclerViewHolder myHolder = (RecyclerViewHolder) holder;
            final RouteModel favTrain = offlineList.get(position);
            // Shows number, " - ", name; for example, number 12345 and name Express give "12345 -
            // Express".
            myHolder.train_name.setText(favTrain.train.number+ " - "+favTrain.train.name);
            Log.d("jffofff",offlineList.size()+"");
            // The first and last route entries give the endpoints, so route needs at least one
            // stop. With a single stop, both sides show the same name.
            myHolder.train_from_to.setText(favTrain.route.get(0).fullname+" TO "+favTrain.route.get(favTrain.route.size()-1).fullname);
            myHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (favTrain != null) {
                        // Passes the adapter position, not the model, so the receiver must look
                        // the entry up by index.
                        callback.onItemClick(position);
                    }
                }


            });
            myHolder.btnRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (favTrain != null) {
                        callback.onItemRemove(position);
                    }
                }
            });
            myHolder.mainLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (favTrain != null) {
                        // Toggles the flag on the stored model, so the new state survives
                        // rebinding. notifyDataSetChanged then redraws every row.
                        if (offlineList.get(position).isSelected)
                            offlineList.get(position).isSelected = false;
                        else
                            offlineList.get(position).isSelected = true;
                        notifyDataSetChanged();
                    }
                    // Returning true consumes the long press, so releasing the finger does not
                    // also fire the click listener and onItemClick.
                    return true;
                }
            });
        }
    }

    /**
     * Item ids equal positions, so an id names a slot rather than a particular route.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return offlineList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM_ONLINE;
    }

    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {

        public View mainLayout;
        public View btnRemove;
        public TextView train_name,train_from_to;

        public RecyclerViewHolder(View itemView){
            super(itemView);
            mainLayout=itemView.findViewById(R.id.mainLayout);
            train_name=(TextView) itemView.findViewById(R.id.text1);
            train_from_to=(TextView) itemView.findViewById(R.id.text2);
            btnRemove=itemView.findViewById(R.id.btnRemove);
        }
    }
    /**
     * Implemented by the hosting screen. Both methods receive the bound row's position.
     */
    public interface Callback {
        void onItemClick(int position);
        void onItemRemove(int position);
    }
}
