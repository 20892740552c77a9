/*
 * Shows the trains found between two stations as a paged, sortable list, starting from a JSON
 * search reply passed in through the intent. UpdateUi parses each reply with Gson, appends its
 * page to the list it shares with the adapter when the page is newer, sorts that list and re-arms
 * the adapter's load-more hook. A scroll near the end adds a null loading row and calls LoadMore,
 * which fetches the next page and passes the reply back to UpdateUi. Picking a date clears the
 * list and restarts paging, and picking a sort order re-runs UpdateUi on the last reply.
 */
package com.example.ms.irctc.searchtrain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.ms.irctc.Api.ApiPool;
import com.example.ms.irctc.Api.AppController;
import com.example.ms.irctc.R;
import com.example.ms.irctc.activity.BaseAppCompactAdActivty;
import com.example.ms.irctc.searchtrain.view.SHORT_BY;
import com.example.ms.irctc.searchtrain.view.TrainOutputBottomView;
import com.example.ms.irctc.traindetail.RailRaahiTrainDetailOutput;
import com.example.ms.irctc.utils.MyDate;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@SuppressWarnings("unused")
public class RailRaahiSearchTrainOutput extends AppCompatActivity implements RailRahhiSearchTrainOutputAdapter.SearchTrainClick {

    public ImageButton btnSlideNavLeft;
    public TextView train_source_dest, textDate;
    public ImageView image_left_row, image_right_row;
    public RecyclerView seat_availability_recycler;
    public RailRahhiSearchTrainOutputAdapter adapter;
    public RailRaahiSearchTrainBaseModel railRaahiSearchTrainBaseModel;
    public Activity activity;
    /**
     * response holds the latest JSON reply, and date is the date sent with page requests, either a
     * URL-formatted date or "all".
     */
    public String response, sourceCode, destCode, date, destName, sourceName;
    /**
     * Set while a page request is in flight so that LoadMore starts at most one at a time, and
     * cleared when the reply arrives.
     */
    boolean isDataLoadingfromServer;
    public ProgressBar progressBar;

    /**
     * Current sort order, which starts at departure time and is changed through the bottom view.
     */
    private SHORT_BY short_by;
    private TrainOutputBottomView bottomView;
    /**
     * The adapter renders this same list object, so appends, removals and in-place sorts made here
     * reach the screen after a notify call, and a null entry stands for the loading row.
     */
    private List<RailRaahiSearchModelContentFirst> list = new ArrayList<>();
    /**
     * page_number is the pos of the last page appended; it starts at 0 and is the value sent when
     * asking for the next page.
     */
    private int page_number = 0, maxResult = 10;
    /**
     * Copied from the loading field of each parsed reply; false tells the adapter to stop asking
     * for more pages.
     */
    private boolean loading_more = true;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so that views inflated by this activity get its
        // font handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rail_raahi_seat_search_output);

        activity = RailRaahiSearchTrainOutput.this;
        short_by = SHORT_BY.DEPATURE_TIME;

