/*
 * Static helpers that check for connectivity and show a plain dialog with the no_network message
 * and an OK button that only dismisses it.
 */
package com.example.ms.irctc.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;

import com.example.ms.irctc.R;

public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network means there is no network at all; that counts as unavailable, as
        // does a network that is present but not connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void showNetworkErrorDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.no_network)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
