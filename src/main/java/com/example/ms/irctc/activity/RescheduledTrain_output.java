/*
 * Shows the trains a server lists for one chosen day (today, yesterday or tomorrow) and an
 * optional station filter. onCreate reads the saved day choice from default shared preferences and
 * builds the request date for it. It then wires the day-picker dialog and the station picker, and
 * issues the first request. Each day row writes its choice back to preferences, rebuilds
 * current_date and reloads. A station picked in the other screen sets filterName and reloads with
 * the current date. CHECKCANCELLEDTRAIN posts the date and location through the app's shared
 * Volley queue and, on response code 200, fills the list from the parsed result.
 */
package com.example.ms.irctc.activity;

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
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.ms.irctc.Api.AppController;
import com.example.ms.irctc.CancelledTrainSearch_Activity;
import com.example.ms.irctc.R;
import com.example.ms.irctc.adapter.RescheduledTrainStatusAdapter;
import com.example.ms.irctc.model.RescheduledTrain.ALLRESCHEDULED;
import com.google.gson.Gson;

import dmax.dialog.SpotsDialog;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class RescheduledTrain_output extends AppCompatActivity {

    /**
     * Kept so the anonymous click listeners can build a Dialog, since `this` inside them is the
     * listener, not the activity.
     */
    final Context context = this;

    RecyclerView rescheduled_recycler;
    public TextView text_cancel_date;
    public TextView text_cancel_station;
    public TextView text_station_value;
    RelativeLayout rel_day, rel_station, rel_today, rel_yesterday, rel_tmrw;
    /**
     * Used as the Volley request tag when queuing requests.
     */
    private static final String TAG = RescheduledTrain_output.class.getName();
    SharedPreferences prefs;
    private SpotsDialog progressDialog;
    /**
     * current_date holds the last date built, either in onCreate or by a day row, so a station
     * change in onActivityResult reloads for the same day.
     */
    String day_value, current_date, c_month, c_year, c_date;
    /**
     * height and width are measured once in onCreate and used to size the day dialog to the full
     * screen.
     */
    int height, width, year, month, day;
    SharedPreferences.Editor editor;
    ImageView im_today, im_yesterday, im_tmrw;
    TextView txt_today, txt_yesterday, txt_tmrw;
    ALLRESCHEDULED allrescheduled;
    Activity activity;
    RescheduledTrainStatusAdapter rescheduledTrainStatusAdapter;
    /**
     * 60000 ms, so each attempt may wait up to 60 seconds.
     */
    private static final int MY_SOCKET_TIMEOUT_MS = 60000;
    /**
     * Request code for the station picker; onActivityResult only reacts when it comes back with
     * this code.
     */
    public int CANCELLED_FILTER = 100;
    /**
     * Starts as "all", the location value sent for every station, until a station is picked.
     */
    public String filterName = "all";


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font settings apply to this activity's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rescheduled_output);
        activity = this;
        // The "day_value" key lives in the app-wide default preferences, so the chosen day
        // survives relaunches of this screen.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;

        // Shown at the start of every request and dismissed in both the success and the error
        // listener.
        progressDialog = new SpotsDialog(this, R.style.rescheduled_train);

        rescheduled_recycler = findViewById(R.id.rescheduled_recycler);
        text_cancel_date = findViewById(R.id.text_cancel_date);
        text_cancel_station = findViewById(R.id.text_cancel_station);
        text_station_value = findViewById(R.id.text_station_value);
        rel_day = findViewById(R.id.rel_day);
        rel_station = findViewById(R.id.rel_station);

        // A grid with span 1 and vertical orientation lays the trains out as a single-column list.
        rescheduled_recycler.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false));
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spacing);
        rescheduled_recycler.addItemDecoration(new BaseAppCompactAdActivty.SpacesItemDecoration(spacingInPixels));

        // Falls back to "Today" when no choice has been saved yet.
        day_value = prefs.getString("day_value", "Today");
        text_cancel_date.setText(day_value);

        // current_date is sent to the server as dd-MM-yyyy
        final Calendar c = Calendar.getInstance();
        // Offset chosen from the saved text: "Today" gives 0, "Yesterday" gives -1, and any other
        // value, including "Tomorrow", gives +1. Calendar.add rolls over month and year, so
        // "Yesterday" on the 1st of a month lands on the last day of the previous one.
        c.add(Calendar.DAY_OF_MONTH, day_value.equals("Today") ? 0 : day_value.equals("Yesterday") ? -1 : 1);
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based (January is 0), so 1 is added to get the calendar month
        // number.
        month = month + 1;
        day = c.get(Calendar.DAY_OF_MONTH);

        // Zero-pads single digits: day 7 of month 3 gives "07" and "03", so current_date reads
        // "07-03-" followed by the four-digit year.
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

        rel_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new full-screen, untitled dialog is built on every tap with a transparent
                // background.
                final Dialog dialog = new Dialog(context, android.R.style.Theme_Light);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_camcelled_dates);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());
                // Uses the screen size measured in onCreate.
                lp.width = width;
                lp.height = height;
                dialog.getWindow().setAttributes(lp);
                dialog.getWindow().setGravity(Gravity.CENTER);
                // The row, label and tick views are stored in fields each time the dialog opens,
                // and the row listeners below read them.
                rel_today = (RelativeLayout) dialog.findViewById(R.id.rel_today);
                rel_yesterday = (RelativeLayout) dialog.findViewById(R.id.rel_yesterday);
                rel_tmrw = (RelativeLayout) dialog.findViewById(R.id.rel_tmrw);
                txt_today = (TextView) dialog.findViewById(R.id.txt_today);
                txt_yesterday = (TextView) dialog.findViewById(R.id.txt_yesterday);
                txt_tmrw = (TextView) dialog.findViewById(R.id.txt_tmrw);
                im_today = (ImageView) dialog.findViewById(R.id.im_today);
                im_yesterday = (ImageView) dialog.findViewById(R.id.im_yesterday);
                im_tmrw = (ImageView) dialog.findViewById(R.id.im_tmrw);
                // Re-read so the tick reflects the last committed choice rather than the value
                // read in onCreate.
                day_value = prefs.getString("day_value", "Today");
                // Exactly one tick is visible; any saved value other than "Today" or "Yesterday"
                // ticks the tomorrow row.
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
                    public void onClick(View view) {
                        // commit writes synchronously, so the next dialog opening or a relaunch
                        // already reads the new value.
                        editor = prefs.edit();
                        editor.putString("day_value", "Today");
                        editor.commit();
                        text_cancel_date.setText("Today");
                        im_today.setVisibility(View.VISIBLE);
                        im_yesterday.setVisibility(View.GONE);
                        im_tmrw.setVisibility(View.GONE);
                        // Same date building as in onCreate with no offset; this local Calendar
                        // shadows the outer one.
                        final Calendar c = Calendar.getInstance();
                        year = c.get(Calendar.YEAR);
                        month = c.get(Calendar.MONTH);
                        month = month + 1;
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
                        // Reloads for the new day while keeping whatever station filter is active.
                        CHECKCANCELLEDTRAIN(current_date, filterName);
                        dialog.dismiss();

                    }
                });
                rel_yesterday.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        editor = prefs.edit();
                        editor.putString("day_value", "Yesterday");
                        editor.commit();
                        text_cancel_date.setText("Yesterday");
                        im_today.setVisibility(View.GONE);
                        im_yesterday.setVisibility(View.VISIBLE);
                        im_tmrw.setVisibility(View.GONE);
                        final Calendar c = Calendar.getInstance();
                        // One day back, with month and year rollover handled by Calendar.
                        c.add(Calendar.DAY_OF_MONTH, -1);
                        year = c.get(Calendar.YEAR);
                        month = c.get(Calendar.MONTH);
                        month = month + 1;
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
                        // Reloads for yesterday with the current station filter.
                        CHECKCANCELLEDTRAIN(current_date, filterName);
                        dialog.dismiss();

                    }
                });
                rel_tmrw.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        editor = prefs.edit();
                        editor.putString("day_value", "Tomorrow");
                        editor.commit();
                        text_cancel_date.setText("Tomorrow");
                        im_today.setVisibility(View.GONE);
                        im_yesterday.setVisibility(View.GONE);
                        im_tmrw.setVisibility(View.VISIBLE);
                        final Calendar c = Calendar.getInstance();
                        // One day ahead; on the last day of December this moves to the first day
                        // of January of the next year.
                        c.add(Calendar.DAY_OF_MONTH, 1);
                        year = c.get(Calendar.YEAR);
                        month = c.get(Calendar.MONTH);
                        month = month + 1;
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
                        // Reloads for tomorrow with the current station filter.
                        CHECKCANCELLEDTRAIN(current_date, filterName);
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });

        rel_station.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picked station comes back in onActivityResult under the CANCELLED_FILTER
                // request code.
                Intent intent = new Intent(getApplicationContext(), CancelledTrainSearch_Activity.class);
                startActivityForResult(intent, CANCELLED_FILTER);
            }
        });
        // First load uses the saved day and the default "all" location.
        CHECKCANCELLEDTRAIN(current_date, filterName);
    }

    /**
     * Posts a JSON body with keys reschedule_particular_date and location, then on success
     * replaces the list and the header texts. On a Volley error the only effect is dismissing the
     * progress dialog, so the previous list stays on screen.
     */
    public void CHECKCANCELLEDTRAIN(String fiter_date, final String filter_loc) {
        progressDialog.show();
        HashMap<String, String> header1 = new HashMap<>();
        header1.put("reschedule_particular_date", fiter_date);
        header1.put("location", filter_loc);
        JSONObject jsonRequest = new JSONObject(header1);
        Log.d("RESCHEDULED TRAIN INPUT", jsonRequest.toString());

        JsonObjectRequest request = new JsonObjectRequest(com.android.volley.Request.Method.POST,
                "http://rail-api.example/railApp/api/collection/reschedule_particular_date", jsonRequest, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.d("RESCHEDULED RESPONSE", response.toString());
                progressDialog.dismiss();
                // optInt returns 0 when response_code is missing, so such a reply takes the
                // error-toast branch.
                if (response.optInt("response_code") == 200) {
                    Gson gson = new Gson();
                    allrescheduled = gson.fromJson(response.toString(), ALLRESCHEDULED.class);
                    // "all" is shown as "ALL STATIONS"; any other location is shown as sent.
                    text_cancel_station.setText(filter_loc.equalsIgnoreCase("all") ? "ALL STATIONS" : filter_loc);
                    // The count text comes from the size of the parsed trains list.
                    text_station_value.setText(allrescheduled.trains.size() + " train has been scheduled");
                    // A new adapter is built for each successful reply, replacing the previously
                    // shown list.
                    rescheduledTrainStatusAdapter = new RescheduledTrainStatusAdapter(RescheduledTrain_output.this, allrescheduled.trains);
                    rescheduled_recycler.setAdapter(rescheduledTrainStatusAdapter);

                } else {
                    Toast.makeText(activity, getResources().getString(R.string.error_message), Toast.LENGTH_LONG).show();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        });

        // Each attempt gets the 60-second timeout, with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request, TAG);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked station is kept for the day rows' reloads; "ALL STATIONS" asks for "all".
        if (requestCode == CANCELLED_FILTER && resultCode == RESULT_OK) {
            // The station name is read from the "station_name" extra of the returned Intent.
            filterName = data.getStringExtra("station_name");
            if (filterName.equalsIgnoreCase("ALL STATIONS")) {
                filterName = "all";
            }
            CHECKCANCELLEDTRAIN(current_date, filterName);
        }
    }
}
