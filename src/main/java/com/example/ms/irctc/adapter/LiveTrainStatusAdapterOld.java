/*
 * Shows a live train route as RecyclerView rows, one for each LIVETRAINROUTE, with no ads mixed
 * in. onCreateViewHolder inflates the station row layout for every position. onBindViewHolder then
 * works out the lateness, picks the labels and colours, and sets the day badge. For the first row,
 * lateness comes from comparing scheduled and actual departure clock times. For every later row it
 * is the entry's own latemin. A tap reports the row's position through LiveTrainInside, so the
 * receiver must read the same list to find the entry.
 */
package com.example.ms.irctc.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ms.irctc.LiveTrainStatus;
import com.example.ms.irctc.R;
import com.example.ms.irctc.model.LIVETRAINROUTE;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LiveTrainStatusAdapterOld extends RecyclerView.Adapter<LiveTrainStatusAdapterOld.MyViewHolder> {

    Context context;
    /**
     * d1, d2, diffMinutes, latemin and the flags are shared scratch fields; each bind assigns them
     * before use.
     */
    Date d1=null;
    Date d2=null;
    List<LIVETRAINROUTE> livetrainroutes;


    LiveTrainInside liveTrainInsideDetail;

    int diffMinutes,latemin;
    boolean is_departed,is_arrived;

    Typeface typeface;


    /**
     * The activity is stored as the Context used for colour lookups, and the route list is kept by
     * reference, not copied.
     */
    public LiveTrainStatusAdapterOld(LiveTrainStatus liveTrainStatus, List<LIVETRAINROUTE> route, LiveTrainInside liveTrainInsideDetail ){
        context=liveTrainStatus;
        livetrainroutes=route;
        this.liveTrainInsideDetail=liveTrainInsideDetail;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.live_train_adapter_output,parent,false);
        MyViewHolder myViewHolder=new MyViewHolder(itemView);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Only hours and minutes are parsed, so both times land on the same base day and differ by
        // less than a day.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");

        is_departed = livetrainroutes.get(position).has_departed;
        is_arrived = livetrainroutes.get(position).has_arrived;
        latemin=livetrainroutes.get(position).latemin;


        // The source row measures its delay from its own schedule and ignores latemin unless
        // parsing fails.
        if(position==0){
            try {
                d1= format.parse(livetrainroutes.get(0).schdep);
                d2= format.parse(livetrainroutes.get(0).actdep);

                // Example: scheduled 23:55 and actual 00:15 give -85,200,000 ms. That is under
                // -43,200,000, so a day is added, leaving 1,200,000 ms.
                long diff=d2.getTime()-d1.getTime();
                // an actual departure past midnight of one scheduled before it is on the next day
                if(diff < -12*60*60*1000) diff += 24*60*60*1000;

                // Cast to int first, then divided: 1,200,000 / 60,000 = 20 whole minutes. Part of
                // a minute is dropped.
                diffMinutes=(int)diff/(60*1000);

            } catch (ParseException e) {
                e.printStackTrace();
                // without both clock times the row's own lateness is shown
                diffMinutes=latemin;
            }

            // The first station has no arrival, so its arrival time is "NA" and its distance reads
            // "Source" in every branch.
            holder.text_distance.setText("Source");

            if(is_departed){

                holder.text_arrival.setText("Actual Arrival");
                holder.text_departure.setText("Actual Departure");


                // Positive minutes are red "Delayed."; zero or negative minutes are green "On
                // Time.", with an early start shown as, say, "-3 Min".
                if(diffMinutes>0){
                    holder.text_arrival_time.setText("NA");
                    holder.text_departure_time.setText(livetrainroutes.get(position).actdep);
                    holder.text_live_status.setTextColor(ContextCompat.getColor(context,R.color.textred));
                    holder.text_status_message.setTextColor(ContextCompat.getColor(context,R.color.textred));
                    holder.text_status_message.setText("Delayed.");
                    holder.text_live_status.setText(diffMinutes+" Min");
                }
                else{
                    holder.text_live_status.setText(diffMinutes+" Min");
                    holder.text_arrival_time.setText("NA");
                    holder.text_departure_time.setText(livetrainroutes.get(position).actdep);
                    holder.text_live_status.setTextColor(ContextCompat.getColor(context,R.color.textgreen));
                    holder.text_status_message.setTextColor(ContextCompat.getColor(context,R.color.textgreen));
                    holder.text_status_message.setText("On Time.");
                }

            }
            else{

                holder.text_arrival.setText("Actual Arrival");
                holder.text_departure.setText("Expected Departure");

                if(diffMinutes>0){
                    holder.text_live_status.setText(diffMinutes+" Min");
                    holder.text_arrival_time.setText("NA");
                    holder.text_departure_time.setText(livetrainroutes.get(position).actdep);
                    holder.text_live_status.setTextColor(ContextCompat.getColor(context,R.color.textred));
                    holder.text_status_message.setTextColor(ContextCompat.getColor(context,R.color.textred));
                    holder.text_status_message.setText("Delayed.");
                }

                else {
                    holder.text_live_status.setText(diffMinutes + " Min");
                    holder.text_arrival_time.setText("NA");
                    holder.text_departure_time.setText(livetrainroutes.get(position).actdep);
                    holder.text_live_status.setTextColor(ContextCompat.getColor(context,R.color.textgreen));
                    holder.text_status_message.setTextColor(ContextCompat.getColor(context,R.color.textgreen));
                    holder.text_status_message.setText("On Time.");
                }
            }
        }

        else{
            holder.text_live_status.setText(livetrainroutes.get(position).latemin+" Min");
            holder.text_distance.setText(livetrainroutes.get(position).distance+" km");

            if(is_departed){

                holder.text_arrival.setText("Actual Arrival");
                holder.text_departure.setText("Actual Departure");

                holder.text_arrival_time.setText(livetrainroutes.get(position).actarr);
                holder.text_departure_time.setText(livetrainroutes.get(position).actdep);

                // After departure a positive latemin is red "Delayed.", otherwise green.
                if(latemin>0){
                    holder.text_live_status.setTextColor(ContextCompat.getColor(context,R.color.textred));
                    holder.text_status_message.setTextColor(ContextCompat.getColor(context,R.color.textred));
                    holder.text_status_message.setText("Delayed.");
                }
                else{
                    holder.text_live_status.setTextColor(ContextCompat.getColor(context,R.color.textgreen));
                    holder.text_status_message.setTextColor(ContextCompat.getColor(context,R.color.textgreen));
                    holder.text_status_message.setText("On Time.");
                }
            }
            else{

                holder.text_arrival.setText("Expected Arrival");
                holder.text_departure.setText("Expected Departure");

                holder.text_arrival_time.setText(livetrainroutes.get(position).actarr);
                holder.text_departure_time.setText(livetrainroutes.get(position).actdep);

                if(latemin>0){
                    holder.text_live_status.setTextColor(ContextCompat.getColor(context,R.color.textorange));
                    holder.text_status_message.setTextColor(ContextCompat.getColor(context,R.color.textorange));
                    holder.text_status_message.setText("Expected Delay.");
                }
                else{
                    holder.text_live_status.setTextColor(ContextCompat.getColor(context,R.color.textgreen));
                    holder.text_status_message.setTextColor(ContextCompat.getColor(context,R.color.textgreen));
                    holder.text_status_message.setText("On Time.");
                }
            }
        }

        holder.station_name_code.setText(livetrainroutes.get(position).station_.name + "-" + livetrainroutes.get(position).station_.code);

        // day is zero-based, so day 0 becomes "DAY 1". Only values 0 to 3 change the badge; others
        // leave it untouched.
        int day_calc = livetrainroutes.get(position).day + 1;

        if (day_calc == 1) {
            holder.text_day.setBackgroundResource(R.color.day1);
            holder.text_day.setText("DAY " + day_calc);
        } else if (day_calc == 2) {
            holder.text_day.setBackgroundResource(R.color.day2);
            holder.text_day.setText("DAY " + day_calc);
        } else if (day_calc == 3) {
            holder.text_day.setBackgroundResource(R.color.day3);
            holder.text_day.setText("DAY " + day_calc);
        } else if (day_calc == 4) {
            holder.text_day.setBackgroundResource(R.color.day4);
            holder.text_day.setText("DAY " + day_calc);
        }



        // Reports the bound position, not the entry, so the list must not change between bind and
        // tap.
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                liveTrainInsideDetail.insideClickDetail(position);
            }
        });

    }


    @Override
    public int getItemCount() {
        // One row for each route entry; an empty list shows nothing.
        return livetrainroutes.size();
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
            // text_live_status maps to the layout's text_halt_time view.
            text_live_status=(TextView)itemView.findViewById(R.id.text_halt_time);
            text_day=(TextView)itemView.findViewById(R.id.text_day);
            text_distance=(TextView)itemView.findViewById(R.id.text_distance);
            text_status_message=(TextView)itemView.findViewById(R.id.text_status_message);
            relativeLayout=(RelativeLayout)itemView.findViewById(R.id.mainLayout);
        }
    }

    /**
     * The receiver gets the position only and must look it up in the same route list.
     */
    public interface LiveTrainInside{
        void insideClickDetail(int position);
    }

}
