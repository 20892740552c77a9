/*
 * Lists the stations of the first live-status entry in a RecyclerView, one row per station. The
 * constructor finds the current station's index by name, posts a scroll to it, and works out which
 * rows start a new day. onBindViewHolder reads that index and those flags to style each stopping
 * station. Rows up to and including the current one are drawn blue and rows after it gray, and the
 * train icon blinks on the current row. Delays are coloured red or green, and row taps go back to
 * the host through TrainInsideDetail.
 */
package com.example.ms.irctc.livetrainstatus.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ms.irctc.R;
import com.example.ms.irctc.livetrainstatus.model.LiveTrainBaseModel1;
import com.example.ms.irctc.livetrainstatus.model.RailRaahiBaseModel2;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes one row per station of data.get(0), non-stopping ones included. Those are bound as hidden
 * rows so positions stay equal to indices into stations and dayVisibleFlags.
 */
public class LiveTrainStatusAdapter extends RecyclerView.Adapter<LiveTrainStatusAdapter.ReyclerViewHolder> {
    public Context context;
    /**
     * Index of the first station whose name contains currentStation; it stays 0 if no name
     * matches.
     */
    public int current_position;
    public TrainInsideDetail trainInsideDetail;
    public List<LiveTrainBaseModel1> data;
    public List<RailRaahiBaseModel2> stations;
    public String currentStation;
    /**
     * Day count of the most recent row that started a new day. It starts as "first", so the first
     * station gets a "false" flag unless its dayCnt equals "first" ignoring case.
     */
    public String day_value = "first";
    /**
     * Holds one "true" or "false" string per station, at the same index as stations.
     */
    List<String> dayVisibleFlags;
    Animation animation, fadeIn, fadeout;

    public LiveTrainStatusAdapter(Activity activity, final List<LiveTrainBaseModel1> data, final RecyclerView running_root_recycler, TrainInsideDetail trainInsideDetail) {
        this.context = activity;
        this.data = data;
        // This is the same list that getItemCount and onBindViewHolder reach through
        // data.get(0).stations.
        this.stations = data.get(0).stations;
        this.currentStation = data.get(0).stn_name;
        this.trainInsideDetail = trainInsideDetail;

        for (RailRaahiBaseModel2 d : data.get(0).stations) {
            Log.d("stnName", d.stnName + currentStation);
            // The match uses contains rather than equals, so a longer name that includes the
            // current name also matches. Stations with a null name are skipped, and break keeps
            // the first match.
            if (d.stnName != null && d.stnName.contains(currentStation)) {
                current_position = data.get(0).stations.indexOf(d);
                Log.d("position", current_position + "");
                break;
            }
        }
        // Posted so the scroll runs once the list is laid out. A running train scrolls to the row
        // after the current one, so with current_position 4 it scrolls to 5. A terminated train
        // scrolls to the last station.
        running_root_recycler.post(new Runnable() {
            @Override
            public void run() {
                if (!data.get(0).terminated) {
                    running_root_recycler.scrollToPosition(current_position + 1);
                } else {
                    running_root_recycler.scrollToPosition(data.get(0).stations.size() - 1);
                }
            }
        });

        // "false" marks the first station of a new day, so its day label is shown
        dayVisibleFlags = new ArrayList<>();
        for (int i = 0; i < stations.size(); i++) {
            // For example, dayCnt values "1","1","2","2" give the flags false, true, false, true.
            if (day_value.equalsIgnoreCase(String.valueOf(stations.get(i).dayCnt))) {
                dayVisibleFlags.add(i, "true");
            } else {
                dayVisibleFlags.add(i, "false");
                day_value = stations.get(i).dayCnt;
            }
        }
        // A single Animation instance is shared by every row and is started only on the current
        // row.
        animation = AnimationUtils.loadAnimation(context, R.anim.blink_animation);
    }

