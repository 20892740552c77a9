/*
 * Shows the seat map for one coach entry, chosen by the "position" intent extra, either as a
 * single image or as a two-tab pager. onCreate reads cached seat-map JSON from SharedPreference.
 * If the cache holds the marker "empty", the activity posts to the seat map endpoint, stores the
 * reply and then renders it; otherwise it renders the cached copy directly. updateUI parses the
 * JSON with Gson, takes the entry at that index, shows its name and picks the layout by how many
 * image URLs the entry has.
 */
package com.example.ms.irctc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.example.ms.irctc.Api.Api;
import com.example.ms.irctc.Api.AppController;
import com.example.ms.irctc.R;
import com.example.ms.irctc.fragement.ICFCOACH_Fragment;
import com.example.ms.irctc.fragement.LHBCOACH_Fragment;
import com.example.ms.irctc.model.SEATMAP;
import com.example.ms.irctc.model.SEATMAP_DATA;
import com.example.ms.irctc.utils.SharedPreference;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ActivitySeatmap_desc extends AppCompatActivity {

    public String seatmap_response;
    private ProgressBar progressBar;
    private TextView name;
    private ImageView back;
    private RelativeLayout single_rel, double_rel;
    private int pos;
    private ImageView img;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private SharedPreference preference;
    private Activity activity;
    /**
     * Image URLs of the selected entry, set in updateUI; a length of exactly 2 selects the tabbed
     * pager, and any other length selects the single image.
     */
    public String[] img_url;
    private SEATMAP seatmap;
    private String coach_name, c_name;
    private static final String TAG = ActivitySeatmap_desc.class.getName();

    /**
     * A 60-second timeout with Volley's default retry count, unlike the 50-second, one-retry
     * policy used in ApiPoolBase.
     */
    private static final int MY_SOCKET_TIMEOUT_MS = 60000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activityseatmap_desc);
        getSupportActionBar().hide();
        activity = this;
        name = (TextView) findViewById(R.id.text_name);
        back = (ImageView) findViewById(R.id.back);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        progressBar.setMax(100);

        // Defaults to 0 when the extra is absent; it must be a valid index into seat_map, because
        // updateUI calls get(pos) without a bound check.
        pos = getIntent().getIntExtra("position", 0);
        single_rel = (RelativeLayout) findViewById(R.id.single_rel);
        double_rel = (RelativeLayout) findViewById(R.id.double_rel);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        img = (ImageView) findViewById(R.id.imga);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        preference = new SharedPreference();

        seatmap_response = preference.getSeatMap(activity);
        Log.d("map output", "mfjfj" + seatmap_response);


        // The stored value "empty" is treated as nothing cached, so only that case fetches;
        // afterwards the stored copy is reused without being refreshed.
        if (seatmap_response.equalsIgnoreCase("empty")) {
            Seatmap();
        } else {

            updateUI(seatmap_response, pos);

        }


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }

    private void setupViewPager(ViewPager viewPager) {
        Log.d("hshkjcb", "" + pos);

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Position 15 gets deck titles instead of coach-type titles; the same two fragment classes
        // back both branches and receive nothing from this activity.
        if (pos == 15) {
            adapter.addFragment(new ICFCOACH_Fragment(), "LOWER DECK");
            adapter.addFragment(new LHBCOACH_Fragment(), "UPPER DECK   ");
        } else {
            adapter.addFragment(new ICFCOACH_Fragment(), "ICF COACH");
            adapter.addFragment(new LHBCOACH_Fragment(), "LHB COACH");
        }
        viewPager.setAdapter(adapter);
        tabLayout.setVisibility(View.VISIBLE);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Keeps fragments and titles in two parallel lists, so entries must be added through
     * addFragment for getPageTitle(i) to stay matched with getItem(i).
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    public void Seatmap() {
        // Posts with a null body. The reply is saved before rendering, so the next launch takes
        // the cached branch in onCreate.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Api.CHECK_SEATMAP, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.d("SeatmapRESPONSE", response.toString());
                preference.SaveSeatmap(activity, response.toString());
                updateUI(response.toString(), pos);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure nothing is cached and the name and image stay unset; the toast is the
                // only feedback.
                Toast.makeText(activity, getResources().getString(R.string.error_message), Toast.LENGTH_LONG).show();
            }
        });

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
    }

    public void updateUI(String response, int pos) {
        Gson gson = new Gson();
        // If the JSON has no seat_map field, Gson leaves the list null, and the get below throws.
        seatmap = gson.fromJson(response, SEATMAP.class);

        List<SEATMAP_DATA> seatmap_data = seatmap.seat_map;

        coach_name = seatmap_data.get(pos).name;
        name.setText("" + coach_name);
        img_url = seatmap_data.get(pos).image;
        // Example: an entry with two URLs shows the pager and hides single_rel; an entry with one
        // URL hides the pager views and loads img_url[0] into the single ImageView.
        if (img_url.length == 2) {
            setupViewPager(viewPager);
            single_rel.setVisibility(View.GONE);
        } else {
            single_rel.setVisibility(View.VISIBLE);
            double_rel.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);

            // Loading with the application context means the image request is not bound to this
            // activity's lifecycle.
            Glide.with(getApplicationContext()).load(img_url[0]).into(img);
        }


    }
}
