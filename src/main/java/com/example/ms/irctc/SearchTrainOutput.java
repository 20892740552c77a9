/*
 * Shows the trains running between two stations on a chosen date, built from a JSON search result
 * handed over by the launching screen. onCreate reads station names, codes and both date forms
 * from the intent, sets up the list and calls updateUI. updateUI parses the stored response with
 * Gson, fills the header views and rebuilds the adapter over the inherited item list, with native
 * ads mixed in. Picking a new date reruns the search through TrainQuery, replaces
 * search_train_response and calls updateUI again. Tapping a row records its position in pos and
 * posts that train's number to the route endpoint, which records an analytics event and shows a
 * toast on failure.
 */
package com.example.ms.irctc;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.ms.irctc.Api.AppController;
import com.example.ms.irctc.activity.BaseAppCompactAdActivty;
import com.example.ms.irctc.adapter.SearchTrainAdapter;
import com.example.ms.irctc.fragement.SatelliteDialog;
import com.example.ms.irctc.model.SEARCHTRAINLIST;
import com.example.ms.irctc.model.SEARCHTRAINMODEL;
import com.example.ms.irctc.utils.MyDate;
import com.example.ms.irctc.utils.TrainQuery;
import com.google.gson.Gson;

import dmax.dialog.SpotsDialog;

