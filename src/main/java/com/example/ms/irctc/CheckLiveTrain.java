/*
 * Lets the user pick a train and a day, asks the live-status service where that train is, and
 * opens LiveTrainStatus with the reply. onCreate wires the views, loads the autocomplete list of
 * train codes through a cached GET, and sets the search date to today. onResume reloads the saved
 * recent searches from SharedPreference and switches between the empty view and the history
 * header. The Go button and a tap on a recent item both lead to CHECKLIVETRAIN, which posts the
 * train number, name and the yyyyMMdd date held in current_date. The date dialog calls back into
 * SubmitDialogDate, which rewrites current_date and date_final_value before the next search reads
 * them.
 */
package com.example.ms.irctc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.example.ms.irctc.activity.BaseAppCompactAdActivty;
import com.example.ms.irctc.adapter.CustomTrainAdapter;
import com.example.ms.irctc.adapter.RecentTrainAdapter;
import com.example.ms.irctc.adapter.TrainCodeAdapter;
import com.example.ms.irctc.fragement.DateSelectionDialogFragement;
import com.example.ms.irctc.model.TRAINDETAILBYNUMBER;
import com.example.ms.irctc.model.TrainCodeList;
import com.example.ms.irctc.model.seatsearch.TrainNoName;
import com.example.ms.irctc.util.NetworkUtil;
import com.example.ms.irctc.util.ValidationPattern;
import com.example.ms.irctc.utils.CacheRequest;
import com.example.ms.irctc.utils.SharedPreference;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CheckLiveTrain extends AppCompatActivity implements DateSelectionDialogFragement.SubmitDialogDateListener {
    private static final String TAG = CheckLiveTrain.class.getName();
    /**
     * Socket timeout for the live-status request's retry policy: 60000 ms, or one minute per
     * attempt.
     */
    private static final int MY_SOCKET_TIMEOUT_MS = 60000;
    private TextView txtheader_top, txt_history;
    private Button btn_go;
    private RelativeLayout relative_date;
    private TextView text_date;
    private ImageView back;
    private AutoCompleteTextView editTextCheckTrain;
    private TextView txtheader_below;
    private ImageView im_clear;
    private View emptyView;
    RecentTrainAdapter favTrainAdapter;
    public RecyclerView recyclerView;
    /**
     * Written as a side effect of every getDate call; they hold the last computed year, 1-based
     * month and day.
     */
    int day, year, month;
    SharedPreference preference;
    /**
     * Recent searches read back from SharedPreference; replaced with a new list in onResume and
     * after a removal, so the adapter has to be handed each new list through update.
     */
    private ArrayList<TrainNoName> arrayList;
    private ProgressBar progressBar;
    private TextView textprogress;
    /**
     * Shared between the UI thread and the progress thread started in CHECKLIVETRAIN; the thread
     * counts it up toward 80 and the response handlers set it to 100.
     */
    private int progressStatus = 0;
    /**
     * Created during field initialisation on the UI thread, so runnables posted to it from the
     * progress thread update the ProgressBar on the main thread.
     */
    private Handler handler = new Handler();
    public CustomTrainAdapter adapter;
    private Activity activity;
    public TrainCodeList trainCodeList;
    public String API_KEY = "YOUR_API_KEY";
    final Context context = this;
    public TrainNoName trainNoName;
    public TrainCodeAdapter trainCodeAdapter;
    public boolean status;
    /**
     * current_date is the yyyyMMdd string sent as search_date; c_date, c_month and c_year are its
     * zero-padded parts, built in getDate.
     */
    String current_date, c_date, c_month, c_year;
    String day_value;
    /**
     * The index of each label is the number of days getDate subtracts, so the order here must
     * match getDate's branches.
     */
    public String[] datelist = {"Today", "Yesterday", "2 Days ago", "3 Days ago", "4 Days ago"};
    /**
     * A value of -1 means nothing has been picked yet; getDate treats it like 0 and returns today,
     * while the label starts as datelist[0].
     */
    public int date_pos = -1;
    /**
     * Label of the chosen day, passed to LiveTrainStatus as date_final.
     */
    private String date_final_value;

    /**
     * Set from the typed text or the tapped recent item just before CHECKLIVETRAIN; the success
     * handler reads these fields, not the method's parameters, to save the search and fill the
     * intent.
     */
    public String train_number;

    public String train_name;

    TRAINDETAILBYNUMBER traindetailbynumber;

    /**
     * Screen size in pixels, captured in onCreate.
     */
    int width;
    int height;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font injection applies to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.rail_raahi_check_live_train_input);

        progressStatus = 0;

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;


        editTextCheckTrain = (AutoCompleteTextView) findViewById(R.id.editTrainNameorNo);
        txtheader_below = findViewById(R.id.txtheader_below);
        im_clear = findViewById(R.id.im_clear);
        txtheader_top = findViewById(R.id.txtheader_top);

        emptyView = findViewById(R.id.emptyView);


        relative_date = findViewById(R.id.relative_date);
        text_date = findViewById(R.id.text_date);
        btn_go = (Button) findViewById(R.id.submit);

        back = findViewById(R.id.back);
        progressBar = findViewById(R.id.pb);
        textprogress = findViewById(R.id.textprogress);

        txt_history = findViewById(R.id.history);

        // When true, the launching intent carries a train under the extra train_name; it is
        // prefilled and made clearable below.
        status = getIntent().getBooleanExtra("status", false);

        arrayList = new ArrayList<>();

        Log.d("sizeeeeee", "" + arrayList.size());
        preference = new SharedPreference();

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // A one-column vertical grid, which lays out like a plain vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false));
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spacing);
        recyclerView.addItemDecoration(new BaseAppCompactAdActivty.SpacesItemDecoration(spacingInPixels));


        // With date_pos still -1 this gives today's date, which matches the starting label
        // datelist[0].
        current_date = getDate(date_pos);
        date_final_value = datelist[0];

        if (status) {
            // This is a local variable, so the train_number field is left unchanged here.
            String train_number = getIntent().getStringExtra("train_name");
            editTextCheckTrain.setText(train_number);
            im_clear.setVisibility(View.VISIBLE);
        }
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });


        editTextCheckTrain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon shows only at two or more characters; a single character hides
                // it.
                if (editable.length() > 1) {
                    im_clear.setVisibility(View.VISIBLE);
                } else {
                    im_clear.setVisibility(View.GONE);
                }
            }
        });

        im_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextCheckTrain.setText("");
                im_clear.setVisibility(View.GONE);
            }
        });

        // The callbacks index into arrayList at the moment of the tap, so it has to be the same
        // list the adapter is showing.
        favTrainAdapter = new RecentTrainAdapter(activity, arrayList, new RecentTrainAdapter.Callback() {
            @Override
            public void onItemClick(int position) {
                editTextCheckTrain.setError(null);
                train_name = arrayList.get(position).name;
                train_number = arrayList.get(position).number;
                if (NetworkUtil.isNetworkAvailable(activity)) {

                    CHECKLIVETRAIN(train_number, current_date, train_name);

                } else {
                    Toast.makeText(activity, getResources().getString(R.string.internet_no_connection), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onItemRemove(int position) {
                // A position past the end of the list, for example from a stale second tap, is
                // ignored.
                if (arrayList.size() > position) {
                    preference.removeLive(activity, arrayList.get(position));
                    // Re-reads the stored list instead of removing the item locally, so the screen
                    // shows what SharedPreference actually kept.
                    arrayList = preference.getLive(activity);
                    favTrainAdapter.update(arrayList);
                    favTrainAdapter.notifyDataSetChanged();

                    // Same header switching as onResume, except that the history label becomes
                    // INVISIBLE here and GONE there.
                    if (arrayList != null && arrayList.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        txtheader_top.setVisibility(View.VISIBLE);
                        txtheader_below.setVisibility(View.GONE);
                        txt_history.setVisibility(View.VISIBLE);

                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        txtheader_below.setVisibility(View.VISIBLE);
                        txtheader_top.setVisibility(View.GONE);
                        txt_history.setVisibility(View.INVISIBLE);

                    }

                }

            }
        });

        recyclerView.setAdapter(favTrainAdapter);

        relative_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the current index and the labels; the dialog reports the pick back
                // through SubmitDialogDate.
                DateSelectionDialogFragement.newInstance(date_pos, datelist, "live").show(getSupportFragmentManager(), TAG);

            }
        });

        // Loads the full train list for autocomplete through CacheRequest; this callback runs only
        // on a successful response, and apiQueryCache just logs failures.
        apiQueryCache("http://rail-service.example/railApp/api/collection/getTrainCodes", "GETTRAINCODES", new Callback() {
            @Override
            public void onGetData(String jsonString) {
                Log.d("Train Response", jsonString);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(jsonString);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Gson gson = new Gson();
                // Expects a data array whose objects Gson maps onto TrainNoName; the dropdown
                // shows the toString text of each element.
                TrainNoName[] object = gson.fromJson(jsonObject.optJSONArray("data").toString(), TrainNoName[].class);
                ArrayAdapter<TrainNoName> adapter = new ArrayAdapter<TrainNoName>(activity, R.layout.simple_list_item, object);

                editTextCheckTrain.setAdapter(adapter);
            }
        });

        btn_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtil.isNetworkAvailable(activity)) {
                    // An empty field gets an inline error and no request is sent.
                    if ((editTextCheckTrain.length() == 0) || (editTextCheckTrain.equals("")) || (editTextCheckTrain == null)) {
                        editTextCheckTrain.setError(getResources().getString(R.string.train_number_null));
                    } else if (ValidationPattern.CheckTrainNumber(editTextCheckTrain.getEditableText().toString())) {


                        String train = editTextCheckTrain.getText().toString();
                        String[] lines = train.split("\n");

                        // Only the first line is used: the number is the part after its last
                        // hyphen and the name the part before the first hyphen, so Rajdhani-12301
                        // gives number 12301 and name Rajdhani.
                        train_number = lines[0].substring(lines[0].lastIndexOf('-') + 1);
                        train_name = lines[0].substring(0, train.indexOf('-'));
                        CHECKLIVETRAIN(train_number, current_date, train_name);

                    } else {
                        Toast.makeText(activity, getResources().getString(R.string.slect_train_sugesstion), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(activity, getResources().getString(R.string.internet_no_connection), Toast.LENGTH_LONG).show();
                }
            }
        });


    }


    @Override
    protected void onResume() {
        super.onResume();
        // Resets the label that CHECKLIVETRAIN's handlers set to Checked or Retry, for example
        // when coming back from LiveTrainStatus.
        btn_go.setText("check status");
        SharedPreference preference = new SharedPreference();
        // Reloaded on every resume so a search saved by a successful check shows up on return.
        arrayList = preference.getLive(activity);
        if (arrayList != null && arrayList.size() > 0) {
            favTrainAdapter.update(arrayList);
            emptyView.setVisibility(View.GONE);
            txtheader_top.setVisibility(View.VISIBLE);
            txtheader_below.setVisibility(View.GONE);
            txt_history.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            txtheader_below.setVisibility(View.VISIBLE);
            txtheader_top.setVisibility(View.GONE);
            txt_history.setVisibility(View.GONE);

        }

    }

    /**
     * Swaps the button for a progress bar, starts a timed progress animation, and posts the train
     * number, date and name as JSON to the live-status endpoint. On response_code 200 it stores
     * the train as a recent search and opens LiveTrainStatus. Any other code, or a network error,
     * brings the button back as Retry with a toast. Volley delivers both handlers on the main
     * thread.
     */
    public void CHECKLIVETRAIN(final String trainNumber, final String currentDate, final String trainName) {

        // Reset so that a repeated search starts the bar again from zero.
        progressStatus = 0;
        btn_go.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        textprogress.setVisibility(View.VISIBLE);


        new Thread(new Runnable() {
            public void run() {


                // Advances one step every 200 ms, so reaching 80 takes about 16 seconds; it stops
                // there and waits for a handler to set 100.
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


        Map<String, String> params = new HashMap<String, String>();
        params.put("train_number", trainNumber);
        params.put("search_date", currentDate);
        params.put("train_name", trainName);

        // The JSONObject built from the map has the keys train_number, search_date and train_name,
        // all with string values.
        final JSONObject jsonRequest = new JSONObject(params);
        Log.d("LIVE TRAIN INPUT", jsonRequest.toString());

        final String url = "http://rail-service.example/railApp/api/collection/livetrainstatus";

        Log.d("LIVE TRAIN URl", url);


        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonRequest, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {

                Log.d("LIVE TRAIN RESPONSE", jsonObject.toString());

                progressStatus = 100;
                progressBar.setProgress(progressStatus);

                progressBar.setVisibility(View.GONE);
                textprogress.setVisibility(View.GONE);
                btn_go.setVisibility(View.VISIBLE);
                btn_go.setText("Checked");


                // A missing response_code reads as 0 and takes the error branch, like any code
                // other than 200.
                int response_code = jsonObject.optInt("response_code");
                if (response_code == 200) {

                    // Built from the fields, which hold the values set just before the call.
                    TrainNoName noName = new TrainNoName();
                    noName.number = train_number;
                    noName.name = train_name;

                    preference.removeLive(activity, noName);
                    preference.addLive(activity, noName);


                    // Carries the raw reply as a string, along with the train name, the yyyyMMdd
                    // date and its label.
                    Intent intent = new Intent(CheckLiveTrain.this, LiveTrainStatus.class);
                    intent.putExtra("livetrainresponse", jsonObject.toString());
                    intent.putExtra("train_name", train_name);
                    intent.putExtra("current_date", current_date);
                    intent.putExtra("date_final", date_final_value);

                    startActivity(intent);
                } else {
                    // Same reset as the error listener: the bar goes to 100 and is hidden, and the
                    // button comes back as Retry.
                    progressStatus = 100;
                    progressBar.setProgress(progressStatus);

                    progressBar.setVisibility(View.GONE);
                    textprogress.setVisibility(View.GONE);
                    btn_go.setVisibility(View.VISIBLE);
                    btn_go.setText("Retry");
                    Toast.makeText(CheckLiveTrain.this, getResources().getString(R.string.error_message), Toast.LENGTH_LONG).show();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressStatus = 100;
                progressBar.setProgress(progressStatus);

                progressBar.setVisibility(View.GONE);
                textprogress.setVisibility(View.GONE);
                btn_go.setVisibility(View.VISIBLE);
                btn_go.setText("Retry");
                Toast.makeText(CheckLiveTrain.this, getResources().getString(R.string.error_message), Toast.LENGTH_LONG).show();
            }
        });

        // One-minute timeout per attempt, with Volley's default retry count and backoff
        // multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        // Tagged with the class name, so the queue can cancel this screen's requests by that tag.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, TAG);


    }

    /**
     * position is an index into datelist and is also passed back to the dialog as the current
     * choice. The label and the yyyyMMdd value are updated together so they stay in step.
     */
    @Override
    public void SubmitDialogDate(int position) {
        date_pos = position;
        current_date = getDate(date_pos);
        // position must be a valid datelist index, 0 to 4, or the lookup throws.
        text_date.setText(datelist[position]);
        date_final_value = datelist[position];

    }

    /**
     * Receives the decoded response body from apiQueryCache, only on success.
     */
    interface Callback {
        public void onGetData(String jsonString);
    }

    /**
     * Issues a GET through CacheRequest with an empty header map and decodes the raw bytes with
     * the charset named in the response headers. The decoded string goes to callback. Any
     * exception from decoding or from the callback itself is caught and printed, and network
     * errors are only logged, so the caller gets nothing back on failure. The TAG parameter hides
     * the class constant and only labels log lines.
     */
    private void apiQueryCache(String api, final String TAG, final Callback callback) {

        Map<String, String> headers = new HashMap<String, String>();

        Response.Listener<NetworkResponse> responseListener = new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                try {
                    // parseCharset falls back to Volley's default charset when the headers name
                    // none.
                    String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    Log.i(TAG + " Response", jsonString);
                    callback.onGetData(jsonString);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG + " Error", error.toString());
            }
        };

        CacheRequest jsonObjectRequest = new CacheRequest(Request.Method.GET, api, headers, responseListener, errorListener);
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    // Builds the search date as yyyyMMdd, going back the number of days picked in datelist
    public String getDate(int val) {

        // Starts from the device's current date and time in its default time zone.
        final Calendar c1 = Calendar.getInstance();

        // Only the values 1 to 4 shift the date; 0, -1 or any other value leaves today.
        // Calendar.add rolls across month and year ends, so going back 2 days from the 1st of a
        // month whose previous month has 30 days gives the 29th of that month, with month and year
        // adjusted too.
        if (val == 1) {
            c1.add(Calendar.DAY_OF_MONTH, -1);
        } else if (val == 2) {
            c1.add(Calendar.DAY_OF_MONTH, -2);
        } else if (val == 3) {
            c1.add(Calendar.DAY_OF_MONTH, -3);
        } else if (val == 4) {
            c1.add(Calendar.DAY_OF_MONTH, -4);
        }

        year = c1.get(Calendar.YEAR);
        // Calendar months count from 0, hence the plus one.
        month = c1.get(Calendar.MONTH) + 1;
        day = c1.get(Calendar.DAY_OF_MONTH);


        // Pads month and day to two digits, so month 3 and day 7 become 03 and 07 after the
        // four-digit year, giving eight characters.
        if (month < 10) {
            c_month = "0" + month;
        } else {
            c_month = "" + month;
        }

        if (day < 10) {
            c_date = "0" + day;
        } else {
            c_date = "" + day;
        }

        c_year = "" + year;
        // Also overwrites the field, so any call to getDate changes what the next search sends,
        // even before SubmitDialogDate assigns it.
        current_date = c_year + c_month + c_date;


        return current_date;
    }

}
