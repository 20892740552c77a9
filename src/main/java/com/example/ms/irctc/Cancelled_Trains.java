/*
 * Lets the user pick a station and one of three days, then posts both to a cancellation endpoint
 * and opens CancelledTrain_output with the reply. onCreate wires the views, rebuilds the working
 * date from the "day_value" preference, and starts a GET of station codes that fills the
 * autocomplete list through the Callback interface. The day dialog saves the choice to preferences
 * and recomputes current_date, the day-month-year string that CHECKCANCELLEDTRAIN later sends.
 * onDestroy cancels the requests queued with TAG and closes the progress dialog.
 */
package com.example.ms.irctc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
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
import com.example.ms.irctc.model.seatsearch.StationNameCode;
import com.example.ms.irctc.utils.CacheRequest;
import com.google.gson.Gson;

import dmax.dialog.SpotsDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Serves as the click listener only for the submit button; every other view gets its own anonymous
 * listener.
 */
public class Cancelled_Trains extends AppCompatActivity implements View.OnClickListener {

    private Button btn_submit;
    private AutoCompleteTextView source;
    private String source_name;
    private String source_code;
    ImageView back;
    String sourceStr;
    SharedPreferences.Editor editor;
    SharedPreferences prefs;
    /**
     * Kept so the anonymous listeners can build the day dialog with this activity as its context.
     */
    final Context context = this;
    ImageView im_today,im_yesterday,im_tmrw,im_clear_source;
    TextView txt_today,txt_yesterday,txt_tmrw,text_date;
    RelativeLayout rel_today,rel_yesterday,rel_tmrw,relative_date;
    int month,year,day;
    /**
     * The pieces are kept zero-padded to two digits, and current_date joins them as day-month-year
     * with dashes; only current_date is sent to the server.
     */
    String c_month,c_year,c_date,current_date,day_value;
    /**
     * Used as the adapter context inside the station-code callback, where "this" would be the
     * callback object.
     */
    private Activity activity;

    /**
     * Screen size in pixels, measured in onCreate and used to stretch the day dialog over the
     * whole display.
     */
    int width;
    int height;
    /**
     * Tag for the cancellation request, so onDestroy can cancel it; apiQueryCache has a parameter
     * of the same name that hides this field, and its request is queued without a tag.
     */
    private static final String TAG = Cancelled_Trains.class.getName();
    /**
     * Timeout for the first attempt; with one retry and Volley's default backoff multiplier of 1,
     * the second attempt waits twice as long.
     */
    private static final int MY_SOCKET_TIMEOUT_MS = 60000;
    private SpotsDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity=this;
        setContentView(R.layout.cancelled_train);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;

        btn_submit = (Button) findViewById(R.id.submit);
        back = (ImageView) findViewById(R.id.back);
        source = (AutoCompleteTextView) findViewById(R.id.editTrainSource);
        im_clear_source=(ImageView)findViewById(R.id.im_clear_source);
        relative_date=(RelativeLayout)findViewById(R.id.relative_date);
        text_date=(TextView)findViewById(R.id.text_date);
        progressDialog = new SpotsDialog(this, R.style.cancelled_train);

        Calendar c=Calendar.getInstance();
        // Maps the saved choice to a day offset: "Today" or no saved value gives 0, "Yesterday"
        // gives -1, and any other value gives +1. Calendar.add rolls the month and year, so the
        // last day of a year plus one lands on the first of January.
        c.add(Calendar.DAY_OF_MONTH, prefs.getString("day_value", "Today").equals("Today") ? 0 : prefs.getString("day_value", "Today").equals("Yesterday") ? -1 : 1);
        year=c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added to get 1 to 12.
        month=c.get(Calendar.MONTH)+1;
        day=c.get(Calendar.DAY_OF_MONTH);
        day_value= prefs.getString("day_value", "Today");
        text_date.setText(day_value);
        // Pads to two digits, so day 7 of month 3 becomes "07-03-" followed by the year.
        if(month<10) {
            c_month="0"+String.valueOf(month);
        } else
            c_month=String.valueOf(month);

