/*
 * Lists the upcoming trips saved on the device and looks up the live PNR status of a tapped trip.
 * onCreate loads the trip list through SharedPreference, reads device_id from default preferences
 * and binds the list to an adapter whose item clicks call CheckPnrStatus. CheckPnrStatus posts the
 * device id and PNR number as JSON. On code 200 it opens PnrDetail with the raw response JSON, and
 * on 204 it shows the server's message. On a network error it shows a generic error text.
 */
package com.example.ms.irctc.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.ms.irctc.Api.AppController;
import com.example.ms.irctc.PnrDetail;
import com.example.ms.irctc.R;
import com.example.ms.irctc.adapter.UpcomingTripAdapter;
import com.example.ms.irctc.model.PNR;
import com.example.ms.irctc.model.upcomingtrip.UpcomingTripContent;
import com.example.ms.irctc.utils.SharedPreference;
import com.google.gson.Gson;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class UpcomintTripViewMore extends AppCompatActivity {

    public Activity activity;

    public RecyclerView upcoming_trip_list;

    public ImageButton btnSlideNavLeft;
    ArrayList<UpcomingTripContent> upcomingList;
    SharedPreference preference;

    SharedPreferences sharedPreferences;
    /**
     * Defaults to the empty string when no device id has been stored, and is sent with each PNR
     * lookup.
     */
    public String device_id;

    UpcomingTripAdapter upcomingTripAdapter;

    private static final String TAG = UpcomintTripViewMore.class.getName();
    private SpotsDialog progressDialog;

    private static final int MY_SOCKET_TIMEOUT_MS = 60000;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upcoming_trip_more);
        activity = this;
        preference = new SharedPreference();
        // Read once when the screen is created; the list is not reloaded while the activity stays
        // open.
        upcomingList = preference.getUpcomingTrip(this);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        device_id = sharedPreferences.getString("device_id", "");

        // Shown when a lookup starts and dismissed in both the success and the error listener.
        progressDialog = new SpotsDialog(this, R.style.pnrdetail);
        upcoming_trip_list = findViewById(R.id.upcoming_trip_list);
        btnSlideNavLeft = findViewById(R.id.btnSlideNavLeft);

        upcoming_trip_list.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false));
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spacing);
        upcoming_trip_list.addItemDecoration(new BaseAppCompactAdActivty.SpacesItemDecoration(spacingInPixels));

        upcomingTripAdapter = new UpcomingTripAdapter(this, upcomingList, new UpcomingTripAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, String pnrNumber) {
                CheckPnrStatus(pnrNumber);
            }
        });
        upcoming_trip_list.setAdapter(upcomingTripAdapter);
        btnSlideNavLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Looks up one PNR. The progress dialog is shown first and always dismissed when Volley
     * answers, whichever branch follows.
     */
    void CheckPnrStatus(String pnr) {
        String URL = "http://rail-api.example/railApp/api/collection/livepnrstatus";
        Log.d("dnihf", URL);
        progressDialog.show();
        HashMap<String, String> header = new HashMap<>();
        header.put("device_id", device_id);
        header.put("pnr_number", pnr);
        JSONObject jsonRequest = new JSONObject(header);
        JsonObjectRequest request = new JsonObjectRequest(com.android.volley.Request.Method.POST,
                URL, jsonRequest, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("PNR RESPONSE", response.toString());
                progressDialog.dismiss();
                Gson gson = new Gson();
                // response_code is read from the Gson-parsed PNR object rather than from the raw
                // JSON.
                PNR pnrdetail = gson.fromJson(response.toString(), PNR.class);
                int response_code = pnrdetail.response_code;

                // Codes other than 200 and 204 only dismiss the dialog, with no toast and no
                // navigation.
                if (response_code == 200) {
                    if (pnrdetail != null) {

                        AppController.getInstance().trackEvent("Check Pnr Status", " Pnr Status sucess", "PNR STATUS");
                        Intent intent = new Intent(activity, PnrDetail.class);
                        // The whole response is passed as a JSON string in the "pnr" extra.
                        intent.putExtra("pnr", response.toString());
                        startActivity(intent);
                    }
                } else if (response_code == 204) {
                    AppController.getInstance().trackEvent("Check Pnr Status", " Pnr Status failure", "PNR STATUS");
                    // optString returns an empty string when the reply has no "message" field.
                    Toast.makeText(activity, response.optString("message"), Toast.LENGTH_LONG).show();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(activity, getResources().getString(R.string.error_message), Toast.LENGTH_LONG).show();
            }
        });

        // Each attempt gets a 60-second timeout, with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request, TAG);
    }

}
