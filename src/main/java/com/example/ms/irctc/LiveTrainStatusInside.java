/*
 * Shows the live running status of one train, focused on one stop of its route. onCreate reads
 * four intent extras: a JSON status response already fetched by the caller, the train name, a
 * route index and a date. BindBaseValue then finds the views, parses that JSON with Gson, and
 * fills both the header status line and the timing rows for the stop at position. The refresh
 * button calls CHECKLIVETRAIN, which POSTs the displayed train number and the stored date through
 * Volley and redraws only the stop rows from the new response. The position field selects the same
 * route entry on the first load and on every refresh.
 */
package com.example.ms.irctc;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.ms.irctc.Api.AppController;
import com.example.ms.irctc.model.LIVETRAINSTATUSMODEL;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

public class LiveTrainStatusInside extends AppCompatActivity {
    ImageButton btnSlideNavLeft;
    TextView train_name, train_number, train_live_status;
    RelativeLayout re1, re2, re3, re4, re5, re6;
    View view1, view2;
    TextView text_schedule_arrival, text_schedule_departure, text_expected_arrival, text_expected_departure, text_delay_time;
    Button refresh_button;
    ProgressBar progressBar;
    LIVETRAINSTATUSMODEL livetrainstatusmodel;
    /**
     * live_train_response is the raw JSON passed in by the caller, and current_date is sent back
     * unchanged as search_date on each refresh.
     */
    String live_train_response,current_date,train_name_detail;
    /**
     * Index into the model's route list, used both here and after each refresh; it defaults to 1
     * when the intent carries no "position" extra.
     */
    int position;


