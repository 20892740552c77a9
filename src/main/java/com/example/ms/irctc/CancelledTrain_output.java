/*
 * Shows the trains cancelled on one day (today, yesterday or tomorrow) at one station or at all
 * stations, fetched by a JSON POST through the app's shared Volley queue. The day label and the
 * station arrive as intent extras, and onCreate turns the label into a dd-MM-yyyy string with
 * getDate before calling CHECKCANCELLEDTRAIN. Picking another day in the date dialog
 * (SubmitDialogDate) or another station on the search screen (onActivityResult) updates the shared
 * current_date or filterName, hides the list and calls CHECKCANCELLEDTRAIN again. Each reply
 * either fills the list or shows the empty view, and requests carry TAG so onDestroy can cancel
 * them.
 */
package com.example.ms.irctc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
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
import com.example.ms.irctc.adapter.CancelledTrainStatusAdapter;
import com.example.ms.irctc.fragement.DateSelectionDialogFragement;
import com.example.ms.irctc.model.canceledtrain.ALLCANCELLED;
import com.example.ms.irctc.utils.SharedPreference;
import com.google.gson.Gson;

import dmax.dialog.SpotsDialog;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CancelledTrain_output extends AppCompatActivity implements DateSelectionDialogFragement.SubmitDialogDateListener{
    CancelledTrainStatusAdapter cancelledTrainStatusAdapter;
    ALLCANCELLED allcancelled;
    RecyclerView cancelled_recycler;
    RelativeLayout rel_day, rel_station, rel_tmrw, rel_today, rel_yesterday;
    public TextView text_cancel_date, text_cancel_station, text_station_value;
    ImageView im_today, im_yesterday;
    TextView txt_today, txt_tmrw, txt_yesterday;
    public ImageButton btnSlideNavLeft;
    RelativeLayout top_relative;
    /**
     * Request code for the station search screen, matched in onActivityResult to tell its result
     * apart.
     */
    public int CANCELLED_FILTER = 100;
    public String filterName;
    String current_date;
    public String[] datelist;
    /**
     * Index into datelist of the day now shown; it also selects the day offset in getDate.
     */
    public int date_pos = 0;
    private static final String TAG = CancelledTrain_output.class.getName();
    final Context context = this;
    int year, month, day;
    public SharedPreference preference;
    Activity activity;
    String cancel_status, c_month, c_year,c_date,day_value;
    private SpotsDialog progressDialog;
    private static final int MY_SOCKET_TIMEOUT_MS = 60000;
    private RelativeLayout cancel_list_empty_view;
    int height;
    int width;
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font handling applies to this screen's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cancelled_output);
        activity = this;
        preference = new SharedPreference();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;
        // The order is fixed: index 0, 1 and 2 must stay today, yesterday and tomorrow, because
        // getDate maps these same indexes to day offsets 0, -1 and +1.
        datelist = new String[]{"Today", "Yesterday", "Tomorrow"};
        // Station filter sent as "location"; the lowercase "all" means every station and is shown
        // as "ALL STATIONS".
        filterName = getIntent().getStringExtra("station");
        progressDialog = new SpotsDialog(activity, R.style.cancelled_train);
        cancelled_recycler = (RecyclerView) findViewById(R.id.cancelled_recycler);
        cancel_list_empty_view = (RelativeLayout) findViewById(R.id.train_cancel_empty_list);
        cancel_status = getIntent().getStringExtra("cancelstatus");
        text_cancel_date = (TextView) findViewById(R.id.text_cancel_date);
        text_cancel_station = (TextView) findViewById(R.id.text_cancel_station);
        text_station_value = (TextView) findViewById(R.id.text_station_value);
        rel_day = (RelativeLayout) findViewById(R.id.rel_day);
        top_relative=(RelativeLayout)findViewById(R.id.top_relative1);
        // One span, vertical, not reversed, which gives a single vertical column.
        cancelled_recycler.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false));
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spacing);
        cancelled_recycler.addItemDecoration(new BaseAppCompactAdActivty.SpacesItemDecoration(spacingInPixels));
        // The "day" extra must equal one of the labels exactly, since indexOf is case-sensitive
        // and returns -1 for anything else, which would make the array lookup below throw.
        date_pos = java.util.Arrays.asList(datelist).indexOf(getIntent().getStringExtra("day"));
        text_cancel_date.setText(datelist[date_pos]);
        text_station_value.setText("");
        btnSlideNavLeft = (ImageButton) findViewById(R.id.btnSlideNavLeft);
        // date_pos is the day chosen on the input screen, matching the label set above.
        current_date = getDate(date_pos);
        rel_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog starts on the current position and reports the choice back through
                // SubmitDialogDate.
                DateSelectionDialogFragement.newInstance(date_pos, datelist, "cancel").show(getSupportFragmentManager(), TAG);
            }
        });
        rel_station = (RelativeLayout) findViewById(R.id.rel_station);
        rel_station.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result comes back to onActivityResult under CANCELLED_FILTER.
                startActivityForResult(new Intent(activity, CancelledTrainSearch_Activity.class), CANCELLED_FILTER);
            }
        });
        btnSlideNavLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        CHECKCANCELLEDTRAIN(current_date, filterName);


    }

    public void CHECKCANCELLEDTRAIN(String fiter_date, final String filter_loc) {
        // The dialog stays up until one of the two listeners below dismisses it.
        progressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        // the invalid date 32-05-2017 is sent as the following day
        if (fiter_date.equalsIgnoreCase("32-05-2017")) {
            params.put("particular_date", "01-06-2017");

        } else {
            params.put("particular_date", fiter_date);
        }
        params.put("location", filter_loc);
        // The body is a flat object with two string fields, particular_date and location.
        JSONObject obj = new JSONObject(params);
        Log.d("CANCELLED TRAIN INPUT", obj.toString());
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(
                Request.Method.POST,
                "http://backend.example/railApp/api/collection/cancel_particular_date",
                obj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("CANCELLETRAIN RESPONSE", response.toString());
                        progressDialog.dismiss();
                        // optInt returns 0 when response_code is missing, so a reply without it
                        // goes to the error toast.
                        if (response.optInt("response_code") == 200) {
                            cancelled_recycler.setVisibility(View.VISIBLE);
                            Gson g = new Gson();
                            // The whole reply is mapped onto ALLCANCELLED, and only its trains
                            // list is read below.
                            allcancelled = g.fromJson(response.toString(), ALLCANCELLED.class);
                            // Turns the "all" filter back into the label the user saw, so the
                            // header matches the search screen's wording.
                            text_cancel_station.setText(filter_loc.equalsIgnoreCase("all") ? "ALL STATIONS" : filter_loc);
                            // With trains, the count line, header and list are shown; with none,
                            // the list and header are hidden and the empty view appears, so the
                            // visibilities in both branches must stay complementary.
                            if (allcancelled.trains.size() > 0) {
                                text_station_value.setText(allcancelled.trains.size() + " trains have been cancelled. ");
                                top_relative.setVisibility(View.VISIBLE);
                                cancelled_recycler.setVisibility(View.VISIBLE);
                                cancel_list_empty_view.setVisibility(View.GONE);
                                cancelledTrainStatusAdapter = new CancelledTrainStatusAdapter(CancelledTrain_output.this, allcancelled.trains);
                                cancelled_recycler.setAdapter(cancelledTrainStatusAdapter);
                            } else {
                                text_station_value.setText("No trains have been cancelled.");
                                cancelled_recycler.setVisibility(View.GONE);
                                cancel_list_empty_view.setVisibility(View.VISIBLE);
                                top_relative.setVisibility(View.GONE);
                            }
                        } else {
                            // A non-200 code leaves the views as they were, so the list may still
                            // be invisible from the caller.
                            Toast.makeText(activity, getResources().getString(R.string.error_message), Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error only the dialog is closed, with no message shown.
                progressDialog.dismiss();
            }
        });
        // Allows up to 60 seconds per attempt, with Volley's default retry count and backoff
        // multiplier.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, TAG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Only an OK result from the station search triggers a new query; a cancelled search keeps
        // the current list.
        if (requestCode == CANCELLED_FILTER) {
            if (resultCode == RESULT_OK) {
                cancelled_recycler.setVisibility(View.INVISIBLE);
                // The search screen returns the display name, so "ALL STATIONS" has to be turned
                // into "all" before it is sent.
                filterName = data.getStringExtra("station_name");
                if (filterName.equalsIgnoreCase("ALL STATIONS")) {
                    filterName = "all";
                }
                CHECKCANCELLEDTRAIN(current_date, filterName);
            }
        }
    }


    @Override
    public void SubmitDialogDate(final int position) {
        date_pos = position;
        // Hidden until the reply arrives, so the old day's list is not shown under the new date
        // label.
        cancelled_recycler.setVisibility(View.INVISIBLE);
        current_date = getDate(date_pos);
        text_cancel_date.setText(datelist[position]);
        // The station text is mapped here too, so "ALL STATIONS" is never sent as the location.
        if (filterName.equalsIgnoreCase("ALL STATIONS")) {
            filterName = "all";
        }

        CHECKCANCELLEDTRAIN(current_date, filterName);

    }


    /**
     * Builds a day string for the position: it adds the matching offset to the current date and
     * zero-pads day and month, so day 7 of month 9 gives "07-09-" followed by the four-digit year.
     * It also overwrites the year, month, day, c_* and current_date fields as a side effect.
     */
    public String getDate(int pos) {
        final Calendar c = Calendar.getInstance();
        // Any other position adds nothing, so it yields today, the same as position 0.
        if (pos == 0) {
            c.add(Calendar.DAY_OF_MONTH, 0);
        } else if (pos == 1) {
            c.add(Calendar.DAY_OF_MONTH, -1);
        } else if (pos == 2) {
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        year = c.get(Calendar.YEAR);
        // Calendar months count from 0, so 1 is added to get the usual 1 to 12.
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
        if (month < 10)

        {
            c_month = "0" + month;
        } else

        {
            c_month = "" + month;
        }
        if (day < 10)

        {
            c_date = "0" + day;
        } else

        {
            c_date = "" + day;
        }
        c_year = "" + year;
        // The dd-MM-yyyy order here is what is sent as particular_date.
        current_date = c_date + "-" + c_month + "-" + c_year;
        return current_date;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A request still loading goes with the screen, and so does its progress dialog.
        AppController.getInstance().getRequestQueue().cancelAll(TAG);
        progressDialog.dismiss();
    }

}
