/*
 * Shows the route of one train. It reads the route JSON passed in the launching Intent under
 * "train_route_response" and parses it with Gson into RailRaahiTrainRouteModel. It then writes the
 * train number and name into the header and hands the station list to RailRaahiTrainRouteAdapter
 * for a single-column RecyclerView. The screen keeps no other state, and its back controls close
 * it.
 */
package com.example.ms.irctc.trainroute;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.ms.irctc.R;
import com.example.ms.irctc.activity.BaseAppCompactAdActivty;
import com.google.gson.Gson;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class RailRaahiTrainRouteOutput extends AppCompatActivity {


    private RecyclerView train_route_list;
    private ImageButton btnSlideNavLeft;
    public RailRaahiTrainRouteAdapter railRaahiTrainRouteAdapter;
    public Activity activity;
    public String trainRouteResponse;
    public RailRaahiTrainRouteModel railRaahiTrainRouteModel;
    private TextView train_name_number;


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply its fonts to inflated views. This has to
        // happen in attachBaseContext, before setContentView inflates anything.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rail_raahi_train_route_output);

        activity = RailRaahiTrainRouteOutput.this;
        btnSlideNavLeft = (ImageButton) findViewById(R.id.btnSlideNavLeft);
        train_name_number = (TextView) findViewById(R.id.train_name_number);



        train_route_list = (RecyclerView) findViewById(R.id.train_route_list);
        // RailraahiTrainRouteInput puts the raw network response here. It is the only data this
        // screen reads.
        trainRouteResponse = getIntent().getStringExtra("train_route_response");

        // Setting Recyclar view layout manager
        GridLayoutManager mLayoutManager = new GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false);

        // Setting Recyclar view Layout manager to  our Recycler View (rv)
        train_route_list.setLayoutManager(mLayoutManager);

        // Defining space args for Recycler view
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spacing2);
        // Applies the spacing2 dimension as the gap between route rows.
        train_route_list.addItemDecoration(new BaseAppCompactAdActivty.SpacesItemDecoration(spacingInPixels));

        // Gson matches JSON keys to the models' public field names, so fields such as train_number
        // and route must keep those exact names.
        Gson gson = new Gson();

        // parse the route response passed in by the input screen
        railRaahiTrainRouteModel = gson.fromJson(trainRouteResponse, RailRaahiTrainRouteModel.class);

        // show train number and name in the header
        train_name_number.setText(railRaahiTrainRouteModel.train_number +" - "+railRaahiTrainRouteModel.train_name);


        // The adapter computes its day labels from this list in its constructor, so the list must
        // be complete before this call.
        railRaahiTrainRouteAdapter = new RailRaahiTrainRouteAdapter(activity, railRaahiTrainRouteModel.route);


        train_route_list.setAdapter(railRaahiTrainRouteAdapter);





        // The back arrow closes this screen, returning to the input screen that started it.
        btnSlideNavLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });




    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();finish();

    }
}
