/*
 * Shows saved train routes (RouteModel) in a RecyclerView. Each row shows the train number and
 * name, then the first and last stop names of its route. Taps on the row and on the remove control
 * go to the caller's Callback with the row position. A long press flips that model's isSelected
 * flag in place and rebinds the whole list. update swaps in a new list and refreshes everything,
 * which is how the caller should apply removals, so the captured positions are rebound.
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
import com.example.ms.irctc.model.PassengerDetail;
import com.example.ms.irctc.model.route.RouteModel;

import java.util.ArrayList;
import java.util.List;

public class FavTrainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * This list is read directly by binding and counting. update replaces the reference rather
     * than copying it.
     */
    private ArrayList<RouteModel> favTrainList;

    private Callback callback;
    private static final int TYPE_ITEM_ONLINE = 2;


    /**
     * notifyDataSetChanged rebinds every visible row, which also refreshes the position each click
     * listener captured.
     */
    public void update(ArrayList<RouteModel> trainList) {
        this.favTrainList = trainList;
        notifyDataSetChanged();
    }

    public FavTrainAdapter(Context context, ArrayList<RouteModel> trainList, Callback callback) {
        this.mContext = context;
        this.favTrainList = trainList;
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_recent_train_routenw, parent, false);
        // Forces full width and content height on the row, overriding the root's layout params
        // from inflate.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof RecyclerViewHolder) {
            final RecyclerViewHolder myHolder = (RecyclerViewHolder) holder;
            // Items must be non-null here, because fields are read before the null checks inside
            // the listeners.
            final RouteModel favTrain = favTrainList.get(position);

            myHolder.train_name.setText(favTrain.train.number + " - " + favTrain.train.name);
            Log.d("jffofff", favTrainList.size() + "");

            // The route needs at least one stop. With one stop, both ends use it, giving "X TO X".
            myHolder.train_from_to.setText(favTrain.route.get(0).fullname + " TO " + favTrain.route.get(favTrain.route.size() - 1).fullname);

            myHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (favTrain != null) {
                        // position is the index captured when this row was last bound.
                        callback.onItemClick(position);
                    }
                }
            });

            myHolder.btnRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (favTrain != null) {
                        callback.onItemRemove(position);
                    }
                }
            });

            myHolder.mainLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (favTrain != null) {
                        // The flag is stored on the model itself, so it stays with the item while
                        // this list instance is kept. A new list given to update brings its own
                        // flags.
                        if (favTrainList.get(position).isSelected) {
                            favTrainList.get(position).isSelected = false;
                        } else {
                            favTrainList.get(position).isSelected = true;
                        }
                        // A full refresh rather than notifyItemChanged, so every row is rebound
                        // after the toggle.
                        notifyDataSetChanged();
                    }
                    // Returning true consumes the long press, so lifting the finger does not also
                    // run the click listener and onItemClick.
                    return true;
                }
            });
        }
    }

    private String getSeatInfo(List<PassengerDetail> passengers) {
        String seatInfo = "";


        for (PassengerDetail passenger : passengers) {
            seatInfo += passenger.current_status + " | ";
        }
        if (!seatInfo.isEmpty() && seatInfo.contains(",")) {
            seatInfo = seatInfo.replace(",", ", ");
        }

        return seatInfo;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return favTrainList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
            return TYPE_ITEM_ONLINE;

        return TYPE_ITEM_ONLINE;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    /**
     * Static, so it holds no reference to the adapter. It caches the row's two texts, its
     * clickable root and its remove control.
     */
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {


        public TextView train_name, train_from_to;
        public View mainLayout, btnRemove;

        public RecyclerViewHolder(View recyclerView) {
            super(recyclerView);
            mainLayout = recyclerView.findViewById(R.id.mainLayout);
            train_name = recyclerView.findViewById(R.id.text1);
            train_from_to = recyclerView.findViewById(R.id.text2);
            btnRemove = recyclerView.findViewById(R.id.btnRemove);
        }
    }

    /**
     * Both methods receive the adapter position. The caller is expected to change its list and
     * call update.
     */
    public interface Callback {
        void onItemClick(int position);

        void onItemRemove(int position);
    }
}