        if(day<10) {
            c_date="0"+String.valueOf(day);
        } else
            c_date=String.valueOf(day);

        c_year=String.valueOf(year);
        // current_date is only recomputed here and in the dialog handlers, so a screen left open
        // past midnight keeps the earlier date until a day is picked again.
        current_date=c_date+"-"+c_month+"-"+c_year;

        // A new dialog is built on every tap, and its row and mark views overwrite the fields set
        // by the previous one.
        relative_date.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {
            final Dialog dialog = new Dialog(context, android.R.style.Theme_Light);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_camcelled_dates);

            // Copies the window's current attributes first so only width and height change, set to
            // the measured screen size.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width =width;
            lp.height = height;
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().setGravity(Gravity.CENTER);


            rel_today=(RelativeLayout)dialog.findViewById(R.id.rel_today);
            rel_yesterday=(RelativeLayout)dialog.findViewById(R.id.rel_yesterday);
            rel_tmrw=(RelativeLayout)dialog.findViewById(R.id.rel_tmrw);
            txt_today=(TextView)dialog.findViewById(R.id.txt_today);
            txt_yesterday=(TextView)dialog.findViewById(R.id.txt_yesterday);
            txt_tmrw=(TextView)dialog.findViewById(R.id.txt_tmrw);
            im_today=(ImageView)dialog.findViewById(R.id.im_today);
            im_yesterday=(ImageView)dialog.findViewById(R.id.im_yesterday);
            im_tmrw=(ImageView)dialog.findViewById(R.id.im_tmrw);
            // Re-reads the saved choice so the check mark matches it; any value other than "Today"
            // or "Yesterday" marks tomorrow.
            day_value= prefs.getString("day_value", "Today");
            if(day_value.equals("Today")) {
                im_today.setVisibility(View.VISIBLE);
                im_yesterday.setVisibility(View.GONE);
                im_tmrw.setVisibility(View.GONE);
            }
            else if(day_value.equals("Yesterday")) {
                im_today.setVisibility(View.GONE);
                im_yesterday.setVisibility(View.VISIBLE);
                im_tmrw.setVisibility(View.GONE);
            }
            else {
                im_today.setVisibility(View.GONE);
                im_yesterday.setVisibility(View.GONE);
                im_tmrw.setVisibility(View.VISIBLE);
            }
            rel_today.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {
                // commit writes synchronously, so the choice is stored before the dialog closes
                // and the next onCreate starts from it.
                editor = prefs.edit();
                editor.putString("day_value", "Today");
                editor.commit();
                text_date.setText("Today");
                im_today.setVisibility(View.VISIBLE);
                im_yesterday.setVisibility(View.GONE);
                im_tmrw.setVisibility(View.GONE);
                // No offset is added, so this is the current day.
                Calendar c=Calendar.getInstance();
                year=c.get(Calendar.YEAR);
                month=c.get(Calendar.MONTH)+1;
                day=c.get(Calendar.DAY_OF_MONTH);

                if(month<10) {
                    c_month="0"+String.valueOf(month);
                } else
                    c_month=String.valueOf(month);

                if(day<10) {
                    c_date="0"+String.valueOf(day);
                }else
                    c_date=String.valueOf(day);

                c_year=String.valueOf(year);
                current_date=c_date+"-"+c_month+"-"+c_year;
                dialog.dismiss();
            }
            });

            // Same steps as the today row with the date moved back one day.
            rel_yesterday.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {
                editor = prefs.edit();
                editor.putString("day_value", "Yesterday");
                editor.commit();
                text_date.setText("Yesterday");
                im_today.setVisibility(View.GONE);
                im_yesterday.setVisibility(View.VISIBLE);
                im_tmrw.setVisibility(View.GONE);
                Calendar c=Calendar.getInstance();
                // Let the calendar roll over month and year boundaries
                c.add(Calendar.DAY_OF_MONTH, -1);
                year=c.get(Calendar.YEAR);
                month=c.get(Calendar.MONTH)+1;
                day=c.get(Calendar.DAY_OF_MONTH);

                if(month<10) {
                    c_month="0"+String.valueOf(month);
                } else
                    c_month=String.valueOf(month);

                if(day<10) {
                    c_date="0"+String.valueOf(day);
                }else
                    c_date=String.valueOf(day);

                c_year=String.valueOf(year);
                current_date=c_date+"-"+c_month+"-"+c_year;
                dialog.dismiss();
            }
            });

            // Same steps as the today row with the date moved forward one day.
            rel_tmrw.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {
                editor = prefs.edit();
                editor.putString("day_value", "Tomorrow");
                editor.commit();
                text_date.setText("Tomorrow");
                im_today.setVisibility(View.GONE);
                im_yesterday.setVisibility(View.GONE);
                im_tmrw.setVisibility(View.VISIBLE);
                Calendar c=Calendar.getInstance();
                // Let the calendar roll over month and year boundaries
                c.add(Calendar.DAY_OF_MONTH, 1);
                year=c.get(Calendar.YEAR);
                month=c.get(Calendar.MONTH)+1;
                day=c.get(Calendar.DAY_OF_MONTH);

                if(month<10) {
                    c_month="0"+String.valueOf(month);
                } else
                    c_month=String.valueOf(month);

                if(day<10) {
                    c_date="0"+String.valueOf(day);
                }else
                    c_date=String.valueOf(day);

                c_year=String.valueOf(year);
                current_date=c_date+"-"+c_month+"-"+c_year;

                dialog.dismiss();
            }
            });
            dialog.show();
        }
        });

        btn_submit.setOnClickListener(this);
        // Closes this screen; the request queued with TAG is cancelled in onDestroy.
        back.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {
            finish();
        }
        });
        im_clear_source.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {
            source.setText("");
            im_clear_source.setVisibility(View.GONE);
        }
        });

        source.addTextChangedListener(new TextWatcher() { @Override public void beforeTextChanged(CharSequence charSequence,
                                                                                                  int start, int count, int after) {
        }

            @Override public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override public void afterTextChanged(Editable editable) {
                // The clear icon shows only from two characters up, so a single character hides
                // it.
                if(editable.length()>1) {
                    im_clear_source.setVisibility(View.VISIBLE);
                } else {
                    im_clear_source.setVisibility(View.GONE);
                }
            }
        });

        String API = "http://rail-api.example/railApp/api/collection/getStationCodes";
        // The callback runs only when the GET succeeds; on an error the autocomplete list stays
        // empty and only a log line is written.
        apiQueryCache(API,
                "GETSTATIONCODES",
                new Callback() {
                    @Override public void onGetData(String result) {
                        JSONObject response = null;
                        try {
                            response = new JSONObject(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Gson gson = new Gson();
                        // Gson maps each element of the "data" array onto a StationNameCode; the
                        // adapter shows each one by its toString, and picking a suggestion puts
                        // that text in the field, which becomes the "location" sent later.
                        StationNameCode[] object = gson.fromJson(response.optJSONArray("data").toString(), StationNameCode[].class);

                        ArrayAdapter<StationNameCode> adapter = new ArrayAdapter<StationNameCode>(activity,
                                R.layout.simple_list_item, object);
                        source.setAdapter(adapter);
                    }
                });

    }

    /**
     * Wraps the base context before any view is inflated, so the Calligraphy fonts apply to this
     * screen's views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button goes back the same way as the system back key, and the item is still
        // passed on to the superclass.
        switch(item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.submit:
                sourceStr = source.getText().toString();

                // With an empty field an error is shown on it and no request is sent.
                if(sourceStr.length() == 0 || sourceStr.equals("") || sourceStr == null) {
                    source.setError(getResources().getString(R.string.error_source));
                }
                else {
                    CHECKCANCELLEDTRAIN();
                }
                break;
        }
    }

    public void CHECKCANCELLEDTRAIN() {
        // Shown before the request is queued and dismissed by both the success and the error
        // listener.
        progressDialog.show();

        if(current_date.equalsIgnoreCase("32-03-2017")) {
            current_date="01-04-2017";
        }

        // The body is a JSON object with two string keys, "particular_date" holding current_date
        // and "location" holding the typed text.
        final Map<String, String> input = new HashMap<String, String>();
        input.put("particular_date",current_date);
        // The station typed above is the location asked for.
        input.put("location",sourceStr);
        JSONObject CHECKTRAIN__obj = new JSONObject(input);
        Log.d("CANCELLED TRAIN INPUT",CHECKTRAIN__obj.toString());
        JsonObjectRequest CHECKTRAIN_request = null;
            String api = "http://rail-api.example/railApp/api/collection/cancel_particular_date";
            Log.d("CANCELLED TRAIN URl",api);
             CHECKTRAIN_request = new JsonObjectRequest(Request.Method.POST, api,
                  CHECKTRAIN__obj, new Response.Listener<JSONObject>() {
                 @Override
                 public void onResponse(JSONObject response) {
                     final JSONObject resp = response;
                     Log.d("CANCELLETRAIN RESPONSE",response.toString());
                     progressDialog.dismiss();
                     // optInt returns 0 when "response_code" is missing or not a number, so such
                     // replies take the toast branch.
                     if (resp.optInt("response_code") == 200) {
                         // The next screen gets the raw response text, a fixed source of "menu",
                         // the day label as shown and the typed station.
                         Intent i = new Intent(Cancelled_Trains.this, CancelledTrain_output.class);
                         i.putExtra("cancelledtrainresponse", resp.toString());
                         i.putExtra("source", "menu");
                         i.putExtra("day", text_date.getText().toString());
                         i.putExtra("station", sourceStr);
                         startActivity(i);
                     } else {
                         Toast.makeText(Cancelled_Trains.this, getResources().getString(R.string.error_message), Toast.LENGTH_LONG).show();
                     }
                 }
             }, new Response.ErrorListener() {
                 @Override
                 public void onErrorResponse(VolleyError error) {
                     // A failed request only closes the progress dialog; no message is shown.
                     progressDialog.dismiss();
                 }
             });

        CHECKTRAIN_request.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(CHECKTRAIN_request,TAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A request still loading goes with the screen, so no list opens after it is left.
        AppController.getInstance().getRequestQueue().cancelAll(TAG);
        // Closes the dialog so it does not stay attached to a window that is gone.
        progressDialog.dismiss();
    }

    /**
     * CacheRequest hands back the raw NetworkResponse; the bytes are decoded with the charset from
     * the response headers, which Volley takes as ISO-8859-1 when none is given. Any exception
     * from decoding or from the callback is caught and printed, so a bad reply leaves the station
     * list unset. The TAG parameter only labels log lines.
     */
    private void apiQueryCache(final String apiUrl, final String TAG, final Callback callback) {
        Map<String, String> params = new HashMap<String, String>();
        CacheRequest request = new CacheRequest(Request.Method.GET, apiUrl, params,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        try {
                            String json = new String(response.data,
                                    HttpHeaderParser.parseCharset(response.headers));
                            Log.i(TAG + " Response", json);
                            callback.onGetData(json);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override public void onErrorResponse(VolleyError e) {
                        Log.i(TAG + " Error", e.toString());
                    }
                });
        request.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }
    /**
     * Receives the decoded response text from apiQueryCache; onGetData is called on success only.
     */
    interface Callback {
        void onGetData(String result);
    }

}
