/*
 * Gathers a source station, a destination station and an optional journey date, then runs the
 * first train search and opens RailRaahiGetFareOutput with that result. The station list loads
 * once from a remote list in onCreate and backs both auto-complete fields. Submit checks the
 * fields, takes codes and names from the chosen text, picks the date from the date view's tag or
 * text, and shows a timed progress bar while the search runs. The search callbacks stop that
 * progress, restore the button and, on success, pass the raw response and the search values on as
 * intent extras.
 */
package com.example.ms.irctc.getfare;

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
import com.example.ms.irctc.model.seatsearch.StationNameCode;
import com.example.ms.irctc.util.NetworkUtil;
import com.example.ms.irctc.util.ValidationPattern;
import com.example.ms.irctc.utils.MyDate;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class RailraahiGetFareInput extends AppCompatActivity {

    private AutoCompleteTextView source, destination;
    private Button btn_submit;
    private ImageView swap_Button;
    private ImageView back;
    public Activity activity;
    private ProgressBar progressBar;
    private TextView textprogress;
    /**
     * Filled only by submit from the field text and date view; the success callback reads them to
     * build the next screen's extras.
     */
    private String source_code, destination_code, date_value;
    private String source_name, destination_name;
    /**
     * Written by the progress thread and by the search callbacks on the main thread; a callback's
     * value of 100 ends the thread's loop.
     */
    private int progressStatus = 0;
    /**
     * Created with the activity on the main thread, so runnables posted to it run on the main
     * thread.
     */
    private Handler handler = new Handler();
    private ImageView im_clear_source, im_clear_dest;
    public TextView doj;



    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rail_raahi_getfare_input);
        activity = this;


        progressStatus = 0;
        source = (AutoCompleteTextView) findViewById(R.id.editTrainSource);
        destination = (AutoCompleteTextView) findViewById(R.id.editTrainDestination);
        btn_submit = (Button) findViewById(R.id.submit);
        swap_Button = (ImageView) findViewById(R.id.swap_Button);
        back = (ImageView) findViewById(R.id.back);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        textprogress = (TextView)findViewById(R.id.textprogress);
        im_clear_source = (ImageView) findViewById(R.id.imclear_source);
        im_clear_dest = (ImageView) findViewById(R.id.imclear_dest);
        doj = (TextView) findViewById(R.id.doj);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        im_clear_source.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text also runs the text watcher, which hides the icon as well.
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

        swap_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the visible text is swapped; codes and names are read from the fields again
                // at submit.
                String  s=source.getText().toString();
                String  d=destination.getText().toString();
                source.setText(d);
                destination.setText(s);
                // setText on an auto-complete field can start filtering and open its drop-down, so
                // both are closed after the swap.
                source.dismissDropDown();
                destination.dismissDropDown();

            }
        });

        doj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyDate.getDateformDatePicker(activity, new MyDate.DateFormatforURLListener() {
                @Override
                public void getDateFormatforURL(String dateforUiI, String dateFormatforURL)
                {
                    // The tag holds the date in the URL format and the text holds the display
                    // form. Submit sends the tag.
                    doj.setTag(dateFormatforURL);
                    // Picking no date leaves the tag null, and submit then falls back to this
                    // view's text.
                    doj.setText(dateforUiI);
                }
            });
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
                // The clear icon shows only from two characters up; a single character hides it.
                if(editable.length() > 1) {
                    im_clear_source.setVisibility(View.VISIBLE);
                }else {
                    im_clear_source.setVisibility(View.GONE);
                }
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
                if(editable.length() > 1) {
                    im_clear_dest.setVisibility(View.VISIBLE);
                }else {
                    im_clear_dest.setVisibility(View.GONE);
                }
            }
        });

        // Both fields share one ArrayAdapter built from this response; if the request fails or the
        // data array is missing, the fields get no suggestions, but submit still runs its own
        // checks.
        ApiPool.getInstance().getTrainList(activity, "http://stations.example/railApp/api/collection/getStationCodes", new ApiPool.ApiRequestListner() {
            @Override
            public void onResponse(String response) {


                Log.i("devuser Response", response);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Skip malformed responses without a station list
                if (jsonObject == null || jsonObject.optJSONArray("data") == null) {
                    // With no station array there is nothing to suggest, so the fields keep
                    // whatever adapter they had.
                    return;
                }
                Gson gson = new Gson();
                StationNameCode[] stations = gson.fromJson(jsonObject.optJSONArray("data").toString(), StationNameCode[].class);
                // ArrayAdapter shows each item's toString, and picking a suggestion writes that
                // text into the field, which submit then splits.
                ArrayAdapter<StationNameCode> adapter = new ArrayAdapter<StationNameCode>(activity, R.layout.simple_list_item, stations);
                source.setAdapter(adapter);
                destination.setAdapter(adapter);

            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               String s=source.getText().toString();
               String d=destination.getText().toString();
                // The destination error is set only once the source is non-empty; an empty source
                // sets the error on the source field alone.
                if (s.length() != 0 && !s.equals("") && s != null) {
                    if (d.length() != 0 && !d.equals("") && d != null) {

                    // Text is split only after ValidationPattern.CheckStatinNameCode accepts it;
                    // otherwise a toast asks for a suggestion to be picked.
                    if (ValidationPattern.CheckStatinNameCode(source.getEditableText().toString())) {
                        // The code is everything after the last '-', the name everything before
                        // the first '-'; for "AB-CD-XYZ" the code is "XYZ" and the name is "AB".
                        source_code = s.substring(s.lastIndexOf('-') + 1);
                        source_name = s.substring(0, s.indexOf('-'));
                        if (ValidationPattern.CheckStatinNameCode(destination.getEditableText().toString())) {
                            destination_code = d.substring(d.lastIndexOf('-') + 1);
                            destination_name = d.substring(0, d.indexOf('-'));
                            // Names, not codes, are compared, ignoring case.
                            if (source_name.equalsIgnoreCase(destination_name)) {
                                Toast.makeText(activity, "Source and Destination must be different", Toast.LENGTH_LONG).show();
                            } else {
                                // A picked date comes from the tag in URL form; with no pick the
                                // view's text is used, and text equal to "Optional" in any case
                                // becomes "all".
                                date_value = doj.getTag() != null ? doj.getTag().toString() : doj.getText().toString();
                                if (date_value.equalsIgnoreCase("Optional")) {
                                    date_value = "all";
                                }
                                // Without a network the click ends here, with no request and no
                                // message.
                                if (NetworkUtil.isNetworkAvailable(activity)) {
                                    progressStatus = 0;
                                    btn_submit.setVisibility(View.GONE);
                                    progressBar.setVisibility(View.VISIBLE);
                                    textprogress.setVisibility(View.VISIBLE);


                                    // Advances the bar one step every 200 milliseconds up to 80,
                                    // so about 16 seconds, leaving the rest for the response.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The loop ends once progressStatus reaches 80, or at
                                            // its next check after a callback sets it to 100.
                                            while (progressStatus < 80) {
                                                progressStatus += 1;
                                                // Update the progress bar
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run()
                                                    {
                                                        // Runs on the main thread through the handler and
                                                        // reads progressStatus when it runs, so it may show
                                                        // a later value than when posted.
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

                                    // Asks for the first page, offset 0; the output screen pages
                                    // onward from the pos in this response.
                                    ApiPool.getInstance().getSearchTrain(activity, source_code, destination_code, date_value, false, true, 0, new ApiPool.ApiRequestListner() {
                                        @Override
                                        public void onResponse(String response) {
                                            AppController.getInstance().trackEvent("Get Fare Status", " Get Fare sucess", "GET FARE");
                                            // Setting 100 both fills the bar and stops the
                                            // progress thread at its next check.
                                            progressStatus = 100;
                                            progressBar.setProgress(progressStatus);
                                            progressBar.setVisibility(View.GONE);
                                            textprogress.setVisibility(View.GONE);
                                            btn_submit.setVisibility(View.VISIBLE);
                                            btn_submit.setText("Checked");
                                            // Extra keys here must match the getStringExtra keys
                                            // in RailRaahiGetFareOutput, or that screen gets null
                                            // values.
                                            Intent search_tarin = new Intent(activity, RailRaahiGetFareOutput.class);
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
                                            AppController.getInstance().trackEvent("Get Fare Status", " Get Fare failure", "GET FARE");
                                            progressStatus = 100;
                                            progressBar.setProgress(progressStatus);
                                            progressBar.setVisibility(View.GONE);
                                            textprogress.setVisibility(View.GONE);
                                            btn_submit.setVisibility(View.VISIBLE);
                                            // The button comes back labelled Retry; clicking it
                                            // runs this same handler again with the current field
                                            // text.
                                            btn_submit.setText("Retry");

                                        }
                                    });
                                }
                            }
                        } else {
                            // Reached when the source passes the pattern check but the destination
                            // does not.
                            Toast.makeText(activity, getResources().getString(R.string.slect_train_sugesstion), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // Reached when the source text fails the pattern check; the destination is
                        // not checked.
                        Toast.makeText(activity, getResources().getString(R.string.slect_train_sugesstion), Toast.LENGTH_LONG).show();
                    }
                } else {
                        destination.setError(getResources().getString(R.string.station_name_null));
                }
                } else {
                    source.setError(getResources().getString(R.string.station_name_null));
                }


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


}
