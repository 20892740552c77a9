/*
 * Builds the request bodies for the train search, detail, route, seat availability and live status
 * calls, and hands them to the helpers inherited from ApiPoolBase. Each posting method packs its
 * arguments into a HashMap, wraps it in a JSONObject and posts it to one Api constant under a log
 * tag. getTrainList instead issues a cached GET to a URL the caller supplies. Results come back
 * asynchronously through the nested ApiRequestListner. One lazily created instance is shared
 * through getInstance, and no method keeps per-request state on it.
 */
package com.example.ms.irctc.Api;

import android.app.Activity;
import android.util.Log;

import com.android.volley.VolleyError;

import java.util.HashMap;

import org.json.JSONObject;

public class ApiPool extends ApiPoolBase {

    private static ApiPool apiPool;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static ApiPool getInstance() {
        if (apiPool == null)
            apiPool = new ApiPool();
        return apiPool;
    }

    /**
     * Posts a one-key body, {"train_number": ...}, to the train route endpoint; the reply reaches
     * listener as a JSON string.
     */
    public void getTrainRoute(Activity activity, String train_number, final ApiRequestListner listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("train_number", train_number);

        JSONObject jsonObject = new JSONObject(params);
        Log.d("TARIN ROUTE INPUT", jsonObject.toString());

        requestDataPOST(Api.RAIL_RAAHI_TRAIN_ROUTE, "getTrainRoute", jsonObject, listener);
    }

    /**
     * Unlike the other methods, this takes the full URL from the caller and sends a GET with no
     * body through the cache helper, logging under the getTrainRoute tag.
     */
    public void getTrainList(Activity activity, String api, final ApiRequestListner listener) {
        apiQueryCache(api, "getTrainRoute", listener);
    }

    public void getSearchTrain(Activity activity, String source_code, String destination_code, String date, boolean filter, boolean loading, int offset, final ApiRequestListner listner) {
        // The map is typed to Object so filter and loading stay JSON booleans and offset stays a
        // number rather than a string; for example, an offset of 20 is sent as "pos":20.
        HashMap<String, Object> params = new HashMap<>();
        params.put("src", source_code);
        params.put("dest", destination_code);
        params.put("date", date);
        params.put("flag", filter);
        params.put("loading", loading);
        params.put("pos", offset);

        JSONObject jsonObject = new JSONObject(params);
        Log.d("Train Search Input", jsonObject.toString());
        Log.d("API", Api.RAIL_RAAHI_SEARCH_TRAIN);
        requestDataPOST(Api.RAIL_RAAHI_SEARCH_TRAIN, "getSearchTrain", jsonObject, listner);
    }


    public void getTrainDetail(Activity activity, String train_number, String source_code, String dest_code, String date, final ApiRequestListner listner) {
        HashMap<String, String> params = new HashMap<>();
        params.put("src", source_code);
        params.put("dest", dest_code);
        params.put("date", date);
        params.put("train_number", train_number);

        JSONObject jsonObject = new JSONObject(params);
        Log.d("Train Detail", jsonObject.toString());
        Log.d("API", Api.RAIL_RAAHI_TRAIN_DETAIL);

        requestDataPOST(Api.RAIL_RAAHI_TRAIN_DETAIL, "getTrainDetail", jsonObject, listner);
    }

    /**
     * Sends the same five-key body as updateSaatAvailabilitySearch and logs under the same
     * getSeatAvailability tag; only the endpoint differs.
     */
    public void updateSaatAvailability(Activity activity, String train_number, String source_code, String dest_code, String date, String selectedClass, final ApiRequestListner listner) {
        HashMap<String, String> params = new HashMap<>();
        params.put("src", source_code);
        params.put("dest", dest_code);
        params.put("date", date);
        params.put("class", selectedClass);
        params.put("train_number", train_number);

        JSONObject jsonObject = new JSONObject(params);
        Log.d("Train Detail", jsonObject.toString());
        Log.d("API", Api.RAIL_RAAHI_UPDATE_SEAT_AVAILABILITY);

        requestDataPOST(Api.RAIL_RAAHI_UPDATE_SEAT_AVAILABILITY, "getSeatAvailability",
                jsonObject, listner);
    }

    public void updateSaatAvailabilitySearch(Activity activity, String train_number, String source_code, String dest_code, String date, String selectedClass, final ApiRequestListner listner) {
        HashMap<String, String> params = new HashMap<>();
        params.put("src", source_code);
        params.put("dest", dest_code);
        params.put("date", date);
        params.put("class", selectedClass);
        params.put("train_number", train_number);

        JSONObject jsonObject = new JSONObject(params);
        Log.d("Train Detail", jsonObject.toString());

        requestDataPOST(Api.RAIL_RAAHI_UPDATE_SEAT_AVAILABILITY_SEARCH, "getSeatAvailability", jsonObject, listner);
    }

    public void getLiveTrainStatus(Activity activity, String train_number, String train_date, final ApiRequestListner listner) {
        HashMap<String, String> params = new HashMap<>();
        params.put("train_number", train_number);
        params.put("date", train_date);

        JSONObject jsonObject = new JSONObject(params);
        Log.d("Live Train Status", jsonObject.toString());

        requestDataPOST(Api.RAIL_RAAHI_LIVE_TRAIN_STATUS, "getLiveTrainStatus", jsonObject, listner);
    }

    /**
     * Callback pair through which every request in this class reports back: onResponse receives
     * the body as text, onErrorResponse receives the Volley error.
     */
    public interface ApiRequestListner {
        void onResponse(String response);

        void onErrorResponse(VolleyError error);
    }
}
