/*
 * Shows the trains running between two stations, built from a JSON search result passed in the
 * launching intent, and lets the user pick a new travel date to search again. onCreate reads the
 * intent extras, finds the views and calls updateUI, which parses the JSON into searchtrainmodel
 * and rebuilds the list adapter. Picking a date calls TrainQuery.searchTrain; on success the new
 * JSON replaces search_train_response and updateUI runs again. Tapping a row calls
 * searchTrainClickPosition, which indexes searchtrainmodel and posts that train's number to a
 * route endpoint through AppController's request queue.
 */
package com.example.ms.irctc;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.ms.irctc.Api.AppController;
import com.example.ms.irctc.activity.BaseAppCompactAdActivty;
import com.example.ms.irctc.adapter.SeatAvaPrevAdapter;
import com.example.ms.irctc.model.SEARCHTRAINMODEL;
import com.example.ms.irctc.utils.MyDate;
import com.example.ms.irctc.utils.TrainQuery;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SeatAvailablityPreviewActivity extends AppCompatActivity implements SeatAvaPrevAdapter.SearchTrainClick {
    /**
     * Also used as the Volley request tag for requests sent from this screen.
     */
    private static final String TAG = SeatAvailablityPreviewActivity.class.getName();
    String source_code, destination_code, source_name, destination_name, search_train_response;
    RecyclerView live_train_recycler;
    TextView number_of_train, train_name, train_number, station_name;
    SeatAvaPrevAdapter searchTrainAdapter;
    SEARCHTRAINMODEL searchtrainmodel;
    private Activity activity;
    private TextView btnDoj;
    ProgressBar progressBar;
    ImageButton btnSlideNavLeft;
    /**
     * Initial timeout for the route request; retry count and backoff stay at Volley's defaults.
     */
    private static final int MY_SOCKET_TIMEOUT_MS = 6000;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font handling applies to views inflated
        // by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_seatava_prev);
        // search_train_response must hold JSON that updateUI can parse, and source_name and
        // destination_name must be non-null because updateUI trims them.
        search_train_response = getIntent().getStringExtra("search_train_response");
        source_code = getIntent().getStringExtra("source_code");
        destination_code = getIntent().getStringExtra("destination_code");
        source_name = getIntent().getStringExtra("source_name");
        destination_name = getIntent().getStringExtra("destination_name");
        String dateui = getIntent().getStringExtra("dateui");

        btnDoj = (TextView) findViewById(R.id.btnDoj);
        // Only the display text is set here; the button's tag holds the URL-format date only after
        // a date is picked.
        btnDoj.setText(dateui);
        live_train_recycler = findViewById(R.id.live_status_recycler);
        train_name = findViewById(R.id.train_name);
        train_number = findViewById(R.id.train_number);
        number_of_train = findViewById(R.id.number_of_train);
        station_name = findViewById(R.id.station_name);
        btnSlideNavLeft = findViewById(R.id.btnSlideNavLeft);
        progressBar = findViewById(R.id.progress);

        // One span in vertical orientation lays the rows out as a single-column list.
        live_train_recycler.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false));
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spacing);
        live_train_recycler.addItemDecoration(new BaseAppCompactAdActivty.SpacesItemDecoration(spacingInPixels));


        // Runs before the listeners are attached, so the first list comes from the intent's
        // response.
        updateUI();

        btnSlideNavLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnDoj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The display date becomes the button label and the URL-format date goes into the
                // tag, which is read back as the search date.
                MyDate.getDateformDatePicker(activity, new MyDate.DateFormatforURLListener() {
                    @Override
                    public void getDateFormatforURL(String dateforUiI, String dateFormatforURL) {


                        btnDoj.setText(dateforUiI);
                        btnDoj.setTag(dateFormatforURL);
                        progressBar.setVisibility(View.VISIBLE);

                        // On error only the spinner is hidden, so the old list stays on screen
                        // under the newly chosen date label.
                        TrainQuery.searchTrain(activity, source_code, destination_code, btnDoj.getTag().toString(), new TrainQuery.SearchTrainListner() {
                            @Override
                            public void onGetResult(String strResult) {
                                progressBar.setVisibility(View.GONE);
                                search_train_response = strResult;
                                updateUI();
                            }

                            @Override
                            public void onGetError(boolean isError) {

                                progressBar.setVisibility(View.GONE);
                            }
                        });
                    }
                });


            }
        });

    }

    /**
     * Each call parses the current response string again and creates a fresh adapter instead of
     * updating the old one.
     */
    private void updateUI() {


        Gson gson = new Gson();
        searchtrainmodel = gson.fromJson(search_train_response, SEARCHTRAINMODEL.class);
        train_name.setText(source_name.trim() + " to " + destination_name.trim());
        // The count text comes straight from the model's total field, not from the size of the
        // train list.
        number_of_train.setText(searchtrainmodel.total + " trains are running between these two station");
        searchTrainAdapter = new SeatAvaPrevAdapter(activity, searchtrainmodel.train, this);
        live_train_recycler.setAdapter(searchTrainAdapter);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home item acts like back; the call still falls through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void searchTrainClickPosition(int position) {

        // The position indexes the same train list handed to the adapter in updateUI, so rows and
        // entries line up as long as both come from one updateUI call.
        GETTRAINDETAILBYNUMBER(searchtrainmodel.train.get(position).number, searchtrainmodel.train.get(position).name);
    }

    public void GETTRAINDETAILBYNUMBER(String train_number, String train_name) {


        progressBar.setVisibility(View.VISIBLE);
        HashMap<String, String> params = new HashMap<String, String>();
        // The request body is a JSON object with the single key train_number.
        params.put("train_number", train_number);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "http://railapp.example/railApp/api/collection/trainroute", new JSONObject(params)
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                progressBar.setVisibility(View.GONE);
                // Success is judged by response_code in the body, not the HTTP status; optInt
                // gives 0 when that field is missing, so such a response shows the error toast. A
                // success response is only logged.
                if (response.optInt("response_code") == 200) {

                    Log.d("TRAIN DETAIL RESPONSE", response.toString());

                } else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(SeatAvailablityPreviewActivity.this, getResources().getString(R.string.error_message), Toast.LENGTH_LONG).show();


                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and timeouts hide the spinner but show no message.
                progressBar.setVisibility(View.GONE);
            }
        });
        // For example, the first attempt waits 6000 ms, and each retry waits longer by Volley's
        // default backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The TAG lets requests from this screen be found by tag in the queue.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, TAG);


    }
}