    private static final String TAG = LiveTrainStatusInside.class.getName();
    /**
     * Volley waits 6000 ms per attempt before retrying with its default retry count and backoff
     * multiplier.
     */
    private static final int MY_SOCKET_TIMEOUT_MS = 6000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_train_status_inside);
        // Nothing is fetched when the screen opens; the first render depends entirely on this
        // extra holding a full status JSON object.
        live_train_response = getIntent().getStringExtra("livetrainresponse");
        train_name_detail = getIntent().getStringExtra("train_name");
        position = getIntent().getIntExtra("position",1);
        current_date = getIntent().getStringExtra("current_date");
        // Must run before the listeners below are attached, because it is what assigns
        // btnSlideNavLeft and refresh_button.
        BindBaseValue();

        btnSlideNavLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        refresh_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CHECKLIVETRAIN();
            }
        });
    }

    /**
     * Expects the parsed model to have current_station, train_number and a route list with an
     * entry at position; route.get throws IndexOutOfBoundsException when position is not smaller
     * than the route size.
     */
    private void BindBaseValue() {
        btnSlideNavLeft = (ImageButton) findViewById(R.id.btnSlideNavLeft);
        train_name = (TextView) findViewById(R.id.train_name);
        train_number = (TextView) findViewById(R.id.train_number);
        train_live_status = (TextView) findViewById(R.id.train_live_status);
        re1 = (RelativeLayout) findViewById(R.id.top_relative1);
        re2 = (RelativeLayout) findViewById(R.id.top_relative2);
        re3 = (RelativeLayout) findViewById(R.id.top_relative3);
        re4 = (RelativeLayout) findViewById(R.id.top_relative4);
        re5 = (RelativeLayout) findViewById(R.id.top_relative5);
        re6 = (RelativeLayout) findViewById(R.id.top_relative6);
        view1 = (View) findViewById(R.id.view1);
        view2 = (View) findViewById(R.id.view2);
        text_schedule_arrival = (TextView) findViewById(R.id.text_schedule_arrival);
        text_schedule_departure = (TextView) findViewById(R.id.text_schedule_departure);
        text_expected_arrival = (TextView) findViewById(R.id.text_expected_arrival);
        text_expected_departure = (TextView) findViewById(R.id.text_expected_departure);
        text_delay_time = (TextView) findViewById(R.id.text_delay_time);
        refresh_button = (Button) findViewById(R.id.refresh);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        Gson gson = new Gson();
        livetrainstatusmodel = gson.fromJson(live_train_response, LIVETRAINSTATUSMODEL.class);
        // Only a value above zero counts as late below; zero and negative values both take the
        // on-time branch.
        int latemin = livetrainstatusmodel.current_station.latemin;
        Log.d("duhdudh",""+latemin);
        train_name.setText(train_name_detail);
        train_number.setText(livetrainstatusmodel.train_number);
        // Three header outcomes: not departed gives the green scheduled-time message; departed
        // with latemin 15 gives red text "Train departed from  Name(CODE) and is running late by
        // 15  minutes."; departed with latemin 0 gives the green on-time text.
        if (livetrainstatusmodel.current_station.has_departed) {
            if (latemin > 0) {
                train_live_status.setTextColor(ContextCompat.getColor(LiveTrainStatusInside.this, R.color.textred));
                train_live_status.setText("Train departed from " + " " + livetrainstatusmodel.current_station.station_.name + "(" + livetrainstatusmodel.current_station.station_.code + ")" + " and is running late by  " + livetrainstatusmodel.current_station.latemin + " " + " minutes.");
            } else {
                train_live_status.setTextColor(ContextCompat.getColor(LiveTrainStatusInside.this, R.color.textgreen));
                train_live_status.setText("Train departed from " + " " + livetrainstatusmodel.current_station.station_.name + "(" + livetrainstatusmodel.current_station.station_.code + ")" + " " + " and is running on time.");
            }

        } else {
            train_live_status.setTextColor(ContextCompat.getColor(LiveTrainStatusInside.this, R.color.textgreen));
            train_live_status.setText("The train will depart on scheduled time.");
        }
        // The stop's own latemin, not the header's, decides the layout: above zero fills all five
        // fields, otherwise only the scheduled times are set and the expected and delay rows are
        // hidden.
        if (livetrainstatusmodel.route.get(position).latemin> 0)
        {
            text_schedule_arrival.setText(livetrainstatusmodel.route.get(position).scharr);
            text_schedule_departure.setText(livetrainstatusmodel.route.get(position).schdep);
            text_expected_arrival.setText(livetrainstatusmodel.route.get(position).actarr);
            text_expected_departure.setText(livetrainstatusmodel.route.get(position).actdep);
            text_delay_time.setText(livetrainstatusmodel.route.get(position).latemin + " " + "Min.");

        }
        else
        {
            text_schedule_arrival.setText(livetrainstatusmodel.route.get(position).scharr);
            text_schedule_departure.setText(livetrainstatusmodel.route.get(position).schdep);
            // INVISIBLE rather than GONE, so the hidden rows keep their space and the layout does
            // not shift.
            re4.setVisibility(View.INVISIBLE);
            re5.setVisibility(View.INVISIBLE);
            re6.setVisibility(View.INVISIBLE);
            view1.setVisibility(View.INVISIBLE);
            view2.setVisibility(View.INVISIBLE);



        }

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow triggers back navigation, then falls through to the superclass, whose
        // return value is passed on.
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the request from the train number currently displayed, so it reuses the number set by
     * BindBaseValue; only the stop rows are redrawn, and the header status line keeps its
     * first-load text.
     */
    public void CHECKLIVETRAIN() {
        String TRAIN_NUMBER = train_number.getText().toString();
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("train_number", TRAIN_NUMBER);
        hashMap.put("search_date", current_date);
        hashMap.put("train_name", TRAIN_NUMBER);
        JSONObject jsonRequest = new JSONObject(hashMap);
        Log.d("LIVE TRAIN INPUT", jsonRequest.toString());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(com.android.volley.Request.Method.POST, "http://rail-api.example/railApp/api/collection/livetrainstatus", jsonRequest,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("LIVE TRAIN RESPONSE", response.toString());
                        // Volley delivers this callback on the main thread, so the views can be
                        // updated directly.
                        progressBar.setVisibility(View.GONE);
                        // optInt returns 0 when response_code is missing or not numeric, which
                        // sends the response to the toast branch.
                        int response_code = response.optInt("response_code");
                        if (response_code == 200) {
                            Gson gson = new Gson();
                            // Replaces the model loaded in BindBaseValue, and position must still
                            // be a valid index into this new route list.
                            livetrainstatusmodel = gson.fromJson(response.toString(), LIVETRAINSTATUSMODEL.class);
                            if (livetrainstatusmodel.route.get(position).latemin > 0) {
                                text_schedule_arrival.setText(livetrainstatusmodel.route.get(position).scharr);
                                text_schedule_departure.setText(livetrainstatusmodel.route.get(position).schdep);
                                text_expected_arrival.setText(livetrainstatusmodel.route.get(position).actarr);
                                text_expected_departure.setText(livetrainstatusmodel.route.get(position).actdep);
                                text_delay_time.setText(livetrainstatusmodel.route.get(position).latemin + " " + "Min.");
                                // rows an earlier load without delay hid
                                re4.setVisibility(View.VISIBLE);
                                re5.setVisibility(View.VISIBLE);
                                re6.setVisibility(View.VISIBLE);
                                view1.setVisibility(View.VISIBLE);
                                view2.setVisibility(View.VISIBLE);

                            } else {
                                text_schedule_arrival.setText(livetrainstatusmodel.route.get(position).scharr);
                                text_schedule_departure.setText(livetrainstatusmodel.route.get(position).schdep);
                                // The expected and delay text views keep whatever values they last
                                // held while hidden.
                                re4.setVisibility(View.INVISIBLE);
                                re5.setVisibility(View.INVISIBLE);
                                re6.setVisibility(View.INVISIBLE);
                                view1.setVisibility(View.INVISIBLE);
                                view2.setVisibility(View.INVISIBLE);

                            }
                        } else {
                            Toast.makeText(LiveTrainStatusInside.this, "Sorry Railway Server is down please try again.", Toast.LENGTH_LONG).show();
                        }


                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure only the progress bar is hidden; every displayed value
                // stays as it was.
                progressBar.setVisibility(View.GONE);
            }
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The request is queued under TAG, the class name, through the shared AppController queue.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
    }
}
