package com.example.ms.irctc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.ms.irctc.Api.AppController;
import com.example.ms.irctc.activity.Activity_seatmap;
import com.example.ms.irctc.activity.BaseAppCompactAdActivty;
import com.example.ms.irctc.adapter.PNRSeatAdapter;
import com.example.ms.irctc.fragement.DateSelectionDialogFragement;
import com.example.ms.irctc.fragement.SatelliteDialog;
import com.example.ms.irctc.model.PNR;
import com.example.ms.irctc.model.seatsearch.TrainNoName;
import com.example.ms.irctc.util.NetworkUtil;
import com.example.ms.irctc.utils.SharedPreference;
import com.google.gson.Gson;

import dmax.dialog.SpotsDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Shows a PNR passed in as JSON under the "pnr" extra. From here the user can fetch the train
 * route, open live running status for a chosen day, or open the seat map.
 */
public class PnrDetail extends BaseAppCompactAdActivty implements View.OnClickListener, DateSelectionDialogFragement.SubmitDialogDateListener, SatelliteDialog.onChangedialogListener {


    private static final String TAG = PnrDetail.class.getSimpleName();

    /**
     * Used for both POST requests. With one retry and Volley's default multiplier, the second
     * attempt gets a 120000 ms timeout, so the error listener can fire about three minutes after
     * the tap.
     */
    private static final int MY_SOCKET_TIMEOUT_MS = 60000;

    private TextView btnRunStatus, btnRoute, btnSeatMap, textViewTrainName, textViewPnr, textViewTrainType, textViewDetartTime, textViewFromStationCode, textViewToStationCode,
            textViewFromStationNmae, textViewToStationName, textViewArrivalTime;

    private Activity activity;
    private SpotsDialog progressDialog;
    private ImageButton btnSlideNavLeft;
    private SharedPreferences sharedPreference;
    private int height;
    private int width;
    final Context context = this;
    private PNR pnr_detail;
    private String pnr_detail_response;
    private PNRSeatAdapter pnrAdapter;


    private String device_id;

    public TextView mTxtChartStatus;

    /**
     * The index chosen in the date dialog selects both the label sent to the live status screen
     * and the day offset used by getDate.
     */
    public String[] datelist = {"Today", "Yesterday", "2 Days ago", "3 Days ago", "4 Days ago"};

    /**
     * Stays -1 until the date dialog returns a choice. It is passed back into the dialog each time
     * it is opened.
     */
    public int date_pos = -1;
    public int pos;
    private String current_date;
    private SpotsDialog progressDialog1;
    public String trainNameNumber;

    public String response;

    public SatelliteDialog satelliteDialog;
    private SharedPreference preference;

    private String date_final_value;

    private int year;
    private int month;
    private int day;
    private String c_year;
    private String c_month;
    private String c_date;


    @Override
    protected void attachBaseContext(Context newBase) {
        // The Calligraphy wrapper must wrap the base context here so its fonts apply to every view
        // this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preference = new SharedPreference();
        activity = this;

        // The layout must be set before any findViewById call below.
        setContentView(R.layout.pnr_detail_nw);
        sharedPreference = PreferenceManager.getDefaultSharedPreferences(this);
        device_id = sharedPreference.getString("device_id", "3");
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;


        pnr_detail_response = getIntent().getStringExtra("pnr");
        Log.d("pnr detail", String.valueOf(pnr_detail_response));
        // Without the extra, nothing is parsed and no view is bound, so the screen shows the bare
        // layout with no click handlers.
        if (pnr_detail_response == null) {
            Log.e("PNR", "pnr_detail is null");
        } else {
            Gson gson = new Gson();
            pnr_detail = gson.fromJson(pnr_detail_response, PNR.class);

            btnRunStatus = (TextView) findViewById(R.id.btnRunStatus);
            btnRoute = (TextView) findViewById(R.id.btnRoute);
            btnSeatMap = (TextView) findViewById(R.id.btnMenuSeatmap);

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

            progressDialog = new SpotsDialog(this, R.style.train_route);
            progressDialog1 = new SpotsDialog(this, R.style.check_live_train);

            // The label is only set when the flag is exactly "Y". Any other value leaves the
            // layout's own text.
            if (pnr_detail.chart_prepared.contentEquals("Y")) {
                mTxtChartStatus.setText("CHART PREPARED");
            }
            String date = pnr_detail.doj;

            //date parse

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
                public void onClick(View v) {
                    finish();
                }
            });

