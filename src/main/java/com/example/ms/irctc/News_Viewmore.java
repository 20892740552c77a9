/*
 * Lists every news item in a RecyclerView inside an activity built on BaseAppCompactAdActivty.
 * onCreate sets up the inherited recyclerViewAd with a vertical linear layout and spacing between
 * items, then calls GetAllNewsFeed. On code 602 that method appends the feed items to list and
 * passes them to the inherited helpers addMainData and addNativeExpressAds. It then builds the
 * adapter over the inherited mRecyclerViewItems and calls setUpAndLoadNativeExpressAds1 once the
 * adapter is attached. A SpotsDialog is shown during the request, and the error callback and any
 * other code both dismiss it and show a toast.
 */
package com.example.ms.irctc;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.ms.irctc.Api.AppController;
import com.example.ms.irctc.activity.BaseAppCompactAdActivty;
import com.example.ms.irctc.adapter.News_ViewMoreAdapter;
import com.example.ms.irctc.model.ALLNEWSFEED;
import com.example.ms.irctc.model.ALLNEWSFEEDDATA;
import com.google.gson.Gson;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class News_Viewmore extends BaseAppCompactAdActivty {
    private ProgressBar progressBar;
    private ImageView back;
    private News_ViewMoreAdapter news_viewMoreAdapter;
    private Activity activity;
    private ALLNEWSFEED allnewsfeed;
    private SpotsDialog progressDialog;
    /**
     * Accumulates the items across successful responses; GetAllNewsFeed appends with addAll and
     * never clears it.
     */
    List<ALLNEWSFEEDDATA> list;


    private static final String TAG = News_Viewmore.class.getName();
    private static final int MY_SOCKET_TIMEOUT_MS = 60000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_viewmore);
        // Kept as the context for the layout manager below.
        activity = this;
        getSupportActionBar().hide();
        back=(ImageView)findViewById(R.id.back);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // recyclerViewAd is not declared in this class; it and mRecyclerViewItems come from
        // BaseAppCompactAdActivty.
        recyclerViewAd = (RecyclerView) findViewById(R.id.news_more);
        // Tells RecyclerView that changes to adapter contents do not change the view's own size.
        recyclerViewAd.setHasFixedSize(true);
        recyclerViewAd.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spacing);
        // Spacing comes from R.dimen.spacing, already converted to pixels by
        // getDimensionPixelSize.
        recyclerViewAd.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        progressDialog = new SpotsDialog(this, R.style.news_feed);
        list = new ArrayList<>();
        GetAllNewsFeed();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

    }
    public void GetAllNewsFeed() {
        progressDialog.show();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(com.android.volley.Request.Method.GET, "http://rail-api.example/railApp/api/collection/getAllNewsFeed/0/true", null
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("LIVE TRAIN RESPONSE", response.toString());
                int response_code=response.optInt("code");
                // Dismissed before the branch, so the dialog closes for any code.
                progressDialog.dismiss();
                // Only code 602 counts as success; any other value, including the 0 optInt gives
                // for a missing "code", shows the error toast.
                if (response_code ==602) {
                    Gson gson = new Gson();
                    allnewsfeed = gson.fromJson(response.toString(), ALLNEWSFEED.class);
                    list.addAll(allnewsfeed.data);
                    // The calls run in this order: both helpers before the adapter is created over
                    // mRecyclerViewItems, and the native ad setup only after the adapter is set on
                    // recyclerViewAd.
                    addMainData(list);
                    addNativeExpressAds();
                    // A new adapter is created and set for each successful response rather than
                    // refreshing an existing one.
                    news_viewMoreAdapter = new News_ViewMoreAdapter(News_Viewmore.this, mRecyclerViewItems);
                    recyclerViewAd.setAdapter(news_viewMoreAdapter);
                    setUpAndLoadNativeExpressAds1();




                }
                else {
                    Toast.makeText(News_Viewmore.this, getResources().getString(R.string.error_message), Toast.LENGTH_LONG).show();

                }

            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(News_Viewmore.this, getResources().getString(R.string.error_message), Toast.LENGTH_LONG).show();

            }
        });
        // Volley waits 60000 ms per attempt before retrying with its default retry count and
        // backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, TAG);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen reports another view.
        AppController.getInstance().trackScreenView("NEWS VIEWMORE SCREEN");
    }
}
