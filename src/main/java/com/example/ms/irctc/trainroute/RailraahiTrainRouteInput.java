/*
 * Lets the user pick a train, fetch its route and open RailRaahiTrainRouteOutput with the raw
 * response. A train can be typed into an auto-complete field, whose suggestions are loaded by a
 * train list request in onCreate. Or it can be tapped in the list of saved favourites, which
 * onResume reads from SharedPreference. Both paths end in GETTRAINROUTE, which hides the Go
 * button, runs a background progress animation and sends the route request through ApiPool. The
 * favourites list in arrayList is shared by the adapter callback and onResume, and it is replaced
 * with a fresh list whenever favourites change.
 */
package com.example.ms.irctc.trainroute;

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
import android.util.Log;
import android.view.MenuItem;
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
import com.example.ms.irctc.adapter.FavTrainAdapter;
import com.example.ms.irctc.model.route.RouteModel;
import com.example.ms.irctc.model.seatsearch.TrainNoName;
import com.example.ms.irctc.util.NetworkUtil;
import com.example.ms.irctc.util.ValidationPattern;
import com.example.ms.irctc.utils.SharedPreference;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class RailraahiTrainRouteInput extends AppCompatActivity {


    private RecyclerView recyclerView;
    public FavTrainAdapter favTrainAdapter;
    public boolean status;
    private static final String TAG = RailraahiTrainRouteInput.class.getName();
    private AutoCompleteTextView editTextCheckRoute;
    public String train_number;
    private Button btn_go;
    public String response;
    private ArrayList<RouteModel> arrayList;
    public SharedPreference preference;
    private ImageView back, im_clear;
    private Activity activity;
    private TextView txtheader_below, txtheader_top, txt_history;
    private View emptyView;
    private static final int MY_SOCKET_TIMEOUT_MS = 60000;

    private ProgressBar progressBar;
    /**
     * Shared by the progress thread in GETTRAINROUTE and the request callbacks. Setting it to 100
     * ends the thread's loop.
     */
    private int progressStatus = 0;
    /**
     * Created while the activity is constructed on the main thread, so anything posted to it runs
     * on the UI thread.
     */
    private Handler handler = new Handler();
    private TextView textprogress;


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = RailraahiTrainRouteInput.this;
        setContentView(R.layout.trainroute_nw);

        progressStatus = 0;
        txtheader_below = (TextView) findViewById(R.id.txtheader_below);
        txtheader_top = (TextView) findViewById(R.id.txtheader_top);
        emptyView = findViewById(R.id.emptyView);
        back = (ImageView) findViewById(R.id.back);
        im_clear = (ImageView) findViewById(R.id.im_clear);
        txt_history = (TextView) findViewById(R.id.history);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        textprogress = (TextView) findViewById(R.id.textprogress);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Clearing the text also fires the TextWatcher, whose zero-length branch hides the clear
        // button as well.
        im_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextCheckRoute.setText("");
                im_clear.setVisibility(View.GONE);
            }
        });
        // Starts empty. onResume, which runs after onCreate, fills it from saved favourites.
        arrayList = new ArrayList<RouteModel>();
        Log.d("sizeeeeee", arrayList.size() + "");


        preference = new SharedPreference();

        // list of saved trains; a click looks up the route, remove deletes it from the saved favourites
        favTrainAdapter = new FavTrainAdapter(activity, arrayList, new FavTrainAdapter.Callback() {

            @Override
            public void onItemClick(int position) {

                // Clears any error left on the field by an earlier empty Go press.
                editTextCheckRoute.setError(null);


                // check for internet connectivity
                if (NetworkUtil.isNetworkAvailable(activity)) {
                    // Uses the saved train's number directly, so the text validation done by the
                    // Go button is not applied here.
                    GETTRAINROUTE(arrayList.get(position).train.number);
                } else {
                    Toast.makeText(activity, getResources().getString(R.string.internet_no_connection), Toast.LENGTH_LONG).show();
                }
            }

            /**
             * Removes the item from the saved favourites and refreshes the list
             * @param position
             */

            @Override
            public void onItemRemove(int position) {

                // Ignores a position that is no longer inside the current list.
                if (arrayList.size() > position) {
                    preference.removeFavorite(activity, arrayList.get(position));
                    // Reloads from storage instead of removing the item locally, so the shown list
                    // matches what was saved. The adapter gets the new list object through update.
                    arrayList = preference.getFavorites(activity);
                    favTrainAdapter.update(arrayList);
                    favTrainAdapter.notifyDataSetChanged();
                    // A null or empty result switches to the empty view and the lower header text.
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




        editTextCheckRoute = (AutoCompleteTextView) findViewById(R.id.editTrainNameorNo);
        btn_go = (Button) findViewById(R.id.submit);


        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // A one-column vertical grid, so favourites show as a plain list.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(mLayoutManager);


        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spacing);


        recyclerView.addItemDecoration(new BaseAppCompactAdActivty.SpacesItemDecoration(spacingInPixels));


        recyclerView.setAdapter(favTrainAdapter);


        // prefill the train name when it was passed in by the caller
        status = getIntent().getBooleanExtra("status", false);
        // Another screen can open this one with status true and a train_name extra to prefill the
        // field. The TextWatcher is only added further down, so it does not fire for this text,
        // and the clear button is shown here by hand.
        if (status) {
            String trainNumber = getIntent().getStringExtra("train_name");
            editTextCheckRoute.setText(trainNumber);
            im_clear.setVisibility(View.VISIBLE);

        }

        // show the clear button only while there is text



        editTextCheckRoute.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear button appears from two characters on. With one character or none it
                // stays hidden.
                if (editable.length() > 1) {
                    im_clear.setVisibility(View.VISIBLE);
                } else {
                    im_clear.setVisibility(View.GONE);
                }
            }
        });


        //Check if the GO button is clicked [GETTRAINROUTE]
        btn_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // check for internet connectivity FIRST


                if (NetworkUtil.isNetworkAvailable(activity)) {


                    // An empty field gets an error message on the field and no request is sent.
                    if (editTextCheckRoute.length() == 0 || editTextCheckRoute.equals("") || editTextCheckRoute == null) {

                        editTextCheckRoute.setError(getResources().getString(R.string.train_number_null));

                    } else {
                        // the train number is the part of the first line before '-'
                        if (ValidationPattern.CheckTrainNumber(editTextCheckRoute.getEditableText().toString())) {
                            // This branch runs only when ValidationPattern.CheckTrainNumber
                            // accepts the text. Otherwise a toast asks the user to pick a
                            // suggestion.
                            String text = editTextCheckRoute.getText().toString();
                            String[] separated = text.split("\n");
                            // For a first line "12345-Some Express", indexOf('-') is 5 and
                            // train_number becomes "12345". The index is taken on the full text,
                            // but it is the same position in the first line because that line is
                            // where the text starts.
                            train_number = separated[0].substring(0, text.indexOf('-'));
                            GETTRAINROUTE(train_number);

                        }
                        else
                        {
                            Toast.makeText(activity, getResources().getString(R.string.slect_train_sugesstion), Toast.LENGTH_LONG).show();

                        }
                    }
                } else {
                    Toast.makeText(activity, getResources().getString(R.string.internet_no_connection), Toast.LENGTH_LONG).show();
                }
            }
        });


        // load the train list for the auto-complete suggestions


        ApiPool.getInstance().getTrainList(activity, "http://trainapp.example/railApp/api/collection/getTrainCodes", new ApiPool.ApiRequestListner() {
            @Override
            public void onResponse(String response) {
                Log.i("sam Response", response);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                // Suggestions come from the "data" array of the response, mapped by Gson onto
                // TrainNoName objects.
                TrainNoName[] object = gson.fromJson(jsonObject.optJSONArray("data").toString(), TrainNoName[].class);
                final AutoCompleteTrainFilterAdapter adapter = new AutoCompleteTrainFilterAdapter(activity, Arrays.asList(object));
                editTextCheckRoute.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // The position indexes the dropdown as shown, so the train is looked up in
                        // the adapter's filtered list. Its hint becomes the field text that the Go
                        // button later parses.
                        editTextCheckRoute.setText(adapter.getFiteredObjects().get(position).getHint());
                    }
                });
                editTextCheckRoute.setAdapter(adapter);
            }

            // If this request fails, the field just has no suggestions; typing and Go still work.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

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
     * Requests the route of the given train and opens the route screen with the response.
     * @param train_number
     */

    public void GETTRAINROUTE(String train_number) {


        // Resets progress so a repeated lookup starts the bar from zero.
        progressStatus = 0;
        // Go stays hidden while a request is running and comes back in either callback.
        btn_go.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        textprogress.setVisibility(View.VISIBLE);

        // advance the progress bar up to 80 while waiting for the response
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Adds 1 every 200 ms, so the bar reaches 80 after about 16 seconds. A callback
                // that sets progressStatus to 100 before then ends the loop early.
                while (progressStatus < 80) {
                    progressStatus += 1;
                    // Progress views may only be changed on the UI thread, so each step is posted
                    // through handler.
                    handler.post(new Runnable() {
                        @Override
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


        // Both callbacks set progressStatus to 100, which stops the progress thread, and both
        // bring the Go button back.
        ApiPool.getInstance().getTrainRoute(activity, train_number, new ApiPool.ApiRequestListner() {


            @Override
            public void onResponse(String response) {
                // stopping our progress here amd operation on progress is done
                progressStatus = 100;
                progressBar.setProgress(progressStatus);
                progressBar.setVisibility(View.GONE);
                textprogress.setVisibility(View.GONE);
                btn_go.setVisibility(View.VISIBLE);
                // onResume resets this text to "check status" when the user comes back from the
                // route screen.
                btn_go.setText("Checked");

                Log.d("TRAIN DETAIL RESPONSE", response);

                AppController.getInstance().trackEvent("Check Train Route", " train route sucess", "TRAIN ROUTE");

                Intent intent = new Intent(RailraahiTrainRouteInput.this, RailRaahiTrainRouteOutput.class);

                // The response is passed as an unparsed string; RailRaahiTrainRouteOutput parses
                // it with Gson.
                intent.putExtra("train_route_response", response);

                startActivity(intent);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                progressStatus = 100;
                progressBar.setVisibility(View.GONE);
                textprogress.setVisibility(View.GONE);
                btn_go.setVisibility(View.VISIBLE);
                // A failure opens no screen. The button reads Retry, and pressing it runs the Go
                // flow again.
                btn_go.setText("Retry");
            }


        });


    }


    @Override
    protected void onResume() {
        super.onResume();
        btn_go.setText("check status");
        AppController.getInstance().trackScreenView("TRAIN ROUTE INPUT SCREEN");
        SharedPreference preference = new SharedPreference();
        // Favourites are reloaded on every resume, so changes made elsewhere show up when
        // returning to this screen.
        arrayList = preference.getFavorites(activity);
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


}
