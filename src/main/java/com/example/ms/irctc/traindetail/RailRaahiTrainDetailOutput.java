/*
 * Shows the details of one train, taken from the parcelable "response" extra: the fare and seat
 * status of a class, both end stations with times and day counts, running time, type, speed, stops
 * and the running days. onCreate reads the extras, binds the views through UpdateUi, fills them
 * with UpdateValue and wires the clicks. Picking a date, tapping refresh or returning from the
 * station-change screen all go through RefreshData, which fetches the train again and redraws
 * through UpdateValue. The shared state is data together with the source and destination codes,
 * which onActivityResult overwrites before it refreshes. The class list adapter calls back into
 * classFareUpdate when a class is picked.
 */
package com.example.ms.irctc.traindetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.ms.irctc.Api.ApiPool;
import com.example.ms.irctc.Api.AppController;
import com.example.ms.irctc.R;
import com.example.ms.irctc.activity.BaseAppCompactAdActivty;
import com.example.ms.irctc.searchtrain.RailRaahiBaseModelFare;
import com.example.ms.irctc.searchtrain.RailRaahiSearchModelContentFirst;
import com.example.ms.irctc.searchtrain.RailRaahiSearchTrainBaseModel;
import com.example.ms.irctc.trainroute.RailRaahiTrainRouteOutput;
import com.example.ms.irctc.utils.MyDate;
import com.google.gson.Gson;

import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Acts as the callback of the class list adapter, so a picked class repaints the fare and seat
 * views through classFareUpdate.
 */
public class RailRaahiTrainDetailOutput extends BaseAppCompactAdActivty implements RailRaahiTrainDetailClassListAdapter.TrainDetailClassAdapter {
    /**
     * Last parsed reply from RefreshData; its first data entry becomes the shown train only when
     * its code is 201.
     */
    public RailRaahiSearchTrainBaseModel railRaahiSearchTrainBaseModel;
    /**
     * The train now on screen, first read from the intent and then replaced after a successful
     * refresh. It is also handed to the station-change screen and is the fallback that UpdateValue
     * redraws when a refresh fails.
     */
    public RailRaahiSearchModelContentFirst data;
    private TextView text_class_name;
    private TextView text_fare;
    private TextView text_seat_availability;
    private TextView text_seat_availability_updated_time;
    private TextView text_refresh;
    public Activity activity;
    private ImageButton btnSlideNavLeft;
    /**
     * Read from the intent key "traiNumber" as written; the request paths take the number from
     * data.train_number instead.
     */
    public String trainNumber;
    /**
     * Origin tag from the intent. UpdateUi calls equalsIgnoreCase on it, so the extra must be
     * present.
     */
    public String source;
    public RailRaahiTrainDetailClassListAdapter railRaahiTrainDetailClassListAdapter;
    public RailRaahiDayAvailableAdapter railRaahiDayAvailableAdapter;
    /**
     * Classes of the first GN fare entry, reloaded on each refresh tap before their codes are
     * joined.
     */
    public List<RailRaahiBaseModelFare> fare;
    /**
     * Status colours: green for available, orange-red for waiting list or departed, dark grey for
     * any other status.
     */
    public int colorAvailable = Color.parseColor("#0DE88A");
    public int colorWLAvailable = Color.parseColor("#FE5127");
    public int colorNomral = Color.parseColor("#343434");
    private TextView source_name;
    private TextView destination_name;
    private TextView text_running_time_value;
    private TextView text_running_type_value;
    private TextView text_average_speed_value;
    private TextView text_food_availability;
    private TextView text_train_name_number;
    private TextView text_no_stops;
    private TextView text_selected_date;
    private TextView text_day_cnt_source;
    private TextView text_day_cnt_destination;
    private RecyclerView available_class_list;
    private RecyclerView days_available_list;
    private ProgressBar progressBar;
    private RelativeLayout relative_train_route;
    private ImageView arrow_source;
    private ImageView arrow_destination;
    private RelativeLayout change_source_relative;
    private RelativeLayout change_destination_relative;
    /**
     * Station codes sent with a refresh. UpdateValue sets them from the response, and the
     * station-change results overwrite one end at a time.
     */
    public String sourceTextCode, destTextCode;
    public String sourceTextName, destTextName;
    public String sourceTextDepartureTime, destTextDepartureTime;
    /**
     * Index from the intent, passed unchanged to the station-change screen.
     */
    public int position;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the Calligraphy library so that its font settings reach the
        // inflated views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rail_raahi_train_detail_output);
        setUpAndLoadNativeExpressAdsDefault();
        // Must be set before UpdateUi, because the layout managers there are built with this
        // context.
        activity = this;
        position = getIntent().getIntExtra("position", 0);
        data = getIntent().getParcelableExtra("response");
        trainNumber = getIntent().getStringExtra("traiNumber");
        source = getIntent().getStringExtra("source");

