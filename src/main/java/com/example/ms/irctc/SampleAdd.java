/*
 * Shows the details of one PNR booking, which arrives as a JSON string in the launching intent and
 * is parsed with Gson, and lists its passengers in a RecyclerView with Native Express ads placed
 * among them. The passenger list and the ads share one items list; the ads are sized after layout
 * and then loaded one after another. The route button posts the train number to a route service
 * and opens TrainRouteOutput with the reply. The run-status button opens a date dialog whose
 * callback turns the chosen offset into a yyyyMMdd date and posts a live-status query, opening
 * LiveTrainStatus on success.
 */
package com.example.ms.irctc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.ms.irctc.Api.AppController;
import com.example.ms.irctc.adapter.SampleAddAdapter;
import com.example.ms.irctc.fragement.DateSelectionDialogFragement;
import com.example.ms.irctc.model.PNR;
import com.example.ms.irctc.model.seatsearch.TrainNoName;
import com.example.ms.irctc.util.NetworkUtil;
import com.example.ms.irctc.utils.SharedPreference;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.gson.Gson;

import dmax.dialog.SpotsDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SampleAdd extends AppCompatActivity implements View.OnClickListener, DateSelectionDialogFragement.SubmitDialogDateListener {
    int width;
    int height;
    /**
     * The activity itself, kept so inner listeners can use it as a Context.
     */
    final Context context = this;
    String pnr_detail_response, device_id;
    SharedPreferences sharedPreference;
    /**
     * Booking parsed from the intent extra; the click listeners and the request callbacks all read
     * it after onCreate has set it.
     */
    PNR pnr_detail;
    RecyclerView passenger_recyclerView;
    SampleAddAdapter pnrAdapter;
    public String response,current_date;
    TextView btnRunStatus, btnRoute;
    /**
     * The first dialog is shown while a route request runs, the second while a live-status request
     * runs; each is dismissed in both the success and the error callbacks.
     */
    private SpotsDialog progressDialog, progressDialog1;
    private static final String TAG = SampleAdd.class.getSimpleName();
    private Activity activity;
    private SharedPreference preference;
    public TextView mTxtChartStatus;

    /**
     * Socket timeout for both Volley requests, in milliseconds.
     */
    private static final int MY_SOCKET_TIMEOUT_MS = 60000;

    /**
     * The AD_UNIT_ID that will be used for native express ads.
     */
    private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    // An ad's height in dp.
    private static final int NATIVE_EXPRESS_AD_HEIGHT = 132;

    // Number of list positions between consecutive ads.
    public static final int ITEMS_PER_AD = 5;

    /**
     * The items list populated with passengers and {@link NativeExpressAdView}s which is
     * used as a backing data set for the {@link RecyclerView}.
     */
    private List<Object> mRecyclerViewItems = new ArrayList<>();

    /**
     * Views below are bound only when the intent carries PNR data.
     */
    ImageButton btnSlideNavLeft;
    TextView textViewTrainName, textViewPnr, textViewTrainType, textViewDetartTime,
            textViewFromStationCode, textViewFromStationNmae, textViewToStationCode, textViewToStationName, textViewArrivalTime;

    /**
     * These fields are overwritten by every getDate call and hold its last result.
     */
    int year, month, day;
    String c_date, c_month, c_year;
    /**
     * The index of each label is the number of days before today that getDate subtracts.
     */
    public String[] datelist = {
            "Today",       // 0
            "Yesterday",   // 1
            "2 Days ago",  // 2
            "3 Days ago",  // 3
            "4 Days ago"   // 4
    };
    /**
     * Last date chosen in the dialog, passed back to it so it opens with the same choice selected.
     */
    public int date_pos = 0;
    public String trainNameNumber;

    // Initialize font
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so the Calligraphy library can apply custom fonts to this
        // activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Without a "pnr" extra only the layout is set: no views are bound and no listeners or
        // adapter are attached.
        super.onCreate(savedInstanceState);
        preference = new SharedPreference();
        activity = this;
        setContentView(R.layout.pnr_detail_nw);
        sharedPreference = PreferenceManager.getDefaultSharedPreferences(this);
        device_id = sharedPreference.getString("device_id", "3");
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;
        pnr_detail_response = getIntent().getStringExtra("pnr");
        Log.d("pnr detail", String.valueOf(pnr_detail_response));
        if (pnr_detail_response == null) {
            /**
             * no PNR data passed in the intent
             */
            Log.e("PNR", "pnr_detail is null");
        } else {
            Gson gson = new Gson();
            pnr_detail = gson.fromJson(pnr_detail_response, PNR.class);
            btnRunStatus = (TextView) findViewById(R.id.btnRunStatus);
            btnRoute = (TextView) findViewById(R.id.btnRoute);
            textViewTrainName = (TextView) findViewById(R.id.train_name);
            textViewPnr = (TextView) findViewById(R.id.pnr_number);
            textViewTrainType = (TextView) findViewById(R.id.train_type);
            textViewDetartTime = (TextView) findViewById(R.id.depart_time);
            textViewFromStationCode = (TextView) findViewById(R.id.from_station_code);
            textViewToStationCode = (TextView) findViewById(R.id.to_station_code);
            textViewFromStationNmae = (TextView) findViewById(R.id.from_station_name);
            textViewToStationName = (TextView) findViewById(R.id.to_station_name);
            btnSlideNavLeft = (ImageButton) findViewById(R.id.btnSlideNavLeft);
            mTxtChartStatus = (TextView) findViewById(R.id.mTxtChartStatus);
            progressDialog = new SpotsDialog(SampleAdd.this, R.style.train_route);
            progressDialog1 = new SpotsDialog(SampleAdd.this, R.style.check_live_train);
            // Any chart_prepared value other than exactly "Y" leaves the layout's default chart
            // text in place.
            if (pnr_detail.chart_prepared.contentEquals("Y")) {
                mTxtChartStatus.setText("CHART PREPARED");
            }
            String date = pnr_detail.doj;
            // The journey date comes as day-month-year with dashes and is shown as weekday, short
            // month name, day and year.
            DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
            Date d1 = null;
            try {
                d1 = df.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            DateFormat df1 = new SimpleDateFormat("EEE, MMM dd, yyyy");
            String formattedDate = df1.format(d1);
            System.out.println(df1.format(d1));
            textViewDetartTime.setText(formattedDate);
            btnSlideNavLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            btnRoute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The network is checked before any request so the progress dialog is not
                    // shown when the device is offline.
                    if (NetworkUtil.isNetworkAvailable(activity)) {
                        GETTRAINROUTE(pnr_detail.train_num);
                    } else {
                        Toast.makeText(activity, "Please check your internet status", Toast.LENGTH_LONG).show();
                    }
                }
            });
            textViewTrainName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            btnRunStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (NetworkUtil.isNetworkAvailable(activity)) {
                        // The dialog reports the chosen index through SubmitDialogDate, which
                        // starts the live-status request.
                        DateSelectionDialogFragement.newInstance(date_pos, datelist, "live").show(getSupportFragmentManager(), TAG);

                    } else {
                        Toast.makeText(activity, "Please check your internet status", Toast.LENGTH_LONG).show();
                    }
                }
            });
            passenger_recyclerView = (RecyclerView) findViewById(R.id.passenger_detail);
            passenger_recyclerView.setHasFixedSize(true);
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
            passenger_recyclerView.setLayoutManager(gridLayoutManager);

            // This SpacesItemDecoration adds spacing around each recycler view item
            int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spacing);
            passenger_recyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
            // Order matters: passengers go into the items list first, ads are inserted between
            // them, and the adapter is built over that same list; ad sizing runs later in a posted
            // runnable.
            addMenuItemsFromJson();
            addNativeExpressAds();
            setUpAndLoadNativeExpressAds();
            pnrAdapter = new SampleAddAdapter(this, mRecyclerViewItems);
            passenger_recyclerView.setAdapter(pnrAdapter);
            textViewTrainName.setText(pnr_detail.train_num + "-" + pnr_detail.train_name);
            textViewPnr.setText("PNR NO." + pnr_detail.pnr);
            textViewTrainType.setText(pnr_detail.className);
            textViewFromStationCode.setText(pnr_detail.from_station.code);
            textViewToStationCode.setText(pnr_detail.to_station.code);
            textViewFromStationNmae.setText(pnr_detail.from_station.name);
            textViewToStationName.setText(pnr_detail.to_station.name);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a screen view each time the activity comes to the foreground, not only when it is
        // created.
        AppController.getInstance().trackScreenView("PNR OUTPUT SCREEN");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home arrow acts like the back button; super is still called and its result
            // returned.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }
    @Override
    public void SubmitDialogDate(int position) {
        // The chosen index is stored in date_pos so the next dialog opens on it, and current_date
        // is stored so the live-status callback can put it in its intent.
        date_pos = position;
        current_date = getDate(date_pos);
        CHECKLIVETRAIN(pnr_detail.train_num, current_date, pnr_detail.train_name);
        Log.d("date select", current_date);
    }
    public void GETTRAINROUTE(String train_no) {
        progressDialog.show();
        // All whitespace is removed before sending, so "12 345" is posted as "12345".
        String TRAIN_NUMBER = train_no.replaceAll("\\s", "");
        Map<String, String> params = new HashMap<String, String>();
        params.put("train_number", TRAIN_NUMBER);
        JSONObject jsonObj = new JSONObject(params);
        Log.d("TARIN DETAIL INPUT", jsonObj.toString());
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, "http://api.example/railApp/api/collection/trainroute", jsonObj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        // optInt returns 0 when response_code is missing or not numeric, so such
                        // replies take the error branch.
                        if (response.optInt("response_code") == 200) {
                            AppController.getInstance().trackEvent("Check Train Route", " train route sucess", "TRAIN ROUTE");
                            Log.d("TRAIN DETAIL RESPONSE", response.toString());
                            // The raw reply is kept in the response field and handed on whole to
                            // TrainRouteOutput, which parses it there.
                            SampleAdd.this.response = response.toString();
                            Intent trrain_route_intent = new Intent(SampleAdd.this, TrainRouteOutput.class);
                            trrain_route_intent.putExtra("train_route_response", SampleAdd.this.response);
                            trrain_route_intent.putExtra("source", "trainroute");
                            startActivity(trrain_route_intent);
                        } else {
                            AppController.getInstance().trackEvent("Check Train Route", " train route failure", "TRAIN ROUTE");
                            progressDialog.dismiss();
                            Toast.makeText(SampleAdd.this, getResources().getString(R.string.error_message), Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error only the dialog is dismissed; the user sees no
                // message.
                progressDialog.dismiss();
            }
        });
        // Each attempt may wait up to 60 seconds, with Volley's default retry count and backoff
        // multiplier.
        req.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(req, TAG);
    }
    public String getDate(int position) {
        // Builds a yyyyMMdd string for today minus position days; positions other than 0 to 4
        // leave the date at today.
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        if (position == 0) {
            day = day + 0;
        } else if (position == 1) {
            day = day - 1;
        } else if (position == 2) {
            day = day - 2;
        } else if (position == 3) {
            day = day - 3;
        } else if (position == 4) {
            day = day - 4;
        }
        // Let the lenient calendar roll the shifted day over month and year bounds
        calendar.set(Calendar.DAY_OF_MONTH, day);
        // Reading the fields back after the set gives the rolled date: on day 2 of a month,
        // position 4 sets day -2, which becomes the third-to-last day of the previous month, and
        // on the first of January, position 1 moves to the last day of the previous December.
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Month and day are padded to two digits so the string always has eight characters, with
        // the month taken from the calendar's zero-based MONTH plus one.
        if (month < 10) {
            c_month = "0" + month;
        } else {
            c_month = "" + month;
        }
        if (day < 10) {
            c_date = "0" + day;
        } else {
            c_date = "" + day;
        }
        c_year = "" + year;
        current_date = c_year + c_month + c_date;
        return current_date;
    }
    /**
     * Volley post request to check train live status
     */
    public void CHECKLIVETRAIN(final String trainNumber, String current_date, final String trainName) {
        progressDialog1.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("train_number", trainNumber);
        params.put("search_date", current_date);
        params.put("train_name", trainName);
        JSONObject jsonObj = new JSONObject(params);
        Log.d("LIVE TRAIN INPUT", jsonObj.toString());
        Log.d("LIVE TRAIN URl", "http://api.example/railApp/api/collection/livetrainstatus");
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, "http://api.example/railApp/api/collection/livetrainstatus", jsonObj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("LIVE TRAIN RESPONSE", response.toString());
                        progressDialog1.dismiss();
                        if (response.optInt("response_code") == 200) {
                            TrainNoName trainNoName = new TrainNoName();
                            trainNoName.number=trainNumber;
                            trainNoName.name=trainName;
                            // Before the live-status screen opens, the train's number and name are
                            // given to removeLive and then to addLive on the shared preference
                            // helper.
                            preference.removeLive(activity, trainNoName);
                            preference.addLive(activity, trainNoName);
                            Intent liveTrain_intent = new Intent(activity, LiveTrainStatus.class);
                            liveTrain_intent.putExtra("livetrainresponse", response.toString());
                            liveTrain_intent.putExtra("train_name", trainName);
                            // The intent receives the field value, not the parameter; through
                            // SubmitDialogDate the two hold the same date.
                            liveTrain_intent.putExtra("current_date", SampleAdd.this.current_date);
                            startActivity(liveTrain_intent);
                        } else {
                            Toast.makeText(activity, getResources().getString(R.string.error_message), Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog1.dismiss();
            }
        });
        req.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(req, TAG);
    }

    /**
     * Adds the passengers of the PNR to the items list.
     */
    private void addMenuItemsFromJson() {
        // Copies the passenger references into the shared items list; the adapter later shows them
        // in the same order.
        mRecyclerViewItems.addAll(pnr_detail.passengers);
    }

    /**
     * Adds Native Express ads to the items list.
     */
    private void addNativeExpressAds() {

        // Loop through the items array and place a new Native Express ad in every ith position in
        // the items List.
        for (int i = 1; i <= mRecyclerViewItems.size(); i += ITEMS_PER_AD) {
            final NativeExpressAdView adView = new NativeExpressAdView(SampleAdd.this);
            mRecyclerViewItems.add(i, adView);
        }
    }

    /**
     * Sets up and loads the Native Express ads.
     */
    private void setUpAndLoadNativeExpressAds() {
        // Post so the layout is done before the ad card's width is read for the ad size.
        passenger_recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Pixels are divided by density to get dp for AdSize: a card 1080 px wide with no
                // padding at density 3 gives a 360 dp wide ad.
                final float scale = getResources().getDisplayMetrics().density;
                // Walks the same index series that addNativeExpressAds used, over the list after
                // insertion, so each index cast here holds an ad.
                for (int i = 1; i <= mRecyclerViewItems.size(); i += ITEMS_PER_AD) {
                    final NativeExpressAdView adView = (NativeExpressAdView) mRecyclerViewItems.get(i);
                    // The width is read from the first view with the ad card id in the window, and
                    // every ad gets the same size.
                    final CardView cardView = (CardView) findViewById(R.id.ad_card_view);
                    final int adWidth = cardView.getWidth() - cardView.getPaddingLeft()
                            - cardView.getPaddingRight();
                    AdSize adSize = new AdSize((int) (adWidth / scale), NATIVE_EXPRESS_AD_HEIGHT);
                    adView.setAdSize(adSize);
                    adView.setAdUnitId(AD_UNIT_ID);
                }

                // Load the first Native Express ad in the items list.
                loadNativeExpressAd(1);
            }
        });
    }

    /**
     * Loads the Native Express ads in the items list.
     */
    private void loadNativeExpressAd(final int index) {

        // Ends the chain once the step of ITEMS_PER_AD passes the end of the list: with ads at 1
        // and 6 in a list of 9 items, the loads go 1, then 6, then 11, which stops.
        if (index >= mRecyclerViewItems.size()) {
            return;
        }

        Object item = mRecyclerViewItems.get(index);
        if (!(item instanceof NativeExpressAdView)) {
            // Any index in the chain that does not hold an ad throws instead of loading.
            throw new ClassCastException("Expected item at index " + index + " to be a Native"
                    + " Express ad.");
        }

        final NativeExpressAdView adView = (NativeExpressAdView) item;

        // Set an AdListener on the NativeExpressAdView to wait for the previous Native Express ad
        // to finish loading before loading the next ad in the items list.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The previous Native Express ad loaded successfully, call this method again to
                // load the next ad in the items list.
                loadNativeExpressAd(index + ITEMS_PER_AD);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The previous Native Express ad failed to load. Call this method again to load
                // the next ad in the items list.
                Log.e("MainActivity", "The previous Native Express ad failed to load. Attempting to"
                        + " load the next Native Express ad in the items list.");
                // A failed ad does not stop the chain; the next one is still tried.
                loadNativeExpressAd(index + ITEMS_PER_AD);
            }
        });

        // Load the adView with the ad request
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * A {@link RecyclerView.ItemDecoration} that adds spacing around each item in the recycler
     * view, doubled on the left and right sides.
     */
    public static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Base gap in pixels for the top and bottom; the left and right sides use twice this
         * value.
         */
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // With space 8, every item gets 8 at the bottom and 16 on each side; the top is 16 for
            // the first item and 8 for the rest.
            outRect.bottom = space;
            outRect.top = space;
            outRect.left = space * 2;
            outRect.right = space * 2;


            // The first item gets a double top margin
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.top = space + space;
            } else {
                outRect.top = space;
            }
        }
    }
}
