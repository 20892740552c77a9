/*
 * Runs the onboarding pager that is shown before MainActivity. onCreate builds three parallel
 * arrays (image, title, description) and passes them to Welcome_FragmentPagerAdapter, so page i
 * uses element i of each array. PageListener listens to page changes and switches the indicator
 * images and the bottom rows. The pager's first two pages show the dot row, and the last page
 * swaps it for the button row. The button forwards the "mode" extra this activity was started with
 * on to MainActivity.
 */
package com.example.ms.irctc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.ms.irctc.MainActivity;
import com.example.ms.irctc.R;
import com.example.ms.irctc.adapter.Welcome_FragmentPagerAdapter;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class WelcomePage_Activity extends AppCompatActivity {
    private ViewPager viewPager;
    private Welcome_FragmentPagerAdapter welcome_fragmentPagerAdapter;
    private ImageView im1,im2,im3;
    private LinearLayout lin_btn,lin_dot;
    private Button btn;
    private PageListener pageListener;
    private String mode;
    private int[] w_images;
    private String[] text_step, step_desc;
    /**
     * Wraps the base context with Calligraphy so that its font settings apply to every view this
     * activity inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_layout);
        // These three arrays must stay the same length and in the same order, because the adapter
        // pairs them by index into one page each.
        w_images = new int[]{
                R.drawable.w1,
                R.drawable.w2,
                R.drawable.w3
        };
        text_step = new String[]{
                "PNR STATUS",
                "TRAIN RUNNING STATUS",
                "MANY USEFUL FEATURES" };
        step_desc = new String[]{
                "Check your PNR Status with just 1 Tap",
                "Get the Live Train Running Status with Real Time Updates",
                "Get All your Train Related Information Quickly and Easily" };
        viewPager = findViewById(R.id.pager);
        im1 = findViewById(R.id.im1);
        im2 = findViewById(R.id.im2);
        im3 = findViewById(R.id.im3);
        lin_btn = findViewById(R.id.lin_btn);
        lin_dot = findViewById(R.id.lin_dot);
        btn = findViewById(R.id.btn);
        // This sets the starting indicator state for page 0, because onPageSelected does not fire
        // for the page that is shown first.
        im1.setVisibility(View.VISIBLE);
        im2.setVisibility(View.GONE);
        im3.setVisibility(View.GONE);
        // Can be null if the launching intent has no "mode" extra. The value is passed on
        // unchanged either way.
        mode = getIntent().getStringExtra("mode");
        welcome_fragmentPagerAdapter = new Welcome_FragmentPagerAdapter(WelcomePage_Activity.this, text_step,
                step_desc, w_images);
        viewPager.setAdapter(welcome_fragmentPagerAdapter);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent= new Intent(WelcomePage_Activity.this, MainActivity.class);
                intent.putExtra("mode",mode);
                startActivity(intent);
                // finishAffinity removes this activity and any others below it in the task, so
                // pressing Back in MainActivity does not return to the onboarding screens.
                finishAffinity();
            }
        });
        pageListener = new PageListener();
        viewPager.setOnPageChangeListener(pageListener);
    }
    /**
     * Only onPageSelected is overridden. Scroll and state callbacks keep the empty defaults of
     * SimpleOnPageChangeListener.
     */
    private class PageListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int i) {
            if(i==0){
                im1.setVisibility(View.VISIBLE);
                im2.setVisibility(View.GONE);
                im3.setVisibility(View.GONE);
                lin_dot.setVisibility(View.VISIBLE);
                lin_btn.setVisibility(View.GONE);
            }else if(i==1){
                im1.setVisibility(View.GONE);
                im2.setVisibility(View.VISIBLE);
                im3.setVisibility(View.GONE);
                lin_dot.setVisibility(View.VISIBLE);
                lin_btn.setVisibility(View.GONE);
            }else{
                lin_dot.setVisibility(View.GONE);
                lin_btn.setVisibility(View.VISIBLE);
            }
        }
    }
}