        // Binds the views first, since UpdateValue writes into the fields UpdateUi assigns.
        UpdateUi();
        UpdateValue(data);

        btnSlideNavLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        text_selected_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker returns a display date and a URL-format date, and only the URL one is
                // sent. Source and destination come from data here, not from sourceTextCode and
                // destTextCode.
                MyDate.getDateformDatePicker(activity, new MyDate.DateFormatforURLListener() {
                    @Override
                    public void getDateFormatforURL(String dateforUiI, String dateFormatforURL) {
                        String trainNumber = data.train_number;
                        String trainSource = data.source;
                        String trainDestination = data.dest;
                        String trainDate = dateFormatforURL;
                        RefreshData(trainNumber, trainSource, trainDestination, trainDate);
                    }
                });
            }
        });
        text_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the class codes with a trailing comma, so classes SL and 3A give "SL,3A,".
                // The string only goes to the log; RefreshData receives no class.
                fare = data.fare.GN.get(0).value;
                StringBuilder result = new StringBuilder();
                for (int i = 0; i < fare.size(); i++) {
                    result.append(fare.get(i).class_code).append(",");
                }
                String trainNumber = data.train_number;
                String sourceCode = sourceTextCode;
                String destinationCode = destTextCode;
                // The date sent is whatever the date label shows, which UpdateValue or
                // classFareUpdate last wrote from seat_data.
                String selectedDate = text_selected_date.getText().toString();
                String classSeperated = result.toString();
                Log.d("append", trainNumber + ":" + sourceCode + ":" + destinationCode + ":" + selectedDate + ":" + classSeperated);
                RefreshData(trainNumber, sourceCode, destinationCode, selectedDate);
            }
        });
        relative_train_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both callbacks below hide the bar again, so it never stays up after a reply or
                // an error.
                progressBar.setVisibility(View.VISIBLE);
                ApiPool.getInstance().getTrainRoute(activity, data.train_number, new ApiPool.ApiRequestListner() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        AppController.getInstance().trackEvent("Check Train Route", " train route sucess", "TRAIN ROUTE");
                        Intent i = new Intent(activity, RailRaahiTrainRouteOutput.class);
                        // Hands the raw route reply string to the route screen for it to read.
                        i.putExtra("train_route_response", response);
                        startActivity(i);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }
        });

        change_source_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 101 marks the source end and 102 the destination end;
                // onActivityResult tells the replies apart by these codes. The "source" extra
                // names the end and "source_name" carries the current label.
                Intent i = new Intent(activity, RailRaahiChangeSourceDestination.class);
                i.putExtra("response", data);
                i.putExtra("position", position);
                i.putExtra("source", "source");
                i.putExtra("source_name", source_name.getText().toString());
                startActivityForResult(i, 101);
            }
        });
        change_destination_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(activity, RailRaahiChangeSourceDestination.class);
                i.putExtra("response", data);
                i.putExtra("position", position);
                i.putExtra("source", "destination");
                i.putExtra("source_name", destination_name.getText().toString());
                startActivityForResult(i, 102);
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
        // Calls finish after the default back handling has run.
        super.onBackPressed();
        finish();
    }

    /**
     * Looks up every view, then sets up the class list and the running-days list. When the origin
     * tag is "searchTrain" it hides both arrows and disables the two station rows, so taps on them
     * do not open the change screen. Any other origin shows the arrows and makes the rows
     * clickable.
     */
    public void UpdateUi() {
        arrow_source = findViewById(R.id.arrow_source);
        arrow_destination = findViewById(R.id.arrow_destination);
        progressBar = findViewById(R.id.progress);
        text_selected_date = findViewById(R.id.select_date);
        text_day_cnt_source = findViewById(R.id.text_day_cnt_source);
        text_day_cnt_destination = findViewById(R.id.text_day_cnt_destination);
        text_seat_availability = findViewById(R.id.seat_availability);
        text_seat_availability_updated_time = findViewById(R.id.seat_availability_updated_time);
        text_refresh = findViewById(R.id.refresh);
        text_class_name = findViewById(R.id.class_name);
        text_fare = findViewById(R.id.fare);
        source_name = findViewById(R.id.source_name);
        destination_name = findViewById(R.id.destination_name);
        text_running_time_value = findViewById(R.id.text_running_time_value);
        text_running_type_value = findViewById(R.id.text_running_type_value);
        text_average_speed_value = findViewById(R.id.text_average_speed_value);
        text_food_availability = findViewById(R.id.text_food_availability);
        text_train_name_number = findViewById(R.id.text_train_name_number);
        text_no_stops = findViewById(R.id.text_no_stops);
        btnSlideNavLeft = findViewById(R.id.btnSlideNavLeft);
        available_class_list = findViewById(R.id.available_class_list);
        days_available_list = findViewById(R.id.days_available_list);
        relative_train_route = findViewById(R.id.relative_train_route);
        change_source_relative = findViewById(R.id.change_source_relative);
        change_destination_relative = findViewById(R.id.change_destination_relative);
        // A grid with span count 1 and horizontal orientation lays the items out as a single row
        // that scrolls sideways. Both lists share the same spacing decoration.
        available_class_list.setLayoutManager(new GridLayoutManager(activity, 1, GridLayoutManager.HORIZONTAL, false));
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spacing1);
        available_class_list.addItemDecoration(new SpacesItemDecorationHorizonal(spacingInPixels));
        days_available_list.setLayoutManager(new GridLayoutManager(activity, 1, GridLayoutManager.HORIZONTAL, false));
        days_available_list.addItemDecoration(new SpacesItemDecorationHorizonal(spacingInPixels));
        if (source.equalsIgnoreCase("searchTrain")) {
            arrow_source.setVisibility(View.GONE);
            arrow_destination.setVisibility(View.GONE);
            change_source_relative.setEnabled(false);
            change_source_relative.setEnabled(false);
            change_destination_relative.setEnabled(false);
            change_destination_relative.setEnabled(false);
        } else {
            arrow_source.setVisibility(View.VISIBLE);
            arrow_destination.setVisibility(View.VISIBLE);
            change_source_relative.setClickable(true);
            change_destination_relative.setClickable(true);
            change_destination_relative.setClickable(true);
            change_destination_relative.setFocusable(true);
        }
    }

    @Override
    public void classFareUpdate(int position, String price, String class_name, String seat_available, String seat_available_date, String updated_time) {
        if (seat_available.contains("AVAILABLE")) {
            text_seat_availability.setTextColor(colorAvailable);
        } else if (seat_available.contains("WL") || seat_available.contains("DEPARTED")) {
            text_seat_availability.setTextColor(colorWLAvailable);
        } else {
            text_seat_availability.setTextColor(colorNomral);
        }
        text_fare.setText(getResources().getString(R.string.Rs) + " " + price);
        text_class_name.setText(class_name);
        text_seat_availability.setText(seat_available);
        text_selected_date.setText(seat_available_date);
        text_seat_availability_updated_time.setText(updated_time);
    }

    /**
     * Shows the first class of the first GN fare entry and its first seat_data record, so a
     * non-null response needs all three lists to be non-empty. The two adapters are rebuilt on
     * every call, so both lists reset to their first position. A null response only shows a toast
     * and leaves the views as they were.
     */
    public void UpdateValue(RailRaahiSearchModelContentFirst response) {
        if (response != null) {
            if (response.fare.GN.get(0).value.get(0).seat_data.get(0).status.contains("AVAILABLE")) {
                text_seat_availability.setTextColor(colorAvailable);
            } else if (response.fare.GN.get(0).value.get(0).seat_data.get(0).status.contains("WL") || response.fare.GN.get(0).value.get(0).seat_data.get(0).status.contains("DEPARTED")) {
                text_seat_availability.setTextColor(colorWLAvailable);
            } else {
                text_seat_availability.setTextColor(colorNomral);
            }
            text_fare.setText(getResources().getString(R.string.Rs) + " " + response.fare.GN.get(0).value.get(0).price);
            text_class_name.setText(response.fare.GN.get(0).value.get(0).class_name);
            text_seat_availability.setText(response.fare.GN.get(0).value.get(0).seat_data.get(0).status);
            text_seat_availability_updated_time.setText(response.fare.GN.get(0).value.get(0).seat_data.get(0).updated);
            text_selected_date.setText(response.fare.GN.get(0).value.get(0).seat_data.get(0).date);
            text_train_name_number.setText(response.train_number + " - " + response.train_name);
            // Stores the codes, names and times of both ends so that later refreshes and
            // station-change results can build on them.
            sourceTextCode = response.source;
            sourceTextName = response.source_name;
            sourceTextDepartureTime = response.dept_time;
            destTextCode = response.dest;
            destTextName = response.dest_name;
            destTextDepartureTime = response.arrival_time;
            // Labels read "name - time", e.g. a name with a time of 16:55 gives "name - 16:55".
            // The destination label uses arrival_time.
            source_name.setText(sourceTextName + " - " + sourceTextDepartureTime);
            destination_name.setText(destTextName + " - " + destTextDepartureTime);
            text_running_time_value.setText(response.runningTime);
            text_running_type_value.setText(response.train_type_name);
            text_average_speed_value.setText(response.avg_speed + " km/hr");
            text_no_stops.setText(response.stops + " Stops");
            text_food_availability.setText("Yes");
            String day_count_source = response.startDay;
            String day_count_destination = response.endDay;
            // Prefixes the day counts as given, so startDay "1" shows as "DAY -1".
            text_day_cnt_source.setText("DAY -" + day_count_source);
            text_day_cnt_destination.setText("DAY -" + day_count_destination);
            // Passes this activity as the callback, which is how class taps come back to
            // classFareUpdate.
            railRaahiTrainDetailClassListAdapter = new RailRaahiTrainDetailClassListAdapter(activity, response.fare.GN.get(0).value, RailRaahiTrainDetailOutput.this);
            available_class_list.setAdapter(railRaahiTrainDetailClassListAdapter);
            railRaahiDayAvailableAdapter = new RailRaahiDayAvailableAdapter(activity, response.running_days);
            days_available_list.setAdapter(railRaahiDayAvailableAdapter);
        } else {
            Toast.makeText(activity, "Train Not Run On this date", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the progress bar, asks ApiPool for the train between the two codes on the given date
     * and parses the reply with Gson. A successful call is logged as an analytics event.
     */
    public void RefreshData(String trainNumber, String sourceCode, String destCode, String selectedDate) {
        progressBar.setVisibility(View.VISIBLE);
        ApiPool.getInstance().getTrainDetail(activity, trainNumber, sourceCode, destCode, selectedDate, new ApiPool.ApiRequestListner() {
            @Override
            public void onResponse(String response) {
                AppController.getInstance().trackEvent("New Seat Search", " New Seat Search sucess", "NEW SEAT SEARCH");
                Gson gson = new Gson();
                progressBar.setVisibility(View.GONE);
                railRaahiSearchTrainBaseModel = gson.fromJson(response, RailRaahiSearchTrainBaseModel.class);
                // Only code 201 counts as a result, and only the first train in data is shown; any
                // other code shows the current data again, so a station just picked is put back.
                if (railRaahiSearchTrainBaseModel.code == 201) {
                    data = railRaahiSearchTrainBaseModel.data.get(0);
                    UpdateValue(data);
                } else {
                    Toast.makeText(activity, "Data not Abailable", Toast.LENGTH_SHORT).show();
                    UpdateValue(data);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                // A failed call is logged, then the current data is drawn again. This puts back
                // any station label that onActivityResult changed before the request was sent.
                AppController.getInstance().trackEvent("New Seat Search", " New Seat Search failure", "NEW SEAT SEARCH");
                UpdateValue(data);
            }
        });
    }

    /**
     * Requests seat availability for a single class. The bar stays visible until either callback
     * hides it.
     */
    public void UpdateData(String trainNumber, String sourceCode, String destCode, String selectedDate, String selectedClass) {
        progressBar.setVisibility(View.VISIBLE);
        ApiPool.getInstance().updateSaatAvailability(activity, trainNumber, sourceCode, destCode, selectedDate, selectedClass, new ApiPool.ApiRequestListner() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                // Code, name and departure time come from the station-change screen's reply
                // extras. The label is updated at once, before the refresh finishes.
                sourceTextCode = resultData.getStringExtra("station_code");
                sourceTextName = resultData.getStringExtra("station_name");
                sourceTextDepartureTime = resultData.getStringExtra("departure_time");
                source_name.setText(sourceTextName + " - " + sourceTextDepartureTime);
                String trainNumber = data.train_number;
                String sourceCode = sourceTextCode;
                String destinationCode = destTextCode;
                String selectedDate = text_selected_date.getText().toString();
                // If this refresh does not return code 201, UpdateValue redraws data, and the
                // source fields fall back to that train's values.
                RefreshData(trainNumber, sourceCode, destinationCode, selectedDate);
            }
        } else if (requestCode == 102) {
            if (resultCode == Activity.RESULT_OK) {
                // Works like the source branch, but the chosen station's departure time is shown
                // as the destination time.
                destTextCode = resultData.getStringExtra("station_code");
                destTextName = resultData.getStringExtra("station_name");
                destTextDepartureTime = resultData.getStringExtra("departure_time");
                destination_name.setText(destTextName + " - " + destTextDepartureTime);
                String trainNumber = data.train_number;
                String sourceCode = sourceTextCode;
                String destinationCode = destTextCode;
                String selectedDate = text_selected_date.getText().toString();
                // A refresh that fails or does not return code 201 redraws data, so the
                // destination label and code revert.
                RefreshData(trainNumber, sourceCode, destinationCode, selectedDate);
            }
        }
    }

}
