/*
 * Shows news headlines with a thumbnail in a RecyclerView and opens a detail screen for the tapped
 * item. Rows bind by index into the list given to the constructor. Both the whole row and its
 * "read more" button start Newsfeed_Description with the same three extras, so either tap leads to
 * the same page.
 */
package com.example.ms.irctc.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.ms.irctc.MainActivity;
import com.example.ms.irctc.Newsfeed_Description;
import com.example.ms.irctc.R;
import com.example.ms.irctc.model.NEWSMODELDATA;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.MyViewHolder> {

    private List<NEWSMODELDATA> news_list;
    private Context mContext;

    /**
     * The main activity serves as the Context both for Glide image loading and for starting the
     * detail Activity. The list is held by reference, not copied.
     */
    public NewsAdapter(MainActivity mainActivity, List<NEWSMODELDATA> newsmodeldata) {
        mContext = mainActivity;
        news_list = newsmodeldata;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.news_listitems, parent, false);


        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.news_title.setText(news_list.get(position).title);
        Log.d("image path", news_list.get(position).title_image);
        // Glide loads the thumbnail from title_image in the background into the row's ImageView.
        // Passing the activity ties the request to that activity's lifecycle.
        Glide.with(mContext)
                .load(news_list.get(position).title_image)
                .into(holder.image_thumb);

        holder.news_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, Newsfeed_Description.class);
                // position is the adapter index captured when the row was bound, news_id
                // identifies the article, and "other" is a fixed marker extra read by the detail
                // screen.
                i.putExtra("position", position);
                i.putExtra("other","other");
                i.putExtra("news_id", news_list.get(position).id);
                mContext.startActivity(i);
            }
        });

        // Repeats the row-click launch exactly, so the button and the row stay interchangeable.
        holder.btn_readmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, Newsfeed_Description.class);
                i.putExtra("position", position);
                i.putExtra("other","other");
                i.putExtra("news_id", news_list.get(position).id);
                mContext.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return news_list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView news_title;
        public ImageView image_thumb;
        public Button btn_readmore;
        public RelativeLayout news_layout;

        public MyViewHolder(View view) {
            super(view);

            news_title = (TextView) view.findViewById(R.id.news_title);
            image_thumb = (ImageView) view.findViewById(R.id.news_title_image);
            btn_readmore = (Button) view.findViewById(R.id.btn_readmore);
            news_layout = (RelativeLayout) view.findViewById(R.id.relative1);
        }
    }

}
