/*
 * Shows the live running status of one train from a JSON response handed over in the launching
 * intent. updateUI parses that JSON with Gson into the static livetrainstatusmodel, fills the
 * header views, builds a status sentence, and rebuilds the route list adapter. To change the date,
 * the user taps the date row; the date dialog calls SubmitDialogDate, which turns the chosen index
 * into a yyyyMMdd string with getDate and calls CHECKLIVETRAIN. A response with response_code 200
 * is stored in live_train_response and rendered again through updateUI. Tapping a route row opens
 * LiveTrainStatusInside with the same raw response and the row's index.
 */
package com.example.ms.irctc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.ms.irctc.Api.AppController;
import com.example.ms.irctc.activity.BaseAppCompactAdActivty;
import com.example.ms.irctc.adapter.LiveTrainStatusAdapter;
import com.example.ms.irctc.dialog.TrainRunDialogFragment;
import com.example.ms.irctc.fragement.DateSelectionDialogFragement;
import com.example.ms.irctc.fragement.SatelliteDialog;
import com.example.ms.irctc.model.LIVETRAINROUTE;
import com.example.ms.irctc.model.LIVETRAINSTATUSMODEL;
import com.example.ms.irctc.util.NetworkUtil;
import com.google.gson.Gson;

import dmax.dialog.SpotsDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class LiveTrainStatus extends BaseAppCompactAdActivty implements LiveTrainStatusAdapter.LiveTrainInside, TrainRunDialogFragment.OnFragmentInteractionListener, DateSelectionDialogFragement.SubmitDialogDateListener, SatelliteDialog.onChangedialogListener {
    /**
     * Used both as the fragment tag for the date dialog and as the request-queue tag for the
     * live-status request.
     */
    private static final String TAG = LiveTrainStatus.class.getName();
    /**
     * Per-attempt socket timeout of 60 seconds for the live-status POST.
     */
    private static final int MY_SOCKET_TIMEOUT_MS = 60000;
    /**
     * Being static, this outlives the activity instance. It is replaced on every updateUI call,
     * and insideClickDetail and both refetch paths read it.
     */
    public static LIVETRAINSTATUSMODEL livetrainstatusmodel;
    /**
     * The index of each label is the number of days back from today, which is how getDate
     * interprets the same position; the chosen label is also shown as the date text.
     */
    public String[] datelist = {
            "Today",
            "Yesterday",
            "2 Days ago",
            "3 Days ago",
            "4 Days ago",


    };
    /**
     * Starts at -1 and changes only after a fetch returns code 200, so the date dialog is always
     * given the last date that actually loaded.
     */
    public int date_pos = -1;
    public Activity activity;
    public String live_train_response;
    public String current_date;
    public String date_final_value;
    public String train_name_detail;
    /**
     * Last index picked in the date dialog. It is set before the fetch, even if the fetch later
     * fails, and onChangedialogApplied reuses it.
     */
    public int pos;
    public SatelliteDialog satelliteDialog;
    private ImageButton btnSlideNavLeft;
    private TextView train_name, train_number, train_source, train_dest, train_source_code, train_dest_code, train_live_status, train_date;
    private LiveTrainStatusAdapter liveTrainStatusAdapter;
    private SpotsDialog progressDialog;
    private RelativeLayout relative_change_date, rel_day;
    /**
     * Scratch values written by getDate while it builds the date string.
     */
    public int year, month, day;
    public String c_year, c_month, c_date, current_station_code;


    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy wraps the base context so that views inflated by this activity pick up its
        // custom fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_bar_main_nw_live);
        activity = this;
        // The raw response must be present and parseable, because updateUI parses it immediately
        // further down in onCreate.
        live_train_response = getIntent().getStringExtra("livetrainresponse");
        train_name_detail = getIntent().getStringExtra("train_name");
        current_date = getIntent().getStringExtra("current_date");
        date_final_value = getIntent().getStringExtra("date_final");
        btnSlideNavLeft = (ImageButton) findViewById(R.id.btnSlideNavLeft);
        relative_change_date = (RelativeLayout) findViewById(R.id.relative_change_date);
        train_date = (TextView) findViewById(R.id.train_date);
        // recyclerViewAd is not declared here, so it is a field inherited from the base activity;
        // the list rows are shown through it.
        recyclerViewAd = (RecyclerView) findViewById(R.id.live_status_recycler);
        recyclerViewAd.setHasFixedSize(true);
        recyclerViewAd.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spacing);
        recyclerViewAd.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        train_name = (TextView) findViewById(R.id.train_name);
        train_number = (TextView) findViewById(R.id.train_number);
        train_source = (TextView) findViewById(R.id.text_source);
        train_dest = (TextView) findViewById(R.id.text_dest);
        train_source_code = (TextView) findViewById(R.id.text_source_code);
        train_dest_code = (TextView) findViewById(R.id.text_dest_code);
        rel_day = (RelativeLayout) findViewById(R.id.rel_day);
        train_live_status = (TextView) findViewById(R.id.train_live_status);

        progressDialog = new SpotsDialog(this, R.style.check_live_train);
        // Must come after every findViewById above, because updateUI writes into all of those
        // views.
        updateUI(live_train_response);
        btnSlideNavLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveTrainStatus.this.finish();
            }
        });
        relative_change_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog gets the last successfully loaded index and the labels; the user's
                // choice comes back through SubmitDialogDate.
                DateSelectionDialogFragement.newInstance(date_pos, datelist, "live").show(getSupportFragmentManager(), TAG);
            }

        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        AppController.getInstance().trackScreenView("LIVE TRAIN STATUS OUTPUT");
    }

    /**
     * Parses the response, fills the header, and chooses one status sentence. A current station
     * equal to the first route station uses its departure times, one equal to the last uses its
     * arrival times, and any other station relies on the server's has_departed/has_arrived flags
     * and latemin.
     */
    void updateUI(String status_response) {
        Gson gson = new Gson();
        livetrainstatusmodel = gson.fromJson(status_response, LIVETRAINSTATUSMODEL.class);
        int latemin = livetrainstatusmodel.current_station.latemin;
        Log.d("duhdudh", "" + latemin);
        train_name.setText(train_name_detail);
        train_date.setText(date_final_value);
        train_number.setText(livetrainstatusmodel.train_number);
        current_station_code = livetrainstatusmodel.current_station.station_.code;
        // The first and last route entries are taken as source and destination, so an empty route
        // list throws IndexOutOfBoundsException here.
        train_source.setText("" + livetrainstatusmodel.route.get(0).station_.name);
        train_dest.setText("" + livetrainstatusmodel.route.get(livetrainstatusmodel.route.size() - 1).station_.name);
        train_source_code.setText("" + livetrainstatusmodel.route.get(0).station_.code);
        train_dest_code.setText("" + livetrainstatusmodel.route.get(livetrainstatusmodel.route.size() - 1).station_.code);
        SimpleDateFormat simpleDateFormat;
        // Times are parsed as HH:mm only, so both values fall on the same epoch day and their
        // difference covers minutes within a day.
        simpleDateFormat = new SimpleDateFormat("HH:mm");
        Date d1;
        if (current_station_code.equalsIgnoreCase(livetrainstatusmodel.route.get(0).station_.code)) {
            try {
                d1 = simpleDateFormat.parse(livetrainstatusmodel.current_station.schdep);
                Date d2 = simpleDateFormat.parse(livetrainstatusmodel.current_station.actdep);

                // The raw difference ignores midnight. For example, scheduled 23:50 and actual
                // 00:15 give -1415 minutes, which is below -12 hours; the next line adds 1440
                // minutes, giving 25.
                long diff = d2.getTime() - d1.getTime();
                // an actual time past midnight of one scheduled before it is on the next day
                if (diff < -12 * 60 * 60 * 1000) diff += 24 * 60 * 60 * 1000;
                // The cast applies to diff before the division, and integer division truncates
                // toward zero, so a delay under one minute gives 0 and takes the on-time branch.
                int diffmin = (int) diff / (60 * 1000);
                // Zero or negative values, which include early departures, fall into the on-time
                // text.
                if (diffmin > 0) {
                    train_live_status.setTextColor(ContextCompat.getColor(LiveTrainStatus.this, R.color.cardview_light_background));
                    train_live_status.setText("Train is " + diffmin + " minute late and will be departed at " + livetrainstatusmodel.current_station.actdep + " from " + livetrainstatusmodel.current_station.station_.name);


                } else {
                    train_live_status.setTextColor(ContextCompat.getColor(LiveTrainStatus.this, R.color.cardview_light_background));

                    train_live_status.setText("Train departed from " + livetrainstatusmodel.current_station.station_.name + "(" + livetrainstatusmodel.current_station.station_.code + ")" + "and is running on time.");

                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        } else if (current_station_code.equalsIgnoreCase(livetrainstatusmodel.route.get(livetrainstatusmodel.route.size() - 1).station_.code)) {
            try {
                d1 = simpleDateFormat.parse(livetrainstatusmodel.current_station.scharr);
                Date d2 = simpleDateFormat.parse(livetrainstatusmodel.current_station.actarr);

                long diff = d2.getTime() - d1.getTime();
                // an actual time past midnight of one scheduled before it is on the next day
                if (diff < -12 * 60 * 60 * 1000) diff += 24 * 60 * 60 * 1000;
                int diffmin = (int) diff / (60 * 1000);
                if (diffmin > 0) {
                    train_live_status.setTextColor(ContextCompat.getColor(LiveTrainStatus.this, R.color.cardview_light_background));

                    // The resource string finishes the sentence after the minute count.
                    train_live_status.setText("Train has arrived at " + livetrainstatusmodel.current_station.station_.name + " by " + diffmin + getResources().getString(R.string.live_tarin6));

                } else {
                    train_live_status.setTextColor(ContextCompat.getColor(LiveTrainStatus.this, R.color.cardview_light_background));

                    train_live_status.setText("Train has arrived at " + livetrainstatusmodel.current_station.station_.name + getResources().getString(R.string.live_tarin7));
                }
            } catch (ParseException e) {
                e.printStackTrace();

            }


        } else {
            // has_departed is checked before has_arrived, so a station flagged both ways gets the
            // departure wording.
            if (livetrainstatusmodel.current_station.has_departed) {
                if (latemin > 0) {
                    train_live_status.setTextColor(ContextCompat.getColor(LiveTrainStatus.this, R.color.cardview_light_background));
                    train_live_status.setText("Train departed from " + "  " + livetrainstatusmodel.current_station.station_.name + "(" + livetrainstatusmodel.current_station.station_.code + ") and is running late by " + " " + livetrainstatusmodel.current_station.latemin + "  minutes.");
                } else {
                    train_live_status.setTextColor(ContextCompat.getColor(LiveTrainStatus.this, R.color.cardview_light_background));
                    train_live_status.setText("Train departed from " + " " + livetrainstatusmodel.current_station.station_.name + "(" + livetrainstatusmodel.current_station.station_.code + ")" + " and is running on time.");
                }
            } else if (livetrainstatusmodel.current_station.has_arrived) {

                // In this branch the delay comes from the server's latemin, not from parsing
                // times.
                if (latemin > 0) {
                    train_live_status.setTextColor(ContextCompat.getColor(LiveTrainStatus.this, R.color.cardview_light_background));

                    train_live_status.setText("Train arrived at " + " " + livetrainstatusmodel.current_station.station_.name + "(" + livetrainstatusmodel.current_station.station_.code + ") and is running late by " + " " + livetrainstatusmodel.current_station.latemin + "  minutes.");
                } else {
                    train_live_status.setTextColor(ContextCompat.getColor(LiveTrainStatus.this, R.color.cardview_light_background));

                    train_live_status.setText("Train departed from " + " " + livetrainstatusmodel.current_station.station_.name + "(" + livetrainstatusmodel.current_station.station_.code + ")" + " and is running on time.");
                }

            } else {
                train_live_status.setTextColor(ContextCompat.getColor(LiveTrainStatus.this, R.color.cardview_light_background));

                // Neither flag is set, so the train has not yet reached the current station.
                train_live_status.setText("The train will depart on scheduled time.");
            }
        }
        // The route goes through the inherited list helpers, and a new adapter is built over
        // mRecyclerViewItems on each call, so a refetch replaces the whole list.
        replaceMainData(livetrainstatusmodel.route);
        addNativeExpressAds();
        setUpAndLoadNativeExpressAds();
        liveTrainStatusAdapter = new LiveTrainStatusAdapter(this, mRecyclerViewItems, this);
        recyclerViewAd.setAdapter(liveTrainStatusAdapter);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void insideClickDetail(LIVETRAINROUTE livetrainroute) {


        if (livetrainroute.distance == livetrainstatusmodel.route.get(0).distance) {
        }
        Intent intent = new Intent(activity, LiveTrainStatusInside.class);
        // Passes the most recent response that returned code 200, so the detail screen matches the
        // list that was tapped.
        intent.putExtra("livetrainresponse", live_train_response);
        intent.putExtra("train_name", train_name_detail);
        intent.putExtra("position", livetrainstatusmodel.route.indexOf(livetrainroute));
        intent.putExtra("current_date", current_date);
        startActivity(intent);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * POSTs train number, date and name as a JSON body. The server's response_code field, not the
     * HTTP status, decides success: 200 records the date index and re-renders, any other code
     * shows a toast, and a Volley error only closes the progress dialog. The caller has already
     * updated current_date and date_final_value, and they are not restored on failure.
     */
    public void CHECKLIVETRAIN(final String trainnumber, final String searchdate, final String trainname, final int pos) {
        progressDialog.show();

        HashMap<String, String> params = new HashMap<>();
        params.put("train_number", trainnumber);
        params.put("search_date", searchdate);
        params.put("train_name", trainname);

        JSONObject jsonObject = new JSONObject(params);

        Log.d("LIVE TRAIN INPUT", jsonObject.toString());
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                "http://api.example/railApp/api/collection/livetrainstatus", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("LIVE TRAIN RESPONSE", response.toString());

                        progressDialog.dismiss();
                        // optInt yields 0 when the key is missing, which is treated as a failure.
                        int responsecode = response.optInt("response_code");
                        if (responsecode == 200) {
                            date_pos = pos;
                            AppController.getInstance().trackEvent("Check Running Train", " Live Train sucess", "Live Train Status");

                            // The whole response object is kept, because updateUI parses it
                            // directly as the status model.
                            live_train_response = response.toString();

                            updateUI(live_train_response);


                        } else {
                            progressDialog.dismiss();
                            AppController.getInstance().trackEvent("Check Running Train", " Live Train failure", "Live Train Status");

                            Toast.makeText(LiveTrainStatus.this, getResources().getString(R.string.error_message), Toast.LENGTH_LONG).show();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {


                progressDialog.dismiss();

            }
        });
        // Each attempt waits up to 60 seconds, with Volley's default retry count and backoff
        // multiplier.
        RetryPolicy policy = new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, TAG);

    }


    @Override
    public void SubmitDialogDate(int position) {
        pos = position;
        current_date = getDate(position);
        date_final_value = datelist[position];
        if (NetworkUtil.isNetworkAvailable(activity)) {
            String tr_number =livetrainstatusmodel.train_number;
            String trname =train_name_detail;
            CHECKLIVETRAIN(tr_number, current_date, trname, position);
        } else {

            Toast.makeText(activity, getResources().getString(R.string.internet_no_connection), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Counts back from today by position days, then formats as year, two-digit month and two-digit
     * day; month 3, day 5 become "03" and "05" after the year. Positions outside 1 to 4 give
     * today. The result is also written into current_date.
     */
    public String getDate(int position) {

        Calendar calendar = Calendar.getInstance();
        // position counts days back from today, matching datelist
        if (position >= 1 && position <= 4) {
            // Calendar.add rolls across month and year boundaries, so going back from the first of
            // a month lands on the previous month's last day.
            calendar.add(Calendar.DAY_OF_MONTH, -position);
        }
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to get the calendar month.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);

        if (month < 10) {
            c_month = "0" + month;
        } else {
            c_month = month + "";
        }

        if (day < 10) {
            c_date = "0" + day;
        } else {
            c_date = day + "";


        }
        c_year = year + "";

        current_date = c_year + c_month + c_date;
        return current_date;
    }


    @Override
    public void onChangedialogApplied(String str) {


        satelliteDialog.dismiss();

        if (NetworkUtil.isNetworkAvailable(activity)) {
            String tr_number = livetrainstatusmodel.train_number;
            String trname = train_name_detail;

            CHECKLIVETRAIN(tr_number, current_date, trname, pos);
        } else {

            Toast.makeText(activity, getResources().getString(R.string.internet_no_connection), Toast.LENGTH_LONG).show();
        }

    }

}
