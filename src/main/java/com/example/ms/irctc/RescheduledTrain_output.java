/*
 * Shows how many trains were rescheduled on a chosen day (today, yesterday or tomorrow) by posting
 * that day's date and a location of "all" to a remote service and writing the count into the
 * header labels. onCreate reads the last chosen day from default shared preferences under
 * "day_value", turns it into a dd-MM-yyyy string and sends the first request. Tapping the day row
 * opens a full-screen picker whose three rows each save their day to that same preference, rebuild
 * the date and request again. The fields year, month, day, c_month, c_date, c_year and
 * current_date are shared scratch state that every date build overwrites.
 */
package com.example.ms.irctc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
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
import com.example.ms.irctc.adapter.RescheduledTrainStatusAdapter;
import com.example.ms.irctc.model.RescheduledTrain.ALLRESCHEDULED;
import com.google.gson.Gson;

import dmax.dialog.SpotsDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class RescheduledTrain_output extends AppCompatActivity {
    /**
     * Shown at the start of each request and dismissed by both the success and the error listener.
     */
    private SpotsDialog progressDialog;
    /**
     * Also used as the tag when the request is queued, so every request from this screen carries
     * this class name.
     */
    private static final String TAG = RescheduledTrain_output.class.getName();
    RescheduledTrainStatusAdapter rescheduledTrainStatusAdapter;
    RecyclerView rescheduled_recycler;
    TextView text_cancel_date, text_cancel_station, text_station_value, txt_today, txt_yesterday, txt_tmrw;
    /**
     * Holds "Today", "Yesterday" or "Tomorrow" as saved by the picker; it falls back to "Today"
     * when nothing has been stored yet.
     */
    String day_value;
    SharedPreferences.Editor editor;
    SharedPreferences prefs;
    /**
     * Lets the anonymous click listener build the dialog with the activity, since `this` inside
     * the listener refers to the listener itself.
     */
    final Context context = this;
    RelativeLayout rel_day, rel_today, rel_yesterday, rel_tmrw, rel_station;

    Activity activity;
    /*Calender*/
    String c_month, c_date, c_year, current_date;
    /**
     * month holds 1 to 12 after the +1 applied when it is read from Calendar.
     */
    int month, year, day;
    /*Display variables*/
    int width, height;
    /**
     * Sixty seconds, passed to Volley as the initial socket timeout of each request.
     */
    private static final int MY_SOCKET_TIMEOUT_MS = 60000;
    /**
     * Holds the last successfully parsed reply; each response with code 200 replaces it.
     */
    ALLRESCHEDULED allrescheduled;
    ImageView im_today, im_yesterday, im_tmrw;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets the font attributes in the layouts take
        // effect; it has to happen here, before any view is inflated.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rescheduled_output);
        activity = this;
        // This is the same preference store the picker rows write to, so reads here and in
        // onResponse see the last committed choice.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;
        progressDialog = new SpotsDialog(this, R.style.rescheduled_train);
        rescheduled_recycler = (RecyclerView) findViewById(R.id.rescheduled_recycler);
        text_cancel_date = (TextView) findViewById(R.id.text_cancel_date);
        text_cancel_station = (TextView) findViewById(R.id.text_cancel_station);
        text_station_value = (TextView) findViewById(R.id.text_station_value);
        rel_day = (RelativeLayout) findViewById(R.id.rel_day);
        rel_station = (RelativeLayout) findViewById(R.id.rel_station);

        // A grid with one vertical column lays rows out like a plain list.
        rescheduled_recycler.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false));
        int spacing = getResources().getDimensionPixelSize(R.dimen.spacing);
        rescheduled_recycler.addItemDecoration(new BaseAppCompactAdActivty.SpacesItemDecoration(spacing));
        // When no day has been saved yet, the label and the first request both use today.
        day_value = prefs.getString("day_value", "Today");
        text_cancel_date.setText(day_value);




                /*date*/
        Calendar c = Calendar.getInstance();
        // the saved day shown in the label is the day asked for
        c.add(Calendar.DAY_OF_MONTH, day_value.equals("Today") ? 0 : day_value.equals("Yesterday") ? -1 : 1);
        // Calendar.MONTH is zero-based, hence the +1, so March gives 3.
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
        // The day and month are zero-padded to two digits: day 5 of month 3 becomes "05" and "03".
        if (month < 10)
            c_month = "0" + month;
        else
            c_month = month + "";
        if (day < 10)
            c_date = "0" + day;
        else
            c_date = day + "";
        c_year = year + "";

        // The dd-MM-yyyy string is the exact value sent as reschedule_particular_date.
        current_date = c_date + "-" + c_month + "-" + c_year;
        rel_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog dialog = new Dialog(context, android.R.style.Theme_Light);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_camcelled_dates);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                // copyFrom keeps the window's existing attributes and only overrides width and
                // height, so the dialog covers the display measured in onCreate.
                lp.copyFrom(dialog.getWindow().getAttributes());
                lp.width = width;
                lp.height = height;
                dialog.getWindow().setAttributes(lp);
                dialog.getWindow().setGravity(Gravity.CENTER);
                // These views are looked up in the dialog, not in the activity, and the fields are
                // reassigned on every open, so the row listeners always act on the dialog
                // currently shown.
                rel_today = (RelativeLayout) dialog.findViewById(R.id.rel_today);
                rel_yesterday = (RelativeLayout) dialog.findViewById(R.id.rel_yesterday);
                rel_tmrw = (RelativeLayout) dialog.findViewById(R.id.rel_tmrw);
                txt_today = (TextView) dialog.findViewById(R.id.txt_today);
                txt_yesterday = (TextView) dialog.findViewById(R.id.txt_yesterday);
                txt_tmrw = (TextView) dialog.findViewById(R.id.txt_tmrw);
                im_today = (ImageView) dialog.findViewById(R.id.im_today);
                im_yesterday = (ImageView) dialog.findViewById(R.id.im_yesterday);
                im_tmrw = (ImageView) dialog.findViewById(R.id.im_tmrw);
                // The preference is re-read so the check mark matches the last saved choice; any
                // value other than "Today" or "Yesterday" marks the tomorrow row.
                day_value = prefs.getString("day_value", "Today");
                if (day_value.equals("Today")) {
                    im_today.setVisibility(View.VISIBLE);
                    im_yesterday.setVisibility(View.GONE);
                    im_tmrw.setVisibility(View.GONE);
                } else if (day_value.equals("Yesterday")) {
                    im_today.setVisibility(View.GONE);
                    im_yesterday.setVisibility(View.VISIBLE);
                    im_tmrw.setVisibility(View.GONE);
                } else {
                    im_today.setVisibility(View.GONE);
                    im_yesterday.setVisibility(View.GONE);
                    im_tmrw.setVisibility(View.VISIBLE);
                }
                rel_today.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // commit writes synchronously, so the label refresh in onResponse already
                        // reads the new day.
                        editor = prefs.edit();
                        editor.putString("day_value", "Today");
                        editor.commit();
                        text_cancel_date.setText("Today");
                        im_today.setVisibility(View.VISIBLE);
                        im_yesterday.setVisibility(View.GONE);
                        im_tmrw.setVisibility(View.GONE);

                /*date*/
                        Calendar c = Calendar.getInstance();
                        year = c.get(Calendar.YEAR);
                        month = c.get(Calendar.MONTH) + 1;
                        day = c.get(Calendar.DAY_OF_MONTH);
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

                        current_date = c_date + "-" + c_month + "-" + c_year;
                        // The request is queued before the dialog closes, and its progress dialog
                        // appears on top while the reply is pending.
                        CHECKCANCELLEDTRAIN(current_date, "all");

                        dialog.dismiss();
                    }
                });
                rel_yesterday.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editor = prefs.edit();
                        editor.putString("day_value", "Yesterday");
                        editor.commit();
                        text_cancel_date.setText("Yesterday");
                        im_today.setVisibility(View.GONE);
                        im_yesterday.setVisibility(View.VISIBLE);
                        im_tmrw.setVisibility(View.GONE);
                   /*date*/
                        Calendar c = Calendar.getInstance();
                        // roll back one day so month and year boundaries are handled
                        c.add(Calendar.DAY_OF_MONTH, -1);
                        year = c.get(Calendar.YEAR);
                        month = c.get(Calendar.MONTH) + 1;
                        day = c.get(Calendar.DAY_OF_MONTH);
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

                        current_date = c_date + "-" + c_month + "-" + c_year;
                        // The date built above has already passed any month or year change, so on
                        // the first of a month the request asks for the last day of the previous
                        // month.
                        CHECKCANCELLEDTRAIN(current_date, "all");

                        dialog.dismiss();
                    }
                });

                rel_tmrw.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editor = prefs.edit();
                        editor.putString("day_value", "Tomorrow");
                        editor.commit();
                        text_cancel_date.setText("Tomorrow");
                        im_today.setVisibility(View.GONE);
                        im_yesterday.setVisibility(View.GONE);
                        im_tmrw.setVisibility(View.VISIBLE);
                /*date*/
                        Calendar c = Calendar.getInstance();
                        // move forward one day so month and year boundaries are handled
                        c.add(Calendar.DAY_OF_MONTH, 1);
                        year = c.get(Calendar.YEAR);
                        month = c.get(Calendar.MONTH) + 1;
                        day = c.get(Calendar.DAY_OF_MONTH);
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

                        current_date = c_date + "-" + c_month + "-" + c_year;
                        // On the last day of a month the date sent is the first of the next month.
                        CHECKCANCELLEDTRAIN(current_date, "all");

                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        rel_station.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen opens on top without finishing this one, so Back returns here.
                Intent in = new Intent(getApplicationContext(), CancelledTrainSearch_Activity.class);
                startActivity(in);
            }
        });
        // The first load uses the saved day's date and the "all" location.
        CHECKCANCELLEDTRAIN(current_date, "all");
    }

    /**
     * Each call sends one independent POST request whose listeners update the shared labels and
     * allrescheduled when the reply arrives; fiter_date is expected in dd-MM-yyyy form.
     */
    public void CHECKCANCELLEDTRAIN(String fiter_date, String filter_loc) {
        progressDialog.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("reschedule_particular_date", fiter_date);
        params.put("location", filter_loc);
        // The JSON body has two string keys, for example
        // {"reschedule_particular_date":"dd-MM-yyyy","location":"all"}.
        JSONObject jsonRequest = new JSONObject(params);
        Log.d("RESCHEDULED TRAIN INPUT", jsonRequest.toString());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "http://api.example/railApp/api/collection/reschedule_particular_date", jsonRequest,
                new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.d("RESCHEDULED RESPONSE", jsonObject.toString());
                progressDialog.dismiss();
                // optInt returns 0 when the key is missing or not numeric, so such replies fall
                // into the toast branch.
                int response_code = jsonObject.optInt("response_code");
                if (response_code == 200) {
                    Gson gson = new Gson();
                    // Gson maps the whole reply onto ALLRESCHEDULED; only the size of its trains
                    // list is used below.
                    allrescheduled = gson.fromJson(jsonObject.toString(), ALLRESCHEDULED.class);
                    // The day label is refreshed from the saved preference, not from the date
                    // string that was sent.
                    text_cancel_date.setText(prefs.getString("day_value", "Today"));
                    // This label is set to the same text whatever filter_loc was passed.
                    text_cancel_station.setText("ALL STATIONS");
                    // With three trains in the list, the label reads "3 train has been scheduled".
                    text_station_value.setText(allrescheduled.trains.size() + " train has been scheduled");
                } else {
                    Toast.makeText(activity, getResources().getString(R.string.error_message), Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network or server error only the progress dialog is hidden; the labels keep
                // their previous text and no message is shown.
                progressDialog.dismiss();
            }
        });
        // Adding request to request queue
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The retry policy is attached before queuing; the request then goes through the app-wide
        // AppController queue under this class's tag.
        AppController.getInstance().

                addToRequestQueue(jsonObjectRequest, TAG);

    }

}
