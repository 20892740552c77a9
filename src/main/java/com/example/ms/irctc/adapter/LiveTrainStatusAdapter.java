/*
 * Turns a live train route into RecyclerView rows, with native express ads mixed in. The caller
 * passes one list holding LIVETRAINROUTE entries and NativeExpressAdView objects. getItemViewType
 * picks each position's type from ITEMS_PER_AD and BaseAppCompactAdActivty.INIT_AD_POS, so the
 * caller must place ads at exactly those positions. onCreateViewHolder then builds the matching
 * holder, and onBindViewHolder either attaches the ad view or fills a station row. In a station
 * row, lateness decides the labels, text and colours. A tap on a station row hands its route entry
 * back through the LiveTrainInside callback.
 */
package com.example.ms.irctc.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ms.irctc.R;
import com.example.ms.irctc.activity.BaseAppCompactAdActivty;
import com.example.ms.irctc.model.LIVETRAINROUTE;
import com.google.android.gms.ads.NativeExpressAdView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LiveTrainStatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * d1, d2, diffMinutes, latemin and the two flags are scratch values that each station-row bind
     * overwrites before reading. They carry nothing from one row to the next that the code relies
     * on.
     */
    Date d1=null;
    Date d2=null;


    LiveTrainInside liveTrainInsideDetail;

    int diffMinutes,latemin;
    boolean is_departed,is_arrived;

    /**
     * The only two values getItemViewType returns; onCreateViewHolder and onBindViewHolder switch
     * on them.
     */
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int NATIVE_EXPRESS_AD_VIEW_TYPE = 1;


    /**
     * The list is kept by reference. An element's class must match the view type of its position,
     * or the casts in onBindViewHolder throw ClassCastException.
     */
    public LiveTrainStatusAdapter(Context context,List<Object> recyclerViewItems, LiveTrainInside liveTrainInsideDetail ){
        this.context=context;
        mRecyclerViewItems=recyclerViewItems;
        this.liveTrainInsideDetail=liveTrainInsideDetail;
        Log.i("Size",recyclerViewItems.size()+"");

    }

    private final List<Object> mRecyclerViewItems;
    /**
     * One ad every 7 positions: 7, 14, 21 and so on, besides INIT_AD_POS.
     */
    public static final int ITEMS_PER_AD = 7;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Ad positions get an empty container whose child is added at bind time; every other
        // position gets the station row layout.
        switch (viewType) {
            case MENU_ITEM_VIEW_TYPE:
            View  itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.live_train_adapter_output,parent,false);
            viewHolder = new MyViewHolder(itemView);
            break;
            case NATIVE_EXPRESS_AD_VIEW_TYPE:
                View nativeExpressLayoutView = LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.native_express_ad_container, parent, false);
                viewHolder = new NativeExpressAdViewHolder(nativeExpressLayoutView);
                break;
            // getItemViewType yields only the two types above, so this branch does not run for
            // this adapter's own types.
            default:
                viewHolder = null;
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The type is recomputed from the position, so it always matches the holder created
            // for that type.
            final int viewType = getItemViewType(position);
                Log.i("current_position",position+"");
            switch (viewType) {
                case NATIVE_EXPRESS_AD_VIEW_TYPE:
                    NativeExpressAdViewHolder nativeExpressHolder = (NativeExpressAdViewHolder) holder;

                    // The ad view lives in the list, not in the holder, so one ad keeps its loaded
                    // content however the holders are recycled.
                    NativeExpressAdView adView = (NativeExpressAdView) mRecyclerViewItems.get(position);
                    ViewGroup adCardView = (ViewGroup) nativeExpressHolder.itemView;
                    // The NativeExpressAdViewHolder recycled by the RecyclerView may be a different
                    // instance than the one used previously for this position. Clear the
                    // NativeExpressAdViewHolder of any subviews in case it has a different
                    // AdView associated with it, and make sure the AdView for this position doesn't
                    // already have a parent of a different recycled NativeExpressAdViewHolder.
                    if (adCardView.getChildCount() > 0) {
                        adCardView.removeAllViews();
                    }
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }

                    // Add the Native Express ad to the native express ad view.
                    adCardView.addView(adView);
                    // The container now holds exactly this position's ad view.
                    break;

                case MENU_ITEM_VIEW_TYPE:
            final MyViewHolder itemHolder = (MyViewHolder) holder;
            final LIVETRAINROUTE data = (LIVETRAINROUTE) mRecyclerViewItems.get(position);
            // Read only at position 0, where it is the same entry as data.
            final LIVETRAINROUTE dataATZero = (LIVETRAINROUTE) mRecyclerViewItems.get(0);

            // "HH:mm" parses a clock time alone, so both times fall on the same base day and their
            // difference is under 24 hours.
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");

            is_departed = data.has_departed;
            is_arrived = data.has_arrived;
            latemin=data.latemin;


            // The source station's lateness is worked out from its scheduled and actual departure
            // times, not taken from its latemin.
            if(position==0){
                try {
                    d1= format.parse(dataATZero.schdep);
                    d2= format.parse(dataATZero.actdep);

                    // Example: schdep 23:50 and actdep 00:10 give -85,200,000 ms. That is below
                    // -43,200,000, so 86,400,000 is added, leaving 1,200,000 ms.
                    long diff=d2.getTime()-d1.getTime();
                    // an actual departure past midnight of one scheduled before it is on the next day
                    if(diff < -12*60*60*1000) diff += 24*60*60*1000;

                    // The long is cast to int before dividing, then truncated to whole minutes:
                    // 1,200,000 / 60,000 = 20. A 30-second difference gives 0 and shows as on
                    // time.
                    diffMinutes=(int)diff/(60*1000);

                } catch (ParseException e) {
                    e.printStackTrace();
                    // without both clock times the row's own lateness is shown
                    diffMinutes=latemin;
                }

                // The first row is the starting station, so it shows "Source" instead of a
                // distance, and "NA" for arrival in all four cases below.
                itemHolder.text_distance.setText("Source");

                if(is_departed){

                    itemHolder.text_arrival.setText("Actual Arrival");
                    itemHolder.text_departure.setText("Actual Departure");

                    // Any positive difference counts as a delay and turns red; 20 shows as "20
                    // Min".
                    if(diffMinutes>0){
                        itemHolder.text_arrival_time.setText("NA");
                        itemHolder.text_departure_time.setText(data.actdep);
                        itemHolder.text_live_status.setTextColor(ContextCompat.getColor(context,R.color.textred));
                        itemHolder.text_status_message.setTextColor(ContextCompat.getColor(context,R.color.textred));
                        itemHolder.text_status_message.setText("Delayed.");
                        itemHolder.text_live_status.setText(diffMinutes+" Min");
                    }
                    else{
                        itemHolder.text_live_status.setText(diffMinutes+" Min");
                        itemHolder.text_arrival_time.setText("NA");
                        itemHolder.text_departure_time.setText(data.actdep);
                        itemHolder.text_live_status.setTextColor(ContextCompat.getColor(context,R.color.textgreen));
                        itemHolder.text_status_message.setTextColor(ContextCompat.getColor(context,R.color.textgreen));
                        itemHolder.text_status_message.setText("On Time.");
                    }

                }

                else{

                    itemHolder.text_arrival.setText("Actual Arrival");
                    itemHolder.text_departure.setText("Expected Departure");

                    if(diffMinutes>0){
                        itemHolder.text_live_status.setText(diffMinutes+" Min");
                        itemHolder.text_arrival_time.setText("NA");
                        itemHolder.text_departure_time.setText(data.actdep);
                        itemHolder.text_live_status.setTextColor(ContextCompat.getColor(context,R.color.textred));
                        itemHolder.text_status_message.setTextColor(ContextCompat.getColor(context,R.color.textred));
                        itemHolder.text_status_message.setText("Delayed.");
                    }

                    else {
                        itemHolder.text_live_status.setText(diffMinutes + " Min");
                        itemHolder.text_arrival_time.setText("NA");
                        itemHolder.text_departure_time.setText(data.actdep);
                        itemHolder.text_live_status.setTextColor(ContextCompat.getColor(context,R.color.textgreen));
                        itemHolder.text_status_message.setTextColor(ContextCompat.getColor(context,R.color.textgreen));
                        itemHolder.text_status_message.setText("On Time.");
                    }
                }
            }

            else{
                itemHolder.text_live_status.setText(data.latemin+" Min");
                itemHolder.text_distance.setText(data.distance+" km");

                // Departed stations use red for a delay and green otherwise.
                if(is_departed){

                    itemHolder.text_arrival.setText("Actual Arrival");
                    itemHolder.text_departure.setText("Actual Departure");

                    itemHolder.text_arrival_time.setText(data.actarr);
                    itemHolder.text_departure_time.setText(data.actdep);

                    if(latemin>0){
                        itemHolder.text_live_status.setTextColor(ContextCompat.getColor(context,R.color.textred));
                        itemHolder.text_status_message.setTextColor(ContextCompat.getColor(context,R.color.textred));
                        itemHolder.text_status_message.setText("Delayed.");
                    }
                    else{
                        itemHolder.text_live_status.setTextColor(ContextCompat.getColor(context,R.color.textgreen));
                        itemHolder.text_status_message.setTextColor(ContextCompat.getColor(context,R.color.textgreen));
                        itemHolder.text_status_message.setText("On Time.");
                    }
                }
                else{

                    itemHolder.text_arrival.setText("Expected Arrival");
                    itemHolder.text_departure.setText("Expected Departure");

                    itemHolder.text_arrival_time.setText(data.actarr);
                    itemHolder.text_departure_time.setText(data.actdep);

                    if(latemin>0){
                        itemHolder.text_live_status.setTextColor(ContextCompat.getColor(context,R.color.textorange));
                        itemHolder.text_status_message.setTextColor(ContextCompat.getColor(context,R.color.textorange));
                        itemHolder.text_status_message.setText("Expected Delay.");
                    }
                    else{
                        itemHolder.text_live_status.setTextColor(ContextCompat.getColor(context,R.color.textgreen));
                        itemHolder.text_status_message.setTextColor(ContextCompat.getColor(context,R.color.textgreen));
                        itemHolder.text_status_message.setText("On Time.");
                    }
                }
            }

            // Set for every station row, whatever branch ran above.
            itemHolder.station_name_code.setText(data.station_.name + "-" + data.station_.code);

            // day counts from 0, so day 0 shows "DAY 1". Only days 1 to 4 set the badge's text and
            // colour; other values leave it as it was.
            int day_calc = data.day + 1;

            if (day_calc == 1) {
                itemHolder.text_day.setBackgroundResource(R.color.day1);
                itemHolder.text_day.setText("DAY " + day_calc);
            } else if (day_calc == 2) {
                itemHolder.text_day.setBackgroundResource(R.color.day2);
                itemHolder.text_day.setText("DAY " + day_calc);
            } else if (day_calc == 3) {
                itemHolder.text_day.setBackgroundResource(R.color.day3);
                itemHolder.text_day.setText("DAY " + day_calc);
            } else if (day_calc == 4) {
                itemHolder.text_day.setBackgroundResource(R.color.day4);
                itemHolder.text_day.setText("DAY " + day_calc);
            }



            // The listener captures this bind's entry, so a tap reports the station shown even
            // after positions shift.
            itemHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    liveTrainInsideDetail.insideClickDetail(data);
                }
            });

            break;
        }
    }


    @Override
    public int getItemCount() {
        // Ads count as items, so this total includes them.
        return mRecyclerViewItems.size();
    }

    /**
     * Example: positions 7 and 14 are ads (14 % 7 == 0), and position 8 is a station row.
     */
    @Override
    public int getItemViewType(int position) {
        // Position 0 is always a route item unless it is the initial ad position
        return (position == BaseAppCompactAdActivty.INIT_AD_POS || (position != 0 && position % ITEMS_PER_AD == 0)) ? NATIVE_EXPRESS_AD_VIEW_TYPE : MENU_ITEM_VIEW_TYPE;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView station_name_code,text_arrival_time,text_departure_time,
                text_departure,text_arrival,text_live_status,text_day,text_distance,text_status_message;

        public RelativeLayout relativeLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            station_name_code=(TextView)itemView.findViewById(R.id.station_name_code);
            text_arrival_time=(TextView)itemView.findViewById(R.id.text_arrival_time);
            text_departure_time=(TextView)itemView.findViewById(R.id.text_departure_time);
            text_departure=(TextView)itemView.findViewById(R.id.text_departure);
            text_arrival=(TextView)itemView.findViewById(R.id.text_arrival);
            // text_live_status is bound to the text_halt_time view in the layout.
            text_live_status=(TextView)itemView.findViewById(R.id.text_halt_time);
            text_day=(TextView)itemView.findViewById(R.id.text_day);
            text_distance=(TextView)itemView.findViewById(R.id.text_distance);
            text_status_message=(TextView)itemView.findViewById(R.id.text_status_message);
            relativeLayout=(RelativeLayout)itemView.findViewById(R.id.mainLayout);
        }
    }

    /**
     * Has no fields of its own; onBindViewHolder fills its itemView with the ad for the position.
     */
    public class NativeExpressAdViewHolder extends RecyclerView.ViewHolder {

        NativeExpressAdViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Implemented by the screen to open details for a tapped station; it receives the route entry
     * itself.
     */
    public interface LiveTrainInside{
        void insideClickDetail(LIVETRAINROUTE result);
    }


}
