/*
 * Runs a three-tab bottom bar in an activity layout that picks how train results are ordered. The
 * constructor looks up every view by id, so the activity's content view must already hold them. It
 * then marks the departure-time tab as chosen and adds a click listener to each tab layout. A
 * click first reports the matching SHORT_BY to the listener given at construction. It then marks
 * its own bar and label as selected, clears the other two and shows only its own marker. No state
 * is kept beyond the views' selected and visibility flags.
 */
package com.example.ms.irctc.searchtrain.view;

import android.app.Activity;
import android.view.View;

import com.example.ms.irctc.R;

public class TrainOutputBottomView {
    private View layoutDepatureTime, layoutTravelTime, layoutTrainStops;
    private View tv_depature_time, tv_travel_time, tv_train_stops;
    /**
     * Bar and marker views, one per tab in the same order as the layouts: 1 for departure time, 2
     * for travel time and 3 for stops.
     */
    private View bb1, bb2, bb3;
    private View tv_sb1, tv_sb2, tv_sb3;
    private Activity activity;
    private SHORT_BY short_by;
    /**
     * Called on every tab click, including a click on the tab already chosen. A null listener
     * throws NullPointerException on the first click.
     */
    private BottomViewItemSelectLitener selectLitener;

    public TrainOutputBottomView(Activity activity, BottomViewItemSelectLitener selectLitener) {
        this.activity = activity;
        this.selectLitener = selectLitener;
        init();
    }

    private void init() {
        layoutDepatureTime = activity.findViewById(R.id.layoutDepatureTime);
        layoutTravelTime = activity.findViewById(R.id.layoutTravelTime);
        layoutTrainStops = activity.findViewById(R.id.layoutTrainStops);
        tv_depature_time = activity.findViewById(R.id.tv_depature_time);
        tv_travel_time = activity.findViewById(R.id.tv_travel_time);
        tv_train_stops = activity.findViewById(R.id.tv_train_stops);
        bb1 = activity.findViewById(R.id.bb1);
        bb2 = activity.findViewById(R.id.bb2);
        bb3 = activity.findViewById(R.id.bb3);
        tv_sb1 = activity.findViewById(R.id.tv_sb1);
        tv_sb2 = activity.findViewById(R.id.tv_sb2);
        tv_sb3 = activity.findViewById(R.id.tv_sb3);

        // The start state matches a departure-time choice, but the listener is not called for this
        // initial choice.
        bb1.setSelected(true);
        bb2.setSelected(false);
        bb3.setSelected(false);

        tv_depature_time.setSelected(true);
        tv_travel_time.setSelected(false);
        tv_train_stops.setSelected(false);

        // Unchosen markers start as GONE, which frees their space. The click handlers use
        // INVISIBLE, which keeps it.
        tv_sb1.setVisibility(View.VISIBLE);
        tv_sb2.setVisibility(View.GONE);
        tv_sb3.setVisibility(View.GONE);

        layoutDepatureTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is reported before the views change, so an exception from the
                // listener leaves the bar as it was.
                selectLitener.onItemSelected(SHORT_BY.DEPATURE_TIME);
                bb1.setSelected(true);
                bb2.setSelected(false);
                bb3.setSelected(false);

                tv_depature_time.setSelected(true);
                tv_travel_time.setSelected(false);
                tv_train_stops.setSelected(false);

                tv_sb1.setVisibility(View.VISIBLE);
                tv_sb2.setVisibility(View.INVISIBLE);
                tv_sb3.setVisibility(View.INVISIBLE);
            }
        });

        layoutTravelTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectLitener.onItemSelected(SHORT_BY.TRAVEL_TIME);
                bb1.setSelected(false);
                bb2.setSelected(true);
                bb3.setSelected(false);

                tv_depature_time.setSelected(false);
                tv_travel_time.setSelected(true);
                tv_train_stops.setSelected(false);
                tv_sb1.setVisibility(View.INVISIBLE);
                tv_sb2.setVisibility(View.VISIBLE);
                tv_sb3.setVisibility(View.INVISIBLE);
            }
        });

        layoutTrainStops.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectLitener.onItemSelected(SHORT_BY.TRAIN_STOPS);
                bb1.setSelected(false);
                bb2.setSelected(false);
                bb3.setSelected(true);

                tv_depature_time.setSelected(false);
                tv_travel_time.setSelected(false);
                tv_train_stops.setSelected(true);

                tv_sb1.setVisibility(View.INVISIBLE);
                tv_sb2.setVisibility(View.INVISIBLE);
                tv_sb3.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Receives the sort order picked in the bar, once per click.
     */
    public interface BottomViewItemSelectLitener {
        void onItemSelected(SHORT_BY shortBy);
    }
}
