/*
 * Lets a user check Indian rail PNR status and keeps a history of checked PNRs, stored through
 * SharedPreference's cart methods and shown in a single-column RecyclerView. A check can start
 * from a notification launch, from the Go button after at least ten characters, or from tapping a
 * history row, and all three call CheckPnrStatus. That method hides the button, animates the
 * progress bar from a background thread through the main-thread Handler, and POSTs the device id
 * and PNR. A 200 reply replaces the stored entry, refreshes the adapter and opens PnrDetail with
 * the raw JSON, while a 204 reply shows a full-screen dialog. The empty-state views are recomputed
 * in onCreate, after removals and in onResume.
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
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.ms.irctc.Api.AppController;
import com.example.ms.irctc.activity.BaseAppCompactAdActivty;
import com.example.ms.irctc.adapter.PNRAdapter;
import com.example.ms.irctc.model.PNR;
import com.example.ms.irctc.util.NetworkUtil;
import com.example.ms.irctc.utils.SharedPreference;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class PnrActivity extends AppCompatActivity {
    private Activity activity;
    private  EditText editTextPnr;
    private RecyclerView recyclerView ;
    /**
     * Initialised during construction to the activity itself; ShowDialog builds its Dialog on it.
     */
    public Context context = PnrActivity.this;
    private PNRAdapter adapter;
    private Button btn_go;
    private ImageView back, im_clear;
    private ArrayList<PNR> arrayList;
    private SharedPreference preference;
    private TextView txtheader_below;
    private TextView txtheader_top;
    private View emptyView;
    public String source , device_id ;
    private static final String TAG = PnrActivity.class.getName();
    public  SharedPreferences sharedPreference;
    private static final int MY_SOCKET_TIMEOUT_MS = 60000;

    private TextView textprogress , txt_history;
    /**
     * Shared between the progress thread and the main thread: reset to 0 at the start of each
     * check and set to 100 when a response arrives, which also ends the thread's loop.
     */
    private int progressStatus = 0;
    private ProgressBar progressBar;
    /**
     * Created during construction on the main thread, so Runnables posted from the progress thread
     * update the bar on the UI thread.
     */
    private Handler handler = new Handler();

    /**
     * Screen size in pixels, captured in onCreate and used to make the PNR dialog fill the screen.
     */
    private int height, width;
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = PnrActivity.this;
        setContentView(R.layout.pnr_activity_nw);
        progressStatus =0;

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        height = displaymetrics.heightPixels;
        width =displaymetrics.widthPixels;
        sharedPreference = PreferenceManager.getDefaultSharedPreferences(this);
        // Falls back to the string "3" when no device_id has been saved; the value is sent with
        // every PNR request.
        device_id = sharedPreference.getString("device_id" , "3");
        txtheader_below = (TextView) findViewById(R.id.txtheader_below);
        txtheader_top = (TextView) findViewById(R.id.txtheader_top);
        emptyView = findViewById(R.id.emptyView);
        editTextPnr = (EditText)findViewById(R.id.edit_pnr);
        btn_go = (Button)findViewById(R.id.submit);
        back = (ImageView)findViewById(R.id.back);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        textprogress = (TextView) findViewById(R.id.textprogress);
        txt_history = (TextView) findViewById(R.id.history);
        im_clear = (ImageView)findViewById(R.id.im_clear);
        source = getIntent().getStringExtra("from");
        // A notification launch ("gcm") checks the PNR from "response_data" at once; the Volley
        // reply is delivered later on the main thread, after preference and adapter below have
        // been assigned.
        if (source.equalsIgnoreCase("gcm")) {
            String pnr = getIntent().getStringExtra("response_data");
            CheckPnrStatus(pnr);
        }

        arrayList = new ArrayList<>();
        preference = new SharedPreference();
        // Saved history is copied into arrayList, which the adapter shares; the branch sets the
        // headers and empty view to match.
        ArrayList<PNR> pnrs = preference.getCart(activity);
        if (pnrs != null && pnrs.size() > 0) {
            arrayList.clear();
            arrayList.addAll(pnrs);
            txtheader_top.setVisibility(View.VISIBLE);
            txtheader_below.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            txt_history.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            txtheader_top.setVisibility(View.GONE);
            txtheader_below.setVisibility(View.VISIBLE);
            txt_history.setVisibility(View.INVISIBLE);
        }

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // One span in a vertical GridLayoutManager gives a plain single-column list.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false));
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spacingpnr);
        recyclerView.addItemDecoration(new BaseAppCompactAdActivty.SpacesItemDecoration(spacingInPixels));
        adapter = new PNRAdapter(activity, arrayList, new PNRAdapter.Callback() {
            @Override
            public void onItemClick(int position) {
                if(NetworkUtil.isNetworkAvailable(activity)){
                    // Rows re-check their stored PNR only when the network is reported available,
                    // otherwise a toast is shown.
                    CheckPnrStatus(arrayList.get(position).pnr);
                } else {
                    Toast.makeText(activity, getResources().getString(R.string.internet_no_connection), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onItemRemove(int position) {

                // Storage removal uses the item still at position, so it must run before
                // arrayList.remove shifts the later items down.
                preference.removeCart(activity, arrayList.get(position));
                arrayList.remove(position);
                adapter.notifyDataSetChanged();

                // After a removal, the same empty-state visibility rules as onCreate are applied,
                // so deleting the last row brings back the empty view.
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
        });
        recyclerView.setAdapter(adapter);

        im_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextPnr.setText("");
                im_clear.setVisibility(View.GONE);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input shorter than 10 characters gets an error on the field and no request; for
                // example "123456789" is rejected while a 10-character entry proceeds.
                if(editTextPnr.length() == 0 || editTextPnr.length() < 10 || editTextPnr.equals("") || editTextPnr == null) {
                    editTextPnr.setError("Enter Your 10 Digit PNR Number");
                } else {
                    im_clear.setVisibility(View.VISIBLE);

                    if (NetworkUtil.isNetworkAvailable(activity)){

                        CheckPnrStatus(editTextPnr.getText().toString());
                    } else {

                        Toast.makeText(activity, "Please check your internet status", Toast.LENGTH_LONG).show();
                    }

                }
            }
        });
        editTextPnr.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon shows only from two characters upward; with one character, or
                // after clearing, it is hidden.
                if (editable.length() > 1) {
                    im_clear.setVisibility(View.VISIBLE);
                } else {
                    im_clear.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the label set by a previous check ("Checked" or "Retry") when returning, for
        // example from PnrDetail.
        btn_go.setText("check status");
        AppController.getInstance().trackScreenView("PNR INPUT SCREEN");
        // arrayList may have been replaced by a successful check, so empty-state views are
        // recomputed; here the history label is GONE rather than INVISIBLE when empty.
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

    void CheckPnrStatus(String pnr) {


        String URL = "http://api.example/railApp/api/collection/livepnrstatus";
        // Resetting to 0 also lets a new progress thread loop again; the button stays hidden until
        // a response or error arrives.
        progressStatus = 0;
        btn_go.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        textprogress.setVisibility(View.VISIBLE);

        // advance the progress bar up to 80 while the request is pending
        new Thread(new Runnable() {
            public void run() {
                // Steps one unit every 200 ms, so reaching 80 takes 80 × 200 = 16 seconds unless a
                // response sets progressStatus to 100 first and ends the loop at its next check.
                while (progressStatus < 80) {
                    progressStatus += 1;
                    handler.post(new Runnable() {
                        public void run() {
                            progressBar.setProgress(progressStatus);
                        }
                    });
                    try {

                        Thread.sleep(200);
                    } catch (InterruptedException e){e.printStackTrace();}
                }
            }
        }).start();
        // The request body is a JSON object with "device_id" and "pnr_number".
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("device_id" , device_id);
        hashMap.put("pnr_number" , pnr);

        JSONObject jsonRequest = new JSONObject(hashMap);

        JsonObjectRequest jsonObjectRequest  = new JsonObjectRequest(Request.Method.POST, URL, jsonRequest, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.d("PNR RESPONSE", jsonObject.toString());
                // Setting 100 fills the bar and stops the progress thread's loop before the
                // progress views are hidden.
                progressStatus =100;
                progressBar.setProgress(progressStatus);
                progressBar.setVisibility(View.GONE);
                textprogress.setVisibility(View.GONE);
                btn_go.setVisibility(View.VISIBLE);
                btn_go.setText("Checked");
                Gson gson = new Gson();
                // The whole reply is parsed into PNR; its response_code field picks the branch
                // below, and any other code leaves only the "Checked" label.
                PNR  pnrdetail = gson.fromJson(jsonObject.toString(), PNR.class);
                int response_code = pnrdetail.response_code;
                if (response_code == 200) {
                    if (pnrdetail != null) {
                        AppController.getInstance().trackEvent("Check Pnr Status", " Pnr Status sucess", "PNR STATUS");
                        // removeCart is called before addCart with the same object, then the list
                        // is reread from storage and handed to the adapter, so the rows show
                        // exactly what was stored.
                        preference.removeCart(activity, pnrdetail);
                        preference.addCart(activity , pnrdetail);
                        arrayList =preference.getCart(activity);
                        adapter.update( arrayList);
                        Intent intent = new Intent(PnrActivity.this, PnrDetail.class);
                        // PnrDetail receives the raw JSON string and parses it itself.
                        intent.putExtra("pnr", jsonObject.toString());
                        startActivity(intent);
                    }
                } else if (response_code == 204) {

                       AppController.getInstance().trackEvent("Check Pnr Status", " Pnr Status failure", "PNR STATUS");
                        ShowDialog();
                        // After a 204 the button reads "Retry" and stays on the PNR screen, with
                        // the dialog showing the failure.
                        btn_go.setText("Retry");
                }


            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network or server error, the progress views are hidden and the button is
                // restored with its label unchanged before the error toast.
                progressBar.setVisibility(View.GONE);
                textprogress.setVisibility(View.GONE);
                btn_go.setVisibility(View.VISIBLE);
                Toast.makeText(activity, getResources().getString(R.string.error_message), Toast.LENGTH_LONG).show();
            }
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Queued with the class name as its Volley tag, using the 60000 ms timeout with default
        // retries and backoff.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, TAG);



    }

    public void ShowDialog() {
        // A light-themed, untitled Dialog with a transparent background, sized to the screen
        // dimensions from onCreate and centred; its Done button only dismisses it.
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Light);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.pnr_dialog);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = width;
        lp.height = height;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.CENTER);
        Button done = (Button) dialog.findViewById(R.id.done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }
}
