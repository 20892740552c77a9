/*
 * Shows seat availability results in a paged list, starting with the search response passed in by
 * the input screen. UpdateValue parses each page into the shared list and stores the response's
 * next page number and loading flag. It also installs a load-more listener, which adds a null
 * placeholder row and calls LoadMore to fetch the next page. Choosing a new date runs the search
 * again, clears the list and starts paging over from page 0. A row can also ask, through
 * updateSeatData, to refresh one train's fares in place without changing the pages.
 */
package com.example.ms.irctc.seatavalability;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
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
import com.example.ms.irctc.util.DividerItemDecoration;
import com.example.ms.irctc.utils.MyDate;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The adapter calls updateSeatData when a row asks for fresh seat data.
 */
public class RailRaahiSeatAvailbityOutput extends AppCompatActivity implements RailRaahiSeatAvailabilityAdapter.UpdateSeatData {

    public Activity activity;
    public RecyclerView seat_availability_recycler;
    public RailRaahiSeatAvailabilityAdapter adapter;
    public RailRaahiSearchTrainBaseModel railRaahiSearchTrainBaseModel;
    /**
     * Taken from the intent; date is replaced when a new date is searched, and LoadMore reads it
     * together with the station codes.
     */
    public String date, sourceCode, destCode, sourceName, destName, seatResponse;
    private TextView text1, textDate, train_source_dest;
    private ImageButton btnSlideNavLeft;
    /**
     * The page to ask for next, taken from the response's pos; while it is above 0, onLoadMore
     * adds a null placeholder row before each request and UpdateValue removes the last row first.
     */
    private int page_number = 0;
    /**
     * The response's loading flag, passed unchanged to the next page request and inverted for the
     * adapter's setLoaded.
     */
    private boolean loading = true;
    public ProgressBar progressBar;

