/*
 * Collects a source station, a destination station and a journey date, runs a train search and
 * opens a preview screen with the result. onCreate sets today's date as the default, optionally
 * prefills both stations from the intent, and fetches the train and station code lists through the
 * cached GET helper apiQueryCache; the station list becomes the suggestion adapter for both text
 * fields. The submit button checks the fields in order and calls CheckSeatAvalibility, which
 * splits each typed entry into a name and a code around dashes. The date lives twice on its view:
 * the display text, and as its tag the form used by the search request.
 */
package com.example.ms.irctc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.example.ms.irctc.Api.AppController;
import com.example.ms.irctc.fragement.ClassSelectionFragement;
import com.example.ms.irctc.fragement.DatePickerFragment;
import com.example.ms.irctc.fragement.QuotaSelectionFragement;
import com.example.ms.irctc.model.seatsearch.StationNameCode;
import com.example.ms.irctc.model.seatsearch.TrainNoName;
import com.example.ms.irctc.utils.CacheRequest;
import com.example.ms.irctc.utils.MyDate;
import com.example.ms.irctc.utils.TrainQuery;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SeatAvailablityActivity extends AppCompatActivity implements QuotaSelectionFragement.QuotaListDialogListener, ClassSelectionFragement.ClassListDialogListener {
    private static final String TAG = SeatAvailablityActivity.class.getName();
    public String response;
    /**
     * True when launched with the "status" extra set, which makes onCreate prefill both station
     * fields from the intent.
     */
    public boolean status;
    private TextView editDateOFJourney;
    private ProgressBar progressBar;
    private AutoCompleteTextView editTrainSource;
    private AutoCompleteTextView editTrainDestination;
    ImageButton btnSlideNavLeft;
    private Button submit;
    private Activity activity;


    /**
     * Quota and class names read from array resources in onCreate.
     */
    public String[] quotalist;
    public String[] classlist;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_seatavailablity);
        quotalist = getResources().getStringArray(R.array.quotalist);
        classlist = getResources().getStringArray(R.array.classlist);
        status = getIntent().getBooleanExtra("status", false);
        editTrainSource = (AutoCompleteTextView) findViewById(R.id.editTrainSource);
        editTrainDestination = (AutoCompleteTextView) findViewById(R.id.editTrainDestination);
        editDateOFJourney = (TextView) findViewById(R.id.editDateOFJourney);
        btnSlideNavLeft = (ImageButton) findViewById(R.id.btnSlideNavLeft);
        submit = (Button) findViewById(R.id.submit);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        // Sets today's date as the default in both forms: the text for display and the tag for the
        // search request read in CheckSeatAvalibility.
        MyDate.getCurrentDate(new MyDate.DateFormatforURLListener() {
            @Override
            public void getDateFormatforURL(String dateforUiI, String dateFormatforURL) {
                editDateOFJourney.setText(dateforUiI);
                editDateOFJourney.setTag(dateFormatforURL);
            }
        });
        // Prefill only happens when status is true; otherwise both station fields start empty.
        if (status == true) {
            String source = getIntent().getStringExtra("train_source");
            String dest = getIntent().getStringExtra("train_destination");
            editTrainSource.setText(source);
            editTrainDestination.setText(dest);
        }
        editDateOFJourney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDate.getDateformDatePicker(activity, new MyDate.DateFormatforURLListener() {
                    @Override
                    public void getDateFormatforURL(String dateforUiI, String dateFormatforURL) {
                        editDateOFJourney.setText(dateforUiI);
                        editDateOFJourney.setTag(dateFormatforURL);
                    }
                });
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in the order source, destination, date; only the first
                // failing field gets an error message, and the search runs only when all pass.
                if (editTrainSource.length() != 0 && !editTrainSource.equals("") && editTrainSource != null) {
                    if (editTrainDestination.length() != 0 && !editTrainDestination.equals("") && editTrainDestination != null) {
                        // The text "DATE OF JOURNEY", compared ignoring case, counts as no date
                        // chosen.
                        if (!editDateOFJourney.getText().toString().equalsIgnoreCase("DATE OF JOURNEY")) {
                            CheckSeatAvalibility();
                        } else {
                            editDateOFJourney.setError(getResources().getString(R.string.date_of_journey));
                        }
                    } else {
                        editTrainDestination.setError(getResources().getString(R.string.destination));
                    }
                } else {
                    editTrainSource.setError(getResources().getString(R.string.source));
                }


            }
        });

        btnSlideNavLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SeatAvailablityActivity.this.finish();
            }
        });

        // Fetches the train code list through the cached GET helper and parses it into TrainNoName
        // items.
        apiQueryCache("http://railapi.example/railApp/api/collection/getTrainCodes", "GETTRAINCODES", new Callback() {
            @Override
            public void onGetData(String result) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                // The list is read from the array under the "data" key of the response object.
                final TrainNoName trainNoName[] = gson.fromJson(jsonObject.optJSONArray("data").toString(), TrainNoName[].class);
                ArrayAdapter adapter = new ArrayAdapter(activity, R.layout.simple_list_item, trainNoName);
            }
        });

        // Fetches the station code list the same way; its items become the suggestions for both
        // station fields.
        apiQueryCache("http://railapi.example/railApp/api/collection/getStationCodes", "GETSTATIONCODES", new Callback() {
            @Override
            public void onGetData(String result) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                final StationNameCode stationNameCode[] = gson.fromJson(jsonObject.optJSONArray("data").toString(), StationNameCode[].class);
                ArrayAdapter adapter = new ArrayAdapter(activity, android.R.layout.simple_list_item_1, stationNameCode);
                // Both fields share one adapter, so they suggest the same stations; ArrayAdapter
                // shows each item by its toString text.
                editTrainSource.setAdapter(adapter);
                editTrainDestination.setAdapter(adapter);

            }
        });
    }


    /**
     * Shows a DatePickerFragment under the tag "datePicker"; the date view's own click handler
     * uses MyDate's picker instead.
     */
    public void showDatePickerDialog(View v) {
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //handle the up arrow click here
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Derives station codes and names from the typed text, searches with the date from the tag,
     * and on success opens SeatAvailablityPreviewActivity with the result.
     */
    void CheckSeatAvalibility() {
        final String afterTrainSource = editTrainSource.getText().toString();
        final String afterTrainDestination = editTrainDestination.getText().toString();
        // The code is everything after the last dash, so "NEW DELHI-NDLS" gives "NDLS"; with no
        // dash lastIndexOf returns -1, plus 1 gives 0, and the code is the whole text.
        final String source_code = afterTrainSource.substring(afterTrainSource.lastIndexOf('-') + 1);
        final String destination_code = afterTrainDestination.substring(afterTrainDestination.lastIndexOf('-') + 1);
        // typed text without a "-" separator is taken whole as the name
        final int sourceDash = afterTrainSource.indexOf('-');
        final int destinationDash = afterTrainDestination.indexOf('-');
        // The name is everything before the first dash, so "A-B-C" gives name "A" while the code
        // above is "C".
        final String source_name = sourceDash < 0 ? afterTrainSource : afterTrainSource.substring(0, sourceDash);
        final String destination_name = destinationDash < 0 ? afterTrainDestination : afterTrainDestination.substring(0, destinationDash);
        progressBar.setVisibility(View.VISIBLE);
        // The search uses the request-format date held in the date view's tag, not its display
        // text.
        TrainQuery.searchTrain(activity, source_code, destination_code, editDateOFJourney.getTag().toString(), new TrainQuery.SearchTrainListner() {
            @Override
            public void onGetResult(String output) {
                progressBar.setVisibility(View.GONE);
                // The preview screen receives the raw search output, both codes, both names and
                // the display date.
                Intent search_tarin = new Intent(activity, SeatAvailablityPreviewActivity.class);
                search_tarin.putExtra("search_train_response", output);
                search_tarin.putExtra("source_code", source_code);
                search_tarin.putExtra("destination_code", destination_code);
                search_tarin.putExtra("source_name", source_name);
                search_tarin.putExtra("destination_name", destination_name);
                search_tarin.putExtra("dateui", editDateOFJourney.getText().toString());
                startActivity(search_tarin);
            }

            @Override
            public void onGetError(boolean status) {
                // On error the progress bar is hidden and the form stays open for another try.
                progressBar.setVisibility(View.GONE);
            }
        });
    }


    @Override
    public void setQuota(int position) {

    }

    @Override
    public void setClass(int position) {

    }

    /**
     * Receives the decoded response body of a successful apiQueryCache request as a string.
     */
    interface Callback {
        void onGetData(String Result);
    }

    /**
     * Sends a cached GET with empty params and hands the decoded body to callback; the TAG
     * parameter shadows the class field and only labels log lines.
     */
    private void apiQueryCache(final String apiUrl, final String TAG, final Callback callback) {
        Map<String, String> params = new HashMap<String, String>();
        CacheRequest jsonObjReq = new CacheRequest(Request.Method.GET,
                apiUrl, params,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        try {
                            // The charset for decoding the bytes comes from the response headers
                            // through HttpHeaderParser.parseCharset.
                            String jsonString = new String(response.data,
                                    HttpHeaderParser.parseCharset(response.headers));
                            Log.i(TAG + " Response", jsonString);
                            // The callback runs inside this try, so exceptions thrown while
                            // parsing in it are caught and printed here as well.
                            callback.onGetData(jsonString);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the failure is only logged; callback is never called, so the
                // fields get no suggestion adapter.
                Log.i(TAG + " Error", error.toString());
            }
        });
        // Queued without a tag, unlike the route request in the search output screen.
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }


    /**
     * Shows the quota selection dialog under the tag "QuotaFragement".
     */
    public void ShowQuotaDialog() {
        DialogFragment newFragment = new QuotaSelectionFragement();
        newFragment.show(getSupportFragmentManager(), "QuotaFragement");
    }


    /**
     * Shows the class selection dialog under the tag "ClassFragement".
     */
    public void ShowClassDialog() {
        DialogFragment newFragment = new ClassSelectionFragement();
        newFragment.show(getSupportFragmentManager(), "ClassFragement");
    }


}
