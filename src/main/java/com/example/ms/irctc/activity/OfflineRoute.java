/*
 * Lists train routes saved for offline use, read through SharedPreference. The adapter starts with
 * an empty list. Every time the screen comes to the front, onResume reloads the saved routes and
 * shows either the list or a "no offline" panel, depending on whether any exist. Tapping an item
 * opens TrainRouteOutput with its position. Removing an item deletes it from preferences, reloads
 * the stored list and refreshes both the adapter and the panel.
 */
package com.example.ms.irctc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.ms.irctc.R;
import com.example.ms.irctc.TrainRouteOutput;
import com.example.ms.irctc.adapter.OfflineAdapter;
import com.example.ms.irctc.model.route.RouteModel;
import com.example.ms.irctc.utils.SharedPreference;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class OfflineRoute extends AppCompatActivity {
    private Activity activity;
    private RecyclerView recyclerView;
    private ImageView back;
    OfflineAdapter offlineAdapter;
    private ArrayList<RouteModel> arrayList;
    SharedPreference preference;
    private RelativeLayout relative_no_offline;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offline_route);
        activity = this;
        back = (ImageView) findViewById(R.id.back);
        arrayList = new ArrayList<>();
        Log.d("sizeeeeee", "" + arrayList.size());
        preference = new SharedPreference();
        // These callbacks use recyclerView and relative_no_offline, which are only assigned
        // further down; this works because taps and removals cannot arrive before onCreate
        // finishes.
        offlineAdapter = new OfflineAdapter(activity, arrayList, new OfflineAdapter.Callback() {
            @Override
            public void onItemClick(int adapterposition) {

                Intent offline = new Intent(activity, TrainRouteOutput.class);
                offline.putExtra("source", "offlineroute");
                // Only the index is sent, not the route itself, tagged with the source value
                // "offlineroute".
                offline.putExtra("position", adapterposition);
                startActivity(offline);

            }

            @Override
            public void onItemRemove(int position) {
                // Ignores a position past the end of the current list, for example position 3 when
                // only three routes (indices 0–2) remain, so get cannot throw.
                if (arrayList.size() > position) {
                    preference.removeOffLineRoute(activity, arrayList.get(position));
                    // The list is re-read from storage rather than edited in place, so what is
                    // shown matches what was saved.
                    arrayList = preference.getOfflineRoute(activity);
                    offlineAdapter.update(arrayList);
                    offlineAdapter.notifyDataSetChanged();
                    if (arrayList != null && arrayList.size() > 0) {
                        relative_no_offline.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        relative_no_offline.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }

            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.offline_route);
        relative_no_offline = (RelativeLayout) findViewById(R.id.relative_noOffline);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false));
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spacing);
        recyclerView.addItemDecoration(new BaseAppCompactAdActivty.SpacesItemDecoration(spacingInPixels));
        recyclerView.setAdapter(offlineAdapter);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    interface Callback {
        void onGetData(String pnrnumber);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume so routes saved or removed on other screens show up on return.
        arrayList = preference.getOfflineRoute(activity);
        // A null result is treated like an empty one: the placeholder is shown and the list is
        // hidden.
        if (arrayList != null) {
            Log.d("offline arrylist", arrayList.toString());
            if (arrayList.size() > 0) {
                offlineAdapter.update(arrayList);
                relative_no_offline.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                relative_no_offline.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            relative_no_offline.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }
}
