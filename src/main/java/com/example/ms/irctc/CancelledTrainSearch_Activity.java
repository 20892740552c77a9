/*
 * Loads the station list for the cancelled-trains filter with one GET through the shared Volley
 * queue, so the railapp.server setting can redirect it. Gson turns the JSON reply into
 * STATIONLISTCODE. An "ALL STATIONS" row goes in front of the backend's stations, and the list is
 * handed to NewStationAdapter. If the request fails, a toast shows the error message and the list
 * stays without an adapter, so it is empty.
 */
package com.example.ms.irctc;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.ms.irctc.Api.AppController;
import com.example.ms.irctc.adapter.NewStationAdapter;
import com.example.ms.irctc.model.STATIONLISTCODE;
import com.example.ms.irctc.model.seatsearch.StationNameCode;
import com.google.gson.Gson;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Station list for the cancelled-trains filter: "ALL STATIONS" first, then the stations from the
 * backend. A tap returns the station's name as "station_name" with RESULT_OK (NewStationAdapter).
 */
public class CancelledTrainSearch_Activity extends AppCompatActivity {
    private static final String TAG = CancelledTrainSearch_Activity.class.getName();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so that the fonts set in the layouts are applied
        // to this screen.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cancelled_train_search);
        // Final because the response listener below uses it to attach the adapter once the reply
        // arrives.
        final RecyclerView station_list = (RecyclerView) findViewById(R.id.station_list);
        station_list.setLayoutManager(new LinearLayoutManager(this));
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                "http://rail-api.example/railApp/api/collection/getStationCodes", (JSONObject) null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The whole reply is mapped onto STATIONLISTCODE, whose data list holds
                        // the stations in the order the backend sent them.
                        STATIONLISTCODE stationlistcode = new Gson().fromJson(response.toString(), STATIONLISTCODE.class);
                        StationNameCode all = new StationNameCode();
                        all.name = "ALL STATIONS";
                        all.code = "";
                        // Index 0 puts the extra row before every backend station, so it is always
                        // the first row shown.
                        stationlistcode.data.add(0, all);
                        station_list.setAdapter(new NewStationAdapter(CancelledTrainSearch_Activity.this, stationlistcode.data));
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any Volley error, including a timeout or a non-2xx reply, lands here;
                        // nothing retries the request.
                        Toast.makeText(CancelledTrainSearch_Activity.this, getResources().getString(R.string.error_message), Toast.LENGTH_LONG).show();
                    }
                });
        // A non-empty tag is kept by addToRequestQueue, so this request carries this class's name
        // as its tag.
        AppController.getInstance().addToRequestQueue(request, TAG);
    }
}