    @Override
    public ReyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rail_raahi_live_train_status_adapter_layout, parent, false);
        ReyclerViewHolder viewHolder = new ReyclerViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ReyclerViewHolder holder, final int position) {
        // The position is used directly as the station index, because every station has a row.
        final RailRaahiBaseModel2 railRaahiBaseModel2 = data.get(0).stations.get(position);

        if (railRaahiBaseModel2.stoppingStn) {
            holder.main_layout.setVisibility(View.VISIBLE);

            holder.text_distance.setText(railRaahiBaseModel2.distance + "\nkm");
            holder.station_code.setText(railRaahiBaseModel2.stnCode);
            holder.station_name.setText(railRaahiBaseModel2.stnName);
            holder.departure_time.setText(railRaahiBaseModel2.actDep);
            holder.halt_time.setText(railRaahiBaseModel2.halt + " MIN");
            holder.day_cnt.setText("DAY " + railRaahiBaseModel2.dayCnt);
            holder.expected_platform.setText("#" + railRaahiBaseModel2.pfNo);

            // The first row always hides liner2 and middle rows always show it. The last row hides
            // it and says "Actual Arrival" once arr is set, and otherwise shows it with "Expected
            // arrival".
            if (position == 0) {
                holder.liner2.setVisibility(View.GONE);
            } else if (position == stations.size() - 1) {
                if (railRaahiBaseModel2.arr) {
                    holder.depart_time_text.setText("Actual Arrival");
                    holder.liner2.setVisibility(View.GONE);
                } else {
                    holder.depart_time_text.setText("Expected arrival");
                    holder.liner2.setVisibility(View.VISIBLE);
                }
            } else {
                holder.liner2.setVisibility(View.VISIBLE);
            }

            // The last row keeps the arrival label chosen above, because the departure labels skip
            // it. A terminated train shows actArr with "Actual Arrival" on every stopping row and
            // leaves the line and board images as they are.
            if (!data.get(0).terminated) {
                if (current_position < position) {
                    holder.departure_time.setText(railRaahiBaseModel2.actDep);
                    holder.line1.setImageResource(R.drawable.gray_line_half);
                    holder.line2.setImageResource(R.drawable.gray_line_half);
                    holder.board.setImageResource(R.drawable.rout_board_gray);
                    if (position != stations.size() - 1) holder.depart_time_text.setText("Expected Departure");

                } else {
                    holder.departure_time.setText(railRaahiBaseModel2.actDep);
                    holder.line1.setImageResource(R.drawable.blue_line_half);
                    holder.line2.setImageResource(R.drawable.blue_line_half);
                    holder.board.setImageResource(R.drawable.rout_board_blue);
                    if (position != stations.size() - 1) holder.depart_time_text.setText("Actual Departure");
                }
            } else {
                holder.departure_time.setText(railRaahiBaseModel2.actArr);
                holder.depart_time_text.setText("Actual Arrival");
            }

            // The train icon blinks and shows only on the current row, when both the first station
            // and that row report dep. Every other row hides it and stops its blink, a recycled one
            // included, since a child that has an animation is drawn even when it is gone.
            holder.run.clearAnimation();
            holder.run.setVisibility(View.GONE);
            if (stations.get(0).dep) {
                if (current_position == position) {
                    if (railRaahiBaseModel2.dep) {
                        holder.run.setVisibility(View.VISIBLE);
                        holder.run.startAnimation(animation);
                    } else {
                        holder.run.setVisibility(View.GONE);
                    }
                } else if (position == current_position - 1) {
                }
            } else {
                holder.run.setVisibility(View.GONE);
            }

            // Only a positive delayArr counts as delayed; zero or a negative value shows "ON TIME"
            // in green.
            if (railRaahiBaseModel2.delayArr > 0) {
                holder.delay_time.setText(railRaahiBaseModel2.delayArr + " MINS");
                holder.delay_time_status.setText("DELAYED");
                holder.delay_time.setTextColor(Color.parseColor("#ff522a"));
                holder.delay_time_status.setTextColor(Color.parseColor("#ff522a"));
            } else {
                holder.delay_time.setText("ON TIME");
                holder.delay_time_status.setText("NO DELAYED");
                holder.delay_time.setTextColor(Color.parseColor("#0bce4c"));
                holder.delay_time_status.setTextColor(Color.parseColor("#0bce4c"));
            }

            // The listener captures this bind's final position and passes it to the host's
            // InsideClick.
            holder.linear_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    trainInsideDetail.InsideClick(position);
                }
            });

            // A "false" flag shows the day label. Otherwise the label is made INVISIBLE rather
            // than GONE, so it keeps its space in the row layout.
            if (dayVisibleFlags.get(position).equalsIgnoreCase("false")) {
                holder.day_cnt.setVisibility(View.VISIBLE);
            } else {
                holder.day_cnt.setVisibility(View.INVISIBLE);
            }

        } else {
            holder.main_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The count includes non-stopping stations, whose rows are bound as gone.
        return data.get(0).stations.size();
    }

    /**
     * Implemented by the host screen to receive the index of the tapped station row.
     */
    public interface TrainInsideDetail {
        void InsideClick(int pos);
    }


    /**
     * Looks up all of a row's child views once when the row is inflated, so binding does not
     * search the layout again.
     */
    public class ReyclerViewHolder extends RecyclerView.ViewHolder {
        public ImageView line1, line2, run, board;
        public TextView text_distance, station_code, station_name, delay_time, delay_time_status, departure_time, halt_time, day_cnt, expected_platform, depart_time_text;
        public LinearLayout liner2, linear_parent, layoutliner1;
        public RelativeLayout main_layout;

        public ReyclerViewHolder(View itemView) {
            super(itemView);
            line1 = (ImageView) itemView.findViewById(R.id.line1);
            line2 = (ImageView) itemView.findViewById(R.id.line2);
            run = (ImageView) itemView.findViewById(R.id.run);
            board = (ImageView) itemView.findViewById(R.id.board);
            text_distance = (TextView) itemView.findViewById(R.id.text_distance);
            station_code = (TextView) itemView.findViewById(R.id.station_code);
            station_name = (TextView) itemView.findViewById(R.id.station_name);
            delay_time = (TextView) itemView.findViewById(R.id.delay_time);
            delay_time_status = (TextView) itemView.findViewById(R.id.delay_time_status);
            departure_time = (TextView) itemView.findViewById(R.id.departure_time);
            halt_time = (TextView) itemView.findViewById(R.id.halt_time);
            day_cnt = (TextView) itemView.findViewById(R.id.day_cnt);
            expected_platform = (TextView) itemView.findViewById(R.id.expected_platform);
            depart_time_text = (TextView) itemView.findViewById(R.id.depart_time_text);

            liner2 = (LinearLayout) itemView.findViewById(R.id.liner2);
            linear_parent = (LinearLayout) itemView.findViewById(R.id.linear_parent);
            layoutliner1 = (LinearLayout) itemView.findViewById(R.id.layoutliner1);

            main_layout = (RelativeLayout) itemView.findViewById(R.id.main_container);

            // The shared blink animation is attached when the row is created; onBindViewHolder
            // clears it on every row except the current one.
            run.setAnimation(animation);

        }
    }

}
