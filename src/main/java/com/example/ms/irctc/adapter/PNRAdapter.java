/*
 * Shows saved PNR bookings as rows with route, train, journey date and PNR number. Taps and
 * remove-button presses are reported to a Callback as row positions, and update() replaces the
 * list. Null entries in the list are logged, and no text or listeners are set for them.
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
import com.example.ms.irctc.model.PNR;
import com.example.ms.irctc.model.PassengerDetail;

import java.util.ArrayList;
import java.util.List;

public class PNRAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<PNR> mPNRList;
    /**
     * The sole type returned by getItemViewType. onCreateViewHolder builds a holder only for this
     * value and returns null for any other.
     */
    private static final int TYPE_ITEM_ONLINE = 2;
    private Callback callback;

    public void update(ArrayList<PNR> pnrList) {
        mPNRList = pnrList;
        notifyDataSetChanged();
    }

    public PNRAdapter(Context context, List<PNR> pnrList, Callback callback) {
        this.mContext = context;
        this.mPNRList = pnrList;
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
            View itemView;
        if (viewType == TYPE_ITEM_ONLINE) {
            itemView = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.adapter_pnr_nw, parent, false);

            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder = new RecyclerViewHolder(itemView);
        }
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof RecyclerViewHolder) {

            final RecyclerViewHolder myHolder = (RecyclerViewHolder) holder;
            final PNR pnr = mPNRList.get(position);

            // A null entry is only logged, and nothing is set on its holder.
            if (pnr == null) {
                Log.e("PNR","pnr is null");
            }
            else {
                // Reads as "from TO to"; for example, stations named A and B give "A TO B".
                myHolder.mTrip.setText(pnr.from_station.name+" TO "+pnr.to_station.name);
                myHolder.mTrainNo.setText(pnr.train_num+" - "+pnr.train_name);
                // Concatenating with "" hands setText a String, so a numeric field is shown as
                // text instead of being read as a string resource id.
                myHolder.mTrainTime.setText(""+pnr.doj);
                myHolder.mPNR.setText(""+pnr.pnr);

                myHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (pnr != null) {
                            callback.onItemClick(position);
                        }
                    }
                });


                myHolder.btnRemove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (pnr != null) {
                            callback.onItemRemove(position);
                        }
                    }
                });
            }
        }
    }

    /**
     * Joins each passenger's current_status, placing " | " after each one, then puts a space after
     * every comma. For example, statuses "CNF,B1" and "RAC" give "CNF, B1 | RAC | ", keeping the
     * trailing separator. An empty list gives "".
     */
    private String getSeatInfo(List<PassengerDetail> passengerList) {
        String seatInfo = "";
            for (PassengerDetail passenger : passengerList) {
                seatInfo = seatInfo+passenger.current_status+" | ";
            }
            if (!seatInfo.isEmpty() && seatInfo.contains(",")) {
                seatInfo = seatInfo.replace(",", ", ");
            }
        return seatInfo;
    }

    /**
     * Ids equal positions, as in the saved-route list, so an id marks a slot rather than a
     * booking.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mPNRList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM_ONLINE;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public View mainLayout;
        public View btnRemove;
        public TextView mTrip,mTrainNo,mTrainTime,mPNR,mSeatNumber;

        public RecyclerViewHolder(View itemView){
            super(itemView);
            mainLayout=itemView.findViewById(R.id.mainLayout);
            mTrip=(TextView) itemView.findViewById(R.id.mTrip);
            mTrainNo=(TextView) itemView.findViewById(R.id.mTrainNo);
            mTrainTime=(TextView) itemView.findViewById(R.id.mTrainTime);
            mPNR=(TextView) itemView.findViewById(R.id.mPNR);
            btnRemove=itemView.findViewById(R.id.btnRemove);
        }
    }
    /**
     * Implemented by the hosting screen. Both methods receive the row position captured at bind
     * time.
     */
    public interface Callback {
        void onItemClick(int position);
        void onItemRemove(int position);
    }

}
