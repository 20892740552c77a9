/*
 * Lists trains in a RecyclerView, with a spinner row for paging. Each train row shows times,
 * stations and a fare grid for one travel class, picked from up to four tabs. A null entry in data
 * is shown as the spinner row rather than a train. A scroll listener set up in the constructor
 * calls onLoadMore once when the user nears the end. It then blocks further calls until setLoaded
 * is invoked, so the host must call setLoaded after each page is handled. Tapping tab n recolors
 * the tabs through the matching eventN method and swaps the grid's adapter to the fares in fare.GN
 * entry n-1.
 */
package com.example.ms.irctc.getfare;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.ms.irctc.R;
import com.example.ms.irctc.activity.BaseAppCompactAdActivty;
import com.example.ms.irctc.searchtrain.RailRaahiSearchModelContentFirst;
import com.example.ms.irctc.seatavalability.ExpandableLayout;

import java.util.HashSet;
import java.util.List;

public class RailRaahiGetFareAdapter extends RecyclerView.Adapter<ViewHolder> {

    /**
     * Shared with the caller; getItemCount and every bind read it directly, so any change to the
     * list must be followed by a notify call on the adapter.
     */
    public List<RailRaahiSearchModelContentFirst> data;
    public View view;
    /**
     * Keeps only the inner adapter most recently created by any row bind or tab tap; each row's
     * grid holds its own reference through setAdapter.
     */
    RailRaahiTrainFareAdapterInside railRaahiTrainFareAdapterInside;
    private OnLoadMoreListener mOnLoadMoreListener;

