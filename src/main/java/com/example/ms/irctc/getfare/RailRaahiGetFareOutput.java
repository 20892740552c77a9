/*
 * Shows a paged list of trains for one source and destination, starting from the raw JSON first
 * page passed in the starting intent. UpdateUi parses each page with Gson, appends its data to the
 * list the adapter shares, and keeps the server's pos and loading values as the next offset and
 * the more-pages flag. The adapter's load-more callback adds a null placeholder row and calls
 * LoadMore, whose response goes back through UpdateUi, which drops that placeholder first. Picking
 * a new date clears the list, resets offset and date, and sends the new first page down the same
 * UpdateUi path.
 */
package com.example.ms.irctc.getfare;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.example.ms.irctc.searchtrain.RailRaahiSearchModelContentFirst;
import com.example.ms.irctc.searchtrain.RailRaahiSearchTrainBaseModel;
import com.example.ms.irctc.utils.MyDate;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class RailRaahiGetFareOutput extends AppCompatActivity {

    public ImageView image_left_row, image_right_row;
    public TextView train_source_dest;
    public RecyclerView get_fare_recycler;
    public ImageButton btnSlideNavLeft;
    public Activity activity;
    public String response;
    public RailRaahiSearchTrainBaseModel railRaahiSearchTrainBaseModel;
    public TextView textDate;
    public ProgressBar progressBar;


    private String sourceCode;
    private String destCode;
    private String date;
    private String sourceName;
    private String destName;

    public RailRaahiGetFareAdapter adapter;
    /**
     * Offset sent with the next page request, taken from the last response's pos; a value above
     * zero also means a null placeholder row may sit at the end of the list.
     */
    private int page_number = 0;
    /**
     * Server's flag for whether more pages exist; while false, onLoadMore sends no request.
     */
    private boolean loading = true;

    /**
     * The same list instance is handed to the adapter and changed in place, so every add or remove
     * here is followed by a notify call on the adapter.
     */
    private List<RailRaahiSearchModelContentFirst> list = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with CalligraphyContextWrapper lets the views this activity
        // inflates take the fonts that library supplies.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rail_raahi_seat_avalibility_output);
        activity = this;

        // These keys match the extras put by RailraahiGetFareInput: the first page's raw JSON, the
        // date in URL form or "all", and the station codes and names.
        response = getIntent().getStringExtra("search_train_response");
        date = getIntent().getStringExtra("date");
        sourceCode = getIntent().getStringExtra("source");
        sourceName = getIntent().getStringExtra("sourceName");
        destCode = getIntent().getStringExtra("dest");
        destName = getIntent().getStringExtra("destName");

        image_left_row = (ImageView) findViewById(R.id.image_left_row);
        image_right_row = (ImageView) findViewById(R.id.image_right_row);
        train_source_dest = (TextView) findViewById(R.id.train_source_dest);
        get_fare_recycler = (RecyclerView) findViewById(R.id.seat_availability_list);
        btnSlideNavLeft = (ImageButton) findViewById(R.id.btnSlideNavLeft);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        textDate = (TextView) findViewById(R.id.textDate);



        // A one-column vertical grid, so rows stack as a plain list.
        get_fare_recycler.setLayoutManager(new GridLayoutManager(activity,1, GridLayoutManager.VERTICAL,false));
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spacing);
        get_fare_recycler.addItemDecoration(new BaseAppCompactAdActivty.SpacesItemDecoration(spacingInPixels));

         adapter=new RailRaahiGetFareAdapter( activity,get_fare_recycler, list);
        get_fare_recycler.setAdapter(adapter);
        // The first page comes from the intent extra, so it is shown without a network call;
        // page_number is still 0, so no placeholder is removed.
        UpdateUi(response);

        btnSlideNavLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        textDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDate.getDateformDatePicker(activity, new MyDate.DateFormatforURLListener() {
                    @Override
                    public void getDateFormatforURL(String dateforUiI, final String dateFormatforURL)
                    {
                        textDate.setTag(dateFormatforURL);
                        textDate.setText(dateforUiI);

                        // The spinner stays visible until the search answers; both callbacks hide
                        // it, and on failure the old list and date stay.
                        progressBar.setVisibility(View.VISIBLE);
                       // A date change searches the same source and destination.
                        ApiPool.getInstance().getSearchTrain(activity, sourceCode, destCode, dateFormatforURL, false, true, 0, new ApiPool.ApiRequestListner() {
                            @Override
                            public void onResponse(String response) {
                                progressBar.setVisibility(View.GONE);
                                AppController.getInstance().trackEvent("Search Train Status", " Search Train sucess", "SEARCH TRAIN");
                                // The new date's first page replaces the list, and later pages use the new date.
                                list.clear();
                                adapter.notifyDataSetChanged();
                                // Reset before UpdateUi runs: with an offset above zero, UpdateUi
                                // would remove the last row of the just-cleared list, which fails
                                // on an empty list.
                                page_number = 0;
                                date = dateFormatforURL;
                                UpdateUi(response);
                            }

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                progressBar.setVisibility(View.GONE);
                                AppController.getInstance().trackEvent("Search Train Status", " Search Train failure", "SEARCH TRAIN");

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



    /**
     * Null responses are ignored. For example, if the first page has pos 20 and loading true,
     * page_number becomes 20; a later load-more adds a null row, LoadMore asks for offset 20, and
     * this method removes the null row, appends the new rows and takes the new pos.
     */
    public void UpdateUi(String response) {

        if (response != null) {
            if (page_number > 0) {
                //remove the null loading placeholder added when load more started
                list.remove(list.size() - 1);
                adapter.notifyItemRemoved(list.size());
            }
            Gson gson = new Gson();
            railRaahiSearchTrainBaseModel = gson.fromJson(response, RailRaahiSearchTrainBaseModel.class);
            // The server's pos, not a local count, sets the next offset, so the size of each page
            // is left to the server.
            page_number = railRaahiSearchTrainBaseModel.pos;
            loading = railRaahiSearchTrainBaseModel.loading;
            if (!loading) {
                adapter.setLoaded();
            }
            list.addAll(railRaahiSearchTrainBaseModel.data);

            // An empty page adds no rows, so neither the header nor the load-more listener
            // changes.
            if (railRaahiSearchTrainBaseModel.data.size() > 0)
            {

                // Header reads source name, destination name and the server's total in brackets,
                // for example "A  -  B (12)".
                train_source_dest.setText(sourceName + "  -  " + destName + " (" + railRaahiSearchTrainBaseModel.cnt + ")");
                // The listener is set again on every non-empty page; each new one replaces the one
                // before.
                adapter.setOnLoadMoreListener(new RailRaahiGetFareAdapter.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // No request once the server said loading false: there are no further pages.
                        if (!loading) return;
                        // The placeholder goes in only when page_number is above zero, the same
                        // test UpdateUi and the error path use to remove it, so adding and removal
                        // stay paired.
                        if (page_number > 0) {
                            list.add(null);
                            adapter.notifyItemInserted(list.size() - 1);
                        }
                        LoadMore();
                    }
                });
                adapter.notifyDataSetChanged();
                adapter.setLoaded();
            }
        }
    }

    /**
     * Called only from the load-more callback, after any placeholder row has been added; both
     * callbacks leave the list with no placeholder.
     */
    public void LoadMore() {

        // Paging uses the source and destination this activity was started with, and the date last searched.
        ApiPool.getInstance().getSearchTrain(activity, sourceCode, destCode, date, false, loading, page_number, new ApiPool.ApiRequestListner() {
            @Override
            public void onResponse(String fetchedResponse) {

                // The field keeps the latest raw page; UpdateUi then removes the placeholder and
                // appends the rows.
                response = fetchedResponse;
                UpdateUi(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // The loading placeholder goes again, and the next near-end scroll asks again.
                if (page_number > 0) {
                    // The list size after removal is the index the removed row had.
                    list.remove(list.size() - 1);
                    adapter.notifyItemRemoved(list.size());
                }
                adapter.setLoaded();
                Toast.makeText(activity, getResources().getString(R.string.error_message), Toast.LENGTH_LONG).show();
            }
        });
    }


}
