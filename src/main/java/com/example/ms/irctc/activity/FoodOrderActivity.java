/*
 * Shows a web page inside a WebView when the device reports a network, and a no-internet panel
 * otherwise. WebViewClientDemo keeps every link inside the same WebView and shows or hides the
 * progress bar at page start and finish. In between, WebChromeClientDemo feeds load percentages
 * into the bar. The back key walks the WebView's history before it closes the screen.
 */
package com.example.ms.irctc.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.example.ms.irctc.R;
import com.example.ms.irctc.util.NetworkUtil;

public class FoodOrderActivity extends AppCompatActivity {
    WebView faq;
    ImageView back;
    ProgressDialog progressDialog;
    ProgressBar progressBar;
    RelativeLayout relative_no_internet;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_food_layout);
        getSupportActionBar().hide();
        back = (ImageView)findViewById(R.id.back);
        progressBar = (ProgressBar)findViewById(R.id.pb);
        // A max of 100 matches the 0–100 values that WebChromeClient reports in onProgressChanged.
        progressBar.setMax(100);
        faq = (WebView)findViewById(R.id.faqs);
        relative_no_internet = (RelativeLayout)findViewById(R.id.no_internet_relative);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The network is checked once, at creation; nothing here reloads the page if connectivity
        // returns later.
        if (NetworkUtil.isNetworkAvailable(FoodOrderActivity.this))
        {
            faq.setVisibility(View.VISIBLE);
            relative_no_internet.setVisibility(View.GONE);
            faq.setWebViewClient(new WebViewClientDemo());
            faq.setWebChromeClient(new WebChromeClientDemo());
            // JavaScript is off by default in a WebView, so this is needed for pages that rely on
            // scripts.
            faq.getSettings().setJavaScriptEnabled(true);
            faq.loadUrl("https://www.ecatering.irctc.co.in/eCatering/");
        }
        else
        {
            faq.setVisibility(View.GONE);
            relative_no_internet.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps back through the page history, and only when there is none does it
        // close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && faq.canGoBack()) {
            faq.goBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    private class WebViewClientDemo extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hidden once the page is done; onPageStarted shows it again from 0 for the next
            // navigation.
            progressBar.setVisibility(View.GONE);
            progressBar.setProgress(100);
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);

        }
    }
    private class WebChromeClientDemo extends WebChromeClient
    {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);

        }
    }

}
