/*
 * Shows a train route's stops with native express ads mixed in. Unlike PNRSeatAdapter, the view
 * type depends only on the position: an ad at INIT_AD_POS (3) and at every non-zero multiple of 7.
 * The list must therefore hold a NativeExpressAdView at exactly those indices, as
 * BaseAppCompactAdActivty.addNativeExpressAds inserts them, and a RouteModelDetail everywhere
 * else.
 */
package com.example.ms.irctc.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ms.irctc.R;
import com.example.ms.irctc.activity.BaseAppCompactAdActivty;
import com.example.ms.irctc.model.route.RouteModelDetail;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.List;

/**
 * The stops of TrainRouteOutput's route, with the native express ads at the positions
 * BaseAppCompactAdActivty.addNativeExpressAds puts them (as LiveTrainStatusAdapter).
 */
public class TrainRouteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int NATIVE_EXPRESS_AD_VIEW_TYPE = 1;
    /**
     * Must match BaseAppCompactAdActivty.ITEMS_PER_AD (also 7); otherwise rows and ads would be
     * swapped at bind time.
     */
    public static final int ITEMS_PER_AD = 7;
    private final List<Object> mRecyclerViewItems;

    public TrainRouteAdapter(List<Object> recyclerViewItems) {
        mRecyclerViewItems = recyclerViewItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == NATIVE_EXPRESS_AD_VIEW_TYPE) {
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass for the ad
            // container.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.native_express_ad_container, parent, false)) {
            };
        }
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.route_stop_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == NATIVE_EXPRESS_AD_VIEW_TYPE) {
            NativeExpressAdView adView = (NativeExpressAdView) mRecyclerViewItems.get(position);
            ViewGroup adCardView = (ViewGroup) holder.itemView;
            // The recycled container may still hold an earlier ad, and the ad must leave its last
            // parent before addView, which throws if a view already has a parent.
            adCardView.removeAllViews();
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            adCardView.addView(adView);
        } else {
            // If a stop sits at an ad position, for example because ads were never inserted, this
            // cast or the one at 809 throws ClassCastException.
            RouteModelDetail stop = (RouteModelDetail) mRecyclerViewItems.get(position);
            MyViewHolder row = (MyViewHolder) holder;
            row.route_station.setText(stop.fullname + " - " + stop.code);
            // The first stop's distance is the word "Source", so it gets no unit; a distance of
            // "120" shows as "120 km".
            row.route_times.setText("Arr " + stop.scharr + "  Dep " + stop.schdep + "  Day " + stop.day + "  " + stop.distance + ("Source".equals(stop.distance) ? "" : " km"));
        }
    }

    @Override
    public int getItemCount() {
        return mRecyclerViewItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 10 stops, addNativeExpressAds inserts ads at 3 (11 items) and then at 7
        // (12 items), then stops because 14 > 12. Here position 3 → ad, 7 → 7 % 7 == 0 → ad, 10 →
        // stop, and 0 → stop because of the non-zero check.
        return (position == BaseAppCompactAdActivty.INIT_AD_POS || (position != 0 && position % ITEMS_PER_AD == 0)) ? NATIVE_EXPRESS_AD_VIEW_TYPE : MENU_ITEM_VIEW_TYPE;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView route_station, route_times;

        public MyViewHolder(View itemView) {
            super(itemView);
            route_station = (TextView) itemView.findViewById(R.id.route_station);
            route_times = (TextView) itemView.findViewById(R.id.route_times);
        }
    }
}