    /**
     * True from the moment a load is triggered until setLoaded is called; it stops repeated
     * onLoadMore calls while scrolling continues.
     */
    private boolean isLoading;
    /**
     * Number of rows from the end at which loading starts; see the worked check in the scroll
     * listener.
     */
    private int visibleThreshold = 6;
    private int lastVisibleItem, totalItemCount;
    /**
     * The loading type is chosen for null entries in data, the item type for all others.
     */
    private final int VIEW_TYPE_ITEM = 0, VIEW_TYPE_LOADING = 1;
    /**
     * Positions currently marked expanded; registerExpand toggles membership and updateItem reads
     * it, so a recycled row shows the state of its new position.
     */
    private HashSet<Integer> expandedPositionSet=new HashSet<>();
    private Context context;
    public RailRaahiGetFareAdapter(Activity activity, RecyclerView get_fare_recycler, List<RailRaahiSearchModelContentFirst> data) {
this.context=activity;
        this.data=data;
        // The recycler must already have a LinearLayoutManager, or a subclass of it, set before
        // this adapter is built, or this cast fails.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) get_fare_recycler.getLayoutManager();

        get_fare_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Example: with 20 items and the last visible row at position 14, 20 <= 14 + 6
                // holds and loading starts; at position 13, 20 <= 19 fails and nothing happens.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    //define visibleThreshold accordingly
                    if (mOnLoadMoreListener != null) {
                        mOnLoadMoreListener.onLoadMore();
                    }
                    // Set even when no listener is registered, so a trigger with no listener still
                    // blocks later triggers until setLoaded.
                    isLoading = true;
                }
            }
        });
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        // Only the two view types that getItemViewType returns reach here; any other value would
        // leave the holder null.
        if (viewType == VIEW_TYPE_ITEM) {

                View view = LayoutInflater.from(context).inflate(R.layout.rail_raahi_get_fare_adapter_layout, parent, false);
                holder = new ReyclerViewHolder(view);

        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_loading_item, parent, false);
            holder = new LoadingViewHolder(view);
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // position must be within data; a null entry renders as the spinner row.
        return data.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder1, final int position) {
        if (holder1 instanceof ReyclerViewHolder) {

             final  ReyclerViewHolder holder= (ReyclerViewHolder) holder1;

            holder.train_name_number.setText(data.get(position).train_number + " - " + data.get(position).train_name);

            holder.train_depart_time.setText(data.get(position).dept_time);
            holder.train_source_code.setText(data.get(position).source);
            holder.train_arrival_time.setText(data.get(position).arrival_time);
            holder.train_dest_code.setText(data.get(position).dest);
            holder.train_total_time.setText(data.get(position).runningTime);

            // Exactly one class hides the tab strip, since there is nothing to switch between;
            // zero classes, or two or more, keep it visible.
            if (data.get(position).fare.GN.size() == 1) {
                holder.linear_parent_layout.setVisibility(View.GONE);

            } else {
                holder.linear_parent_layout.setVisibility(View.VISIBLE);
            }



            Log.d("jdhiuhihkj", data.size() + "   " + position);
            // Binding always lists the fares of the first class, GN entry 0, under tab 1. A class
            // list with no entries hides the fare grid.
            event1(holder);
            if (data.get(position).fare.GN.size() > 0) {
                holder.fare_list.setVisibility(View.VISIBLE);
                railRaahiTrainFareAdapterInside = new RailRaahiTrainFareAdapterInside(context, data.get(position).fare.GN.get(0).value);
                holder.fare_list.setAdapter(railRaahiTrainFareAdapterInside);
            } else {
                holder.fare_list.setVisibility(View.GONE);
            }



            // Each tab listener captures the bind-time position and reads data again on tap; tab n
            // highlights itself and, if class n-1 exists, replaces the grid's adapter with that
            // class's fares.
            holder.linear_child1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    event1(holder);

                    if (data.get(position).fare.GN.size() > 0) {
                        railRaahiTrainFareAdapterInside = new RailRaahiTrainFareAdapterInside(context, data.get(position).fare.GN.get(0).value);
                        holder.fare_list.setAdapter(railRaahiTrainFareAdapterInside);
                    }
                }
            });

            // With fewer than two classes this tab still highlights, but the grid keeps the fares
            // it showed before.
            holder.linear_child2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    event2(holder);

                    if (data.get(position).fare.GN.size() > 1) {
                        railRaahiTrainFareAdapterInside = new RailRaahiTrainFareAdapterInside(context, data.get(position).fare.GN.get(1).value);
                        holder.fare_list.setAdapter(railRaahiTrainFareAdapterInside);
                    }
                }
            });
            holder.linear_child3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    event3(holder);

                    if (data.get(position).fare.GN.size() > 2) {
                        railRaahiTrainFareAdapterInside = new RailRaahiTrainFareAdapterInside(context, data.get(position).fare.GN.get(2).value);
                        holder.fare_list.setAdapter(railRaahiTrainFareAdapterInside);
                    }
                }
            });
            holder.linear_child4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    event4(holder);

                    if (data.get(position).fare.GN.size() > 3) {
                        railRaahiTrainFareAdapterInside = new RailRaahiTrainFareAdapterInside(context, data.get(position).fare.GN.get(3).value);
                        holder.fare_list.setAdapter(railRaahiTrainFareAdapterInside);
                    }
                }
            });


        } else if (holder1 instanceof LoadingViewHolder) {
            // The spinner row only needs its progress bar set to spin indefinitely.
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder1;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }


    }



    @Override
    public int getItemCount() {
        // Counts spinner placeholders too, since they are null entries in data.
        return data.size();
    }

    /**
     * Toggles the position in expandedPositionSet and shows a toast saying whether it is now
     * expanded or collapsed; for example, position 3 absent from the set is added and reported as
     * expanded.
     */
    private void registerExpand(int position, LinearLayout linear_fare) {

        if (expandedPositionSet.contains(position)) {
            // remove from set
            removeExpand(position);

            Toast.makeText(context, "Position: " + position + " collapsed!", Toast.LENGTH_SHORT).show();
        } else {
            // Add to set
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
     * Looks up each row's views once, so binding only sets text, colors and adapters; as an inner
     * class it reads the adapter's context.
     */
    class ReyclerViewHolder extends ViewHolder {
        public View train_current_status;
        public TextView train_name_number;
        public TextView train_depart_time;
        public TextView train_source_code;
        public TextView train_arrival_time;
        public TextView train_dest_code;
        public TextView train_total_time;
        public RelativeLayout first_layout;
        public TextView txtMon;
        public TextView txtTue;
        public TextView txtWed;
        public TextView txtThu;
        public TextView txtFri;
        public TextView txtSat;
        public TextView txtSun;
        private RecyclerView fare_list;
        private ExpandableLayout expandableLayout;
        private LinearLayout linear_fare;
        public LinearLayout linear_parent_layout;
        private LinearLayout linear_child1, linear_child2, linear_child3, linear_child4;
        private TextView text1, text2, text3, text4, text5, text6, text7, text8;

         private ReyclerViewHolder(View view) {
            super(view);
            train_current_status = view.findViewById(R.id.train_current_status);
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

            expandableLayout = (ExpandableLayout) view.findViewById(R.id.expandable_layout);

            linear_parent_layout = (LinearLayout) view.findViewById(R.id.linear_parent_layout);
            linear_fare = (LinearLayout) view.findViewById(R.id.linear_fare);
            linear_child1 = (LinearLayout) view.findViewById(R.id.linear_child1);
            linear_child2 = (LinearLayout) view.findViewById(R.id.linear_child2);
            linear_child3 = (LinearLayout) view.findViewById(R.id.linear_child3);
            linear_child4 = (LinearLayout) view.findViewById(R.id.linear_child4);

            text1 = (TextView) view.findViewById(R.id.text1);
            text2 = (TextView) view.findViewById(R.id.text2);
            text3 = (TextView) view.findViewById(R.id.text3);
            text4 = (TextView) view.findViewById(R.id.text4);
            text5 = (TextView) view.findViewById(R.id.text5);
            text6 = (TextView) view.findViewById(R.id.text6);
            text7 = (TextView) view.findViewById(R.id.text7);
            text8 = (TextView) view.findViewById(R.id.text8);

            fare_list = (RecyclerView) view.findViewById(R.id.fare_list);
            // Two columns filled row by row: five fares take three rows, and the last row has one
            // cell.
            fare_list.setLayoutManager(new GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false));
            // The spacing dimension resource is converted to pixels before it is given to the
            // decoration.
            int spacingInPixels = context.getResources().getDimensionPixelSize(R.dimen.spacing2);
            fare_list.addItemDecoration(new BaseAppCompactAdActivty.SpacesItemDecoration(spacingInPixels));
        }

        /**
         * Points the expand listener at this position, then opens or closes the layout from
         * expandedPositionSet, so a recycled holder does not carry over the previous row's state.
         */
        private void updateItem(final int position) {
            expandableLayout.setOnExpandListener(new ExpandableLayout.OnExpandListener() {
                @Override
                public void onExpand(boolean isOpen) {
                    registerExpand(position, linear_fare);

                }
            });

            expandableLayout.setExpand(expandedPositionSet.contains(position));
        }

    }

    /**
     * Highlights tab 1: its background uses fare1 and the other three use fare2, while labels
     * text1 and text2 turn white and the other six turn grey; each eventN follows this scheme,
     * with tab n owning labels text(2n-1) and text(2n).
     */
    public void event1(ReyclerViewHolder holder)
    {
        holder.linear_child1.setBackgroundColor(ContextCompat.getColor(context, R.color.fare1));
        holder.linear_child2.setBackgroundColor(ContextCompat.getColor(context, R.color.fare2));
        holder.linear_child3.setBackgroundColor(ContextCompat.getColor(context, R.color.fare2));
        holder.linear_child4.setBackgroundColor(ContextCompat.getColor(context, R.color.fare2));

        holder.text1.setTextColor(Color.parseColor("#ffffff"));
        holder.text2.setTextColor(Color.parseColor("#ffffff"));
        holder.text3.setTextColor(Color.parseColor("#9b9b9b"));
        holder.text4.setTextColor(Color.parseColor("#9b9b9b"));
        holder.text5.setTextColor(Color.parseColor("#9b9b9b"));
        holder.text6.setTextColor(Color.parseColor("#9b9b9b"));
        holder.text7.setTextColor(Color.parseColor("#9b9b9b"));
        holder.text8.setTextColor(Color.parseColor("#9b9b9b"));
    }
    /**
     * Highlights tab 2, with labels text3 and text4 white.
     */
    public void event2(ReyclerViewHolder holder)
    {
        holder.linear_child1.setBackgroundColor(ContextCompat.getColor(context, R.color.fare2));
        holder.linear_child2.setBackgroundColor(ContextCompat.getColor(context, R.color.fare1));
        holder.linear_child3.setBackgroundColor(ContextCompat.getColor(context, R.color.fare2));
        holder.linear_child4.setBackgroundColor(ContextCompat.getColor(context, R.color.fare2));

        holder.text1.setTextColor(Color.parseColor("#9b9b9b"));
        holder.text2.setTextColor(Color.parseColor("#9b9b9b"));
        holder.text3.setTextColor(Color.parseColor("#ffffff"));
        holder.text4.setTextColor(Color.parseColor("#ffffff"));
        holder.text5.setTextColor(Color.parseColor("#9b9b9b"));
        holder.text6.setTextColor(Color.parseColor("#9b9b9b"));
        holder.text7.setTextColor(Color.parseColor("#9b9b9b"));
        holder.text8.setTextColor(Color.parseColor("#9b9b9b"));
    }
    /**
     * Highlights tab 3, with labels text5 and text6 white.
     */
    public void event3(ReyclerViewHolder holder)
    {
        holder.linear_child1.setBackgroundColor(ContextCompat.getColor(context, R.color.fare2));
        holder.linear_child2.setBackgroundColor(ContextCompat.getColor(context, R.color.fare2));
        holder.linear_child3.setBackgroundColor(ContextCompat.getColor(context, R.color.fare1));
        holder.linear_child4.setBackgroundColor(ContextCompat.getColor(context, R.color.fare2));

        holder.text1.setTextColor(Color.parseColor("#9b9b9b"));
        holder.text2.setTextColor(Color.parseColor("#9b9b9b"));
        holder.text3.setTextColor(Color.parseColor("#9b9b9b"));
        holder.text4.setTextColor(Color.parseColor("#9b9b9b"));
        holder.text5.setTextColor(Color.parseColor("#ffffff"));
        holder.text6.setTextColor(Color.parseColor("#ffffff"));
        holder.text7.setTextColor(Color.parseColor("#9b9b9b"));
        holder.text8.setTextColor(Color.parseColor("#9b9b9b"));
    }
    /**
     * Highlights tab 4, with labels text7 and text8 white.
     */
    public void event4(ReyclerViewHolder holder)
    {
        holder.linear_child1.setBackgroundColor(ContextCompat.getColor(context, R.color.fare2));
        holder.linear_child2.setBackgroundColor(ContextCompat.getColor(context, R.color.fare2));
        holder.linear_child3.setBackgroundColor(ContextCompat.getColor(context, R.color.fare2));
        holder.linear_child4.setBackgroundColor(ContextCompat.getColor(context, R.color.fare1));

        holder.text1.setTextColor(Color.parseColor("#9b9b9b"));
        holder.text2.setTextColor(Color.parseColor("#9b9b9b"));
        holder.text3.setTextColor(Color.parseColor("#9b9b9b"));
        holder.text4.setTextColor(Color.parseColor("#9b9b9b"));
        holder.text5.setTextColor(Color.parseColor("#9b9b9b"));
        holder.text6.setTextColor(Color.parseColor("#9b9b9b"));
        holder.text7.setTextColor(Color.parseColor("#ffffff"));
        holder.text8.setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * Register this before the first scroll, because a trigger with no listener is consumed and
     * still sets isLoading.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.mOnLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Call this once a page has been handled, so the scroll listener can fire onLoadMore again.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Implemented by the host to fetch the next page; it is called only from the scroll listener.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Holder for the spinner row shown for null entries in data.
     */
    public class LoadingViewHolder extends ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }

}
