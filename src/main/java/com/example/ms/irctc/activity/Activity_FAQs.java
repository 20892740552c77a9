/*
 * Shows the FAQ web page in an in-app WebView when a network is available, and a no-internet panel
 * otherwise. onCreate installs a WebViewClient that keeps navigation inside the view and shows or
 * hides a progress bar as each page starts and finishes. It also installs a WebChromeClient that
 * feeds loading percentages into the same bar. The back key first steps back through the WebView's
 * history and closes the screen only when no history is left.
 */
package com.example.ms.irctc.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.example.ms.irctc.Api.AppController;
import com.example.ms.irctc.R;
import com.example.ms.irctc.util.NetworkUtil;

public class Activity_FAQs extends AppCompatActivity {

    private WebView faq;
    private ProgressDialog progressDialog;
    private ImageView  back;
    private ProgressBar progressBar;
    private RelativeLayout relative_no_internet ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faqs_layout);
        getSupportActionBar().hide();

        progressBar=(ProgressBar)findViewById(R.id.pb);
        progressBar.setMax(100);

        back = (ImageView) findViewById(R.id.back);
        relative_no_internet = (RelativeLayout)findViewById(R.id.no_internet_relative);
        faq = (WebView) findViewById(R.id.faqs);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Connectivity is checked only once, at creation; if the network returns later, the panel
        // stays until the screen is reopened.
        if (NetworkUtil.isNetworkAvailable(this)) {
            Log.d("gdhdhd","http://web-host.example/railApp/faq.php");

            faq.setVisibility(View.VISIBLE);
            relative_no_internet.setVisibility(View.GONE);
            faq.setWebViewClient(new WebViewClientDemo());
            faq.setWebChromeClient(new WebChromeClientDemo());
            faq.getSettings().setJavaScriptEnabled(true);
            // The address passes through AppController.backendUrl before loading; the log line
            // above prints the unconverted string.
            faq.loadUrl(AppController.backendUrl("http://web-host.example/railApp/faq.php"));
        } else {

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
        // Consumes the back key while the WebView has history. For example, after following two
        // links, two presses return to the FAQ page and a third closes the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && faq.canGoBack()) {
            faq.goBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) finish();
        return super.onKeyDown(keyCode, event);
    }

    /**
     * onPageStarted and onPageFinished bracket each load: the bar is shown at 0 and hidden at 100,
     * and onProgressChanged fills in the values between.
     */
    private class WebViewClientDemo extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // open every link inside this WebView
            view.loadUrl(url);
            // Returning true tells the WebView the load is already handled by the loadUrl call
            // above, so it does not start the original navigation as well.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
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

    private class WebChromeClientDemo extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress runs from 0 to 100, matching the maximum set on the bar in onCreate.
            progressBar.setProgress(newProgress);
        }
    }
}