        seat_availability_recycler = (RecyclerView) findViewById(R.id.seat_availability_list);
        // The layout is a one-column vertical grid, and it must be set before the adapter is
        // built, because the adapter's constructor reads it and casts it to LinearLayoutManager,
        // which GridLayoutManager extends.
        seat_availability_recycler.setLayoutManager(new GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false));
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spacing);
        seat_availability_recycler.addItemDecoration(new BaseAppCompactAdActivty.SpacesItemDecoration(spacingInPixels));

        adapter = new RailRahhiSearchTrainOutputAdapter(activity, list, seat_availability_recycler, this);
        seat_availability_recycler.setAdapter(adapter);

        bottomView = new TrainOutputBottomView(activity, new TrainOutputBottomView.BottomViewItemSelectLitener() {
            @Override
            public void onItemSelected(SHORT_BY value) {
                short_by = value;
                // Parsing the last reply again appends nothing, since its pos equals page_number,
                // so this only re-sorts the rows already held; after pages 1 and 2, for example,
                // all twenty rows are re-sorted, provided that last reply had rows.
                UpdateUi(response);
            }
        });

        // The first reply comes from the screen that ran the search, and the station codes and
        // names are kept for page requests and for the title.
        response = getIntent().getStringExtra("search_train_response");
        date = getIntent().getStringExtra("date");
        sourceCode = getIntent().getStringExtra("source");
        sourceName = getIntent().getStringExtra("sourceName");
        destCode = getIntent().getStringExtra("dest");
        destName = getIntent().getStringExtra("destName");

        image_left_row = (ImageView) findViewById(R.id.image_left_row);
        image_right_row = (ImageView) findViewById(R.id.image_right_row);
        textDate = (TextView) findViewById(R.id.textDate);
        train_source_dest = (TextView) findViewById(R.id.train_source_dest);
        btnSlideNavLeft = (ImageButton) findViewById(R.id.btnSlideNavLeft);
        progressBar = (ProgressBar) findViewById(R.id.progress);

        // The date extra must be present, since it is read here without a null check, and "all" in
        // any letter case shows a prompt instead of a date.
        if (!date.equalsIgnoreCase("all"))
            textDate.setText(date);
        else
            textDate.setText("Filter by day");

        // Shows the first page: with page_number at 0, a first reply with pos 1 is appended.
        UpdateUi(response);

        btnSlideNavLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        textDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MyDate.getDateformDatePicker(activity, new MyDate.DateFormatforURLListener() {
                    @Override
                    public void getDateFormatforURL(String dateforUiI, String dateFormatforURL) {
                        textDate.setTag(dateFormatforURL);
                        textDate.setText(dateforUiI);

                        progressBar.setVisibility(View.VISIBLE);

                        // The result replaces the list, and later pages are asked for this date.
                        ApiPool.getInstance().getSearchTrain(activity, sourceCode, destCode, dateFormatforURL, false, true, 0, new ApiPool.ApiRequestListner() {

                            @Override
                            public void onResponse(String response) {
                                progressBar.setVisibility(View.GONE);
                                AppController.getInstance().trackEvent("Search Train Status", " Search Train sucess", "SEARCH TRAIN");
                                // Clearing the list and setting page_number to 0 before UpdateUi
                                // makes the new reply count as a newer page, so it fills an empty
                                // list instead of being skipped or mixed with the rows of the old
                                // date.
                                list.clear();
                                adapter.notifyDataSetChanged();
                                page_number = 0;
                                date = dateFormatforURL;
                                RailRaahiSearchTrainOutput.this.response = response;
                                UpdateUi(response);
                            }

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                progressBar.setVisibility(View.GONE);
                                AppController.getInstance().trackEvent("Search Train Status", " Search Train failure", "SEARCH TRAIN");
                                // The list is still that of the date last searched.
                                textDate.setText(date.equalsIgnoreCase("all") ? "Filter by day" : date);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void searchTrainClickPosition(int position, String trainNumber) {

        Intent intent = new Intent(activity, RailRaahiTrainDetailOutput.class);
        intent.putExtra("position", position);
        // position indexes the activity's list directly, which matches the row tapped because the
        // adapter renders that same list.
        intent.putExtra("response", list.get(position));
        intent.putExtra("traiNumber", trainNumber);
        intent.putExtra("source", "searchTrain");
        startActivity(intent);
    }

    public void UpdateUi(String response) {

        // A null reply, such as one from a missing intent extra, changes nothing.
        if (response != null) {

            Gson gson = new Gson();

            railRaahiSearchTrainBaseModel = gson.fromJson(response, RailRaahiSearchTrainBaseModel.class);
            loading_more = railRaahiSearchTrainBaseModel.loading;
            // The loading row is removed before the sort below, because the comparators read
            // fields of every entry and cannot handle null; it sits at the end, where onLoadMore
            // appended it.
            if (list.contains(null)) {
                Log.i("list.contains(null)", "true");
                list.remove(list.size() - 1);
                adapter.notifyItemRemoved(list.size());
            }
            // With no more pages, the adapter's in-progress flag is cleared here, and
            // adapter.update below stops further load-more calls.
            if (!loading_more) {
                adapter.setLoaded();
            }
            // Only a page newer than the last one appended is added, so the same reply is never
            // added twice; with page_number at 1, pos 2 appends and sets page_number to 2, while
            // pos 1 or pos 2 again changes nothing.
            if (railRaahiSearchTrainBaseModel.pos != page_number && railRaahiSearchTrainBaseModel.pos > page_number) {
                Log.i("rail.pos!= page_number", "true");
                page_number = railRaahiSearchTrainBaseModel.pos;
                list.addAll(railRaahiSearchTrainBaseModel.data);
            } else {
                Log.i("rail.pos!= page_number", "false");
            }
            // A reply with no rows leaves the title, the order and the adapter as they are; after
            // a date change the list was already cleared, so the screen shows no trains.
            if (railRaahiSearchTrainBaseModel.data.size() > 0) {

                // cnt from the reply is shown in parentheses after the station names.
                train_source_dest.setText(sourceName + "  -  " + destName + " (" + railRaahiSearchTrainBaseModel.cnt + ")");

                // Each helper sorts in place and returns the same list, so this.list stays the
                // object the adapter holds.
                if (short_by == SHORT_BY.DEPATURE_TIME) {
                    this.list = getDepartureTimeShortData(list);
                }
                if (short_by == SHORT_BY.TRAVEL_TIME) {
                    this.list = getTravelTimeShortData(list);
                }
                if (short_by == SHORT_BY.TRAIN_STOPS) {
                    this.list = getTravelTrainStopsShortData(list);
                }
                // The listener is set again on each reply that has rows, and it makes its change
                // in a posted task, outside the scroll callback that fires it.
                adapter.setOnLoadMoreListener(new RailRahhiSearchTrainOutputAdapter.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        seat_availability_recycler.post(new Runnable() {
                            @Override
                            public void run() {

                                // a null entry is the loading row; only one may be pending
                                if (!list.contains(null)) {
                                    Log.i("!list.contains(null)", "true");
                                    list.add(null);
                                    adapter.notifyItemInserted(list.size() - 1);
                                    LoadMore();
                                } else {
                                    Log.i("!list.contains(null)", "false");
                                }
                            }
                        });
                    }
                });

                // Passes the more-pages flag, redraws all rows, then clears the adapter's
                // in-progress flag so the next scroll near the end can ask for another page.
                adapter.update(loading_more);
                adapter.notifyDataSetChanged();
                adapter.setLoaded();

            }
        }
    }

    private List<RailRaahiSearchModelContentFirst> getDepartureTimeShortData(List<RailRaahiSearchModelContentFirst> data) {
        Collections.sort(data, new DepartureTimeSorter());
        return data;
    }

    private List<RailRaahiSearchModelContentFirst> getTravelTimeShortData(List<RailRaahiSearchModelContentFirst> data) {
        Collections.sort(data, new TravelTimeSorter());
        return data;
    }

    private List<RailRaahiSearchModelContentFirst> getTravelTrainStopsShortData(List<RailRaahiSearchModelContentFirst> data) {
        Collections.sort(data, new TrainStopSorter());
        return data;
    }

    /**
     * Orders rows by time of day read from dept_time as hours:minutes; " 09:45" trims to 9*60+45 =
     * 585 and "21:10" gives 1270, so the 09:45 train comes first, and text without a colon or with
     * non-digits makes this throw.
     */
    private class DepartureTimeSorter implements Comparator<RailRaahiSearchModelContentFirst> {

        @Override
        public int compare(RailRaahiSearchModelContentFirst one, RailRaahiSearchModelContentFirst another) {

            int returnVal = 0;
            String[] oneParts = one.dept_time.trim().split(":");
            String[] anotherParts = another.dept_time.trim().split(":");

            int one_depature_time_min = (Integer.parseInt(oneParts[0]) * 60) + Integer.parseInt(oneParts[1]);
            int another_depature_time_min = (Integer.parseInt(anotherParts[0]) * 60) + Integer.parseInt(anotherParts[1]);

            if (one_depature_time_min < another_depature_time_min) {
                returnVal = -1;
            } else if (one_depature_time_min > another_depature_time_min) {
                returnVal = 1;
            } else if (one_depature_time_min == another_depature_time_min) {
                returnVal = 0;
            }
            return returnVal;
        }
    }

    /**
     * Puts the shortest journey in minutes first; ties keep their current order, since
     * Collections.sort is stable.
     */
    private class TravelTimeSorter implements Comparator<RailRaahiSearchModelContentFirst> {

        @Override
        public int compare(RailRaahiSearchModelContentFirst one, RailRaahiSearchModelContentFirst another) {

            int returnVal = 0;
            if (one.minutes < another.minutes) {
                returnVal = -1;
            } else if (one.minutes > another.minutes) {
                returnVal = 1;
            } else if (one.minutes == another.minutes) {
                returnVal = 0;
            }
            return returnVal;
        }
    }

    /**
     * Puts the train with the fewest stops first, and ties keep their current order.
     */
    private class TrainStopSorter implements Comparator<RailRaahiSearchModelContentFirst> {

        @Override
        public int compare(RailRaahiSearchModelContentFirst one, RailRaahiSearchModelContentFirst another) {

            int returnVal = 0;
            if (one.stops < another.stops) {
                returnVal = -1;
            } else if (one.stops > another.stops) {
                returnVal = 1;
            } else if (one.stops == another.stops) {
                returnVal = 0;
            }
            return returnVal;
        }
    }

    /**
     * Requests the page after page_number with the intent's codes and the date last searched. The
     * flag allows only one request at a time.
     */
    public void LoadMore() {
        if (isDataLoadingfromServer) {
            Log.i("Warning", "Data already Loading");
        } else {
            isDataLoadingfromServer = true;
            // Sends page_number, the pos of the last page appended, together with loading_more and
            // the date last searched, and the reply goes through UpdateUi just like the first
            // page.
            ApiPool.getInstance().getSearchTrain(activity, sourceCode, destCode, date, false, loading_more, page_number, new ApiPool.ApiRequestListner() {

                @Override
                public void onResponse(String response) {
                    RailRaahiSearchTrainOutput.this.response = response;
                    UpdateUi(RailRaahiSearchTrainOutput.this.response);
                    // The in-flight flag is cleared in a posted task rather than at once, so it
                    // stays set until work already queued on the UI thread has run.
                    seat_availability_recycler.post(new Runnable() {
                        public void run() {
                            isDataLoadingfromServer = false;
                        }
                    });
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("Error", error.toString());
                    // On error the flag is cleared at once, the loading row goes and the next
                    // near-end scroll asks again.
                    RailRaahiSearchTrainOutput.this.isDataLoadingfromServer = false;
                    if (list.contains(null)) {
                        list.remove(list.size() - 1);
                        adapter.notifyItemRemoved(list.size());
                    }
                    adapter.setLoaded();
                    Toast.makeText(activity, getResources().getString(R.string.error_message), Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
