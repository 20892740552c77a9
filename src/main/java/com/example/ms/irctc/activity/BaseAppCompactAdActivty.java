package com.example.ms.irctc.activity;

import android.graphics.Rect;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.example.ms.irctc.SampleAdd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list screens with Native Express ads, after SampleAdd: the subclass puts its rows
 * in mRecyclerViewItems, the ads go in at INIT_AD_POS and at every non-zero multiple of
 * ITEMS_PER_AD (where the adapters' getItemViewType expects them), then load one after another.
 */
public class BaseAppCompactAdActivty extends AppCompatActivity {

    /**
     * The first ad position. Not 0 or 1 (row 0 is the source and row 1 is read as a route row in
     * LiveTrainStatusAdapter), and not a multiple of ITEMS_PER_AD.
     */
    public static final int INIT_AD_POS = 3;

    // Number of list positions between consecutive ads, as in the adapters.
    public static final int ITEMS_PER_AD = 7;

    private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    // An ad's height in dp.
    private static final int NATIVE_EXPRESS_AD_HEIGHT = 132;

    public RecyclerView recyclerViewAd;

    /**
     * The rows of the subclass's list, with the NativeExpressAdViews among them.
     */
    public List<Object> mRecyclerViewItems = new ArrayList<>();

    public void addMainData(List<?> list) {
        if (list != null) {
            mRecyclerViewItems.addAll(list);
        }
    }

    public void replaceMainData(List<?> list) {
        mRecyclerViewItems.clear();
        addMainData(list);
    }

    /**
     * Adds an ad at INIT_AD_POS and at every multiple of ITEMS_PER_AD while within the list.
     */
    public void addNativeExpressAds() {
        for (int i = INIT_AD_POS; i <= mRecyclerViewItems.size(); i = nextAdPosition(i)) {
            mRecyclerViewItems.add(i, new NativeExpressAdView(this));
        }
    }

    /**
     * Adds one ad after the last row.
     */
    public void addNativeExpressAdsLast() {
        mRecyclerViewItems.add(new NativeExpressAdView(this));
    }

    public void setUpAndLoadNativeExpressAds() {
        recyclerViewAd.post(new Runnable() {
            @Override
            public void run() {
                for (int i = INIT_AD_POS; i < mRecyclerViewItems.size(); i = nextAdPosition(i)) {
                    setUpNativeExpressAd((NativeExpressAdView) mRecyclerViewItems.get(i));
                }
                // Load the first Native Express ad in the items list.
                loadNativeExpressAd(INIT_AD_POS);
            }
        });
    }

    /**
     * Same as setUpAndLoadNativeExpressAds, for a screen whose adapter is already attached.
     */
    public void setUpAndLoadNativeExpressAds1() {
        setUpAndLoadNativeExpressAds();
    }

    /**
     * Sets up and loads the one ad at index position (after the position rows, as
     * addNativeExpressAdsLast puts it).
     */
    public void setUpAndLoadNativeExpressAdsSingle(final int position) {
        recyclerViewAd.post(new Runnable() {
            @Override
            public void run() {
                if (position < mRecyclerViewItems.size()) {
                    NativeExpressAdView adView = (NativeExpressAdView) mRecyclerViewItems.get(position);
                    setUpNativeExpressAd(adView);
                    adView.loadAd(new AdRequest.Builder().build());
                }
            }
        });
    }

    /**
     * The screens calling this hold no ad view in their layout, so there is nothing to load.
     */
    public void setUpAndLoadNativeExpressAdsDefault() {
    }

    private static int nextAdPosition(int index) {
        return index < ITEMS_PER_AD ? ITEMS_PER_AD : index + ITEMS_PER_AD;
    }

    private void setUpNativeExpressAd(NativeExpressAdView adView) {
        final float scale = getResources().getDisplayMetrics().density;
        // AdSize takes dp: the list's inner width in pixels divided by the density.
        final int adWidth = recyclerViewAd.getWidth() - recyclerViewAd.getPaddingLeft()
                - recyclerViewAd.getPaddingRight();
        adView.setAdSize(new AdSize((int) (adWidth / scale), NATIVE_EXPRESS_AD_HEIGHT));
        adView.setAdUnitId(AD_UNIT_ID);
    }

    /**
     * Loads the ad at index, then (loaded or failed) the next one.
     */
    private void loadNativeExpressAd(final int index) {
        if (index >= mRecyclerViewItems.size()) {
            return;
        }
        Object item = mRecyclerViewItems.get(index);
        if (!(item instanceof NativeExpressAdView)) {
            throw new ClassCastException("Expected item at index " + index + " to be a Native"
                    + " Express ad.");
        }
        final NativeExpressAdView adView = (NativeExpressAdView) item;
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                loadNativeExpressAd(nextAdPosition(index));
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("BaseAppCompactAdActivty", "The previous Native Express ad failed to load. Attempting to"
                        + " load the next Native Express ad in the items list.");
                loadNativeExpressAd(nextAdPosition(index));
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Spacing for a vertical list, as SampleAdd's: around each item, doubled on the left and right
     * sides and above the first one.
     */
    public static class SpacesItemDecoration extends SampleAdd.SpacesItemDecoration {
        public SpacesItemDecoration(int space) {
            super(space);
        }
    }

    /**
     * Spacing for a horizontal list: around each item, doubled before the first one.
     */
    public static class SpacesItemDecorationHorizonal extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecorationHorizonal(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = space;
            outRect.bottom = space;
            outRect.right = space;
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.left = space + space;
            } else {
                outRect.left = space;
            }
        }
    }
}
