/*
 * Shows one news article whose id arrives in the launching intent, fetching it with Volley only
 * when a network connection is reported and otherwise showing a no-internet panel instead of the
 * content. LoadNews builds the request address from newsId and keeps it in URL. Its response is
 * parsed with Gson into NewsModelDesc, which fills the header image, title, date button and two
 * HTML WebViews, and only then requests the two native ads. The share button later reuses URL in
 * its text, and the back button restarts MainActivity in "online" mode and closes the task's
 * activities.
 */
package com.example.ms.irctc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.example.ms.irctc.Api.AppController;
import com.example.ms.irctc.model.upcomingtrip.NewsModelDesc;
import com.example.ms.irctc.util.NetworkUtil;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.gson.Gson;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Newsfeed_Description extends AppCompatActivity {

    private  TextView title,text_news_title ;
    private  Button btn_date ;
    private ImageView back ,share;
    /**
     * Assigned only inside LoadNews; the share handler concatenates it, so if no request was made
     * (offline), the shared text contains "null" in its place.
     */
    String URL;
    public  String newsId;
    private  static final String TAG = Newsfeed_Description.class.getName();
    private ImageView  main_image , mainimage;
    public NewsModelDesc newsmodel ;
    private NativeExpressAdView pgAdd1 , pgAdd2;
    public  WebView  wb1 , wb2;
    public int position ;
    public  String source ;
    public Activity activity ;
    private String api_key;
    /**
     * Initial socket timeout handed to DefaultRetryPolicy, 60000 ms per attempt.
     */
    private static final int MY_SOCKET_TIMEOUT_MS = 60000;
    private LinearLayout main_contain ;
    private RelativeLayout no_internet_relative;
    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy wraps the context here, before onCreate inflates the layout, so its font
        // handling reaches every view of this screen.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
        @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.newsfeed_description);

            // The id is appended as the last path segment of the request address built in
            // LoadNews.
            newsId = getIntent().getStringExtra("news_id");

         back = (ImageView)findViewById(R.id.back);
        activity = Newsfeed_Description.this;
        share = (ImageView)findViewById(R.id.share);
        main_contain = (LinearLayout) findViewById(R.id.main_contain);
        no_internet_relative = (RelativeLayout) findViewById(R.id.no_internet_relative);
        main_image = (ImageView)findViewById(R.id.main_image);


         text_news_title = (TextView)findViewById(R.id.news_title);
        btn_date = (Button)findViewById(R.id.btn_date);
        wb1 = (WebView)findViewById(R.id.wb1);
        wb2 = (WebView)findViewById(R.id.wb2);
        // JavaScript is turned on in both WebViews so scripts embedded in the article HTML can
        // run.
        wb1.getSettings().setJavaScriptEnabled(true);
        wb2.getSettings().setJavaScriptEnabled(true);
        pgAdd1= (NativeExpressAdView)findViewById(R.id.adView);
        pgAdd2= (NativeExpressAdView)findViewById(R.id.adView1);



        // The network check chooses which of the two containers is visible; LoadNews runs only on
        // the online branch.
        if (NetworkUtil.isNetworkAvailable(Newsfeed_Description.this))   {

            main_contain.setVisibility(View.VISIBLE);
            no_internet_relative.setVisibility(View.GONE);
               LoadNews();

        } else {
            no_internet_relative.setVisibility(View.VISIBLE);
            main_contain.setVisibility(View.GONE);

        }
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Plain-text share whose subject is the app name and whose body puts the app
                    // name, the share string and the article address on separate lines; the
                    // chooser is titled with the app name.
                    Intent i = new Intent(android.content.Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(android.content.Intent.EXTRA_SUBJECT,getResources().getString(R.string.app_name));
                    String sAux = "\n"+getResources().getString(R.string.app_name)+"\n"+
                            getResources().getString(R.string.content_share_app)+"\n";
                    sAux =sAux+ URL +"\n";
                    i.putExtra(android.content.Intent.EXTRA_TEXT, sAux);
                    startActivity(Intent.createChooser(i, ""+getResources().getString(R.string.app_name)));
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Launches MainActivity with the api_key field and mode "online", then finishAffinity ends
        // this activity and those beneath it in the task.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("apikey" , api_key);
                intent.putExtra("mode" , "online");
                startActivity(intent);
                finishAffinity();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reported on every resume, so returning to this screen counts as another view.
        AppController.getInstance().trackScreenView("NEWSFEED SCREEN");

    }
    public void LoadNews( ) {
        URL = "http://api.example/railApp/api/collection1/getNewsFeed_jsonview_copy/" + newsId;
        Log.d("news Id", newsId +" "+ URL);
        JsonObjectRequest jsonObjectRequest  = new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.d("response", jsonObject.toString());
                Gson gson = new Gson();
                // The whole response is mapped by field name onto NewsModelDesc, whose fields then
                // feed the views below.
                newsmodel = gson.fromJson(jsonObject.toString(), NewsModelDesc.class);
                // Glide shows the placeholder drawable until main_image finishes loading.
                Glide.with(Newsfeed_Description.this).load(newsmodel.main_image).placeholder(R.drawable.placeholder_viewall).into(main_image);
                text_news_title.setText(newsmodel.title);

                btn_date.setText(newsmodel.created_on);
                // A null encoding means the HTML is not decoded as base64, and the mime type
                // carries the UTF-8 charset.
                wb1.loadData(newsmodel.description1 , "text/html; charset=UTF-8", null);
                wb2.loadData(newsmodel.description2 , "text/html; charset=UTF-8", null);
                // Ads are requested only after article content has arrived, so a failed or skipped
                // request leaves them unloaded.
                pgAdd1.loadAd(new AdRequest.Builder().build());
                pgAdd2.loadAd(new AdRequest.Builder().build());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {


            }
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued with the class name as its Volley tag.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, TAG);



    }
}
