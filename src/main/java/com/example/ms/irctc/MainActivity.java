/*
 * Builds the home screen from two lists kept in step: addEntry appends a label and the Intent of
 * its screen at the same index, and a tap at position i starts screens[i]. On creation a GET
 * fetches the news into a RecyclerView. Each onResume posts the device id to fetch upcoming trips,
 * and a reply with response_code 200 is saved through SharedPreference. Errors from both requests
 * are ignored, so the news list or the saved trips just stay as they were.
 */
package com.example.ms.irctc;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.ms.irctc.Api.Api;
import com.example.ms.irctc.Api.AppController;
import com.example.ms.irctc.activity.Activity_FAQs;
import com.example.ms.irctc.activity.Enable_wifi;
import com.example.ms.irctc.activity.FindCodeActivity;
import com.example.ms.irctc.activity.FoodOrderActivity;
import com.example.ms.irctc.activity.OfflineRoute;
import com.example.ms.irctc.activity.RefundCalcInput;
import com.example.ms.irctc.activity.UpcomintTripViewMore;
import com.example.ms.irctc.adapter.NewsAdapter;
import com.example.ms.irctc.getfare.RailraahiGetFareInput;
import com.example.ms.irctc.livetrainstatus.RailRaahiCheckLiveTrainInput;
import com.example.ms.irctc.model.NEWSMODEL;
import com.example.ms.irctc.model.upcomingtrip.UpcomingTripList;
import com.example.ms.irctc.searchtrain.RailraahiSearchTrainInput;
import com.example.ms.irctc.seatavalability.RailRaahiSeatAvailabilityInput;
import com.example.ms.irctc.traindetail.RailRaahiTrainDetailInput;
import com.example.ms.irctc.trainroute.RailraahiTrainRouteInput;
import com.example.ms.irctc.utils.SharedPreference;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The home screen: one entry for each screen that nothing else starts, and the news. Started
 * with the extras "apikey" and "mode" ("online"/"offline").
 */
public class MainActivity extends AppCompatActivity {
    /**
     * labels and screens are parallel: addEntry is their only writer, so labels[i] is always the
     * text of the entry that starts screens[i].
     */
    private final List<String> labels = new ArrayList<>();
    private final List<Intent> screens = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // home entries
        addEntry("PNR status", new Intent(this, PnrActivity.class).putExtra("from", "home"));
        // The order of these calls is the order of the rows; moving one moves its label and Intent
        // together.
        addEntry("Upcoming trips", new Intent(this, UpcomintTripViewMore.class));
        addEntry("Search trains", new Intent(this, RailraahiSearchTrainInput.class));
        addEntry("Train detail", new Intent(this, RailRaahiTrainDetailInput.class));
        addEntry("Train route", new Intent(this, RailraahiTrainRouteInput.class));
        addEntry("Live train status", new Intent(this, RailRaahiCheckLiveTrainInput.class));
        addEntry("Cancelled trains", new Intent(this, Cancelled_Trains.class));
        addEntry("Rescheduled trains", new Intent(this, com.example.ms.irctc.activity.RescheduledTrain_output.class));
        addEntry("Refund calculator", new Intent(this, RefundCalcInput.class));
        addEntry("Seat availability of a train", new Intent(this, SeatSearchActivity.class));
        addEntry("Fares between stations", new Intent(this, RailraahiGetFareInput.class));
        addEntry("Seat availability between stations", new Intent(this, RailRaahiSeatAvailabilityInput.class));
        addEntry("More news", new Intent(this, News_Viewmore.class));
        addEntry("Station codes", new Intent(this, FindCodeActivity.class));
        addEntry("Helpline numbers", new Intent(this, Helpline_no.class));
        addEntry("FAQ", new Intent(this, Activity_FAQs.class));
        addEntry("Order food", new Intent(this, FoodOrderActivity.class));
        addEntry("Offline routes", new Intent(this, OfflineRoute.class));
        addEntry("Station Wi-Fi", new Intent(this, Enable_wifi.class));
        ListView home_list = (ListView) findViewById(R.id.home_list);
        // The adapter reads labels, so every addEntry call must come before this line for its row
        // to appear.
        home_list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        home_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position indexes screens directly; this works only because the ListView
                // shows exactly the labels list, with no headers. The same Intent object is
                // started on every tap.
                startActivity(screens.get(position));
            }
        });
        final RecyclerView news_list = (RecyclerView) findViewById(R.id.news_list);
        news_list.setLayoutManager(new LinearLayoutManager(this));
        // Uses the addToRequestQueue overload that tags the request with AppController.TAG.
        AppController.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.GET, Api.NEWS, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        NEWSMODEL news = new Gson().fromJson(response.toString(), NEWSMODEL.class);
                        // The adapter is attached only when the reply arrives; until then the news
                        // list has none.
                        news_list.setAdapter(new NewsAdapter(MainActivity.this, news.data));
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate and again each time the screen returns, so the upcoming
        // trips are fetched again on each visit.
        CheckUpcomingTrip();
    }

    /**
     * Fetches the upcoming trips of this device (the PNRs it checked) and saves them for
     * UpcomintTripViewMore.
     */
    void CheckUpcomingTrip() {
        HashMap<String, String> hashMap = new HashMap<>();
        // Read from the default SharedPreferences; when no "device_id" is stored, "3" is sent
        // instead.
        hashMap.put("device_id", PreferenceManager.getDefaultSharedPreferences(this).getString("device_id", "3"));
        // POST with the JSON body {"device_id": value}, built from the one-entry map.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, Api.CHECK_UPCOMING_TRIP_DETAIL, new JSONObject(hashMap), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                UpcomingTripList upcomingTripList = new Gson().fromJson(response.toString(), UpcomingTripList.class);
                // Only response_code 200 saves the trips; any other code keeps whatever trips were
                // saved before.
                if (upcomingTripList.response_code == 200) {
                    new SharedPreference().saveUpcomingTrip(MainActivity.this, upcomingTripList.upcoming_trip);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // Tagged with this activity's class name, unlike the news request above.
        AppController.getInstance().addToRequestQueue(request, MainActivity.class.getName());
    }

    /**
     * The only place both lists grow, which keeps their indices matched.
     */
    private void addEntry(String label, Intent screen) {
        labels.add(label);
        screens.add(screen);
    }
}
