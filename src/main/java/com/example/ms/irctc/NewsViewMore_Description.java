/*
 * Shows one news item in detail. onCreate binds the views and reads the item index "position",
 * which defaults to 0. It then calls NewsFeed, which GETs the whole news feed and, when the code
 * is 602, fills the title, the date button and the main image from data[position]. A SpotsDialog
 * is shown while the request runs and is dismissed in both the success and the error callback.
 * onResume reports the screen view to AppController each time the activity comes to the
 * foreground.
 */
package com.example.ms.irctc;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.example.ms.irctc.Api.AppController;
import com.example.ms.irctc.model.ALLNEWSFEED;
import com.google.gson.Gson;

import dmax.dialog.SpotsDialog;

import org.json.JSONObject;

public class NewsViewMore_Description extends AppCompatActivity {
    ImageView mainimage,back;
    Button btn_date;
    TextView title;
    ALLNEWSFEED allnewsfeed;
    int position;
    private static final String TAG = NewsViewMore_Description.class.getName();
    /**
     * Volley waits 60000 ms per attempt before retrying with its default retry count and backoff
     * multiplier.
     */
    private static final int MY_SOCKET_TIMEOUT_MS = 60000;
    private SpotsDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newsfeed_description);
        getSupportActionBar().hide();
        mainimage=(ImageView)findViewById(R.id.main_image);
        back=(ImageView)findViewById(R.id.back);
        title=(TextView) findViewById(R.id.title);
        btn_date=(Button)findViewById(R.id.btn_date);
        progressDialog = new SpotsDialog(this, R.style.news_feed);
        // Must be a valid index into the data list the server returns; data.get throws
        // IndexOutOfBoundsException otherwise.
        position=getIntent().getIntExtra("position",0);
        NewsFeed();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }

    public void NewsFeed() {
        progressDialog.show();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(com.android.volley.Request.Method.GET, "http://rail-api.example/railApp/api/collection/getNewsFeed", null
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("LIVE TRAIN RESPONSE", response.toString());
                // optInt yields 0 when "code" is missing, so such a response shows the error
                // toast.
                int response_code=response.optInt("code");
                // The dialog is dismissed before the branch, so it closes whatever the code is.
                progressDialog.dismiss();

                // Only code 602 is treated as success; every other code, including 200, takes the
                // error toast.
                if (response_code ==602) {
                    Gson gson = new Gson();
                    allnewsfeed = gson.fromJson(response.toString(), ALLNEWSFEED.class);
                    // Concatenating with "" turns a null title into the literal text "null" rather
                    // than throwing.
                    title.setText(""+allnewsfeed.data.get(position).title);
                    btn_date.setText(""+allnewsfeed.data.get(position).created_on1);
                    // Glide is given the application context, so the load is tied to the
                    // application's lifecycle rather than to this activity's.
                    Glide.with(getApplicationContext()).load(allnewsfeed.data.get(position).main_image).into(mainimage);


                }
                else {
                    Toast.makeText(NewsViewMore_Description.this, getResources().getString(R.string.error_message), Toast.LENGTH_LONG).show();

                }

            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(NewsViewMore_Description.this, getResources().getString(R.string.error_message), Toast.LENGTH_LONG).show();

            }
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, TAG);

    }
    @Override
    protected void onResume() {
        super.onResume();
        AppController.getInstance().trackScreenView("NEWSFEED DESCRIPTION SCREEN");
    }
}
