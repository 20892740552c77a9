/*
 * Feeds the Wi-Fi setup ViewPager one page per entry of wifi_images. Each page is inflated from
 * wifi_items and shows an image, a step title and a step description taken from parallel arrays at
 * the page's index. The page view returned by instantiateItem serves as the pager's key.
 * isViewFromObject checks that key by reference, and destroyItem takes it out of the container.
 */
package com.example.ms.irctc.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ms.irctc.R;
import com.example.ms.irctc.activity.Enable_wifi;

public class Wifi_FragmentPagerAdapter extends PagerAdapter {

    Context context;
    LayoutInflater inflater;
    int[] wifi_images;
    String[] text_step;
    String[] step_desc;


    public Wifi_FragmentPagerAdapter(Enable_wifi context, String[] text_step, String[] step_desc, int[] wifi_images) {
        this.context = context;
        this.text_step = text_step;
        this.step_desc = step_desc;
        this.wifi_images = wifi_images;

    }

    @Override
    public int getCount() {
        // Only the image array decides how many pages exist. The two text arrays need at least the
        // same length, or a later page throws ArrayIndexOutOfBoundsException while binding.
        return wifi_images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Works only if wifi_items has a LinearLayout root, since the key is cast to it and
        // compared by reference.
        return view == ((LinearLayout) o);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each page asks the context for a fresh inflater, and the field simply holds whichever
        // was fetched last.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is not attached during inflation, because addView below does the attaching
        // once.
        View itemView = inflater.inflate(R.layout.wifi_items, container, false);
        // Locate the views in wifi_items.xml
        ImageView im_wifi = (ImageView) itemView.findViewById(R.id.im_wifi);
        TextView tv_step = (TextView)itemView.findViewById(R.id.tv_step);
        TextView tv_step_desc = (TextView)itemView.findViewById(R.id.step_desc);

        // Capture position and set to the ImageView
        im_wifi.setImageResource(wifi_images[position]);
        tv_step.setText(text_step[position]);
        tv_step_desc.setText(step_desc[position]);



        // Add wifi_items.xml to ViewPager
        container.addView(itemView);

        return itemView;
    }

    /**
     * The key handed back here is the page view from instantiateItem, so removing it from the
     * container discards that page.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Remove wifi_items.xml from ViewPager
        container.removeView((LinearLayout) object);

    }
}// class_close
