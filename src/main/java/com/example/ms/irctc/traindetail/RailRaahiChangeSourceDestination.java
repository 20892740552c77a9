/*
 * Shows a train's route stops so the user can pick a new source or destination station. onCreate
 * reads the parcelable "response" for the route, "source" for the title, and "source_name" for the
 * station to highlight. It then hands the route to RailRaahiChangeStationAdapter, which sets the
 * activity result and finishes the activity when a stop is tapped. The back button on the layout
 * finishes without setting a result.
 */
package com.example.ms.irctc.traindetail;

import android.app.Activity;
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
import com.example.ms.irctc.searchtrain.RailRaahiSearchModelContentFirst;
import com.example.ms.irctc.searchtrain.RailRaahiSearchTrainBaseModel;

public class RailRaahiChangeSourceDestination extends AppCompatActivity {

    public Activity activity;
    private RecyclerView station_list;
    public String station_name;
    public int position;
    public String source_dest;

    public RailRaahiSearchModelContentFirst data;
    public RailRaahiChangeStationAdapter railRaahiChangeStationAdapter;
    private ImageButton imageButton;
    public RailRaahiSearchTrainBaseModel railRaahiSearchTrainBaseModel;
    private TextView text_train_name_number;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.rail_raahi_change_source_destination);
        activity=this;
        station_list=(RecyclerView)findViewById(R.id.change_station);
        text_train_name_number=(TextView)findViewById(R.id.text_train_name_number);
        imageButton=(ImageButton)findViewById(R.id.btnSlideNavLeft);




        // Vertical

        station_list.setLayoutManager(new GridLayoutManager(activity,1,GridLayoutManager.VERTICAL,false));
        // Spacing between list items comes from a dimension resource applied through the shared
        // item decoration.
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spacing1);
        station_list.addItemDecoration(new BaseAppCompactAdActivty.SpacesItemDecoration(spacingInPixels));

        // data.route is read below, so the extra must be present.
        data = getIntent().getParcelableExtra("response");

        // This extra is required, since equalsIgnoreCase on a null value throws. Any value other
        // than "source" gives the destination title.
        source_dest=getIntent().getStringExtra("source");
        position=getIntent().getIntExtra("position",0);
        if(source_dest.equalsIgnoreCase("source"))
            text_train_name_number.setText("change source station");
        else
            text_train_name_number.setText("change destination station");


        String source_name=getIntent().getStringExtra("source_name");
        // Keeps the text before the first '-'; for example "Abc -XYZ" gives "Abc ", and the
        // adapter trims it before comparing. Text without '-' makes indexOf return -1, and
        // substring then throws.
        station_name=source_name.substring(0, source_name.indexOf('-'));

        // The activity is passed in so the adapter can set the result and finish it.
        railRaahiChangeStationAdapter=new RailRaahiChangeStationAdapter(activity,data.route,station_name);
        station_list.setAdapter(railRaahiChangeStationAdapter);


        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult returns RESULT_CANCELED to the caller.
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
        super.onBackPressed();
        finish();
    }
}