import java.util.HashMap;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SearchTrainOutput extends BaseAppCompactAdActivty implements SearchTrainAdapter.SearchTrainClick, SatelliteDialog.onChangedialogListener {
    private static final String TAG = SearchTrainOutput.class.getName();
    /**
     * Socket timeout in milliseconds for the train route request; GETTRAINDETAILBYNUMBER passes it
     * to Volley's DefaultRetryPolicy together with the default retry count and backoff multiplier.
     */
    private static final int MY_SOCKET_TIMEOUT_MS = 6000;
    private SearchTrainAdapter searchTrainAdapter;
    private TextView train_source, train_dest, train_source_code, train_dest_code, number_of_train, station_name, btnDoj;
    /**
     * Raw JSON of the current search; updateUI parses this field, so it must hold the newest
     * result before every updateUI call.
     */
    private String search_train_response;
    private String source_code, destination_code, source_name, destination_name, dateui, dateuri;
    /**
     * progressDialog covers the date-change search and progressDialog1 covers the train route
     * request; each is dismissed only in its own request's callbacks.
     */
    private SpotsDialog progressDialog, progressDialog1;
    private SEARCHTRAINMODEL searchtrainmodel;
    private ImageButton btnSlideNavLeft;
    private Activity activity;
    private TextView txtTrain_source, txtTrain_dest;
    RelativeLayout relative_change_date;
    public SatelliteDialog satelliteDialog;
    /**
     * Position of the last tapped row, kept so onChangedialogApplied can repeat the route request
     * for the same train.
     */
    public int pos;
    public String trainsourceName, trainDestinationName, trainSourceCode, trainDestinationCode;


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so the Calligraphy library can apply its fonts to every view this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.app_bar_main_nw_search);
        // These extras come from the launching screen; source_name and destination_name are later
        // trimmed in updateUI, so both must be present.
        search_train_response = getIntent().getStringExtra("search_train_response");
        source_code = getIntent().getStringExtra("source_code");
        destination_code = getIntent().getStringExtra("destination_code");
        source_name = getIntent().getStringExtra("source_name");
        destination_name = getIntent().getStringExtra("destination_name");
        dateui = getIntent().getStringExtra("dateui");
        dateuri = getIntent().getStringExtra("dateuri");
        Log.d("date", dateui);
        btnDoj = (TextView) findViewById(R.id.btnDoj);
        btnDoj.setText(dateui);
        // The view's text holds the display date and its tag the request-format date; the
        // date-change listener reads the tag when it searches again.
        btnDoj.setTag(dateuri);
        txtTrain_source = (TextView) findViewById(R.id.train_source);
        txtTrain_dest = (TextView) findViewById(R.id.train_dest);
        train_source = (TextView) findViewById(R.id.text_source);
        train_dest = (TextView) findViewById(R.id.text_dest);
        train_source_code = (TextView) findViewById(R.id.text_source_code);
        train_dest_code = (TextView) findViewById(R.id.text_dest_code);
        number_of_train = (TextView) findViewById(R.id.number_of_train);
        station_name = (TextView) findViewById(R.id.station_name);
        progressDialog = new SpotsDialog(this, R.style.search_train);
        progressDialog1 = new SpotsDialog(this, R.style.train_detail);
        btnSlideNavLeft = (ImageButton) findViewById(R.id.btnSlideNavLeft);
        // recyclerViewAd is inherited from the base activity and later receives the adapter built
        // in updateUI.
        recyclerViewAd = (RecyclerView) findViewById(R.id.live_status_recycler);
        relative_change_date = (RelativeLayout) findViewById(R.id.relative_change_date);
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        recyclerViewAd.setHasFixedSize(true);
        // use a linear layout manager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerViewAd.setLayoutManager(mLayoutManager);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spacing);
        // Adds gaps between rows sized by the spacing dimension resource, converted to pixels.
        recyclerViewAd.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        updateUI(search_train_response);
        btnSlideNavLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchTrainOutput.this.finish();
            }
        });

        relative_change_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDate.getDateformDatePicker(activity, new MyDate.DateFormatforURLListener() {
                    @Override
                    public void getDateFormatforURL(String dateforUiI, String dateFormatforURL) {
                        // dateui is updated before the search so that the updateUI call in
                        // onGetResult shows the newly picked date on btnDoj.
                        dateui = dateforUiI;
                        btnDoj.setTag(dateFormatforURL);
                        progressDialog.show();
                        // Searches again with the same station codes and the new request-format
                        // date just stored in the tag.
                        TrainQuery.searchTrain(activity, source_code, destination_code, btnDoj.getTag().toString(), new TrainQuery.SearchTrainListner() {
                            @Override
                            public void onGetResult(String output) {
                                progressDialog.dismiss();
                                // The stored response is replaced before updateUI because updateUI
                                // parses this field.
                                search_train_response = output;
                                updateUI(search_train_response);
                            }

                            @Override
                            public void onGetError(boolean status) {
                                // On failure only the spinner closes; the list keeps showing the
                                // previous result.
                                progressDialog.dismiss();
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
        // Reports a screen view to analytics each time the screen comes to the foreground.
        AppController.getInstance().trackScreenView("SEARCH TRAIN OUTPUT SCREEN");
    }


    /**
     * Refreshes the whole screen from search_train_response: sets the date and station headers,
     * shows the train count, then rebuilds the list items and adapter.
     */
    private void updateUI(String searchTrainOutput) {
        btnDoj.setText(dateui);
        Gson gson = new Gson();
        searchtrainmodel = gson.fromJson(search_train_response, SEARCHTRAINMODEL.class);
        txtTrain_source.setText(source_name.trim());
        txtTrain_dest.setText(destination_name.trim());
        train_source.setText(source_name);
        train_dest.setText(destination_name);
        train_source_code.setText(source_code);
        train_dest_code.setText(destination_code);
        // The count comes straight from the parsed total, so a total of 5 gives "5 trains are
        // running between these two stations."
        number_of_train.setText(searchtrainmodel.total + " trains are running between these two stations.");
        // Loads the parsed trains into the inherited mRecyclerViewItems; the two ad calls that
        // follow add and load native ads among those items.
        replaceMainData(searchtrainmodel.train);
        addNativeExpressAds();
        setUpAndLoadNativeExpressAds();
        // A new adapter is made on every call over the same mRecyclerViewItems list, with this
        // activity as its click listener.
        searchTrainAdapter = new SearchTrainAdapter(activity, mRecyclerViewItems, SearchTrainOutput.this);
        recyclerViewAd.setAdapter(searchTrainAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //handle the up arrow click here
        if (item.getItemId() == android.R.id.home) {
            // The toolbar home arrow acts as back; the call still falls through to super
            // afterwards.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void searchTrainClickPosition(int position) {
        pos = position;
        // position indexes mRecyclerViewItems, the same list the adapter shows, and the item there
        // is cast to a train row.
        SEARCHTRAINLIST detailFilterByNumber = (SEARCHTRAINLIST) mRecyclerViewItems.get(position);
        if (detailFilterByNumber != null) {
            GETTRAINDETAILBYNUMBER(detailFilterByNumber.number, detailFilterByNumber.name, detailFilterByNumber.src_departure_time, detailFilterByNumber.dest_arrival_time, detailFilterByNumber.travel_time);
        }
    }


    /**
     * Posts the train number as JSON to the route endpoint and handles the reply with analytics
     * events; the progress dialog stays up until either the response or the error callback runs.
     */
    public void GETTRAINDETAILBYNUMBER(String train_number, final String train_name, final String mSrcDepTime, final String mDesArrTime, final String mTrainTime) {
        progressDialog1.show();
        // Strips all whitespace from the number, so "12 951" is sent as "12951".
        String TRAIN_NUMBER = train_number.replaceAll("\\s", "");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("train_number", TRAIN_NUMBER);
        // For the example above the request body becomes {"train_number":"12951"}.
        JSONObject obj = new JSONObject(params);
        Log.d("TARIN DETAIL INPUT", obj.toString());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "http://railapi.example/railApp/api/collection/trainroute", obj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject obj) {
                progressDialog1.dismiss();
                // Success is judged by the response_code field in the body, not the HTTP status;
                // only 200 counts as success, anything else logs a failure and shows the error
                // toast.
                if (obj.optInt("response_code") == 200) {
                    AppController.getInstance().trackEvent("Check Train Detail", " train detail sucess", "TRAIN DETAIL");
                } else {
                    AppController.getInstance().trackEvent("Check Train Detail", " train detail failure", "TRAIN DETAIL");
                    progressDialog1.dismiss();
                    Toast.makeText(activity, getResources().getString(R.string.error_message), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog1.dismiss();
                // no screen here shows the satellite dialog, so there may be none to close
                if (satelliteDialog != null) {
                    satelliteDialog.dismiss();
                }
            }
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request is queued tagged with the class name held in TAG.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
    }

    @Override
    public void onChangedialogApplied(String str) {
        // satelliteDialog must already be assigned when this callback fires, since it is dismissed
        // before the request starts.
        satelliteDialog.dismiss();
        // Reuses the pos saved by searchTrainClickPosition to request the same train's route
        // again.
        SEARCHTRAINLIST detailFilterByNumber = (SEARCHTRAINLIST) mRecyclerViewItems.get(pos);
        if (detailFilterByNumber != null) {
            GETTRAINDETAILBYNUMBER(detailFilterByNumber.number, detailFilterByNumber.name, detailFilterByNumber.src_departure_time, detailFilterByNumber.dest_arrival_time, detailFilterByNumber.travel_time);
        }
    }

}