    /**
     * Holds the loaded rows and, while a later page is being fetched, one trailing null
     * placeholder; the adapter gets this same list.
     */
    List<RailRaahiSearchModelContentFirst> list = new ArrayList<RailRaahiSearchModelContentFirst>();
    public List<RailRaahiBaseModelFare> fare;
    /**
     * Loaded from resources on the first create and reused by later instances, because the field
     * is static.
     */
    public static String rs = null;
    public static int colorAvailable = Color.parseColor("#0DE88A");
    public static int colorWLAvailable = Color.parseColor("#FE5127");
    public static int colorNomral = Color.parseColor("#FFFFFF");

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rail_raahi_seat_avalibility_output);
        activity = this;
        if (rs == null)
            rs = activity.getResources().getString(R.string.Rs);
        seat_availability_recycler = (RecyclerView) findViewById(R.id.seat_availability_list);
        seatResponse = getIntent().getStringExtra("seat_availability_response");
        date = getIntent().getStringExtra("date");
        sourceCode = getIntent().getStringExtra("source");
        destCode = getIntent().getStringExtra("dest");
        sourceName = getIntent().getStringExtra("sourceName");
        destName = getIntent().getStringExtra("destName");
        progressBar = (ProgressBar) findViewById(R.id.progress);
        // Tints the indeterminate spinner with a fixed ARGB colour.
        progressBar.getIndeterminateDrawable().setColorFilter(0xFF01AFF8, PorterDuff.Mode.SRC_ATOP);
        text1 = (TextView) findViewById(R.id.test1);
        textDate = (TextView) findViewById(R.id.textDate);
        train_source_dest = (TextView) findViewById(R.id.train_source_dest);
        btnSlideNavLeft = (ImageButton) findViewById(R.id.btnSlideNavLeft);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spacing);
        seat_availability_recycler.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        seat_availability_recycler.addItemDecoration(new DividerItemDecoration(this));
        seat_availability_recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RailRaahiSeatAvailabilityAdapter(activity, seat_availability_recycler, progressBar, list, this);
        seat_availability_recycler.setAdapter(adapter);
        // The first page comes from the intent, not from a request made here; page_number is still
        // 0, so no row is removed first.
        UpdateValue(seatResponse);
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
                        progressBar.setVisibility(View.VISIBLE);
                        // Searches the same source and destination again.
                        ApiPool.getInstance().getSearchTrain(activity, sourceCode, destCode, dateFormatforURL,true,true, 0, new ApiPool.ApiRequestListner() {
                            @Override
                            public void onResponse(String response) {
                                AppController.getInstance().trackEvent("New Seat Search", " New Seat Search sucess", "NEW SEAT SEARCH");
                                // The new date's first page replaces the list, and later pages use the new date.
                                list.clear();
                                adapter.notifyDataSetChanged();
                                // Reset before UpdateValue so it does not try to remove a last row
                                // from the list that was just emptied.
                                page_number = 0;
                                date = dateFormatforURL;
                                UpdateValue(response);
                                progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                AppController.getInstance().trackEvent("New Seat Search", " New Seat Search failure", "NEW SEAT SEARCH");
                                progressBar.setVisibility(View.GONE);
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
        finish();
    }

    public static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // Each item gets the spacing above and below and no side inset, and the first item
            // gets double spacing on top; with a spacing of 8 px it has 16 px above and 8 px
            // below.
            outRect.bottom = space;
            outRect.top = space;
            outRect.left = 0;
            outRect.right = 0;
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.top = space + space;
            } else {
                outRect.top = space;
            }
        }
    }

    @Override
    public void updateSeatData(int pos, String date) {
        // pos is the row's position in the list.
        String train_no = list.get(pos).train_number;
        String source = list.get(pos).source;
        String dest = list.get(pos).dest;
        // Only the first general quota entry of this row's fares is read.
        fare=list.get(pos).fare.GN.get(0).value;
        // Comma-separated list of class codes of the general quota fares
        StringBuilder result = new StringBuilder();
        for (int index = 0; index < fare.size(); index++) {
            result.append(fare.get(index).class_code);
            result.append(",");
        }
        // Each code is followed by a comma, including the last: the codes A and B give "A,B,".
        UpdateData(train_no, source, dest, date, result.toString());
    }

    public void UpdateData(final String trainNumber, String sourceCode, String destCode, String selectedDate, String selectedClass) {
        progressBar.setVisibility(View.VISIBLE);
        ApiPool.getInstance().updateSaatAvailability(activity, trainNumber, sourceCode, destCode, selectedDate, selectedClass, new ApiPool.ApiRequestListner() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                // The answer holds the one train asked: its fares replace that train's row, and
                // the pages stay as they are.
                RailRaahiSearchTrainBaseModel refreshed = new Gson().fromJson(response, RailRaahiSearchTrainBaseModel.class);
                // Runs only when the response code is 201; every row with a matching train number
                // takes the first returned item's general quota fares, and only those rows are
                // redrawn.
                for (int i = 0; refreshed.code == 201 && i < list.size(); i++) {
                    if (list.get(i) != null && list.get(i).train_number.equals(trainNumber)) {
                        list.get(i).fare.GN = refreshed.data.get(0).fare.GN;
                        adapter.notifyItemChanged(i);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
            }
        });


    }

    public void UpdateValue(String response) {
        if (response != null) {
            // When page_number was above 0, the page request added a null placeholder at the end;
            // it is removed before the new rows are added.
            if (page_number > 0) {
                list.remove(list.size() - 1);
                adapter.notifyItemRemoved(list.size());
            }
            Gson gson = new Gson();
            railRaahiSearchTrainBaseModel = gson.fromJson(response, RailRaahiSearchTrainBaseModel.class);
            // The server's pos and loading values decide what the next LoadMore call sends.
            page_number = railRaahiSearchTrainBaseModel.pos;
            loading = railRaahiSearchTrainBaseModel.loading;
            adapter.setLoaded(!loading);
            // An empty data array leaves the rows, the header text and the listener as they were.
            if (railRaahiSearchTrainBaseModel.data.size() > 0) {
                list.addAll(railRaahiSearchTrainBaseModel.data);
                text1.setText("seat availability");
                train_source_dest.setText(sourceName + " - " + destName + " (" + railRaahiSearchTrainBaseModel.cnt + ")");
                // A new listener with the same behaviour replaces the old one on each page.
                adapter.setOnLoadMoreListener(new RailRaahiSeatAvailabilityAdapter.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // Posted to the list instead of run at once, because RecyclerView does not
                        // allow adapter changes during a scroll or layout pass.
                        seat_availability_recycler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (page_number > 0) {
                                    list.add(null);
                                    adapter.notifyItemInserted(list.size() - 1);
                                }
                                LoadMore();
                            }
                        });
                    }

                });
                adapter.notifyDataSetChanged();

            }
        }
    }

    public void LoadMore() {
        // Uses the station codes from the intent and the date last searched. An error takes the
        // placeholder row added before the call away again, and the next near-end scroll asks again.
        ApiPool.getInstance().getSearchTrain(activity, sourceCode, destCode, date,true, loading, page_number, new ApiPool.ApiRequestListner() {
            @Override
            public void onResponse(String response) {
                // A successful page goes back through UpdateValue, which removes the placeholder,
                // appends the rows and moves page_number on.
                UpdateValue(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (page_number > 0) {
                    list.remove(list.size() - 1);
                    adapter.notifyItemRemoved(list.size());
                }
                adapter.setLoaded(false);
                Toast.makeText(activity, getResources().getString(R.string.error_message), Toast.LENGTH_LONG).show();
            }
        });
    }
}
