/*
 * Follows the same pattern as the offline-route screen, but for saved train records.
 * getOfflineTrain supplies the list on each resume. A removal calls removeOffLineTrain, then
 * re-reads storage and refreshes the adapter and the empty-state panel. Item taps do nothing here.
 */
package com.example.ms.irctc.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.ms.irctc.R;
import com.example.ms.irctc.adapter.OfflineAdapter;
import com.example.ms.irctc.model.route.RouteModel;
import com.example.ms.irctc.utils.SharedPreference;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class OfflineTrainDetail extends AppCompatActivity {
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
        setContentView(R.layout.offline_train_detail);
        activity = this;
        back = (ImageView) findViewById(R.id.back);
        arrayList = new ArrayList<>();
        preference = new SharedPreference();
        // The adapter starts empty; the real data arrives in onResume, which runs after onCreate.
        offlineAdapter = new OfflineAdapter(activity, arrayList, new OfflineAdapter.Callback() {
            @Override
            public void onItemClick(int position) {

            }

            @Override
            public void onItemRemove(int position) {
                // Skips a stale position beyond the current list so get cannot throw, for example
                // position 2 when two items remain.
                if (arrayList.size() > position) {
                    preference.removeOffLineTrain(activity, arrayList.get(position));
                    // Re-reading from storage instead of editing arrayList keeps the screen in
                    // step with what removeOffLineTrain saved.
                    arrayList = preference.getOfflineTrain(activity);
                    offlineAdapter.update(arrayList);
                    offlineAdapter.notifyDataSetChanged();
                    // A list that is empty or null after a removal switches the screen to the "no
                    // offline" panel.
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
        recyclerView = (RecyclerView) findViewById(R.id.offline_train);
        relative_no_offline = (RelativeLayout) findViewById(R.id.relative_noOffline);
        // A one-span vertical grid acts as a single-column list, spaced by the shared
        // SpacesItemDecoration.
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
        // Reloaded each time the screen resumes so changes made on other screens appear on return.
        arrayList = preference.getOfflineTrain(activity);
        if (arrayList != null) {

            if (arrayList.size() > 0) {
                // update is called only when there are items; with an empty result the adapter
                // keeps its previous contents, but the list is hidden.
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
