/*
 * Screen that collects a source station, a destination station and an optional journey date, then
 * runs a train search and opens the results screen with the response. At creation it fetches the
 * station list once and shares one suggestion adapter between both station fields. On submit it
 * checks each field, splits the chosen "name-code" text into name and code fields, and calls the
 * search API. While the request runs, a background thread animates the progress bar. The response
 * callbacks then read the parsed fields and the date value. The date has two forms: the field's
 * text is what the user sees, and its tag holds the URL form that is actually sent.
 */
package com.example.ms.irctc.searchtrain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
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

/* Activity for making request of Search Trains between Station */
public class RailraahiSearchTrainInput extends AppCompatActivity implements View.OnClickListener, DatePickerFragment.Callback {
    private Button btn_submit;
    private AutoCompleteTextView source, destination;
    private TextView date_of_journey;
    private ImageView swap_Button, back, im_clear_source, im_clear_dest, imclear_date;
    private ProgressBar progressBar;
    /**
     * Written by the progress worker thread and by the request callbacks; the callbacks set it to
     * 100 to finish the bar.
     */
    private int progressStatus = 0;
    /**
     * Created when the activity is constructed, so its posts run on the thread that owns the
     * views; the worker thread uses it to update the bar safely.
     */
    private Handler handler = new Handler();
    /**
     * Filled in by the submit branch of onClick and read later by the search response callback to
     * build the results intent.
     */
    private String source_name, destination_name, source_code, destination_code, date_value;
    private Activity activity;
    private TextView textprogress;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context for the Calligraphy library so its font handling applies to the
        // views this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Must run before the findViewById calls below, or they would return null.
        setContentView(R.layout.serach_train_nw);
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
            public void onClick(View v) {
                finish();
            }
        });
        im_clear_source.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                source.setText("");
                // The source watcher also hides this icon when the text becomes empty; setting it
                // here keeps the result independent of that watcher.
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
                // Restores the placeholder state: grey text, no tag. Because the text contains
                // "Optional", submit will send "all".
                date_of_journey.setText("Date (Optional)");
                date_of_journey.setTag(null);
                date_of_journey.setTextColor(Color.parseColor("#838383"));
                // This must follow setText. The placeholder is longer than one character, so the
                // date watcher has just made the icon visible again, and this line hides it.
                imclear_date.setVisibility(View.GONE);
            }
        });

        swap_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String sourceStr = source.getText().toString();
                String destStr = destination.getText().toString();
                source.setText(destStr);
                destination.setText(sourceStr);
                // Setting text on an autocomplete field can start filtering and open its
                // suggestion list, so both lists are closed after the swap.
                source.dismissDropDown();
                destination.dismissDropDown();
            }
        });

        date_of_journey.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        source.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon needs at least two characters: "N" hides it, "ND" shows it, and
                // an empty field hides it.
                if (editable.length() > 1) {
                    im_clear_source.setVisibility(View.VISIBLE);
                } else {
                    im_clear_source.setVisibility(View.GONE);
                }


            }
        });

        destination.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 1) {
                    im_clear_dest.setVisibility(View.VISIBLE);
                } else {
                    im_clear_dest.setVisibility(View.GONE);
                }


            }
        });

        date_of_journey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same two-character rule, applied to the date field's shown text, whether that is
                // the placeholder or a picked date.
                if (editable.length() > 1) {
                    imclear_date.setVisibility(View.VISIBLE);
                } else {
                    imclear_date.setVisibility(View.GONE);
                }


            }
        });


        // The station list is requested once per creation, and nothing on this screen requests it
        // again.
        ApiPool.getInstance().getTrainList(activity, "http://rail-api.example/railApp/api/collection/getStationCodes", new ApiPool.ApiRequestListner() {
            @Override
            public void onResponse(String response) {
                Log.i("alex Response", response);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                // Reads the "data" array of the response into station objects. ArrayAdapter shows
                // each item through its toString, and that text is what lands in the field when a
                // suggestion is picked.
                StationNameCode object[] = gson.fromJson(jsonObject.optJSONArray("data").toString(), StationNameCode[].class);
                ArrayAdapter<StationNameCode> adapter = new ArrayAdapter<StationNameCode>(activity, R.layout.simple_list_item, object);
                source.setAdapter(adapter);
                // One adapter instance serves both fields, so both offer the same station
                // suggestions.
                destination.setAdapter(adapter);
            }

            // On failure no adapter is set, so neither field offers suggestions and only typed
            // text that passes ValidationPattern gets through submit.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the label each time the screen returns to the foreground, replacing "Checked" or
        // "Retry" from an earlier search.
        btn_submit.setText("check status");
        AppController.getInstance().trackScreenView("SEARCH TRAIN INPUT SCREEN");
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's home arrow behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                String sourceStr = source.getText().toString();
                String destStr = destination.getText().toString();
                // Source is checked before destination, so only the first empty field gets an
                // error per tap.
                if (sourceStr.length() == 0 || sourceStr.equals("") || sourceStr == null) {
                    source.setError(getResources().getString(R.string.station_name_null));
                } else if (destStr.length() == 0 || destStr.equals("") || destStr == null) {
                    destination.setError(getResources().getString(R.string.station_name_null));
                } else {
                    boolean source_status = ValidationPattern.CheckStatinNameCode(source.getEditableText().toString());
                    if (source_status) {
                        // The code is everything after the last hyphen and the name is everything
                        // before the first. "NEW DELHI-NDLS" gives code "NDLS" and name "NEW
                        // DELHI"; "A-B-C" gives code "C" and name "A".
                        source_code = sourceStr.substring(sourceStr.lastIndexOf("-") + 1);
                        source_name = sourceStr.substring(0, sourceStr.indexOf("-"));
                    } else {
                        Toast.makeText(activity, getResources().getString(R.string.slect_train_sugesstion), Toast.LENGTH_LONG).show();
                        // Leaves the switch at once, so no destination check and no request
                        // happen.
                        break;
                    }
                    boolean destination_status = ValidationPattern.CheckStatinNameCode(destination.getEditableText().toString());
                    if (destination_status) {
                        destination_code = destStr.substring(destStr.lastIndexOf("-") + 1);
                        destination_name = destStr.substring(0, destStr.indexOf("-"));
                    } else {
                        Toast.makeText(activity, getResources().getString(R.string.slect_train_sugesstion), Toast.LENGTH_LONG).show();
                        break;
                    }
                    // Two stations count as the same when their names match, ignoring case; codes
                    // are not compared.
                    if (source_name.equalsIgnoreCase(destination_name)) {
                        Toast.makeText(activity, "Source and Destination must be different", Toast.LENGTH_LONG).show();
                    } else {
                        date_value = date_of_journey.getTag() != null ? date_of_journey.getTag().toString() : date_of_journey.getText().toString();
                        // The placeholder set by the clear-date button contains "Optional", so a
                        // cleared or never-picked date is sent as "all". A picked date is sent in
                        // the URL form kept in the tag.
                        if (date_value.contains("Optional")) {
                            date_value="all";
                        }
                        // Without a network this branch ends with no request and no message.
                        if (NetworkUtil.isNetworkAvailable(activity)) {
                            progressStatus = 0;
                            btn_submit.setVisibility(View.GONE);
                            progressBar.setVisibility(View.VISIBLE);
                            textprogress.setVisibility(View.VISIBLE);

                            // Fakes progress: 80 steps of 200 ms each take about 16 seconds to
                            // reach 80. Only a callback pushes the value to 100.
                            new Thread(new Runnable() {
                                public void run() {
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
                            Log.d("hhfbhfgufguf", date_value);
                            ApiPool.getInstance().getSearchTrain(activity, source_code, destination_code, date_value, false, true, 0, new ApiPool.ApiRequestListner() {
                                @Override
                                public void onResponse(String response) {
                                    AppController.getInstance().trackEvent("Search Train Status", " Search Train sucess", "SEARCH TRAIN");
                                    // Setting 100 stops the worker loop at its next check and
                                    // fills the bar before it is hidden.
                                    progressStatus = 100;
                                    progressBar.setProgress(progressStatus);
                                    progressBar.setVisibility(View.GONE);
                                    textprogress.setVisibility(View.GONE);
                                    btn_submit.setVisibility(View.VISIBLE);
                                    btn_submit.setText("Checked");
                                    // The results screen receives the raw response string plus the
                                    // codes, names and date value ("all" or the URL-format date),
                                    // so it needs no further parsing of the inputs.
                                    Intent search_tarin = new Intent(activity, RailRaahiSearchTrainOutput.class);
                                    search_tarin.putExtra("search_train_response", response);
                                    search_tarin.putExtra("date", date_value);
                                    search_tarin.putExtra("source", source_code);
                                    search_tarin.putExtra("sourceName", source_name);
                                    search_tarin.putExtra("dest", destination_code);
                                    search_tarin.putExtra("destName", destination_name);
                                    startActivity(search_tarin);
                                }

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    AppController.getInstance().trackEvent("Search Train Status", " Search Train failure", "SEARCH TRAIN");
                                    progressStatus = 100;
                                    // Update the progress bar
                                    progressBar.setProgress(progressStatus);
                                    progressBar.setVisibility(View.GONE);
                                    textprogress.setVisibility(View.GONE);

                                    btn_submit.setVisibility(View.VISIBLE);
                                    // Tapping the button again runs the whole submit path,
                                    // including validation, from the start.
                                    btn_submit.setText("Retry");

                                }
                            });
                        }
                    }

                }


                break;

            case R.id.doj:
                // MyDate returns the picked date in two formats: one for display and one for the
                // request URL.
                MyDate.getDateformDatePicker(activity, new MyDate.DateFormatforURLListener() {
                    @Override
                    public void getDateFormatforURL(String dateforUiI, String dateFormatforURL) {
                        // The tag holds the URL-format date, while the field shows the UI format.
                        // Submit sends the tag.
                        date_of_journey.setTag(dateFormatforURL);
                        date_of_journey.setText(dateforUiI);
                        // Black marks a real date, as opposed to the grey placeholder.
                        date_of_journey.setTextColor(Color.parseColor("#000000"));
                    }
                });
                break;

            default:
                break;

        }


    }

    /**
     * Shows DatePickerFragment under the tag "datePicker"; this activity implements its Callback,
     * whose onDateSet is below.
     */
    public void showDatePickerDialog(View v) {
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    @Override
    public void onDateSet(String dob) {
        // Only the shown text changes and the tag is left as it was. Submit prefers the tag
        // whenever one is set.
        date_of_journey.setText(dob);
    }
}
