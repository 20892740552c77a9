/*
 * Shows train search results in a RecyclerView with Native Express ads mixed into the same list.
 * The list holds plain Objects: SEARCHTRAINLIST results at item positions and NativeExpressAdView
 * instances at ad positions. getItemViewType decides which is which from the position alone.
 * onCreateViewHolder inflates a result row or an empty ad container by that type, and
 * onBindViewHolder casts the stored object to match, either filling the row or moving the ad view
 * into the container. Taps on a result row go back to the owner through SearchTrainClick with the
 * raw list position, which counts the ad slots too.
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
import com.example.ms.irctc.activity.BaseAppCompactAdActivty;
import com.example.ms.irctc.model.RunningDays;
import com.example.ms.irctc.model.SEARCHTRAINLIST;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.List;

public class SearchTrainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<SEARCHTRAINLIST> searchTrainList;
    SearchTrainClick searchTrainClick;
    /**
     * The mixed list is supplied by the caller and held by reference. Its layout must agree with
     * getItemViewType, or the casts in onBindViewHolder throw a ClassCastException.
     */
    private final List<Object> mRecyclerViewItems;
    // Every this many positions an ad is shown.
    public static final int ITEMS_PER_AD = 7;
    // A menu item view type.
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    // The Native Express ad view type.
    private static final int NATIVE_EXPRESS_AD_VIEW_TYPE = 1;

    public SearchTrainAdapter(Context context, List<Object> recyclerViewItems,
                              SearchTrainClick trainClick) {
        this.context = context;
        mRecyclerViewItems = recyclerViewItems;
        searchTrainClick = trainClick;
        Log.i("Size",recyclerViewItems.size()+"");

    }

    /**
     * Holds the container into which a {@link NativeExpressAdView} is placed.
     */
    public class NativeExpressAdViewHolder extends RecyclerView.ViewHolder {
        /**
         * The item view is the empty container itself; the ad view is attached to it at bind time.
         */
        NativeExpressAdViewHolder(View view) {
            super(view);
        }
    }
        /**
         * Caches the result row's labels, including one per weekday, plus the clickable container.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView train_no, train_name, txtTrainTravelTime, txtDepartureTime, txtArrivalTime, txtDistance,
                    txtSun, txtMon, txtTue, txtWed, txtThu, txtFri, txtSat;
            public View relativeLayout;

            public MyViewHolder(View view) {
                super(view);
                relativeLayout = view.findViewById(R.id.mainLayout);
                train_no = (TextView) view.findViewById(R.id.train_no);
                train_name = (TextView) view.findViewById(R.id.train_name);
                txtTrainTravelTime = (TextView) view.findViewById(R.id.txtTrainTime);
                txtDepartureTime = (TextView) view.findViewById(R.id.txtDepartureTime);
                txtArrivalTime = (TextView) view.findViewById(R.id.txtArrivalTime);
                txtDistance = (TextView) view.findViewById(R.id.txtDistance);
                txtSun = (TextView) view.findViewById(R.id.txtSun);
                txtMon = (TextView) view.findViewById(R.id.txtMon);
                txtTue = (TextView) view.findViewById(R.id.txtTue);
                txtWed = (TextView) view.findViewById(R.id.txtWed);
                txtThu = (TextView) view.findViewById(R.id.txtThu);
                txtFri = (TextView) view.findViewById(R.id.txtFri);
                txtSat = (TextView) view.findViewById(R.id.txtSat);
        }
}

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only returns the two handled types, so the default branch is not reached
        // through it.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case MENU_ITEM_VIEW_TYPE:
                    View itemView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.adapter_searchtrain, parent, false);
                    viewHolder = new MyViewHolder(itemView);
                    break;
            case NATIVE_EXPRESS_AD_VIEW_TYPE:
                View nativeExpressLayoutView = LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.native_express_ad_container,
                        parent, false);
                viewHolder = new NativeExpressAdViewHolder(nativeExpressLayoutView);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final int viewType = getItemViewType(position);
        Log.i("current_position",""+position);
        switch (viewType) {
            case MENU_ITEM_VIEW_TYPE:
                final MyViewHolder viewHolder = (MyViewHolder) holder;
            // The cast assumes a result object at any position typed as a menu item.
            SEARCHTRAINLIST data = (SEARCHTRAINLIST) mRecyclerViewItems.get(position);
            viewHolder.train_no.setText(data.number);
            viewHolder.train_name.setText(data.name);
            viewHolder.txtTrainTravelTime.setText(data.travel_time);
            viewHolder.txtDepartureTime.setText(data.src_departure_time);
            viewHolder.txtArrivalTime.setText(data.dest_arrival_time);
            // Distance is always shown as "-".
            viewHolder.txtDistance.setText("-");

            List<RunningDays> runningDayses = data.runningDayses;

            // Each entry only touches the label whose day code matches it, so the seven calls per
            // entry set at most one label. A day with no entry keeps whatever selected state the
            // recycled view already had.
            for (RunningDays runningDay : runningDayses) {
                daysSelection(runningDay, "SUN", viewHolder.txtSun);
                daysSelection(runningDay, "MON", viewHolder.txtMon);
                daysSelection(runningDay, "TUE", viewHolder.txtTue);
                daysSelection(runningDay, "WED", viewHolder.txtWed);
                daysSelection(runningDay, "THU", viewHolder.txtThu);
                daysSelection(runningDay, "FRI", viewHolder.txtFri);
                daysSelection(runningDay, "SAT", viewHolder.txtSat);
            }
                viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    // The position includes ad slots, so the owner has to index the same mixed
                    // list, not a results-only list.
                    searchTrainClick.searchTrainClickPosition(position);
                    }
                });
                break;

                case NATIVE_EXPRESS_AD_VIEW_TYPE:
                    NativeExpressAdViewHolder nativeExpressHolder =
                            (NativeExpressAdViewHolder) holder;
                    NativeExpressAdView adView =
                            (NativeExpressAdView) mRecyclerViewItems.get(position);
                    ViewGroup adCardView = (ViewGroup) nativeExpressHolder.itemView;
                    // A recycled container may still hold the ad from an earlier bind, so it is
                    // emptied before the new ad is added.
                    if (adCardView.getChildCount() > 0) {
                        adCardView.removeAllViews();
                    }
                    // A view can have only one parent, and addView throws an IllegalStateException
                    // for a view that still has one. If this ad is still attached to another
                    // container, it is detached first.
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }

                    // Add the Native Express ad to the native express ad view.
                    adCardView.addView(adView);
                    break;
                default:
                    break;
        }
    }


    /**
     * Marks textView selected when the entry's day_code equals DAY and runs is "Y", and unselected
     * when runs is anything else; a different day code leaves it untouched. Both checks use
     * contentEquals, so they are case-sensitive, and a null day_code or runs throws.
     */
    void daysSelection(RunningDays runningDay, String DAY, TextView textView) {
        if (runningDay.day_code.contentEquals(DAY)) {
            if (runningDay.runs.contentEquals("Y")) {
                textView.setSelected(true);
            } else
                textView.setSelected(false);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // An ad sits at the initial ad position and at every non-zero multiple of ITEMS_PER_AD.
        int viewType = NATIVE_EXPRESS_AD_VIEW_TYPE;
        // Trace with ITEMS_PER_AD = 7: positions 7 and 14 give the ad type. Position 3 gives a
        // result row unless it equals INIT_AD_POS, and position 0 gives a result row unless
        // INIT_AD_POS is 0.
        if (position != BaseAppCompactAdActivty.INIT_AD_POS) {
            if (position == 0) {
                viewType = MENU_ITEM_VIEW_TYPE;
            } else if (position % ITEMS_PER_AD != 0) {
                viewType = MENU_ITEM_VIEW_TYPE;
            }
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
       // The count includes the ad slots as well as the results.
       return mRecyclerViewItems.size();
    }

    public interface SearchTrainClick{
        void searchTrainClickPosition(int position);
    }
}