            btnRoute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (NetworkUtil.isNetworkAvailable(activity)) {
                        GETTRAINROUTE(pnr_detail.train_num);
                    } else {
                        Toast.makeText(activity, "Please check your internet status", Toast.LENGTH_LONG).show();
                    }
                }
            });

            btnSeatMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(activity, Activity_seatmap.class);
                    startActivity(i);
                }
            });

            textViewTrainName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            btnRunStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (NetworkUtil.isNetworkAvailable(activity)) {
                        DateSelectionDialogFragement fragmentDateSelectionDialogFragement = DateSelectionDialogFragement.newInstance(date_pos, datelist, "live");
                        fragmentDateSelectionDialogFragement.show(PnrDetail.this.getSupportFragmentManager(), TAG);
                    } else {
                        Toast.makeText(activity, "Please check your internet status", Toast.LENGTH_LONG).show();
                    }
                }
            });

            // Items go into mRecyclerViewItems first, then ad slots are added for the passenger
            // count. The adapter is built last, over the finished list.
            recyclerViewAd = (RecyclerView) findViewById(R.id.passenger_detail);
            recyclerViewAd.setHasFixedSize(false);
            recyclerViewAd.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spacing);
            recyclerViewAd.addItemDecoration(new BaseAppCompactAdActivty.SpacesItemDecoration(spacingInPixels));
            // When there are no passengers, no adapter is set and the list stays empty.
            if (pnr_detail.passengers != null && pnr_detail.passengers.size() > 0) {
                addMainData(pnr_detail.passengers);
                addNativeExpressAdsLast();
                setUpAndLoadNativeExpressAdsSingle(pnr_detail.passengers.size());
                pnrAdapter = new PNRSeatAdapter(this, mRecyclerViewItems);
                recyclerViewAd.setAdapter(pnrAdapter);
            }

            textViewTrainName.setText(pnr_detail.train_num + "-" + pnr_detail.train_name);
            textViewPnr.setText("PNR NO." + pnr_detail.pnr);
            textViewTrainType.setText("Class " + pnr_detail.className);
            textViewFromStationCode.setText(pnr_detail.from_station.code);
            textViewToStationCode.setText(pnr_detail.to_station.code);
            textViewFromStationNmae.setText(pnr_detail.from_station.name);
            textViewToStationName.setText(pnr_detail.to_station.name);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppController.getInstance().trackScreenView("PNR OUTPUT SCREEN");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View view) {

    }

    @Override
    public void SubmitDialogDate(int position) {
        date_pos = position;
        current_date = getDate(date_pos);
        date_final_value = datelist[date_pos];
        CHECKLIVETRAIN(pnr_detail.train_num, current_date, pnr_detail.train_name);
        Log.d("date select", current_date);
    }

    public void GETTRAINROUTE(final String trainNumber) {


        progressDialog.show();
        // The server gets the train number with all whitespace removed, so "12 345" is sent as
        // "12345".
        String TRAIN_NUMBER = trainNumber.replaceAll("\\s", "");

        HashMap<String, String> postParams = new HashMap<String, String>();
        postParams.put("train_number", TRAIN_NUMBER);


        JSONObject jsonRequest = new JSONObject(postParams);
        Log.d("TARIN DETAIL INPUT", jsonRequest.toString());

        /*
        post url
        */
        String url = "http://api.railapp.example/railApp/api/collection/trainroute";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(com.android.volley.Request.Method.POST, url, jsonRequest,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();

                        // Success is judged by response_code inside the JSON body, not the HTTP
                        // status. A missing code reads as 0 and counts as failure.
                        if (response.optInt("response_code") == 200) {
                            //Using Google anlysttics for user behviour
                            AppController.getInstance().trackEvent("Check Train Route", " train route sucess", "TRAIN ROUTE");
                            Log.d("TRAIN DETAIL RESPONSE", response.toString());
                            PnrDetail.this.response = response.toString();
                            Intent i = new Intent(PnrDetail.this, TrainRouteOutput.class);
                            // TrainRouteOutput gets the raw JSON text plus a "source" tag telling
                            // it which screen opened it.
                            i.putExtra("train_route_response", PnrDetail.this.response);
                            i.putExtra("source","trainroute");
                            startActivity(i);

                        } else {
                            AppController.getInstance().trackEvent("Check Train Route", " train route failure", "TRAIN ROUTE");
                            progressDialog.dismiss();
                            Toast.makeText(PnrDetail.this, getResources().getString(R.string.error_message), Toast.LENGTH_LONG).show();
                        }

                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        });

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        AppController.getInstance().addToRequestQueue(jsonObjectRequest, TAG);


    }

    /**
     * Builds the search date as yyyyMMdd from today plus an offset chosen by pos. An unmatched pos
     * keeps offset 0, meaning today. Also stores year, month, day and the padded parts in fields.
     */
    public String getDate(int pos) {


        Calendar now = Calendar.getInstance();
        int offset = 0;
        if (pos == 0)
            offset = 0;
        else if (pos == 1)
            offset = -1;
        else if (pos == 2)
            offset = -2;
        else if (pos == 3)
            offset = -3;
        else if (pos == 4)
            offset = -4;
        // shift via Calendar so month and year boundaries roll over
        now.add(Calendar.DAY_OF_MONTH, offset);
        year = now.get(Calendar.YEAR);
        month = now.get(Calendar.MONTH) + 1; // Note: zero based!
        day = now.get(Calendar.DAY_OF_MONTH);

        // Month and day are zero-padded to two digits. Month 3 and day 7 become "03" and "07", so
        // the string is always eight characters.
        if (month < 10)
            c_month = "0" + month;
        else
            c_month = month + "";

        if (day < 10)
            c_date = "0" + day;
        else
            c_date = day + "";
        c_year = year + "";

        current_date = c_year + c_month + c_date;
        return current_date;
    }

    /**
     * Unlike the route call, the train number is sent as given, without removing whitespace.
     * currentDate must be in the yyyyMMdd form from getDate.
     */
    public void CHECKLIVETRAIN(final String trainNumber, final String currentDate, final String trainName) {


        progressDialog1.show();

        HashMap<String, String> postParams = new HashMap<String, String>();
        postParams.put("train_number", trainNumber);
        postParams.put("search_date", currentDate);
        postParams.put("train_name", trainName);


        JSONObject jsonRequest = new JSONObject(postParams);
        Log.d("LIVE TRAIN INPUT", jsonRequest.toString());
        Log.d("LIVE TRAIN URl", "http://api.railapp.example/railApp/api/collection/livetrainstatus");

        String url = "http://api.railapp.example/railApp/api/collection/livetrainstatus";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(com.android.volley.Request.Method.POST, url, jsonRequest,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("LIVE TRAIN RESPONSE", response.toString());
                        progressDialog1.dismiss();

                        if (response.optInt("response_code") == 200) {
                            TrainNoName trainNoName = new TrainNoName();
                            trainNoName.number = trainNumber;
                            trainNoName.name = trainName;
                            // The train is removed and then added again in the saved live-status
                            // list, and only after the server reports success.
                            preference.removeLive(PnrDetail.this.activity, trainNoName);
                            preference.addLive(PnrDetail.this.activity, trainNoName);

                            Intent i = new Intent(PnrDetail.this.activity, LiveTrainStatus.class);
                            i.putExtra("livetrainresponse", response.toString());
                            i.putExtra("train_name", trainName);
                            // This reads the current_date field rather than the currentDate
                            // parameter. The two match only because both callers pass the field.
                            i.putExtra("current_date", current_date);
                            i.putExtra("date_final", date_final_value);
                            startActivity(i);
                        } else {

                            progressDialog1.dismiss();
                            Toast.makeText(PnrDetail.this.activity, getResources().getString(R.string.error_message), Toast.LENGTH_LONG).show();
                        }

                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog1.dismiss();
            }
        });

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        AppController.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
    }


    @Override
    public void onChangedialogApplied(String status) {
        satelliteDialog.dismiss();
        CHECKLIVETRAIN(pnr_detail.train_num, current_date, pnr_detail.train_name);
    }
}
