/*
 * Shows the live running status of one train from a JSON response passed in the launching intent
 * along with the train's name, number and date. onCreate reads the extras, then looks up the
 * header views (initUi) and the progress views (trainRunningInit), and only after that calls
 * setData. setData parses the JSON with Gson, fills the header, sets the progress bar from
 * distance over total distance, and hands the station list to LiveTrainStatusAdapter. Row taps
 * come back through InsideClick, which opens a TrainRunDialogFragment with the parsed model and
 * the tapped position.
 */
package com.example.ms.irctc.livetrainstatus;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.ms.irctc.R;
import com.example.ms.irctc.activity.BaseAppCompactAdActivty;
import com.example.ms.irctc.dialog.TrainRunDialogFragment;
import com.example.ms.irctc.livetrainstatus.adapter.LiveTrainStatusAdapter;
import com.example.ms.irctc.livetrainstatus.model.LiveTrainBaseModel;
import com.google.gson.Gson;

public class RailRaahiLiveTrainStatusOutput extends AppCompatActivity implements LiveTrainStatusAdapter.TrainInsideDetail, TrainRunDialogFragment.OnFragmentInteractionListener {
    public String trainName, trainNumber, currentDate;
    public Activity activity;
    public String liveTrainResponse;
    public LiveTrainBaseModel liveTrainBaseModel;
    public LiveTrainStatusAdapter liveTrainStatusAdapter;
    private RecyclerView running_root_recycler;
    private ImageButton btnSlideNavLeft;
    private TextView sourceName, destinationName, train_name_number, textDate, textView, textView2, textViewHeader;
    private SeekBar seekBar;
    private View startIcon, endIcon;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rail_raahi_live_train_status_output);
        activity = this;
        // Each extra is read by key; the JSON text is only parsed later, in setData.
        liveTrainResponse = getIntent().getStringExtra("live_trainResponse");
        trainName = getIntent().getStringExtra("train_name");
        trainNumber = getIntent().getStringExtra("train_number");
        currentDate = getIntent().getStringExtra("current_date");
        // initUi and trainRunningInit must run before setData, because setData writes to seekBar,
        // textView and the header views that these two look up.
        initUi();
        trainRunningInit();
        setData(liveTrainResponse);

        btnSlideNavLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar arrow closes this screen the same way as back.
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
    }

    public void initUi() {
        sourceName = (TextView) findViewById(R.id.sourceName);
        destinationName = (TextView) findViewById(R.id.destName);
        btnSlideNavLeft = (ImageButton) findViewById(R.id.btnSlideNavLeft);
        textDate = (TextView) findViewById(R.id.textDate);
        train_name_number = (TextView) findViewById(R.id.train_name_number);
        textViewHeader = (TextView) findViewById(R.id.textViewHeader);
        running_root_recycler = (RecyclerView) findViewById(R.id.running_root_recycler);
        // A span count of 1 with vertical orientation makes a single-column list of stations.
        running_root_recycler.setLayoutManager(new GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false));
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spacing2);
        // The spacing comes from the spacing2 dimension resource and is added around rows by the
        // decoration class from BaseAppCompactAdActivty.
        running_root_recycler.addItemDecoration(new BaseAppCompactAdActivty.SpacesItemDecoration(spacingInPixels));
    }

    public void setData(String response) {
        train_name_number.setText(trainNumber + " - " + trainName);
        textDate.setText(currentDate);
        Gson gson = new Gson();
        // Only the first entry of data is used here and in the adapter; the source is its first
        // station and the destination its last.
        liveTrainBaseModel = gson.fromJson(response, LiveTrainBaseModel.class);
        sourceName.setText(liveTrainBaseModel.data.get(0).stations.get(0).stnName);
        destinationName.setText(liveTrainBaseModel.data.get(0).stations.get(liveTrainBaseModel.data.get(0).stations.size() - 1).stnName);

        // Posted so the values are applied once the bar has been laid out. The max is set before
        // the progress because SeekBar clamps progress to its max: with totDistance 500 and
        // distance 200 the thumb sits at 40%, but with the default max of 100 the progress would
        // clamp to 100. The progress change also fires onProgressChanged, which moves the labels
        // to the thumb.
        seekBar.post(new Runnable() {
            @Override
            public void run() {
                seekBar.setMax(liveTrainBaseModel.data.get(0).totDistance);
                seekBar.setProgress(liveTrainBaseModel.data.get(0).distance);
            }
        });

        textView.setText(liveTrainBaseModel.data.get(0).stn_name);


        // While the train is not terminated, the header is chosen in order: "departed" if the
        // first station reports dep, else "reached" if the last station reports arr, else "not
        // departed". A terminated train always shows "reached".
        if (!liveTrainBaseModel.data.get(0).terminated) {

            if (liveTrainBaseModel.data.get(0).stations.get(0).dep) {
                textViewHeader.setText("Train departed from " + liveTrainBaseModel.data.get(0).stn_name + " at " + liveTrainBaseModel.data.get(0).departAt);
                Log.d("cond", "first");
            } else if (liveTrainBaseModel.data.get(0).stations.get(liveTrainBaseModel.data.get(0).stations.size() - 1).arr) {
                textViewHeader.setText("Train has reached its destination ");
                Log.d("cond", "Second");
            } else {
                textViewHeader.setText("Train Not Departed ");
                Log.d("cond", "third");
            }
        } else {
            textViewHeader.setText("Train has reached its destination ");
        }


        // Passing this activity as the TrainInsideDetail routes every row tap back to InsideClick.
        liveTrainStatusAdapter = new LiveTrainStatusAdapter(activity, liveTrainBaseModel.data, running_root_recycler, this);
        running_root_recycler.setAdapter(liveTrainStatusAdapter);
    }

    @Override
    public void InsideClick(int pos) {
        // The dialog gets the whole parsed model plus the row index, so it can read the tapped
        // station from the same list.
        TrainRunDialogFragment.newInstance(trainNumber, trainName, liveTrainBaseModel, pos).show(getSupportFragmentManager(), "TrainRunDialogFragment");
    }

    private void trainRunningInit() {
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        textView = (TextView) findViewById(R.id.textView);
        textView2 = (TextView) findViewById(R.id.textView2);
        startIcon = (View) findViewById(R.id.startIcon);
        endIcon = (View) findViewById(R.id.endIcon);
        // The start marker is always shown as selected; only the end marker is toggled by the
        // listener below.
        startIcon.setSelected(true);
        seekBar.getProgressDrawable().setColorFilter(Color.parseColor("#01A9F2"), PorterDuff.Mode.SRC_IN);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // getThumb needs API 16 (JELLY_BEAN), so on older devices the labels stay where
                // they are. The left edge of the thumb bounds is copied to both labels so they
                // follow the thumb.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    int x = seekBar.getThumb().getBounds().left;
                    textView.setX(x);
                    textView2.setX(x);
                }
                // The end marker is selected only when progress equals max, meaning the distance
                // covered equals the total distance.
                if (progress == seekBar.getMax()) {
                    endIcon.setSelected(true);
                } else {
                    endIcon.setSelected(false);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

        });
    }

    /**
     * Empty, but needed to satisfy the dialog fragment's listener interface.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {

    }
}
