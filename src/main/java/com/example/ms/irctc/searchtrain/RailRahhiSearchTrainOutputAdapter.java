/*
 * Binds the caller's list of found trains to a RecyclerView, drawing a train row for each entry
 * and a spinner row for each null entry. The caller owns the list and makes the notify calls after
 * changing it. A scroll listener added in the constructor calls the OnLoadMoreListener once the
 * last visible row comes within six of the end, then stays quiet until setLoaded clears isLoading;
 * update turns these calls off when no more pages remain. Tapping a row reports its position and
 * train number through SearchTrainClick.
 */
package com.example.ms.irctc.searchtrain;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ms.irctc.R;

import java.util.List;

public class RailRahhiSearchTrainOutputAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<RailRaahiSearchModelContentFirst> data;
    public Context context;
    /**
     * Scratch holder for the running days of the row being bound, overwritten on each bind.
     */
    public List<RailRaahiBaseModelRunningDays> running_days;
    public SearchTrainClick searchTrainClick;

    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Set through update; while it is false, scrolling never asks for more rows.
     */
    private boolean loading_more;
    /**
     * True from a load-more call until setLoaded, so that continued scrolling fires one call and
     * not a stream of them.
     */
    private boolean isLoading;
    /**
     * Number of rows before the end at which a load-more call fires.
     */
    private int visibleThreshold = 6;
    private int lastVisibleItem, totalItemCount;
    private OnLoadMoreListener mOnLoadMoreListener;

    public interface SearchTrainClick {
        void searchTrainClickPosition(int position, String trainNumber);
    }

    public void update(boolean loading_more) {
        this.loading_more = loading_more;
    }

    public RailRahhiSearchTrainOutputAdapter(Activity activity, List<RailRaahiSearchModelContentFirst> data,
            RecyclerView seat_availability_recycler, SearchTrainClick searchTrainClick) {
        context = activity;
        this.data = data;
        this.searchTrainClick = searchTrainClick;

        //Load More
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) seat_availability_recycler.getLayoutManager();
        seat_availability_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (loading_more) {
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // With 20 rows and last visible index 14, 20 <= 14 + 6 fires the call, while
                    // at index 13, 20 <= 19 does not; isLoading is set even when no listener is
                    // registered.
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (mOnLoadMoreListener != null) {
                            mOnLoadMoreListener.onLoadMore();
                        }
                        isLoading = true;
                    }
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.rail_raahi_seat_search_adapter_layout, parent, false);
            viewHolder = new ReyclerViewHolder(view);

        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_loading_item, parent, false);
            viewHolder = new LoadingViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        // The holder type follows getItemViewType, so null entries get the spinner and all others
        // get a train row.
        if (viewHolder instanceof ReyclerViewHolder) {

            final ReyclerViewHolder holder1 = (ReyclerViewHolder) viewHolder;
            holder1.train_name_number.setText(data.get(position).train_number + " - " + data.get(position).train_name);
            holder1.train_depart_time.setText(data.get(position).dept_time);
            holder1.train_source_code.setText(data.get(position).source.trim());
            holder1.train_arrival_time.setText(data.get(position).arrival_time.trim());
            holder1.train_dest_code.setText(data.get(position).dest.trim());
            holder1.train_total_time.setText(data.get(position).runningTime);

            running_days = data.get(position).running_days;

            // Each entry updates only the label whose code matches its day_code, so a day label is
            // shown or hidden only when running_days has an entry for that day.
            for (RailRaahiBaseModelRunningDays runningDay : running_days) {

                daysSelection(runningDay, "SUN", holder1.txtSun);
                daysSelection(runningDay, "MON", holder1.txtMon);
                daysSelection(runningDay, "TUE", holder1.txtTue);
                daysSelection(runningDay, "WED", holder1.txtWed);
                daysSelection(runningDay, "THU", holder1.txtThu);
                daysSelection(runningDay, "FRI", holder1.txtFri);
                daysSelection(runningDay, "SAT", holder1.txtSat);
            }

            if (data.get(position).isDeparted)
                holder1.train_current_status.setVisibility(View.VISIBLE);
            else
                holder1.train_current_status.setVisibility(View.GONE);

            // The click reports the position captured when this row was bound.
            holder1.first_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchTrainClick.searchTrainClickPosition(position, data.get(position).train_number);
                }
            });

        } else if (viewHolder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) viewHolder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    //Running days Methods
    void daysSelection(RailRaahiBaseModelRunningDays runningDay, String DAY, TextView textView) {

        // The match is exact and case-sensitive; runs "1" shows the label and any other value
        // hides it.
        if (runningDay.day_code.contentEquals(DAY)) {
            if (runningDay.runs.contentEquals("1")) {
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds the views of one train row, looked up once when the row is created; the departure time
     * is bound to the train_time view.
     */
    class ReyclerViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout first_layout;
        public View train_current_status;
        public TextView train_name_number, train_depart_time, train_source_code
                , train_dest_code, train_arrival_time, train_total_time;
        public TextView txtSun, txtMon, txtTue, txtWed, txtThu, txtFri, txtSat; //running Days

        private ReyclerViewHolder(View view) {
            super(view);

            train_current_status = (View) view.findViewById(R.id.train_current_status);
            train_name_number = (TextView) view.findViewById(R.id.train_name_number);
            train_depart_time = (TextView) view.findViewById(R.id.train_time);
            train_source_code = (TextView) view.findViewById(R.id.train_source_code);
            train_arrival_time = (TextView) view.findViewById(R.id.train_arrival_time);
            train_dest_code = (TextView) view.findViewById(R.id.train_dest_code);
            train_total_time = (TextView) view.findViewById(R.id.train_total_time);
            first_layout = (RelativeLayout) view.findViewById(R.id.first_layout);

            txtMon = (TextView) view.findViewById(R.id.txtMon);
            txtTue = (TextView) view.findViewById(R.id.txtTue);
            txtWed = (TextView) view.findViewById(R.id.txtWed);
            txtThu = (TextView) view.findViewById(R.id.txtThu);
            txtFri = (TextView) view.findViewById(R.id.txtFri);
            txtSat = (TextView) view.findViewById(R.id.txtSat);
            txtSun = (TextView) view.findViewById(R.id.txtSun);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the loading row that the activity appends while a page loads.
        return data.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }

    public void clearView() {
        // Also empties the caller's list, since it is the same object, and makes no notify call.
        data.clear();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    public void setLoaded() {
        // The activity calls this after each reply or failure so that the next scroll near the end
        // can fire again.
        isLoading = false;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

}
