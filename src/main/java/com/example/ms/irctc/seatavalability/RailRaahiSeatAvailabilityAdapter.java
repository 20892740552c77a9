/*
 * Binds train search results, with seat availability by date, to a RecyclerView, and loads more
 * rows near the end of the list. Rows come from the data list, and a null entry becomes a loading
 * row. The constructor adds a scroll listener that asks the OnLoadMoreListener for more rows once
 * the end is near, then blocks further requests until setLoaded(false) is called. Each row's
 * refresh and next buttons call UpdateDataNew, which sends a request through ApiPool, writes the
 * returned GN fares into that row's entry and binds it again. A visible progress bar marks a
 * request in progress.
 */
package com.example.ms.irctc.seatavalability;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.ms.irctc.Api.ApiPool;
import com.example.ms.irctc.Api.AppController;
import com.example.ms.irctc.R;
import com.example.ms.irctc.searchtrain.RailRaahiBaseModelFare;
import com.example.ms.irctc.searchtrain.RailRaahiSearchModelContentFirst;
import com.example.ms.irctc.searchtrain.RailRaahiSearchTrainBaseModel;
import com.google.gson.Gson;

import java.util.HashSet;
import java.util.List;

public class RailRaahiSeatAvailabilityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_LOADING = 1;
    /**
     * Static, so each construction replaces the context shared by all instances. It is used to
     * inflate rows, show toasts and send requests.
     */
    private static Context context;
    public List<RailRaahiSearchModelContentFirst> data;
    public UpdateSeatData updateSeatData;
    private ProgressBar progressBar;
    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean isLoading;
    /**
     * Load-more margin: with 20 items and row 14 as the last one visible, 20 <= 14 + 6 holds, so a
     * load starts.
     */
    private int visibleThreshold = 6;
    private int lastVisibleItem, totalItemCount;
    /**
     * Positions that are currently expanded. It is static, and each constructor replaces it with
     * an empty set.
     */
    private static HashSet<Integer> expandedPositionSet;

    public RailRaahiSeatAvailabilityAdapter(Activity context, RecyclerView recyclerView, ProgressBar progressBar, List<RailRaahiSearchModelContentFirst> data, UpdateSeatData updateSeatData) {
        this.progressBar = progressBar;
        expandedPositionSet = new HashSet<>();
        this.context = context;
        this.data = data;
        this.updateSeatData = updateSeatData;

        // The RecyclerView must use a LinearLayoutManager, or this cast throws ClassCastException.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (mOnLoadMoreListener != null) {
                        mOnLoadMoreListener.onLoadMore();
                    }
                    // The flag is set even when no listener is registered, so loading stays
                    // blocked until setLoaded(false) is called.
                    isLoading = true;
                }
            }
        });

    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the two that getItemViewType returns.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.seat_availibity_adapter_layout, parent, false);
            viewHolder = new ReyclerViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_loading_item, parent, false);
            viewHolder = new LoadingViewHolder(view);
        }

        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, final int position) {
        if (viewholder instanceof ReyclerViewHolder) {
            final ReyclerViewHolder holder = (ReyclerViewHolder) viewholder;
            final RailRaahiSearchModelContentFirst trainDetail = data.get(position);

            holder.train_name_number.setText(trainDetail.train_number + " - " + trainDetail.train_name);

            holder.train_depart_time.setText(trainDetail.dept_time);
            holder.train_source_code.setText(trainDetail.source);

            holder.train_arrival_time.setText(trainDetail.arrival_time);
            holder.train_dest_code.setText(trainDetail.dest);

            holder.train_total_time.setText(trainDetail.runningTime);

            final int sizeData_next;
            // When the GN list is empty, only the text fields are set, and the seat list and both
            // buttons are left as they were.
            if (trainDetail.fare.GN.size() > 0) {
                // One more than the number of dates in the first class, so the next button's index
                // sizeData_next - 2 is the last date. For example, 5 dates give 6, which gives
                // index 4.
                sizeData_next = trainDetail.fare.GN.get(0).value.get(0).seat_data.size() + 1;

                holder.seatCartAdapter.update(trainDetail.fare.GN, 0);


                //seat refresh Button
                holder.btnRefresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A visible progress bar acts as a busy flag, so taps during a request are
                        // ignored. The answer or the error hides it again.
                        if (progressBar != null) {

                            if (progressBar.getVisibility() == View.VISIBLE)
                                return;
                            progressBar.setVisibility(View.VISIBLE);
                        }

                        // position is the adapter position captured when the row was bound.
                        // The refresh starts from the first date shown. The class list is every
                        // class code joined by commas, with a trailing comma, e.g. "SL,3A,".
                        String doj = trainDetail.fare.GN.get(0).value.get(0).seat_data.get(0).date;
                        List<RailRaahiBaseModelFare> fare = trainDetail.fare.GN.get(0).value;
                        StringBuilder stringBuilder = new StringBuilder();
                        for (int i = 0; i < fare.size(); i++) {
                            stringBuilder.append(fare.get(i).class_code);
                            stringBuilder.append(",");
                        }
                        UpdateDataNew(holder.recyclerView_class, position, trainDetail.train_number, trainDetail.source, trainDetail.dest, doj, stringBuilder.toString());
                    }
                });

                //seat Next Button
                holder.btnNext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (progressBar != null) {
                            if (progressBar.getVisibility() == View.VISIBLE)
                                return;
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        // Uses the same busy guard and class list as refresh, but starts the
                        // request from the last date shown instead of the first.
                        String doj = trainDetail.fare.GN.get(0).value.get(0).seat_data.get(sizeData_next - 2).date;

                        List<RailRaahiBaseModelFare> fare = trainDetail.fare.GN.get(0).value;
                        StringBuilder stringBuilder = new StringBuilder();
                        for (int i = 0; i < fare.size(); i++) {
                            stringBuilder.append(fare.get(i).class_code);
                            stringBuilder.append(",");
                        }
                        UpdateDataNew(holder.recyclerView_class, position, trainDetail.train_number, trainDetail.source, trainDetail.dest, doj, stringBuilder.toString());
                    }
                });

            }

        } else if (viewholder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) viewholder;
            // Loading rows only show a spinning bar and carry no data.
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // Counts null loading entries too, so a loading row is one item.
        return data.size();
    }

    /**
     * Toggles the position in the expanded set and shows a toast that names the new state.
     */
    private void registerExpand(int position, RecyclerView recyclerView_class) {
        if (expandedPositionSet.contains(position)) {
            removeExpand(position);

            Toast.makeText(context, "Position: " + position + " collapsed!", Toast.LENGTH_SHORT).show();
        } else {
            addExpand(position);
            Toast.makeText(context, "Position: " + position + " expanded!", Toast.LENGTH_SHORT).show();

        }
    }

    private void removeExpand(int position) {
        expandedPositionSet.remove(position);
    }

    private void addExpand(int position) {
        expandedPositionSet.add(position);
    }

    /**
     * context is cast to Activity here. On code 201, the row's GN fares are replaced by those of
     * the first train in the response, and the row is bound again.
     */
    public void UpdateDataNew(final RecyclerView recyclerView_class, final int pos, String trainNumber, String sourceCode, String destCode, String selectedDate, String selectedClass) {
        ApiPool.getInstance().updateSaatAvailability((Activity) context, trainNumber, sourceCode,
                destCode, selectedDate, selectedClass, new ApiPool.ApiRequestListner() {
                    @Override
                    public void onResponse(String response) {

                        // The success event is tracked for every response, before its code is
                        // checked.
                        AppController.getInstance().trackEvent("New Seat Search", " New Seat Search sucess", "NEW SEAT SEARCH");

                        Gson gson = new Gson();
                        // A body that Gson cannot parse throws JsonSyntaxException here.
                        RailRaahiSearchTrainBaseModel train_detail = gson.fromJson(response, RailRaahiSearchTrainBaseModel.class);
                        // Only code 201 changes the data; any answer ends the busy state.
                        if (train_detail.code == 201) {
                            if (recyclerView_class != null) {
                                RailRaahiSearchModelContentFirst trainDetail = data.get(pos);
                                // Only the GN fares are replaced, and the row's other fields keep
                                // their earlier values.
                                trainDetail.fare.GN = train_detail.data.get(0).fare.GN;

                                // Binding again rebuilds the seat list and both button handlers
                                // from the new fares.
                                notifyItemChanged(pos);
                            }
                        }
                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);

                            }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppController.getInstance().trackEvent("New Seat Search", " New Seat Search failure", "NEW SEAT SEARCH");
                        // A failure leaves the row's data unchanged and only ends the busy state.
                        if (progressBar != null) progressBar.setVisibility(View.GONE);

                    }
                });
    }

    /**
     * Sets the loading flag to the value given. Pass false once new rows are in to allow the next
     * load.
     */
    public void setLoaded(boolean isLoading) {
        this.isLoading = isLoading;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry at a position in data shows a loading row there.
        return data.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Callback that takes a row position and a date; the adapter holds it in updateSeatData.
     */
    public interface UpdateSeatData {
        void updateSeatData(int position, String date);
    }

    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Each holder owns its own SeatCartAdapter, attached to the inner class list once at creation.
     * Binding only passes it new fares.
     */
    static class ReyclerViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView_class;
        public TextView train_name_number, train_depart_time, train_source_code, train_arrival_time, train_dest_code, train_total_time, train_current_status;
        private SeatCartAdapter seatCartAdapter;
        private ExpandableLayout expandableLayout;
        private View btnRefresh, btnNext;

        private ReyclerViewHolder(View view) {
            super(view);

            expandableLayout = (ExpandableLayout) view.findViewById(R.id.expandable_layout);
            recyclerView_class = (RecyclerView) view.findViewById(R.id.seat_availability_class);
            seatCartAdapter = new SeatCartAdapter();
            recyclerView_class.setAdapter(seatCartAdapter);

            train_name_number = (TextView) view.findViewById(R.id.train_name_number);

            train_depart_time = (TextView) view.findViewById(R.id.train_time);
            train_source_code = (TextView) view.findViewById(R.id.train_source_code);
            train_arrival_time = (TextView) view.findViewById(R.id.train_arrival_time);
            train_dest_code = (TextView) view.findViewById(R.id.train_dest_code);
            train_total_time = (TextView) view.findViewById(R.id.train_total_time);

            btnRefresh = view.findViewById(R.id.btnRefresh);
            btnNext = view.findViewById(R.id.btnNext);


        }

        /**
         * Opens or closes the row to match the expanded set. The expand listener set here does
         * nothing.
         */
        private void updateItem(int position) {
            expandableLayout.setOnExpandListener(new ExpandableLayout.OnExpandListener() {
                @Override
                public void onExpand(boolean isExpanded) {
                }
            });
            expandableLayout.setExpand(expandedPositionSet.contains(position));
        }
    }

}
