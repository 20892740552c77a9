/*
 * Shows one train's route as a vertical list of stops, plus a horizontal list of the days the
 * train runs. The "source" extra picks the data. "trainroute" parses a JSON string from the intent
 * with Gson and records it among favourites. "offlineroute" reads the stored offline list and
 * shows the entry at "position". In either case the first stop's distance and arrival are
 * replaced, and the stops go through the base activity's addMainData and addNativeExpressAds
 * before the adapter is built from mRecyclerViewItems. A save button stores the parsed route
 * offline and is hidden when the route came from storage.
 */
package com.example.ms.irctc;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.ms.irctc.Api.AppController;
import com.example.ms.irctc.activity.BaseAppCompactAdActivty;
import com.example.ms.irctc.adapter.RouteAvailableDayAdapter;
import com.example.ms.irctc.adapter.TrainRouteAdapter;
import com.example.ms.irctc.model.route.RouteModel;
import com.example.ms.irctc.model.route.RouteModelDetail;
import com.example.ms.irctc.utils.SharedPreference;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class TrainRouteOutput extends BaseAppCompactAdActivty {
    private TextView train_name;
    private TextView train_number;
    private TextView text_train_from_name, text_train_to_name;
    private ImageButton btnSlideNavLeft;
    /**
     * Gives every item a margin of space on the bottom, left and right. Both branches set top to
     * 0, so for a space of 8 every item, the first included, gets left 8, top 0, right 8 and
     * bottom 8.
     */
    public static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;
        public SpacesItemDecoration(int space) {
            this.space = space;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            outRect.bottom = space;
            outRect.top = space;
            outRect.left = space * 1;
            outRect.right = space * 1;
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.top = 0;
            } else {
                outRect.top = 0;
            }
        }
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    RouteAvailableDayAdapter routeAvailableDayAdapter;
    Activity activity;
    RouteModel routeModel;
    private TextView saveOfflineRoute;
    private int pos;
    String route_response,source;
    private SharedPreference preference;
    private ArrayList<RouteModel> arrayList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.app_bar_main_nw_route);
        // recyclerViewAd, mRecyclerViewItems and the ad methods are inherited from
        // BaseAppCompactAdActivty.
        recyclerViewAd = (RecyclerView) findViewById(R.id.live_status_recycler);
        recyclerViewAd.setHasFixedSize(true);
        recyclerViewAd.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL, false));
        final int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spacing);
        // Spacing uses the base class's decoration, not the nested class above.
        recyclerViewAd.addItemDecoration(new BaseAppCompactAdActivty.SpacesItemDecoration(spacingInPixels));

        train_number = (TextView) findViewById(R.id.train_number);
        train_name = (TextView) findViewById(R.id.train_name);
        btnSlideNavLeft = (ImageButton) findViewById(R.id.btnSlideNavLeft);
        saveOfflineRoute = (TextView) findViewById(R.id.btnSaveOffline);
        text_train_from_name = (TextView) findViewById(R.id.route_from_name);
        text_train_to_name = (TextView) findViewById(R.id.route_to_name);

        // Any value other than the two handled below leaves detailList empty and
        // routeAvailableDayAdapter null.
        source = getIntent().getStringExtra("source");

        arrayList = new ArrayList<>();
        preference = new SharedPreference();

        List<RouteModelDetail> detailList = new ArrayList<>();
        if (source.equalsIgnoreCase("trainroute"))
        {
            route_response = getIntent().getStringExtra("train_route_response");
            Gson gson = new Gson();
            routeModel = gson.fromJson(route_response,RouteModel.class);

            // The route is removed from favourites before it is added, so the store receives the
            // entry parsed from this response.
            preference.removeFavorite(activity, routeModel);
            preference.addFavorite(activity, routeModel);

            text_train_from_name.setText(routeModel.route.get(0).fullname);
            // The destination is the last stop, so with 12 stops it reads index 11. The route must
            // hold at least one stop.
            text_train_to_name.setText(routeModel.route.get(routeModel.route.size() - 1).fullname);

            // Number and name share one view, separated by a line break.
            train_number.setText(routeModel.train.number + " \n " +routeModel.train.name);


            // addAll copies references, so detailList is a new list holding the same
            // RouteModelDetail objects as routeModel.route.
            detailList.addAll(routeModel.route);
            routeAvailableDayAdapter =  new RouteAvailableDayAdapter(this,routeModel.train.days);
        }
        else if (source.equalsIgnoreCase("offlineroute"))
        {
            arrayList = preference.getOfflineRoute(activity);
            // Defaults to 1, the second stored route, when no "position" extra is given.
            pos = getIntent().getIntExtra("position",1);

            text_train_from_name.setText(arrayList.get(pos).route.get(0).fullname);
            text_train_to_name.setText(arrayList.get(pos).route.get(arrayList.get(pos).route.size() - 1).fullname);

            train_number.setText(arrayList.get(pos).train.number + " \n " +arrayList.get(pos).train.name);
            // Here detailList is the stored model's own list, so the edits below change it
            // directly.
            detailList = arrayList.get(pos).route;
            routeAvailableDayAdapter =  new RouteAvailableDayAdapter(this,arrayList.get(pos).train.days);
            // INVISIBLE hides the button but keeps its space in the layout, so routes loaded from
            // storage cannot be saved again from here.
            saveOfflineRoute.setVisibility(View.INVISIBLE);
        }

        // Marks the first stop with distance "Source" and arrival "NA"; removing and re-adding at
        // 0 leaves it in place. The object is shared with routeModel.route, so a later Save
        // Offline tap stores these replaced values.
        if (detailList.size()>0)
        {
            RouteModelDetail routeModelDetail = detailList.get(0);
            routeModelDetail.distance = "Source";
            routeModelDetail.scharr = "NA";
            detailList.remove(0);
            detailList.add(0,routeModelDetail);
        }
        // The stop data is added first, then the ads. Only afterwards is the adapter built from
        // mRecyclerViewItems as those calls left it, and then the ads are loaded.
        addMainData(detailList);
        addNativeExpressAds();
        recyclerViewAd.setAdapter(new TrainRouteAdapter(mRecyclerViewItems));
        RecyclerView days = (RecyclerView) findViewById(R.id.route_days_recycler);
        days.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        days.setAdapter(routeAvailableDayAdapter);
        setUpAndLoadNativeExpressAds();

        btnSlideNavLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        saveOfflineRoute.setOnClickListener(new View.OnClickListener() {
            // Saves routeModel from the "trainroute" branch, removing it before adding it, then
            // confirms with a toast.
            @Override
            public void onClick(View v) {
                preference.removeOffLineRoute(activity,routeModel);
                preference.addOffLineRoute(activity,routeModel);
                Toast.makeText(activity, "Saved Offline Successfully", Toast.LENGTH_LONG).show();

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports a screen view under this fixed name each time the screen comes to the front.
        AppController.getInstance().trackScreenView("TRAIN ROUTE OUTPUT SCREEN");

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
