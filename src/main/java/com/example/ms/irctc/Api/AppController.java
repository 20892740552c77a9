package com.example.ms.irctc.Api;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * The application: owns the Volley request queue. No analytics service is used here, so
 * screen views and events are only logged.
 */
public class AppController extends Application {
    public static final String TAG = AppController.class.getSimpleName();
    /**
     * Setting: when the system property railapp.server is set (e.g. http://127.0.0.1:8080), every
     * backend request goes to that server, its path from /railApp/ on kept; unset, URLs go as written.
     */
    public static final String SERVER_SETTING = "railapp.server";

    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public static String backendUrl(String url) {
        String server = System.getProperty(SERVER_SETTING);
        int path = url.indexOf("/railApp/");
        if (TextUtils.isEmpty(server) || path < 0) {
            return url;
        }
        return server + url.substring(path);
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    return backendUrl(originalUrl);
                }
            }));
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public void trackScreenView(String screenName) {
        Log.d(TAG, "screen " + screenName);
    }

    public void trackEvent(String category, String action, String label) {
        Log.d(TAG, "event " + category + " / " + action + " / " + label);
    }
}
