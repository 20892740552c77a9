/*
 * Shows the station Wi-Fi steps in a ViewPager with one page per step. Three parallel arrays of
 * images, step titles and descriptions are built in onCreate and handed to
 * Wifi_FragmentPagerAdapter, which builds each page from the entries at its index.
 */
package com.example.ms.irctc.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.example.ms.irctc.R;
import com.example.ms.irctc.adapter.Wifi_FragmentPagerAdapter;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The steps to connect to the free station Wi-Fi, one page each, in the manner of the welcome pages.
 */
public class Enable_wifi extends AppCompatActivity {
    private ViewPager viewPager;
    private int[] wifi_images;
    private String[] text_step, step_desc;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Lets Calligraphy apply the layouts' custom fonts to this screen.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enable_wifi);
        // The three arrays each hold three entries, and index i of each belongs to page i, so a
        // new step needs an entry added to all three at the same place.
        wifi_images = new int[]{
                R.drawable.wifi1,
                R.drawable.wifi2,
                R.drawable.wifi3
        };
        text_step = new String[]{
                "STEP 1",
                "STEP 2",
                "STEP 3" };
        step_desc = new String[]{
                "At the station, turn on Wi-Fi and pick the station's network",
                "Open the browser and enter your mobile number",
                "Enter the one-time password you get by SMS to go online" };
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(new Wifi_FragmentPagerAdapter(Enable_wifi.this, text_step, step_desc, wifi_images));
    }
}
