/*
 * Shows the seat availability of one train between two stations and lets the user query it again
 * with another class, quota or date. The starting data is a JSON string from the launching Intent.
 * updateUI parses that JSON into a SeatCheck with Gson, fills the header views and hands the
 * availability list to the RecyclerView adapter. Every later request reads the train number and
 * station codes from seatCheck, so updateUI must run in onCreate before any click handler can
 * fire. CheckSeatAvailability sends the current class, quota and date and passes a successful
 * reply back through updateUI; the route and live-status requests instead open other screens with
 * their replies.
 */
package com.example.ms.irctc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.example.ms.irctc.adapter.SeatAvalableAdapter;
import com.example.ms.irctc.fragement.ClassSelectionFragement;
import com.example.ms.irctc.fragement.DateSelectionDialogFragement;
import com.example.ms.irctc.fragement.QuotaSelectionFragement;
import com.example.ms.irctc.model.seatcheck.SeatCheck;
import com.example.ms.irctc.model.seatcheck.SeatCheckList;
import com.example.ms.irctc.util.NetworkUtil;
import com.example.ms.irctc.utils.MyDate;
import com.google.gson.Gson;

import dmax.dialog.SpotsDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements the callbacks declared by the date, quota and class dialog fragments, so a choice
 * made in one of those dialogs comes back here as SubmitDialogDate, setQuota or setClass.
 */
