/*
 * Shows a list of TrainNoName entries in a RecyclerView, each row reading "number - name" with a
 * remove icon. The adapter keeps a reference to the caller's list rather than a copy, and update
 * swaps in a new list and redraws every row. Row taps and remove taps go back to the owning screen
 * through Callback, carrying the bound position. A long press toggles the entry's isSelected flag
 * in place. Every row uses one layout and one view type.
 */
package com.example.ms.irctc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ms.irctc.R;
import com.example.ms.irctc.model.seatsearch.TrainNoName;

import java.util.ArrayList;

public class RecentTrainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * The single view type returned for every position; onCreateViewHolder ignores the type and
     * always inflates the same layout.
     */
    private static final int TYPE_ITEM_ONLINE = 2;
    private Callback callback;
    private ArrayList<TrainNoName> favTrainList;

    /**
     * Replaces the backing list reference and calls notifyDataSetChanged, so every visible row is
     * rebound against the new list and getItemCount reads the new size.
     */
    public void update(ArrayList<TrainNoName> arrayList){
        favTrainList =arrayList;
        notifyDataSetChanged();
    }

    public RecentTrainAdapter(Context context, ArrayList<TrainNoName> trainList, Callback callback) {
        this.mContext = context;
        favTrainList = trainList;
        this.callback = callback;
    }

    /**
     * Looks up the row container, the label and the remove icon once per inflated row, so binding
     * only sets text and listeners.
     */
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout mainLayout;
        public TextView  train_name;
        public ImageView btnRemove;
        public RecyclerViewHolder(View itemView) {
            super(itemView);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.mainLayout);
            train_name = (TextView) itemView.findViewById(R.id.text1);
            btnRemove = (ImageView) itemView.findViewById(R.id.btnRemove);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View sView;
        RecyclerView.ViewHolder vh = null;
        sView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_recent_train_nw, parent, false);
        // Replaces the inflated layout params so each row fills the parent's width and takes its
        // height from its content.
        sView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        vh = new RecyclerViewHolder(sView);
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof RecyclerViewHolder) {
            final RecyclerViewHolder myHolder = (RecyclerViewHolder) holder;
            // The entry and this position are captured by the listeners below, so a tap reports
            // the position from this row's last bind.
            final TrainNoName favTrain = favTrainList.get(position);
            myHolder.train_name.setText(favTrain.number+" - "+favTrain.name);
            Log.d("jffofff",""+favTrainList.size());
            myHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the row body forwards only the bound position to
                    // Callback.onItemClick; the owner looks the entry up itself.
                    if (favTrain != null)
                        callback.onItemClick(position);
                }
            });
            myHolder.btnRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the position is forwarded; this adapter removes nothing from its list,
                    // so the shown rows change only when the owner changes the list and calls
                    // update or a notify method.
                    if (favTrain != null)
                        callback.onItemRemove(position);
                }
            });

            // Flips isSelected on the entry at this position and redraws all rows; returning true
            // consumes the long press, so no click follows it.
            myHolder.mainLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if(favTrain!=null){
                        if(favTrainList.get(position).isSelected){
                            favTrainList.get(position).isSelected = false;
                        }else {
                            favTrainList.get(position).isSelected = true;
                        }

                        notifyDataSetChanged();
                    }
                    return true;
                }
            });

        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain list positions, so an entry's id changes when entries before it are added
        // or removed.
        return position;
    }

    @Override
    public int getItemCount() {
        // The row count follows whichever list was last passed to the constructor or update; a
        // null list throws a NullPointerException here.
        return favTrainList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM_ONLINE;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    /**
     * Implemented by the owning screen; both methods receive the adapter position of the tapped
     * row.
     */
    public interface Callback {
        void onItemClick(int position);

        void onItemRemove(int position);
    }
}
