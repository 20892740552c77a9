/*
 * Checks the shared ad-list base activity and the class and quota pickers through Host, a bare
 * subclass whose only view is the base class's recyclerViewAd list. Whatever position either
 * picker reports ends up in picked. The first test checks the class and quota string arrays, then
 * shows the class dialog on Host, clicks its third item and waits for the callback. The second
 * feeds the base activity ten text rows, asks it to insert and load ads, and checks where the ads
 * land, then gives it two rows.
 */
package com.example.ms.irctc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.example.ms.irctc.activity.BaseAppCompactAdActivty;
import com.example.ms.irctc.fragement.ClassSelectionFragement;
import com.example.ms.irctc.fragement.QuotaSelectionFragement;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Rules of the shared classes the screens rest on. */
public class FoundationTest extends AppTest {

    /** A list screen that also takes the class and quota dialogs' answers. */
    public static class Host extends BaseAppCompactAdActivty implements ClassSelectionFragement.ClassListDialogListener, QuotaSelectionFragement.QuotaListDialogListener {
        /**
         * Starts at -1, which no list position has, so waiting for picked == 2 can only end after
         * a real callback.
         */
        int picked = -1;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The base class's recyclerViewAd field is filled before setContentView and is the
            // whole screen, since Host uses no layout resource.
            recyclerViewAd = new RecyclerView(this);
            recyclerViewAd.setLayoutManager(new LinearLayoutManager(this));
            setContentView(recyclerViewAd);
        }

        @Override
        public void setClass(int position) {
            picked = position;
        }

        @Override
        public void setQuota(int position) {
            picked = position;
        }
    }

    private static Host host() {
        return Robolectric.buildActivity(Host.class).setup().get();
    }

    @Test
    public void classAndQuotaEntriesCarryTheirCodeBeforeTheDash() throws Exception {
        Host host = host();
        for (int array : new int[]{R.array.classlist, R.array.quotalist}) {
            for (String entry : host.getResources().getStringArray(array)) {
                // An entry without a dash makes indexOf return -1, so substring throws and the
                // test fails on that entry.
                assertTrue(entry, entry.substring(0, entry.indexOf('-')).matches("[0-9A-Z]{2}"));
            }
        }
        DialogFragment dialog = new ClassSelectionFragement();
        dialog.show(host.getSupportFragmentManager(), "ClassFragement");
        // getDialog() stays null until the fragment manager has run the show transaction on the
        // main looper.
        idleUntil(() -> dialog.getDialog() != null);
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        alert.getListView().performItemClick(null, 2, 2);
        idleUntil(() -> host.picked == 2);
        assertEquals("2A", host.getResources().getStringArray(R.array.classlist)[host.picked].substring(0, 2));
    }

    @Test
    public void adsSitWhereTheAdaptersLookForThem() throws Exception {
        Host host = host();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            rows.add("row " + i);
        }
        host.replaceMainData(rows);
        host.addNativeExpressAds();
        host.setUpAndLoadNativeExpressAds();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, host.mRecyclerViewItems.size());
        for (int position = 0; position < host.mRecyclerViewItems.size(); position++) {
            // Position 0 is left out of the multiple-of-7 rule because 0 % 7 == 0. Among positions
            // 0 to 11, only 7 is such a multiple, so with 12 items the second ad must sit at
            // INIT_AD_POS.
            boolean adSlot = position == BaseAppCompactAdActivty.INIT_AD_POS || (position != 0 && position % 7 == 0);
            assertEquals("position " + position, adSlot, host.mRecyclerViewItems.get(position) instanceof NativeExpressAdView);
        }
        assertEquals("row 9", host.mRecyclerViewItems.get(11));

        host.replaceMainData(rows.subList(0, 2));
        host.addNativeExpressAds();
        assertEquals(rows.subList(0, 2), host.mRecyclerViewItems);
    }
}
