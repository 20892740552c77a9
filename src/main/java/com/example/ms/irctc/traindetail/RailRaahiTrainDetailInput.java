/*
 * Lets the user pick a train by typing its number or name, or by tapping a recently checked train,
 * then fetches that train's details and opens RailRaahiTrainDetailOutput with the first result.
 * onCreate wires the views, the recent-train list and the autocomplete, whose suggestion list is
 * downloaded once per creation. onResume reloads the recent list from SharedPreference each time
 * the screen returns. The Go button and a recent-list tap both end in GETTRAINDETAILBYNUMBER,
 * which shows a timed progress bar while the request runs and, on success, stores the train in the
 * recent list before launching the detail screen. The progress counter is shared between a
 * background thread and the UI-thread callbacks.
 */
package com.example.ms.irctc.traindetail;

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
import android.view.View;
import android.widget.AdapterView;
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
import com.example.ms.irctc.activity.BaseAppCompactAdActivty;
import com.example.ms.irctc.adapter.AutoCompleteTrainFilterAdapter;
import com.example.ms.irctc.adapter.RecentTrainAdapter;
import com.example.ms.irctc.model.seatsearch.TrainNoName;
import com.example.ms.irctc.searchtrain.RailRaahiSearchModelContentFirst;
import com.example.ms.irctc.searchtrain.RailRaahiSearchTrainBaseModel;
import com.example.ms.irctc.util.NetworkUtil;
import com.example.ms.irctc.util.ValidationPattern;
import com.example.ms.irctc.utils.SharedPreference;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class RailRaahiTrainDetailInput extends AppCompatActivity {
    public RecyclerView recyclerView;
    public Activity activity;
    /**
     * First entry of the last successful detail response, handed to the output screen as the
     * "response" extra.
     */
    public RailRaahiSearchModelContentFirst data;
    public String response;
    public RailRaahiSearchTrainBaseModel railRaahiSearchTrainBaseModel;
    /**
     * train_number and train_name are filled either from a tapped recent entry or by parsing the
     * text field, then passed to GETTRAINDETAILBYNUMBER.
     */
    public String train_number;
    public String train_name;
    private AutoCompleteTextView editTextCheckTrain;
    private ProgressBar progressBar;
    /**
     * Runs from 0 to 100: the background thread raises it one step at a time up to 80, and either
     * request callback sets it to 100, which also ends that thread's loop.
     */
    private int progressStatus = 0;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it run
     * on the UI thread.
     */
    private Handler handler = new Handler();
    private TextView textprogress;
    private Button btn_go;
    private ImageView back, im_clear;
    /**
     * Recent trains; it is reassigned from SharedPreference in onResume and after a removal, so
     * the adapter has to be given the new list each time, and the code checks it for null.
     */
    private ArrayList<TrainNoName> arrayList;
    private RecentTrainAdapter recentTrainAdapter;
    private SharedPreference preference;
    private TextView txt_history, txtheader_below, txtheader_top;
    private View emptyView;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so the Calligraphy library can apply its custom fonts to inflated
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.check_train_detail_nw);
        progressStatus = 0;
        editTextCheckTrain = (AutoCompleteTextView) findViewById(R.id.editTrainNameorNo);
        btn_go = (Button) findViewById(R.id.submit);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        txt_history = (TextView) findViewById(R.id.history);
        txtheader_below = (TextView) findViewById(R.id.txtheader_below);
        txtheader_top = (TextView) findViewById(R.id.txtheader_top);

        // This second lookup replaces the one above, so progressBar refers to R.id.pb everywhere
        // afterwards.
        progressBar = (ProgressBar) findViewById(R.id.pb);
        textprogress = (TextView) findViewById(R.id.textprogress);
        emptyView = findViewById(R.id.emptyView);

        back = (ImageView) findViewById(R.id.back);
        im_clear = (ImageView) findViewById(R.id.im_clear);
        arrayList = new ArrayList<>();
        preference = new SharedPreference();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        im_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also hides the clear icon right away.
                editTextCheckTrain.setText("");
                im_clear.setVisibility(View.GONE);
            }
        });

        recentTrainAdapter = new RecentTrainAdapter(activity, arrayList, new RecentTrainAdapter.Callback() {
            @Override
            public void onItemClick(int p) {


                // Removes any error left over from an earlier empty submit.
                editTextCheckTrain.setError(null);
                train_name = arrayList.get(p).name;
                train_number = arrayList.get(p).number;
                if (NetworkUtil.isNetworkAvailable(activity)) {
                    // Puts the tapped train in the same "number - name" form a picked suggestion
                    // would give, then requests directly without the pattern check the Go button
                    // applies.
                    editTextCheckTrain.setText(train_number + " - " + train_name);

                    GETTRAINDETAILBYNUMBER(train_name, train_number);

                } else {
                    Toast.makeText(activity, getResources().getString(R.string.internet_no_connection), Toast.LENGTH_LONG).show();
                }


            }

            @Override
            public void onItemRemove(int p) {
                // Skips a position that is no longer in the list.
                if (arrayList.size() > p) {
                    preference.removeTrainDetail(activity, arrayList.get(p));
                    // Reloads the stored list after removing, so the adapter shows exactly what
                    // SharedPreference now holds.
                    arrayList = preference.getTrainDetail(activity);
                    recentTrainAdapter.update(arrayList);
                    recentTrainAdapter.notifyDataSetChanged();

                    // With entries, the top header and history title show; with none, the empty
                    // view and lower header show instead.
                    if (arrayList != null && arrayList.size() > 0) {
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

                int length = editable.length();


                // The clear icon appears only from two characters on; a single character leaves it
                // hidden.
                if (length > 1) {
                    im_clear.setVisibility(View.VISIBLE);

                } else {

                    im_clear.setVisibility(View.GONE);
                }


            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);


        // A vertical grid with one span lays the recent trains out as a plain single-column list.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false));

        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spacing);
        recyclerView.addItemDecoration(new BaseAppCompactAdActivty.SpacesItemDecoration(spacingInPixels));
        recyclerView.setAdapter(recentTrainAdapter);
        btn_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (NetworkUtil.isNetworkAvailable(activity)) {
                    if (editTextCheckTrain.length() != 0 && !editTextCheckTrain.equals("") && editTextCheckTrain != null) {

                        // Only text that passes CheckTrainNumber is parsed; anything else gets a
                        // toast asking the user to choose a suggestion.
                        if (ValidationPattern.CheckTrainNumber(editTextCheckTrain.getEditableText().toString())) {
                            // Input has the form "number - name"
                            String hint = editTextCheckTrain.getText().toString();
                            // Only the first line of the field text is used as the title.
                            String[] parts = hint.split("\n");

                            String title = parts[0];


                            // The name is taken after the last '-' and the number before the first
                            // '-', so "12951 - Rajdhani" gives name " Rajdhani" and number "12951
                            // ", spaces kept. Because title is the start of hint, hint.indexOf
                            // finds the same position whenever that '-' lies on the first line.
                            train_name = title.substring(title.lastIndexOf('-') + 1);
                            train_number = title.substring(0, hint.indexOf('-'));
                            GETTRAINDETAILBYNUMBER(train_name, train_number);
                        } else {
                            Toast.makeText(activity, getResources().getString(R.string.slect_train_sugesstion), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        editTextCheckTrain.setError(getResources().getString(R.string.train_number_null));
                    }
                } else {
                    Toast.makeText(activity, getResources().getString(R.string.internet_no_connection), Toast.LENGTH_LONG).show();
                }
            }
        });


        // Downloads the full train code list for the autocomplete once per onCreate; on error
        // nothing happens and the field simply offers no suggestions.
        ApiPool.getInstance().getTrainList(activity, "http://trains.example/railApp/api/collection/getTrainCodes", new ApiPool.ApiRequestListner() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Gson gson = new Gson();
                // The "data" array of the reply is mapped by Gson into TrainNoName objects, which
                // back the suggestion adapter.
                TrainNoName[] allSaveNumbers = gson.fromJson(jsonObject.optJSONArray("data").toString(), TrainNoName[].class);
                final AutoCompleteTrainFilterAdapter adapter = new AutoCompleteTrainFilterAdapter(activity, Arrays.asList(allSaveNumbers));
                editTextCheckTrain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // The click position indexes the filtered suggestions, so the entry is
                        // read from getFiteredObjects and its hint text replaces the field
                        // content.
                        editTextCheckTrain.setText(adapter.getFiteredObjects().get(i).getHint());
                    }
                });
                editTextCheckTrain.setAdapter(adapter);
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Resets the label after an earlier "Checked" or "Retry".
        btn_go.setText("check status");
        AppController.getInstance().trackScreenView("TRAIN DETAIL INPUT SCREEN");
        SharedPreference preference = new SharedPreference();
        // Read again on every resume, so a train stored just before the output screen opened shows
        // up when the user comes back.
        arrayList = preference.getTrainDetail(activity);

        if (arrayList != null && arrayList.size() > 0) {
            recentTrainAdapter.update(arrayList);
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
     * Starts the progress animation, requests details for trainNumber and, on success, records the
     * train as recent and opens the output screen; on failure or an empty result it restores the
     * button labelled "Retry".
     */
    public void GETTRAINDETAILBYNUMBER(final String trainName, final String trainNumber) {

        progressStatus = 0;
        // Hiding the button keeps the user from starting a second request while this one runs.
        btn_go.setVisibility(View.GONE);
        // Show the progress bar
        progressBar.setVisibility(View.VISIBLE);
        textprogress.setVisibility(View.VISIBLE);

        // Advance the progress bar in a background thread
        new Thread(new Runnable() {
            public void run() {
                // 80 steps of 200 ms take about 16 seconds to reach 80; the loop stops sooner once
                // a callback sets the counter to 100.
                while (progressStatus < 80) {
                    progressStatus += 1;
                    // Update the progress bar
                    handler.post(new Runnable() {
                        public void run() {
                            progressBar.setProgress(progressStatus);
                        }
                    });
                    try {
                        // Sleep for 200 milliseconds
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        }).start();


        // Only the train number is sent; the other three arguments are empty strings.
        ApiPool.getInstance().getTrainDetail(activity, trainNumber, "", "", "", new ApiPool.ApiRequestListner() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                railRaahiSearchTrainBaseModel = gson.fromJson(response, RailRaahiSearchTrainBaseModel.class);
                // No entry is answered as a failed lookup.
                if (railRaahiSearchTrainBaseModel.data.isEmpty()) {
                    // Reuses the failure handling for an empty result; that method never reads its
                    // argument, so null is passed.
                    onErrorResponse(null);
                    return;
                }
                // Only the first entry of the result is used.
                data = railRaahiSearchTrainBaseModel.data.get(0);

                // Setting 100 also ends the background progress loop.
                progressStatus = 100;
                progressBar.setProgress(progressStatus);
                progressBar.setVisibility(View.GONE);
                textprogress.setVisibility(View.GONE);
                btn_go.setVisibility(View.VISIBLE);
                btn_go.setText("Checked");


                AppController.getInstance().trackEvent("Check Train Detail", " train detail sucess", "TRAIN DETAIL");

                TrainNoName trainNoName = new TrainNoName();
                trainNoName.number = trainNumber;
                trainNoName.name = trainName;
                // The entry is removed before it is added, so looking up the same train again
                // re-adds it instead of only appending another copy.
                preference.removeTrainDetail(activity, trainNoName);
                preference.addTrainDetail(activity, trainNoName);
                Intent intent = new Intent(activity, RailRaahiTrainDetailOutput.class);
                // The output screen receives the first entry, the train number and the
                // "trainDetail" source tag.
                intent.putExtra("response", data);
                intent.putExtra("traiNumber", trainNumber);
                intent.putExtra("source", "trainDetail");
                startActivity(intent);

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                AppController.getInstance().trackEvent("Check Train Detail", " train detail failure", "TRAIN DETAIL");
                // Also ends the progress loop; the button returns as "Retry", and pressing it
                // parses the field text again.
                progressStatus = 100;
                progressBar.setVisibility(View.GONE);
                textprogress.setVisibility(View.GONE);
                btn_go.setVisibility(View.VISIBLE);
                btn_go.setText("Retry");

            }
        });
    }


}
