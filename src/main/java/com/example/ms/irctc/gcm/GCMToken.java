/*
 * Manages the messaging registration token for one activity. onCreate skips all work when a
 * non-empty registration id is stored for the current app version. Otherwise it fetches a token on
 * an AsyncTask and posts it as a local REGISTRATION_COMPLETE broadcast. The receiver, registered
 * only between onResume and onPause, marks the token as sent and hands it to the listener. Only
 * storeRegistrationId writes the id and version that the next onCreate checks.
 */
package com.example.ms.irctc.gcm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

/**
 * A registration id stored for this app version means the device is registered already;
 * otherwise a token is fetched in the background and handed on through the
 * REGISTRATION_COMPLETE broadcast while the activity is resumed.
 */
public class GCMToken {
    private static final String TAG = "GCMToken";
    private static final String SENDER_ID = "railapp";
    private static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";
    private static final String EXTRA_TOKEN = "token";

    /**
     * Receives either gcmAlreadyRegistered or, through the broadcast, the new token.
     */
    private final GCMTokenListener listener;
    private final Activity activity;
    private final BroadcastReceiver registrationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // commit writes synchronously, so the sent flag is on disk before the listener runs.
            getPreferences().edit().putBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, true).commit();
            listener.onGetGCMToken(intent.getStringExtra(EXTRA_TOKEN));
        }
    };

    public GCMToken(GCMTokenListener listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    public void onCreate() {
        String registrationId = getPreferences().getString(PROPERTY_REG_ID, "");
        // Integer.MIN_VALUE as default keeps an unset version from matching. For example, a stored
        // version 3 with a current version of 4 after an upgrade forces a new token fetch.
        int registeredVersion = getPreferences().getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        if (!registrationId.isEmpty() && registeredVersion == getAppVersion(activity)) {
            listener.gcmAlreadyRegistered();
            return;
        }
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // getToken blocks on the network, so it runs in doInBackground rather than on the
                // main thread.
                return InstanceID.getInstance(activity).getToken(SENDER_ID, GoogleCloudMessaging.INSTANCE_ID_SCOPE);
            }

            @Override
            protected void onPostExecute(String token) {
                // The token goes out as a local broadcast rather than a direct call, so it reaches
                // the listener only if the receiver is registered at that moment; a token posted
                // while paused is lost.
                Intent intent = new Intent(QuickstartPreferences.REGISTRATION_COMPLETE);
                intent.putExtra(EXTRA_TOKEN, token);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            }
        }.execute();
    }

    public void onResume() {
        // Must be paired with onPause. Registering twice without unregistering would deliver each
        // broadcast twice.
        LocalBroadcastManager.getInstance(activity).registerReceiver(registrationReceiver,
                new IntentFilter(QuickstartPreferences.REGISTRATION_COMPLETE));
    }

    public void onPause() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(registrationReceiver);
    }

    /**
     * Saving the current version with the token is what lets onCreate detect an upgrade and
     * register again.
     */
    public void storeRegistrationId(String token) {
        getPreferences().edit()
                .putString(PROPERTY_REG_ID, token)
                .putInt(PROPERTY_APP_VERSION, getAppVersion(activity))
                .commit();
    }

    /**
     * Returns 0 when the package lookup fails, so on that path a stored version of 0 would count
     * as current.
     */
    public static int getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "package not found", e);
            return 0;
        }
    }

    private SharedPreferences getPreferences() {
        // A private preferences file named after the class, shared by onCreate's check, the
        // receiver and storeRegistrationId.
        return activity.getSharedPreferences(GCMToken.class.getSimpleName(), Context.MODE_PRIVATE);
    }
}
