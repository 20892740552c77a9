/*
 * Sends a train search as a JSON POST through the app-wide Volley request queue and reports the
 * outcome to a listener supplied by the caller. A reply whose code field is 201 is logged, tracked
 * as a success event and passed on whole as a string. Any other reply is tracked as a failure,
 * shown as a toast and reported with serverDown set to true. A transport error reports serverDown
 * as false, with no toast.
 */
package com.example.ms.irctc.utils;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.ms.irctc.Api.AppController;

import java.util.HashMap;

import org.json.JSONObject;

public class TrainQuery {
    /**
     * The socket timeout for one attempt, in milliseconds (60 seconds), given to the retry policy
     * below.
     */
    private static final int MY_SOCKET_TIMEOUT_MS = 60000;
    public static void searchTrain(final Activity activity, String source_code, String destination_code, String date, final  SearchTrainListner listner){
        // The request body carries the keys src, dest and date, taken from the arguments in that
        // order.
        HashMap<String,String> hashMap=new HashMap<>();
        hashMap.put("src",source_code);
        hashMap.put("dest",destination_code);
        hashMap.put("date",date);

        JSONObject jsonRequest = new JSONObject(hashMap);

        Log.d("TARIN SEARCH INPUT",jsonRequest.toString());
        String URL="http://192.168.1.101:8080/railApp/api/collection2/trainSearchData";
        Log.d("TARIN SEARCH URL",URL);
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.POST, URL, jsonRequest, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("TARIN SEARCH OUTPUT",response.toString());
                // optInt returns 0 when code is missing or not a number, so such replies take the
                // failure branch.
                int status_code = response.optInt("code");
                if (status_code == 201) {
                    AppController.getInstance().trackEvent("Search Train Status", " Search Train sucess", "SEARCH TRAIN");

                    Log.d("SEARCH TRAIN RESPONSE", response.toString());
                    // The listener receives the full response JSON as text and must parse it
                    // itself.
                    listner.onGetResult(response.toString());

                }
                else {
                    AppController.getInstance().trackEvent("Search Train Status", " Search Train failure", "SEARCH TRAIN");
                    // The toast uses the passed Activity as its context and is shown before the
                    // listener hears of the error.
                    Toast.makeText(activity, "Sorry Railway Server is down please try again.", Toast.LENGTH_LONG).show();
                    listner.onGetError(true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley calls this for timeouts, connection failures and HTTP error statuses once
                // its retries run out.
                listner.onGetError(false);


            }
        });

        // Each attempt waits up to 60 seconds; DEFAULT_MAX_RETRIES and DEFAULT_BACKOFF_MULT set
        // how many retries follow and how the timeout grows between them.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        /* Add your Requests to the RequestQueue to execute */
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, VolleyLog.TAG);
    }

    /**
     * serverDown is true when the server answered without code 201 and false when the request
     * itself failed.
     */
    public interface SearchTrainListner{
        void onGetResult(String response);
        void onGetError(boolean serverDown);
    }
}
