/*
 * Collects a train, source and destination stations, journey date, quota and class, checks them,
 * and posts a seat availability query whose JSON reply is handed to the output screen. onCreate
 * wires the views, fills today's date and a default quota, optionally prefills fields from the
 * launching intent, and starts two GET requests whose "data" arrays feed the autocomplete
 * suggestions. Quota and class come from dialog fragments that call back into setQuota and
 * setClass with an index into string arrays loaded in onCreate. The submit handler parses train
 * and station codes into fields that CheckSeatAvalibility then reads, so validation must run
 * before the request is built. A background thread advances the progress bar while the request is
 * pending.
 */
package com.example.ms.irctc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.ms.irctc.Api.AppController;
import com.example.ms.irctc.fragement.ClassSelectionFragement;
import com.example.ms.irctc.fragement.DatePickerFragment;
import com.example.ms.irctc.fragement.QuotaSelectionFragement;
import com.example.ms.irctc.model.seatsearch.StationNameCode;
import com.example.ms.irctc.model.seatsearch.TrainNoName;
import com.example.ms.irctc.util.ValidationPattern;
import com.example.ms.irctc.utils.CacheRequest;
import com.example.ms.irctc.utils.MyDate;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SeatSearchActivity extends AppCompatActivity implements QuotaSelectionFragement.QuotaListDialogListener, ClassSelectionFragement.ClassListDialogListener {

    private static final String TAG = SeatSearchActivity.class.getName();
    /**
     * Initial socket timeout in milliseconds given to DefaultRetryPolicy, so each attempt may wait
     * up to 60 seconds.
     */
    private static final int MY_SOCKET_TIMEOUT_MS = 60000;
    private ImageView back;
    private TextView editDateOFJourney;
    /**
     * Date sent in the request body: first built in onCreate as dd-MM-yyyy, later replaced by the
     * URL format returned from the MyDate picker, so it can differ from the text shown in
     * editDateOFJourney.
     */
    public String current_date;
    /**
     * Zero-padded pieces of today's date used only to assemble current_date.
     */
    public String c_year, c_month, c_day;
    private int year;
    /**
     * Stored 1-based (Calendar.MONTH plus one), so the range is 1 to 12.
     */
    private int month;
    private int day;
    /**
     * Set by the submit handler from the text after the last '-' in each field and read by
     * CheckSeatAvalibility.
     */
    private String source_code, destination_code, train_number;
    private Activity activity;
    private ProgressBar progressBar;
    /**
     * Shared by the progress thread and the main thread: the thread loops while it is below 80,
     * and a successful response sets it to 100, which also ends that loop.
     */
    private int progressStatus = 0;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it run
     * where views may be touched.
     */
    private Handler handler = new Handler();
    private Button submit;
    /**
     * Each quota entry must contain '-'; setQuota shows only the part before it.
     */
    public String[] quotalist;
    public String[] classlist;
    private TextView textprogress;
    /**
     * Raw JSON of the last successful reply, passed on to the output screen.
     */
    public String response;
    private AutoCompleteTextView editTrainNameorNo;
    private AutoCompleteTextView editTrainSource;
    private AutoCompleteTextView editTrainDestination;
    private TextView editQuota;
    private TextView editSeat;
    private ImageView im_clear;
    private ImageView im_clear_source;
    private ImageView im_clear_dest;
    private ImageView swap_Button;
    /**
     * True only when the launching intent sets "status"; it turns on the prefill of the train and
     * station fields.
     */
    public boolean status;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy must wrap the base context here, before any view is inflated, for its fonts
        // to apply.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.activity_seatsearch_nw);
        progressStatus = 0;
        quotalist = getResources().getStringArray(R.array.quotalist);
        classlist = getResources().getStringArray(R.array.classlist);
        status = getIntent().getBooleanExtra("status", false);
        editTrainNameorNo = (AutoCompleteTextView) findViewById(R.id.editTrainNameorNo);
        editTrainSource = (AutoCompleteTextView) findViewById(R.id.editTrainSource);
        editTrainDestination = (AutoCompleteTextView) findViewById(R.id.editTrainDestination);
        editSeat = (TextView) findViewById(R.id.editClass);
        editDateOFJourney = (TextView) findViewById(R.id.editDateOFJourney);
        editQuota = (TextView) findViewById(R.id.editQuota);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        textprogress = (TextView) findViewById(R.id.textprogress);
        // The class field starts gray until a class is picked; setClass switches it to the dark
        // text color.
        editSeat.setTextColor(ContextCompat.getColor(this, android.R.color.darker_gray));
        submit = (Button) findViewById(R.id.submit);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added to get the calendar month number used in
        // the date string.
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
        im_clear = (ImageView) findViewById(R.id.im_clear);
        im_clear_source = (ImageView) findViewById(R.id.im_clear_source);
        im_clear_dest = (ImageView) findViewById(R.id.im_clear_dest);
        swap_Button = (ImageView) findViewById(R.id.swap_Button);
        im_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text also fires the TextWatcher, which hides the icon too; hiding
                // it here keeps the click effect immediate.
                editTrainNameorNo.setText("");
                im_clear.setVisibility(View.GONE);
            }
        });
        im_clear_source.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editTrainSource.setText("");
                im_clear_source.setVisibility(View.GONE);
            }
        });
        im_clear_dest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editTrainDestination.setText("");
                im_clear_dest.setVisibility(View.GONE);
            }
        });
        swap_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exchanges the two station texts; the dropdowns are dismissed so the new text
                // does not leave a suggestion list open.
                String sourceStr = editTrainSource.getText().toString();
                String destStr = editTrainDestination.getText().toString();
                editTrainSource.setText(destStr);
                editTrainDestination.setText(sourceStr);
                editTrainSource.dismissDropDown();
                editTrainDestination.dismissDropDown();
            }
        });
        editTrainNameorNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon appears only from two characters on: with one character, or none,
                // it stays hidden.
                if (editable.length() > 1) {
                    im_clear.setVisibility(View.VISIBLE);
                } else {
                    im_clear.setVisibility(View.GONE);
                }
            }
        });
        editTrainSource.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 1) {
                    im_clear_source.setVisibility(View.VISIBLE);
                } else {
                    im_clear_source.setVisibility(View.GONE);
                }
            }
        });
        editTrainDestination.addTextChangedListener(new TextWatcher() {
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
                } else {
                    im_clear_dest.setVisibility(View.GONE);
                }
            }
        });
        // Pads single digits with a leading zero: month 3 becomes "03", while day 12 stays "12".
        if (month < 10) {
            c_month = 0 + "" + month;
        } else {
            c_month = "" + month;
        }
        if (day < 10) {
            c_day = 0 + "" + day;
        } else {
            c_day = "" + day;
        }
        c_year = "" + year;
        // Day first, then month, then the four-digit year, separated by '-'.
        current_date = c_day + "-" + c_month + "-" + c_year;
        editDateOFJourney.setTextColor(ContextCompat.getColor(this, R.color.cardview_dark_background));
        editQuota.setTextColor(ContextCompat.getColor(this, R.color.cardview_dark_background));
        editDateOFJourney.setText(current_date);
        // A default quota is preset, so the "SELECT QUOTA" check in submit passes even if the
        // dialog is never opened.
        editQuota.setText("GN");
        // Prefill path: "train_detail" decides what is copied; the value "trainfare", in any case,
        // also brings both station names, while any other value fills only the train field.
        if (status) {
            String trainNumber = getIntent().getStringExtra("train_name");
            String source = getIntent().getStringExtra("train_detail");
            im_clear.setVisibility(View.VISIBLE);
            if (source.equalsIgnoreCase("trainfare")) {
                String trainSource = getIntent().getStringExtra("train_source");
                String trainDestination = getIntent().getStringExtra("train_destination");
                editTrainNameorNo.setText(trainNumber);
                editTrainSource.setText(trainSource);
                editTrainDestination.setText(trainDestination);
            } else {
                editTrainNameorNo.setText(trainNumber);
            }

        }
        editDateOFJourney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // MyDate returns two strings: the display form goes into the view and the request
                // form into current_date.
                MyDate.getDateformDatePicker(activity, new MyDate.DateFormatforURLListener() {
                    @Override
                    public void getDateFormatforURL(String dateforUiI, String dateFormatforURL) {
                        editDateOFJourney.setText(dateforUiI);
                        current_date = dateFormatforURL;
                    }
                });
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String class_input = editSeat.getText().toString();
                // Checks run in a fixed order: train, source and destination must be non-empty,
                // then match their patterns, then the date, quota and class, and finally the two
                // station codes must differ. The first failing check shows its own error and no
                // request is sent.
                if (editTrainNameorNo.getText().length() != 0 && !editTrainNameorNo.equals("") && editTrainNameorNo != null) {
                    if (editTrainSource.getText().length() != 0 && !editTrainSource.equals("") && editTrainSource != null) {
                        if (editTrainDestination.getText().length() != 0 && !editTrainDestination.equals("") && editTrainDestination != null) {
                            if (ValidationPattern.CheckTrainNumber(editTrainNameorNo.getEditableText().toString())) {
                                String input = editTrainNameorNo.getText().toString();
                                // The code is the text after the last '-': "Name-12345" gives
                                // "12345"; with no '-', lastIndexOf returns -1 and the whole text
                                // is used.
                                train_number = input.substring(input.lastIndexOf('-') + 1);
                                if (ValidationPattern.CheckStatinNameCode(editTrainSource.getEditableText().toString())) {
                                    input = editTrainSource.getText().toString();
                                    source_code = input.substring(input.lastIndexOf('-') + 1);
                                    if (ValidationPattern.CheckStatinNameCode(editTrainDestination.getEditableText().toString())) {
                                        input = editTrainDestination.getText().toString();
                                        destination_code = input.substring(input.lastIndexOf('-') + 1);
                                        // onCreate already sets a date, so this placeholder check
                                        // only fires if the field text is reset to the
                                        // placeholder.
                                        if (editDateOFJourney.getText().toString().equalsIgnoreCase("DATE OF JOURNEY")) {
                                            editDateOFJourney.setError(getResources().getString(R.string.date_of_journey));
                                        } else if (editQuota.getText().toString().equalsIgnoreCase("SELECT QUOTA")) {
                                            editQuota.setError(getResources().getString(R.string.error_quota));
                                        } else if (class_input.length() == 0 || class_input.equals("") || class_input == null) {
                                            editSeat.setError("Please Select Class");
                                        } else {
                                            im_clear.setVisibility(View.VISIBLE);
                                            im_clear_source.setVisibility(View.VISIBLE);
                                            im_clear_dest.setVisibility(View.VISIBLE);
                                            // Compares codes ignoring case, so "abc" and "ABC"
                                            // count as the same station.
                                            if (source_code.equalsIgnoreCase(destination_code)) {
                                                Toast.makeText(activity, "Source and Destination must be different", Toast.LENGTH_LONG).show();
                                            } else {
                                                // The only place the availability request is
                                                // started.
                                                CheckSeatAvalibility();
                                            }
                                        }
                                    } else {
                                        Toast.makeText(activity, getResources().getString(R.string.slect_train_sugesstion), Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(activity, getResources().getString(R.string.slect_train_sugesstion), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(activity, getResources().getString(R.string.slect_train_sugesstion), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            editTrainDestination.setError(getResources().getString(R.string.station_name_null));
                        }
                    } else {
                        editTrainSource.setError(getResources().getString(R.string.station_name_null));
                    }
                } else {
                    editTrainNameorNo.setError(getResources().getString(R.string.train_number_null));
                }

            }
        });

        editQuota.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowQuotaDialog();
            }
        });
        editSeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowClassDialog();
            }
        });


        // Parses the reply, maps its "data" array with Gson to TrainNoName objects, and sets them
        // as train suggestions; ArrayAdapter shows each item's toString(). If parsing fails, the
        // exception escapes this callback and is caught and printed by apiQueryCache's listener,
        // leaving the field without suggestions.
        apiQueryCache("http://rail-api.example/railApp/api/collection/getTrainCodes", "GETTRAINCODES", new Callback() {
            @Override
            public void onGetData(String response) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Gson gson = new Gson();
                TrainNoName[] object = gson.fromJson(jsonObject.optJSONArray("data").toString(), TrainNoName[].class);

                ArrayAdapter<TrainNoName> adapter = new ArrayAdapter
                        <TrainNoName>(activity, R.layout.simple_list_item, object);
                editTrainNameorNo.setAdapter(adapter);
            }
        });
        // One adapter serves both source and destination fields, so both offer the same station
        // list.
        apiQueryCache("http://rail-api.example/railApp/api/collection/getStationCodes", "GETSTATIONCODES", new Callback() {
            @Override
            public void onGetData(String response) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Gson gson = new Gson();
                StationNameCode[] object = gson.fromJson(jsonObject.optJSONArray("data").toString(), StationNameCode[].class);

                ArrayAdapter<StationNameCode> adapter = new ArrayAdapter<StationNameCode>(activity, R.layout.simple_list_item, object);
                editTrainSource.setAdapter(adapter);
                editTrainDestination.setAdapter(adapter);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the button label on every resume, so returning from the output screen replaces
        // "Checked" or "Retry".
        submit.setText("check status");
        // Records a screen view through AppController each time the screen comes to the front.
        AppController.getInstance().trackScreenView("SEAT SEARCH INPUT SCREEN");
    }

    /**
     * Opens DatePickerFragment under the tag "datePicker"; the date field's own listener goes
     * through MyDate instead.
     */
    public void showDatePickerDialog(View v) {
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the request body from fields set by the submit handler plus the current quota and
     * class texts, hides the button, starts the progress thread and queues a POST.
     */
    void CheckSeatAvalibility() {
        String dateJourney = current_date;
        String seat_class = editSeat.getText().toString();
        String seat_quota = editQuota.getText().toString();
        // The class code is the text before the first '-': "XY-Name" gives "XY". Every classlist
        // entry needs a '-' or substring will throw.
        String class_code = seat_class.substring(0, seat_class.indexOf('-'));
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("train_number_name", train_number);
        hashMap.put("source", source_code);
        hashMap.put("destination", destination_code);
        hashMap.put("seat_class", class_code);
        hashMap.put("doj", dateJourney);
        hashMap.put("quota", seat_quota);
        // The body carries six keys: train_number_name, source, destination, seat_class, doj and
        // quota.
        JSONObject jsonRequest = new JSONObject(hashMap);
        progressStatus = 0;
        submit.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        textprogress.setVisibility(View.VISIBLE);
        // Advance the progress bar up to 80 while the request is pending
        new Thread(new Runnable() {
            // Adds 1 every 200 ms, so the bar reaches 80 after about 16 seconds if no reply
            // arrives; each update is posted to the main-thread handler.
            public void run() {
                while (progressStatus < 80) {
                    progressStatus += 1;
                    handler.post(new Runnable() {
                        public void run() {
                            progressBar.setProgress(progressStatus);
                        }
                    });
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
        Log.d("eeuheeew", jsonRequest.toString());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "http://rail-api.example/railApp/api/collection/seat_availability", jsonRequest, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // optInt returns 0 when the key is missing, so a reply without response_code takes
                // the failure branch.
                int response_code = response.optInt("response_code");
                Log.d("SEAT AVAILABLE RESPONSE", response.toString());
                if (response_code == 200) {
                    AppController.getInstance().trackEvent("Check Seat Search Status", " Seat Search Status sucess", "SEAT SEARCH");
                    SeatSearchActivity.this.response = response.toString();
                    // Setting 100 fills the bar and also ends the progress thread's loop, since
                    // its condition is below 80.
                    progressStatus = 100;
                    progressBar.setProgress(progressStatus);
                    progressBar.setVisibility(View.GONE);
                    textprogress.setVisibility(View.GONE);
                    submit.setVisibility(View.VISIBLE);
                    submit.setText("Checked");
                    // The output screen receives the reply as a string extra named "seat_output".
                    Intent train_fare_output = new Intent(SeatSearchActivity.this, SearcgSeatOutput.class);
                    train_fare_output.putExtra("seat_output", SeatSearchActivity.this.response);
                    startActivity(train_fare_output);
                } else {
                    AppController.getInstance().trackEvent("Check Seat Search Status", " Seat Search Status failure", "SEAT SEARCH");
                    // On failure the bar keeps whatever value the thread reached, and the thread
                    // keeps counting toward 80 while hidden.
                    progressBar.setProgress(progressStatus);
                    progressBar.setVisibility(View.GONE);
                    textprogress.setVisibility(View.GONE);
                    submit.setVisibility(View.VISIBLE);
                    submit.setText("Retry");
                    Toast.makeText(SeatSearchActivity.this, getResources().getString(R.string.error_message), Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors and timeouts after all retries only restore the button as
                // "Retry"; unlike the failure branch above, no toast is shown.
                progressBar.setVisibility(View.GONE);
                textprogress.setVisibility(View.GONE);
                submit.setVisibility(View.VISIBLE);
                submit.setText("Retry");
            }
        }
        );
        // Timeout of 60 seconds per attempt, with Volley's default retry count and backoff
        // multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued under the class-name tag through AppController.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
    }

    @Override
    public void setQuota(int position) {
        editQuota.setTextColor(ContextCompat.getColor(this, R.color.cardview_dark_background));
        // Shows only the code before the first '-': an entry "AB-Name" displays "AB", and that
        // text is what the request sends as quota.
        String Quota = quotalist[position];
        editQuota.setText(Quota.substring(0, Quota.indexOf('-')));
    }

    @Override
    public void setClass(int position) {
        // Clears the "Please Select Class" error the submit handler may have set.
        editSeat.setError(null);
        editSeat.setTextColor(ContextCompat.getColor(this, R.color.cardview_dark_background));
        editSeat.setText(classlist[position]);
    }

    /**
     * The TAG parameter hides the class constant and only labels log lines. The body is decoded
     * with the charset from the response headers and handed to the callback; decoding or callback
     * exceptions are caught and printed, while request errors are only logged, leaving the related
     * field without suggestions.
     */
    private void apiQueryCache(String api, final String TAG, final Callback callback) {
        Map<String, String> headers = new HashMap<String, String>();
        CacheRequest cacheRequest = new CacheRequest(Request.Method.GET, api, headers,
                new com.android.volley.Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        try {
                            String responseJSON = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                            Log.i(TAG + " Response", responseJSON);
                            callback.onGetData(responseJSON);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i(TAG + " Error", error.toString());
                    }
                });
        AppController.getInstance().addToRequestQueue(cacheRequest);
    }

    /**
     * Receives the decoded response body as a string; both callers parse it as JSON with a "data"
     * array.
     */
    interface Callback {
        void onGetData(String response);
    }

    /**
     * The dialog reports the chosen position back through setQuota, which this activity implements
     * for QuotaSelectionFragement's listener.
     */
    public void ShowQuotaDialog() {
        DialogFragment Quotafragement = new QuotaSelectionFragement();
        Quotafragement.show(getSupportFragmentManager(), "QuotaFragement");
    }

    /**
     * The dialog reports the chosen position back through setClass, which this activity implements
     * for ClassSelectionFragement's listener.
     */
    public void ShowClassDialog() {
        DialogFragment classfragement = new ClassSelectionFragement();
        classfragement.show(getSupportFragmentManager(), "ClassFragement");
    }
}
