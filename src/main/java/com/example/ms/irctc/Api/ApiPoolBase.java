/*
 * Sends requests through Volley and forwards each outcome to an ApiPool.ApiRequestListner as a
 * plain string. requestDataPOST logs the body and wraps the caller's listener so replies are
 * logged before delivery; apiQuery then builds a JsonObjectRequest. apiQueryCache instead issues a
 * GET through CacheRequest and decodes the raw bytes itself. Both paths set the same timeout and
 * retry policy and queue the request on the shared AppController queue under the caller's tag.
 */
package com.example.ms.irctc.Api;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.ms.irctc.utils.CacheRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ApiPoolBase {
    /**
     * These values equal Volley's Request.Method.GET (0) and POST (1), so they can be passed
     * directly as the method argument.
     */
    public static final int POST = 1, GET = 0;
    private static final int MY_SOCKET_TIMEOUT_MS = 50000;

    protected void requestDataPOST(String url, final String TAG, JSONObject params, final ApiPool.ApiRequestListner listener) {
        Log.i(TAG + " input  ", params.toString());

        apiQuery(POST, url, TAG, params, new ApiPool.ApiRequestListner() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG + " Response", response);
                listener.onResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onErrorResponse(error);
            }
        });
    }

    private void apiQuery(int method, String api, final String TAG, JSONObject params, final ApiPool.ApiRequestListner listener) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(method, api, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                listener.onResponse(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG + " Error", error.toString());
                listener.onErrorResponse(error);
            }
        });

        // Allows one retry. With the default backoff multiplier of 1, the retry gets a 100-second
        // timeout, so a silent server can delay onErrorResponse by about 150 seconds in total.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
    }

    protected void apiQueryCache(String url, final String TAG, final ApiPool.ApiRequestListner listener) {
        Map<String, String> params = new HashMap<>();

        CacheRequest jsonRequest = new CacheRequest(Request.Method.GET, url, params, new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        try {
                            // The charset comes from the Content-Type header; Volley's
                            // HttpHeaderParser falls back to ISO-8859-1 when the header names
                            // none.
                            String json = new String(response.data,
                                    HttpHeaderParser.parseCharset(response.headers));
                            Log.i(TAG + " Response", json);
                            listener.onResponse(json);
                        } catch (Exception je) {
                            je.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i(TAG + " Error", error.toString());
                        listener.onErrorResponse(error);
                    }
                });
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonRequest, TAG);
    }

}
