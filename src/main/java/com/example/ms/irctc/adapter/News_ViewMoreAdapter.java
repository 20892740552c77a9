/*
 * Fills a "view more" news list in which Native Express ad views are mixed among news entries. The
 * list holds plain Objects: getItemViewType picks ad or news from the position alone,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the entry at that
 * position to ALLNEWSFEEDDATA or NativeExpressAdView. The caller must therefore put an ad view at
 * every position the type rule marks as an ad, and a news entry everywhere else, or the cast
 * fails. News rows open Newsfeed_Description for the tapped article.
 */
package com.example.ms.irctc.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.ms.irctc.News_Viewmore;
import com.example.ms.irctc.Newsfeed_Description;
import com.example.ms.irctc.R;
import com.example.ms.irctc.activity.BaseAppCompactAdActivty;
import com.example.ms.irctc.model.ALLNEWSFEEDDATA;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.List;

public class News_ViewMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Two view types: 0 for a news entry and 1 for an ad slot. getItemViewType returns them, and
     * both switch statements dispatch on them.
     */
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int NATIVE_EXPRESS_AD_VIEW_TYPE = 1;
    private final List<Object> mRecyclerViewItems;
    Context context;

    // An ad will appear every ITEMS_PER_AD items.
   public static final int ITEMS_PER_AD = 7;

    /**
     * The mixed list is held by reference. The News_Viewmore activity serves as the Context for
     * Glide and for starting activities.
     */
    public News_ViewMoreAdapter(News_Viewmore news_viewmore, List<Object> arrayList) {
        context = news_viewmore;
        mRecyclerViewItems = arrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // An unknown type yields a null holder, but getItemViewType only ever returns the two
        // constants above.
        switch (viewType) {
            case MENU_ITEM_VIEW_TYPE:
                View menuItemLayoutView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.newsviewmore_adapterlistitems, parent, false);
                viewHolder = new MyViewHolder(menuItemLayoutView);
                break;
            case NATIVE_EXPRESS_AD_VIEW_TYPE:
                View nativeExpressLayoutView = LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.native_express_ad_container_large,
                        parent, false);
                viewHolder = new NativeExpressAdViewHolder(nativeExpressLayoutView);
                break;
            default:
                viewHolder = null;
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case MENU_ITEM_VIEW_TYPE:
                final MyViewHolder myViewHolder = (MyViewHolder) holder;
                // At a news position the entry must be an ALLNEWSFEEDDATA. data is final so the
                // click listener below can read its id.
                final ALLNEWSFEEDDATA data = (ALLNEWSFEEDDATA) mRecyclerViewItems.get(position);
                myViewHolder.news_title.setText(data.title);
                myViewHolder.btn_date.setText(data.created_on1);
                myViewHolder.short_description.setText(data.short_description);
                // The placeholder is shown until the image arrives, so a recycled row does not
                // keep showing the previous row's picture.
                Glide.with(context).load(data.main_image)
                        .placeholder(R.drawable.placeholder_viewall)
                        .into(myViewHolder.main_image);

                myViewHolder.lin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(context, Newsfeed_Description.class);
                        i.putExtra("position", position);
                        i.putExtra("other","other");
                        i.putExtra("news_id", data.id);
                        context.startActivity(i);
                    }
                });

                break;
            case NATIVE_EXPRESS_AD_VIEW_TYPE:
                NativeExpressAdViewHolder nativeExpressHolder = (NativeExpressAdViewHolder) holder;
                // At an ad position the entry must be a NativeExpressAdView the caller has already
                // created. The adapter only attaches it to the card.
                NativeExpressAdView adView = (NativeExpressAdView) mRecyclerViewItems.get(position);
                ViewGroup adCardView = (ViewGroup) nativeExpressHolder.itemView;
                // The NativeExpressAdViewHolder recycled by the RecyclerView may be a different
                // instance than the one used previously for this position. Clear the
                // NativeExpressAdViewHolder of any subviews in case it has a different
                // AdView associated with it, and make sure the AdView for this position doesn't
                // already have a parent of a different recycled NativeExpressAdViewHolder.
                if (adCardView.getChildCount() > 0) {
                    adCardView.removeAllViews();
                }
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }

                // Add the Native Express ad to the native express ad view.
                adCardView.addView(adView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A position is an ad if it equals INIT_AD_POS or is a nonzero multiple of ITEMS_PER_AD.
        // With ITEMS_PER_AD at 7, positions 7, 14, 21 and so on are ads. Position 0 is excluded
        // from the modulo test because 0 % 7 is also 0, so it becomes an ad only when INIT_AD_POS
        // is 0.
        return ((position == BaseAppCompactAdActivty.INIT_AD_POS) || (position != 0 && position % ITEMS_PER_AD == 0)) ?
                NATIVE_EXPRESS_AD_VIEW_TYPE : MENU_ITEM_VIEW_TYPE;
    }

    @Override
    public int getItemCount() {
        return mRecyclerViewItems.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView news_title, short_description;
        public ImageView main_image;
        public Button btn_date;
        public LinearLayout lin;


        public MyViewHolder(View view) {
            super(view);

            news_title = (TextView) view.findViewById(R.id.title);
            short_description = (TextView) view.findViewById(R.id.shortdescription);
            main_image = (ImageView) view.findViewById(R.id.main_image);
            btn_date = (Button) view.findViewById(R.id.btn_date);
            lin = (LinearLayout) view.findViewById(R.id.lin);
        }
    }
    /**
     * Holds no views of its own. Its item view is the container card into which onBindViewHolder
     * moves the ad.
     */
    public class NativeExpressAdViewHolder extends RecyclerView.ViewHolder {

        NativeExpressAdViewHolder(View view) {
            super(view);
        }
    }
}
