/*
 * Loads the station-code list from the backend once when the screen opens, then lets the user
 * narrow it by typing. onCreate wires the views, shows a spinner and sends the request through
 * ApiPool. Gson parses the response into stationlistcode, whose data is copied into filter_list
 * and handed to a new FindCodeAdapter. Each keystroke then runs purformSearch, which refills that
 * same filter_list from the full stationlistcode.data and passes it back to the adapter. So
 * stationlistcode holds the unfiltered source and filter_list holds the subset on screen.
 */
package com.example.ms.irctc.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.android.volley.VolleyError;
import com.example.ms.irctc.Api.ApiPool;
import com.example.ms.irctc.R;
import com.example.ms.irctc.adapter.FindCodeAdapter;
import com.example.ms.irctc.model.STATIONLISTCODE;
import com.example.ms.irctc.model.seatsearch.StationNameCode;
import com.google.gson.Gson;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class FindCodeActivity extends AppCompatActivity {

    public EditText edit_inputsearch;
    public RecyclerView stattion_name_code;
    public ImageButton btnSlideNavLeft;
    FindCodeAdapter newStationAdapter;
    STATIONLISTCODE stationlistcode;
    Activity activity;
    /**
     * Created once here and given to the adapter; on load and on every search it is cleared and
     * refilled rather than replaced.
     */
    List<StationNameCode> filter_list = new ArrayList<>();
    private SpotsDialog progressDialog;
    private static final int MY_SOCKET_TIMEOUT_MS = 60000;
    private static final String TAG = FindCodeActivity.class.getName();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so the font settings it manages reach the views
        // this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stationncode_search);
        activity = this;
        edit_inputsearch = (EditText) findViewById(R.id.inputSearch);
        stattion_name_code = (RecyclerView) findViewById(R.id.cancel_trainlist);
        btnSlideNavLeft = (ImageButton) findViewById(R.id.btnSlideNavLeft);
        // A grid with one span laid out vertically behaves as a plain single-column list.
        stattion_name_code.setLayoutManager(new GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false));
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spacing);
        progressDialog = new SpotsDialog(this, R.style.check_webview_train);
        stattion_name_code.addItemDecoration(new BaseAppCompactAdActivty.SpacesItemDecoration(spacingInPixels));
        // Shown before the request starts and dismissed when it answers or fails.
        progressDialog.show();
        edit_inputsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs on every change, deletions included, so the list always matches the whole
                // current text rather than narrowing step by step.
                purformSearch(charSequence.toString());

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        btnSlideNavLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ApiPool.getInstance().getTrainList(activity, "http://backend.example/railApp/api/collection/getStationCodes", new ApiPool.ApiRequestListner() {
            @Override
            public void onResponse(String response) {
                // parsed only so that malformed responses get logged
                try {
                    new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();

                // Gson maps the JSON onto STATIONLISTCODE, and its data list becomes the full list
                // that later searches filter.
                stationlistcode = gson.fromJson(response, STATIONLISTCODE.class);
                filter_list.clear();
                filter_list.addAll(stationlistcode.data);

                // The adapter is built only after the data arrives, and purformSearch checks for
                // it before filtering.
                newStationAdapter = new FindCodeAdapter(activity, filter_list);
                stattion_name_code.setAdapter(newStationAdapter);
                progressDialog.dismiss();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // No adapter is set on failure, so later searches return at once because
                // newStationAdapter stays null.
                progressDialog.dismiss();
            }
        });

    }

    /**
     * Matches a case-insensitive substring of the station name and rebuilds from the complete list
     * each time, so typing "DEL" after "DE" still scans every station. An empty query matches
     * every station, since any string contains "".
     */
    private void purformSearch(String s) {
        // station list not loaded yet
        if (stationlistcode == null || newStationAdapter == null) {
            return;
        }
        filter_list.clear();
        if (stationlistcode.data != null) {
            for (StationNameCode station : stationlistcode.data) {
                if (station.name.toLowerCase().contains(s.toLowerCase())) {
                    filter_list.add(station);
                }
            }
        }
        newStationAdapter.update(filter_list);
    }


}
