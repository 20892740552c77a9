/*
 * Collects a source station, a destination station and an optional journey date, checks them, and
 * starts a seat availability search. On create it wires the back, clear and swap buttons, shows
 * each clear icon only while its field holds two or more characters, and fetches the station list
 * once so both auto-complete fields share one adapter. Submit validates both fields, splits each
 * into a name and a code, takes the picked date's URL form or "all", and then calls the search API
 * for page 0. While that call runs, a background thread moves the progress bar toward 80. A
 * response sends the raw result and the chosen stations to the output screen.
 */
package com.example.ms.irctc.seatavalability;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.ms.irctc.Api.ApiPool;
import com.example.ms.irctc.Api.AppController;
import com.example.ms.irctc.R;
import com.example.ms.irctc.fragement.DatePickerFragment;
import com.example.ms.irctc.model.seatsearch.StationNameCode;
import com.example.ms.irctc.util.NetworkUtil;
import com.example.ms.irctc.util.ValidationPattern;
import com.example.ms.irctc.utils.MyDate;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Also receives date picker callbacks through onDateSet; the date view's tag carries the URL form
 * of a picked date, which submit reads before the visible text.
 */
public class RailRaahiSeatAvailabilityInput extends AppCompatActivity implements View.OnClickListener, DatePickerFragment.Callback {
    private Activity activity;
    private AutoCompleteTextView source, destination;
    private TextView date_of_journey;
    private Button btn_submit;
    /**
     * Filled only by a submit that passes validation, then sent as extras to the output screen;
     * date_value becomes "all" when no date is chosen.
     */
    private String date_value, source_name, destination_name, source_code, destination_code;
    private ImageView swap_Button, back, im_clear_dest, im_clear_source, imclear_date;
    private ProgressBar progressBar;
    /**
     * Shared by the background counter thread and the request callbacks; a callback that sets it
     * to 100 ends the counter loop, because that loop runs only while the value is below 80.
     */
    private int progressStatus = 0;
    /**
     * Created with the activity on the main thread, so runnables posted from the counter thread
     * run on the UI thread, where the progress bar may be changed.
     */
    private Handler handler = new Handler();
    private TextView textprogress;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so the font library can apply its fonts to every view this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.rail_raahi_seat_availability_input);
        progressStatus = 0;
        source = (AutoCompleteTextView) findViewById(R.id.editTrainSource);
        destination = (AutoCompleteTextView) findViewById(R.id.editTrainDestination);
        date_of_journey = (TextView) findViewById(R.id.doj);
        btn_submit = (Button) findViewById(R.id.submit);
        swap_Button = (ImageView) findViewById(R.id.swap_Button);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        textprogress = (TextView) findViewById(R.id.textprogress);

        back = (ImageView) findViewById(R.id.back);
        im_clear_source = (ImageView) findViewById(R.id.imclear_source);
        im_clear_dest = (ImageView) findViewById(R.id.imclear_dest);
        imclear_date = (ImageView) findViewById(R.id.imclear_date);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        im_clear_source.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                source.setText("");
                im_clear_source.setVisibility(View.GONE);
            }
        });
        im_clear_dest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                destination.setText("");
                im_clear_dest.setVisibility(View.GONE);
            }
        });
        imclear_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back to no chosen date, as the field starts.
                date_of_journey.setText("Optional");
                date_of_journey.setTag(null);
                imclear_date.setVisibility(View.GONE);
            }
        });
        swap_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both texts are read before either is set, so neither value is lost; setting the
                // text can start filtering and open the suggestion lists, which the two dismiss
                // calls close again.
                String temp_source = source.getText().toString();
                String temp_desti = destination.getText().toString();
                source.setText(temp_desti);
                destination.setText(temp_source);
                source.dismissDropDown();
                destination.dismissDropDown();
            }
        });
        source.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A single character keeps the icon hidden: "D" hides it and "DE" shows it; the
                // destination and date watchers below use the same rule.
                if (editable.length() > 1) {
                    im_clear_source.setVisibility(View.VISIBLE);
                } else
                    im_clear_source.setVisibility(View.GONE);

            }
        });
        destination.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 1) {
                    im_clear_dest.setVisibility(View.VISIBLE);
                } else
                    im_clear_dest.setVisibility(View.GONE);

            }
        });
        date_of_journey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same two-character rule; the clear icon hides itself after putting "Optional" back.
                if (editable.length() > 1) {
                    imclear_date.setVisibility(View.VISIBLE);
                } else
                    imclear_date.setVisibility(View.GONE);

            }
        });
        // Requested once for each create; the error callback does nothing, so on failure both
        // fields just offer no suggestions.
        ApiPool.getInstance().getTrainList(activity, "http://stations.example/railApp/api/collection/getStationCodes", new ApiPool.ApiRequestListner() {
            @Override
            public void onResponse(String response) {
                Log.i("dev Response", response);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Ignore responses that are not JSON or carry no station list
                if (jsonObject == null || jsonObject.optJSONArray("data") == null) {
                    return;
                }
                Gson gson = new Gson();
                // Each element of the "data" array becomes one StationNameCode; ArrayAdapter shows
                // each suggestion and fills it into the field as its toString text.
                StationNameCode[] stations = gson.fromJson(jsonObject.optJSONArray("data").toString(), StationNameCode[].class);
                // One adapter instance backs both fields, so they share the same station list.
                ArrayAdapter<StationNameCode> adapter = new ArrayAdapter<StationNameCode>(activity, R.layout.simple_list_item, stations);
                source.setAdapter(adapter);
                destination.setAdapter(adapter);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });


        // Date and submit taps both go to this activity's onClick, which switches on the view id.
        date_of_journey.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                String s = source.getText().toString();
                String d = destination.getText().toString();
                // Checks run in order and stop at the first failure: empty source, then empty
                // destination, then the name-code pattern of each field.
                if (s.length() == 0 || s.equals("") || s == null) {
                    source.setError(getResources().getString(R.string.station_name_null));
                    return;

                } else if (d.length() == 0 || d.equals("") || d == null) {
                    destination.setError(getResources().getString(R.string.station_name_null));
                    return;
                } else if (!ValidationPattern.CheckStatinNameCode(source.getEditableText().toString())) {
                    Toast.makeText(activity, getResources().getString(R.string.slect_train_sugesstion), Toast.LENGTH_LONG).show();
                    return;
                } else {
                    // The code is everything after the last dash and the name is everything before
                    // the first dash: "ALPHA CITY-ABC" gives the code "ABC" and the name "ALPHA
                    // CITY".
                    source_code = s.substring(source.getText().toString().lastIndexOf('-') + 1);
                    source_name = s.substring(0, source.getText().toString().indexOf('-'));
                }
                if (!ValidationPattern.CheckStatinNameCode(destination.getEditableText().toString())) {
                    Toast.makeText(activity, getResources().getString(R.string.slect_train_sugesstion), Toast.LENGTH_LONG).show();
                    return;
                } else {
                    destination_code = d.substring(destination.getText().toString().lastIndexOf('-') + 1);
                    destination_name = d.substring(0, destination.getText().toString().indexOf('-'));
                }
                // Stations are compared by name, ignoring case, not by code.
                if (source_name.equalsIgnoreCase(destination_name)) {
                    Toast.makeText(activity, "Source and Destination must be different", Toast.LENGTH_LONG).show();
                    return;
                }

                // The value sent is the URL form of the picked date kept in the tag, else the text.
                date_value = date_of_journey.getTag() != null ? date_of_journey.getTag().toString() : date_of_journey.getText().toString();
                // "Optional" means no date was picked (or it was cleared), and "all" is sent instead.
                if (date_value.equalsIgnoreCase("Optional")) {
                    date_value = "all";
                }


                // With no network, no progress is shown and the button stays visible with its
                // current label.
                if (NetworkUtil.isNetworkAvailable(activity)) {
                    progressStatus = 0;
                    // Hiding the button stops a second submit while this search is running; both
                    // callbacks show it again.
                    btn_submit.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    textprogress.setVisibility(View.VISIBLE);
                    // Start long running operation in a background thread
                    new Thread(new Runnable() {
                        public void run() {
                            // Adds one step every 200 ms, so with no answer the bar reaches 80
                            // after about 16 seconds and stays there until a callback sets it to
                            // 100.
                            while (progressStatus < 80) {
                                progressStatus += 1;
                                // Update the progress bar
                                handler.post(new Runnable() {
                                    public void run() {
                                        progressBar.setProgress(progressStatus);
                                    }
                                });
                                try {
                                    // Sleep for 200 milliseconds.
                                    //Just to display the progress slowly
                                    Thread.sleep(200);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).start();
                    // Asks only for the first page (0) of results; the output screen fetches the
                    // later pages itself, using the codes and date it is given.
                    ApiPool.getInstance().getSearchTrain(activity, source_code, destination_code, date_value,true,true, 0, new ApiPool.ApiRequestListner() {
                        @Override
                        public void onResponse(String response) {
                            AppController.getInstance().trackEvent("New Seat Search", " New Seat Search sucess", "NEW SEAT SEARCH");
                            // Setting 100 also ends the counter thread's loop, since that loop
                            // runs only while the value is below 80.
                            progressStatus = 100;
                            progressBar.setProgress(progressStatus);

                            progressBar.setVisibility(View.GONE);
                            textprogress.setVisibility(View.GONE);
                            btn_submit.setVisibility(View.VISIBLE);
                            // Only the label changes; a later tap searches again with whatever the
                            // fields hold at that time.
                            btn_submit.setText("Checked");

                            Intent search_tarin = new Intent(activity, RailRaahiSeatAvailbityOutput.class);
                            // The raw response goes along unparsed, because the output screen
                            // parses it; the codes and date let that screen fetch more pages.
                            search_tarin.putExtra("seat_availability_response", response);
                            search_tarin.putExtra("date", date_value);
                            search_tarin.putExtra("source", source_code);
                            search_tarin.putExtra("sourceName", source_name);
                            search_tarin.putExtra("dest", destination_code);
                            search_tarin.putExtra("destName", destination_name);
                            startActivity(search_tarin);

                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            AppController.getInstance().trackEvent("New Seat Search", " New Seat Search failure", "NEW SEAT SEARCH");
                            progressStatus = 100;
                            progressBar.setProgress(progressStatus);
                            progressBar.setVisibility(View.GONE);
                            textprogress.setVisibility(View.GONE);
                            btn_submit.setVisibility(View.VISIBLE);
                            // The button is shown again with a new label, and tapping it runs the
                            // same submit path.
                            btn_submit.setText("Retry");

                        }
                    });
                }
                break;
            case R.id.doj:
                // The listener gets two forms of the picked date: the UI text is shown in the
                // field, and the URL form is kept in the tag for submit.
                MyDate.getDateformDatePicker(activity, new MyDate.DateFormatforURLListener() {
                    @Override
                    public void getDateFormatforURL(String dateforUiI, String dateFormatforURL) {
                        date_of_journey.setTag(dateFormatforURL);
                        date_of_journey.setText(dateforUiI);
                    }
                });
                break;
        }
    }


    @Override
    public void onDateSet(String dob) {
        date_of_journey.setText(dob);
    }
}