public class SearcgSeatOutput extends BaseAppCompactAdActivty implements DateSelectionDialogFragement.SubmitDialogDateListener, QuotaSelectionFragement.QuotaListDialogListener, ClassSelectionFragement.ClassListDialogListener {
    public TextView text_dest_code;
    public TextView text_source_code;
    public TextView text_dest;
    public TextView text_source;
    public TextView next_day_availability;
    private TextView train_number;
    private TextView train_name;
    private TextView train_from_to;
    private TextView ticket_type;
    private TextView train_date;
    private TextView station_quota;
    private ImageButton btnSlideNavLeft;
    private Activity activity;
    /**
     * Latest raw JSON reply: first the seat_output extra, then overwritten by each successful
     * route, seat availability or fare reply.
     */
    private String response;
    private TextView btnRunStatus, btnRoute, btnGetFare;
    public RecyclerView recyclerView;
    private static final String TAG = SearcgSeatOutput.class.getSimpleName();
    public List<SeatCheckList> mRecyclerViewItems = new ArrayList<>();
    /**
     * There is one progress dialog per request kind, each with its own style: route, live status,
     * seat availability and fare. Each is shown when its request is queued and dismissed in both
     * the success and the error callback.
     */
    private SpotsDialog mProgressDialog;
    private SpotsDialog mProgressDialog1;
    private SpotsDialog mProgressDialog2;
    private SpotsDialog mProgressDialog3;
    /**
     * Sixty seconds, used as the initial timeout in the DefaultRetryPolicy of every request sent
     * from this screen.
     */
    private static final int MY_SOCKET_TIMEOUT_MS = 60000;
    private SeatAvalableAdapter seatAvalableAdapter;
    /**
     * Parsed model of the latest availability reply. It is null until updateUI runs, and the click
     * handlers and dialog callbacks dereference it directly.
     */
    private SeatCheck seatCheck;
    /**
     * Label from datelist for the day picked for live status; it is forwarded to LiveTrainStatus
     * as date_final.
     */
    private String date_final_value;
    final Context context = this;
    private String age_text_value = "Adult 12+";
    private RelativeLayout relative_change_class, relative_change_quota, relative_change_date;
    /**
     * The zero-padded year, month and day strings and the raw numbers below are all written by
     * getDate on each call.
     */
    public String c_month;
    public String c_date;
    public String c_year;
    public String current_date;
    public String date_;
    public int month;
    public int day;
    public int year;
    public String journey_date;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so that its custom fonts are applied to the
        // views this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Loaded from resources in onCreate and indexed by the positions that the quota and class
     * dialogs report back.
     */
    public String[] quotalist;
    public String[] classlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Kept as the Context for the anonymous listeners below, which cannot use this to mean the
        // activity.
        this.activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seat_availavility_output_nw);
        quotalist = getResources().getStringArray(R.array.quotalist);
        classlist = getResources().getStringArray(R.array.classlist);
        text_source = (TextView) findViewById(R.id.text_source);
        text_source_code = (TextView) findViewById(R.id.text_source_code);
        next_day_availability = (TextView) findViewById(R.id.next_date_availability);
        text_dest = (TextView) findViewById(R.id.text_dest);
        text_dest_code = (TextView) findViewById(R.id.text_dest_code);
        // The activity must be started with a seat_output extra holding the JSON that updateUI
        // parses a few lines below.
        response = getIntent().getStringExtra("seat_output");
        train_name = (TextView) findViewById(R.id.train_name);
        train_number = (TextView) findViewById(R.id.train_number);
        train_from_to = (TextView) findViewById(R.id.text_from_to);
        ticket_type = (TextView) findViewById(R.id.station_destination);
        train_date = (TextView) findViewById(R.id.train_date);
        station_quota = (TextView) findViewById(R.id.station_name);
        btnRunStatus = (TextView) findViewById(R.id.btnRunStatus);
        btnRoute = (TextView) findViewById(R.id.btnRoute);
        relative_change_class = (RelativeLayout) findViewById(R.id.relative_change_class);
        relative_change_quota = (RelativeLayout) findViewById(R.id.relative_change_quota);
        relative_change_date = (RelativeLayout) findViewById(R.id.relative_change_date);
        btnSlideNavLeft = (ImageButton) findViewById(R.id.btnSlideNavLeft);

        mProgressDialog = new SpotsDialog(this, R.style.train_route);
        mProgressDialog1 = new SpotsDialog(this, R.style.check_live_train);
        mProgressDialog2 = new SpotsDialog(this, R.style.seat_availability);
        mProgressDialog3 = new SpotsDialog(this, R.style.get_fare);
        recyclerView = (RecyclerView) findViewById(R.id.train_seat_available_recycler);
        // Size is not fixed because the number of rows changes with every availability reply.
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spacing);
        recyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        // The adapter starts with the empty mRecyclerViewItems list; real rows arrive later
        // through its update method, called from updateUI.
        seatAvalableAdapter = new SeatAvalableAdapter(SearcgSeatOutput.this, mRecyclerViewItems);
        recyclerView.setAdapter(seatAvalableAdapter);
        // Must run before the listeners can fire. It fills seatCheck and replaces the default
        // class and quota codes with the ones in the reply.
        updateUI(response);

        setUpAndLoadNativeExpressAdsDefault();

        btnSlideNavLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The route request needs a connection and uses the train number from the
                // currently parsed reply.
                if (NetworkUtil.isNetworkAvailable(activity))
                    GETTRAINROUTE(seatCheck.train_number);
                else
                    Toast.makeText(activity, "Please check your internet status", Toast.LENGTH_LONG).show();
            }
        });

        btnRunStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // date_pos is -1 until a live-status request succeeds. After that the dialog
                // receives the last successful day position together with the datelist labels.
                if (NetworkUtil.isNetworkAvailable(activity))
                    DateSelectionDialogFragement.newInstance(date_pos, datelist, "live").show(getSupportFragmentManager(), TAG);
                else
                    Toast.makeText(activity, "Please check your internet status", Toast.LENGTH_LONG).show();
            }
        });
        relative_change_class.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShowClassDialog();
            }

        });

        relative_change_quota.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowQuotaDialog();
            }
        });
        next_day_availability.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the date of the last availability entry and queries again with the current
                // class and quota. This needs at least one entry, because get(size - 1) throws on
                // an empty list.
                String next_day_availability = seatCheck.availability.get(seatCheck.availability.size() - 1).date;
                CheckSeatAvailability(seatCheck.train_number, seatCheck.from.code, seatCheck.to.code, final_class_value, next_day_availability, final_quota_value);
            }
        });
        relative_change_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtil.isNetworkAvailable(activity)) {
                    // The picker returns both a display date and a request-format date. Only the
                    // request form is used; it is stored in current_date and sent with the current
                    // class and quota.
                    MyDate.getDateformDatePicker(activity, new MyDate.DateFormatforURLListener() {
                        @Override
                        public void getDateFormatforURL(String dateforUiI, String dateFormatforURL) {
                            current_date = dateFormatforURL;
                            CheckSeatAvailability(seatCheck.train_number, seatCheck.from.code, seatCheck.to.code, final_class_value, current_date, final_quota_value);
                        }
                    });
                } else
                    Toast.makeText(activity, getResources().getString(R.string.internet_no_connection), Toast.LENGTH_LONG).show();

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen view each time the activity comes to the foreground, not only on
        // first creation.
        AppController.getInstance().trackScreenView("SEAT SEARCH OUTPUT SCREEN");
    }

    public void GETTRAINROUTE(String trainnumber) {
        mProgressDialog.show();
        // Strips all whitespace, so a train number entered as "12 345" is sent as "12345".
        String TRAIN_NUMBER = trainnumber.replaceAll("\\s", "");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("train_number", TRAIN_NUMBER);

        JSONObject jsonObj = new JSONObject(params);

        Log.d("TARIN DETAIL INPUT", jsonObj.toString());
        // The body is a single-key JSON object built from the map. The reply is handled on the
        // main thread, where the dialog and the new activity are managed.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "http://rail-api.example/railApp/api/collection/trainroute", jsonObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                mProgressDialog.dismiss();
                // optInt gives 0 when response_code is absent or not numeric, so such replies take
                // the error branch. Success is decided by this body field, not by the HTTP status.
                int response_code = response.optInt("response_code");
                if (response_code == 200) {
                    AppController.getInstance().trackEvent("Check Train Route", " train route sucess", "TRAIN ROUTE");
                    Log.d("TRAIN DETAIL RESPONSE", response.toString());
                    // The route reply replaces response and goes to TrainRouteOutput. The source
                    // extra tells that screen which kind of data it received.
                    SearcgSeatOutput.this.response = response.toString();
                    Intent intent = new Intent(SearcgSeatOutput.this, TrainRouteOutput.class);
                    intent.putExtra("train_route_response", SearcgSeatOutput.this.response);
                    intent.putExtra("source", "trainroute");
                    startActivity(intent);
                } else {
                    AppController.getInstance().trackEvent("Check Train Route", " train route failure", "TRAIN ROUTE");
                    mProgressDialog.dismiss();
                    Toast.makeText(SearcgSeatOutput.this, getResources().getString(R.string.error_message), Toast.LENGTH_LONG).show();


                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error or timeout, the dialog is dismissed and no message is shown.
                mProgressDialog.dismiss();
            }
        });
        // Sixty-second initial timeout with Volley's default retry count and backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
    }

    /**
     * Maps dialog positions 0 to 4 to offsets of 0 to -4 days from today. Any other position
     * leaves the date at today. The result has the form yyyyMMdd and is also stored in
     * current_date.
     */
    public String getDate(int position) {
        //Get current date of system, shifted by the selected offset
        Calendar cal = Calendar.getInstance();
        if (position == 0)
            cal.add(Calendar.DAY_OF_MONTH, 0);
        else if (position == 1)
            cal.add(Calendar.DAY_OF_MONTH, -1);
        else if (position == 2)
            cal.add(Calendar.DAY_OF_MONTH, -2);
        else if (position == 3)
            cal.add(Calendar.DAY_OF_MONTH, -3);
        else if (position == 4)
            cal.add(Calendar.DAY_OF_MONTH, -4);
        year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added to get a calendar month from 1 to 12.
        month = cal.get(Calendar.MONTH) + 1;
        day = cal.get(Calendar.DAY_OF_MONTH);

        // Pads to two digits, so month 3 and day 5 become "03" and "05" and every result has eight
        // characters.
        if (month < 10)
            c_month = "0" + month;
        else
            c_month = "" + month;
        if (day < 10)
            c_date = "0" + day;
        else
            c_date = "" + day;
        c_year = "" + year;

        current_date = c_year + c_month + c_date;
        return current_date;

    }

    /**
     * Labels are in the same index order as the offsets in getDate. For example, index 2 means two
     * days back and is labelled "2 Days ago".
     */
    public String[] datelist = {"Today", "Yesterday", "2 Days ago", "3 Days ago", "4 Days ago"};

    @Override
    public void SubmitDialogDate(int position) {
        // The dialog position selects both the request date and its label. The live-status request
        // then uses the train number and name from seatCheck.
        current_date = getDate(position);
        date_final_value = datelist[position];
        CHECKLIVETRAIN(seatCheck.train_number, current_date, seatCheck.train_name, position);
        Log.d("date select", current_date);
    }

    public int date_pos = -1;

    /**
     * Sends the train number, the yyyyMMdd date and the train name. train_name and position are
     * final because the reply listener reads them after this method has returned.
     */
    public void CHECKLIVETRAIN(String train_number, String date, final String train_name, final int position) {
        mProgressDialog1.show();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("train_number", train_number);
        params.put("search_date", date);
        params.put("train_name", train_name);
        JSONObject jsonObj = new JSONObject(params);

        Log.d("LIVE TRAIN INPUT", jsonObj.toString());

        Log.d("LIVE TRAIN URl", "http://rail-api.example/railApp/api/collection/livetrainstatus");

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "http://rail-api.example/railApp/api/collection/livetrainstatus", jsonObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.d("LIVE TRAIN RESPONSE", response.toString());
                mProgressDialog1.dismiss();
                int response_code = response.optInt("response_code");
                if (response_code == 200) {
                    // The position is saved only on success, so a failed request leaves the
                    // earlier date_pos for the next dialog.
                    date_pos = position;
                    Intent intent = new Intent(activity, LiveTrainStatus.class);
                    intent.putExtra("livetrainresponse", response.toString());
                    intent.putExtra("train_name", train_name);
                    // current_date is read when the reply arrives, so it carries whatever that
                    // field holds at that moment.
                    intent.putExtra("current_date", current_date);
                    intent.putExtra("date_final", date_final_value);
                    startActivity(intent);
                } else
                    Toast.makeText(activity, getResources().getString(R.string.error_message), Toast.LENGTH_LONG).show();


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mProgressDialog1.dismiss();
            }
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
    }

    /**
     * Replaces seatCheck with a fresh parse of the given JSON. Class and quota codes are reset
     * from the reply, so later queries reuse the values the server returned.
     */
    public void updateUI(String response) {
        Gson gson = new Gson();
        seatCheck = gson.fromJson(response, SeatCheck.class);
        final_class_value = seatCheck.trainClass.class_code;
        final_quota_value = seatCheck.quota.quota_code;
        text_source.setText(seatCheck.from.name);
        text_source_code.setText(seatCheck.from.code);
        text_dest.setText(seatCheck.to.name);
        text_dest_code.setText(seatCheck.to.code);
        train_number.setText(seatCheck.train_number);
        train_name.setText(seatCheck.train_name);
        train_from_to.setText(seatCheck.from.name + " to " + seatCheck.to.name);
        // The header date is set only when at least one availability entry exists; otherwise it
        // keeps its previous text.
        if (seatCheck.availability != null && seatCheck.availability.size() > 0)
            train_date.setText(seatCheck.availability.get(0).date);
        station_quota.setText("Quota - " + seatCheck.quota.quota_code);
        Log.d("duhdhdd", seatCheck.from.code + " " + seatCheck.to.name);

        ticket_type.setText("Class " + seatCheck.trainClass.class_code);
        // The adapter is updated only when the reply has an availability list.
        if (seatCheck.availability != null)
            seatAvalableAdapter.update(seatCheck.availability);

    }

    /**
     * The chosen position comes back through setQuota.
     */
    public void ShowQuotaDialog() {
        DialogFragment newFragment = new QuotaSelectionFragement();
        newFragment.show(getSupportFragmentManager(), "QuotaFragement");
    }

    /**
     * The chosen position comes back through setClass.
     */
    public void ShowClassDialog() {
        DialogFragment newFragment = new ClassSelectionFragement();
        newFragment.show(getSupportFragmentManager(), "ClassFragement");
    }

    /**
     * Defaults used until updateUI overwrites them in onCreate; later changed by setClass,
     * setQuota and each new reply.
     */
    public String final_class_value = "SL";
    public String final_quota_value = "GN";

    @Override
    public void setClass(int position) {
        // Each classlist entry must contain '-', and the text before the first '-' becomes the
        // code. For example, "AB-Something" gives "AB". Without a '-', indexOf returns -1 and
        // substring throws.
        String class_value = classlist[position];
        final_class_value = class_value.substring(0, class_value.indexOf('-'));
        // Queries again using the first availability date, so the date stays the one shown in the
        // header.
        CheckSeatAvailability(seatCheck.train_number, seatCheck.from.code, seatCheck.to.code, final_class_value, seatCheck.availability.get(0).date, final_quota_value);

    }

    @Override
    public void setQuota(int position) {
        String quota_value = quotalist[position];
        // Same rule as setClass: the quota code is the part of the entry before the first '-', and
        // the query reuses the first availability date and the current class.
        final_quota_value = quota_value.substring(0, quota_value.indexOf('-'));
        CheckSeatAvailability(seatCheck.train_number, seatCheck.from.code, seatCheck.to.code, final_class_value, seatCheck.availability.get(0).date, final_quota_value);
    }

    /**
     * Sends the train number under the key train_number_name, together with the station codes,
     * class, date under doj, and quota.
     */
    private void CheckSeatAvailability(String train_number, String source_code, String destination_code, String class_code, String date, String quota_code) {
        mProgressDialog2.show();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("train_number_name", train_number);
        params.put("source", source_code);
        params.put("destination", destination_code);
        params.put("seat_class", class_code);
        params.put("doj", date);
        params.put("quota", quota_code);

        JSONObject jsonObj = new JSONObject(params);
        Log.d("seat avail input", jsonObj.toString());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "http://rail-api.example/railApp/api/collection/" + "seat_availability", jsonObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                mProgressDialog2.dismiss();

                int response_code = response.optInt("response_code");

                Log.d("SEAT AVAILABLE RESPONSE", response.toString());

                if (response_code == 200) {
                    AppController.getInstance().trackEvent("Check Seat Search Status", " Seat Search Status sucess", "SEAT SEARCH");
                    // The new reply becomes response; the old availability list is emptied before
                    // updateUI parses the reply into a new SeatCheck and passes its list to the
                    // adapter.
                    SearcgSeatOutput.this.response = response.toString();
                    seatCheck.availability.clear();
                    updateUI(SearcgSeatOutput.this.response);


                } else {
                    AppController.getInstance().trackEvent("Check Seat Search Status", " Seat Search Status failure", "SEAT SEARCH");
                    mProgressDialog2.dismiss();
                    Toast.makeText(activity, getResources().getString(R.string.error_message), Toast.LENGTH_LONG).show();

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mProgressDialog2.dismiss();
            }
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
    }

    /**
     * Parses the input with the dd-MM-yyyy pattern and reformats it as a short month name, day and
     * year. If parsing fails, the stack trace is printed and the last value of date_ is returned,
     * which is null before any successful call.
     */
    public String ChangeDate(String date) {

        try {

            SimpleDateFormat spf = new SimpleDateFormat("dd-MM-yyyy ");
            Date newDate = spf.parse(date);
            spf = new SimpleDateFormat("MMM dd,yyyy");
            date_ = spf.format(newDate);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return date_;
    }

    /**
     * Sends train, stations, age, quota and journey date to the fare endpoint. On success, the
     * reply is only stored in response and no other screen is opened.
     */
    public void updateFare(String train_number, String Source_code, String Destination_code, String age, String quota_code, String date_of_journey) {
        mProgressDialog3.show();
        // The journey date is kept in a field so it is still available after the reply arrives.
        journey_date = date_of_journey;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("train_number", train_number);
        params.put("source", Source_code);

        params.put("destination", Destination_code);
        params.put("age", age);
        params.put("quota", quota_code);
        params.put("doj", date_of_journey);

        JSONObject jsonObj = new JSONObject(params);

        Log.d("TARIN FARE INPUT", jsonObj.toString());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "http://rail-api.example/railApp/api/collection/trainfare", jsonObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                mProgressDialog3.dismiss();
                // As in the other requests, success depends on the body field response_code being
                // 200, and a missing code counts as failure.
                int response_code = response.optInt("response_code");
                if (response_code == 200) {
                    AppController.getInstance().trackEvent("Check Get Fare Status", " Get Fare Status sucess", "GET FARE");
                    Log.d("TRAIN FARE RESPONSE", response.toString());
                    SearcgSeatOutput.this.response = response.toString();
                } else {
                    AppController.getInstance().trackEvent("Check Get Fare Status", " Get Fare Status failure", "GET FARE");
                    Toast.makeText(SearcgSeatOutput.this, getResources().getString(R.string.error_message), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mProgressDialog3.dismiss();
            }
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
    }

}
