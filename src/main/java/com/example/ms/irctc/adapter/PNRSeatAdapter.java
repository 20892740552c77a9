/*
 * Binds a list that mixes passengers with ad views. getItemViewType checks each item's class, so
 * an ad can sit at any position. Ad rows inflate pnr_ad_items and get the NativeExpressAdView
 * moved into them. All other items must be PassengerDetail, and they fill the three status
 * TextViews.
 */
package com.example.ms.irctc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ms.irctc.R;
import com.example.ms.irctc.model.PassengerDetail;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.List;

/**
 * Shows a PNR's passengers with their booking and current status; the NativeExpressAdViews among
 * the items are shown in ad rows.
 */
public class PNRSeatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * The caller's list is kept as given, not copied, so items the activity adds or removes after
     * construction appear here once it notifies the adapter.
     */
    private final List<Object> mRecyclerViewItems;
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int NATIVE_EXPRESS_AD_VIEW_TYPE = 1;

    public PNRSeatAdapter(Context context, List<Object> recyclerViewItems) {
        this.context = context;
        mRecyclerViewItems = recyclerViewItems;
    }

    public class NativeExpressAdViewHolder extends RecyclerView.ViewHolder {
        NativeExpressAdViewHolder(View view) {
            super(view);
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView passenger_no, booking_status, current_status;

        public MyViewHolder(View view) {
            super(view);
            passenger_no = (TextView) view.findViewById(R.id.passenger_no);
            booking_status = (TextView) view.findViewById(R.id.booking_status);
            current_status = (TextView) view.findViewById(R.id.current_status);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so a 1 here means the item at that position is a
        // NativeExpressAdView.
        if (viewType == NATIVE_EXPRESS_AD_VIEW_TYPE) {
            return new NativeExpressAdViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.pnr_ad_items, parent, false));
        }
        return new MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pnr_passenger_items, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == NATIVE_EXPRESS_AD_VIEW_TYPE) {
            NativeExpressAdView adView = (NativeExpressAdView) mRecyclerViewItems.get(position);
            ViewGroup adCardView = (ViewGroup) holder.itemView;
            // A recycled ad container may still hold the ad it showed before, so it is emptied
            // before the new ad goes in.
            adCardView.removeAllViews();
            // A view can have only one parent, and addView throws IllegalStateException if it has
            // one, so the ad is first detached from the container it was last bound to.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            adCardView.addView(adView);
        } else {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            // Every non-ad item must be a PassengerDetail, or this cast throws ClassCastException.
            PassengerDetail passenger = (PassengerDetail) mRecyclerViewItems.get(position);
            viewHolder.passenger_no.setText("Passenger " + passenger.no);
            viewHolder.booking_status.setText("Booking status: " + passenger.booking_status);
            viewHolder.current_status.setText("Current status: " + passenger.current_status);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on the item's class, not its position, unlike TrainRouteAdapter.
        return mRecyclerViewItems.get(position) instanceof NativeExpressAdView ? NATIVE_EXPRESS_AD_VIEW_TYPE : MENU_ITEM_VIEW_TYPE;
    }

    @Override
    public int getItemCount() {
        return mRecyclerViewItems.size();
    }
}
