/*
 * Launch screen that registers the device with the backend and decides which screen opens next.
 * GCMToken reports either a fresh push token or that one is already stored. With a network, either
 * case posts device details through Volley; without one, the user goes straight on in mode
 * "offline". A successful server reply can store the device id, ask for SMS read permission, and
 * open the welcome page on first launch or MainActivity afterwards. Every one of those navigations
 * ends with finishAffinity. The "first" preference, read once, is shared by all these exits and is
 * written false before the welcome page or the error path opens a screen.
 */
package com.example.ms.irctc;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.ms.irctc.Api.AppController;
import com.example.ms.irctc.activity.WelcomePage_Activity;
import com.example.ms.irctc.fragement.ForceUpdateDialogFragement;
import com.example.ms.irctc.gcm.GCMToken;
import com.example.ms.irctc.gcm.GCMTokenListener;
import com.example.ms.irctc.util.NetworkUtil;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

public class Splash extends AppCompatActivity implements ForceUpdateDialogFragement.OnForceUpdateListener {
    private static final String TAG = Splash.class.getName();
    /**
     * Socket timeout for the registration request. With one retry and Volley's default backoff
     * multiplier of 1, the first attempt waits 60000 ms and the retry waits 120000 ms.
     */
    private static final int MY_SOCKET_TIMEOUT_MS = 60000;
    private Activity activity;
    /**
     * Holds the latest token from GCMToken. It is set to null when the token is already
     * registered, and the request then carries the "notUpdate" marker instead.
     */
    private String gcm_token;
    private GCMToken gcmToken;
    private String device_id;
    private String api_key;

    /**
     * Static, so it can be assigned from outside this activity. checkPermissions calls it without
     * a null check, while onRequestPermissionsResult skips it when null.
     */
    public static PermissionListener permissionListener;
    SharedPreferences preference;
    SharedPreferences.Editor editor;
    boolean firstTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        activity = this;
        setContentView(R.layout.splash);
        preference = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preference.edit();
        // Read once here from the "first" key, which defaults to true when the key has never been
        // written. Later commits in this run do not change which branch the callbacks take.
        firstTime = preference.getBoolean("first", true);
        // Every decision on this screen starts in one of these two callbacks: each either sends
        // the registration request or routes straight to the next screen in offline mode.
        gcmToken = new GCMToken(new GCMTokenListener() {
            @Override
            public void onGetGCMToken(String token) {
                gcm_token = token;

                // Without a network the request is never built, and the next screen receives mode
                // "offline".
                if (NetworkUtil.isNetworkAvailable(activity)) {
                    DeviceNewRegistration(gcm_token);
                } else {
                    if (firstTime) {
                        // The flag is committed before the welcome page starts, so later launches
                        // take the MainActivity branches.
                        editor.putBoolean("first", false);
                        editor.commit();
                        Intent intent = new Intent(activity, WelcomePage_Activity.class);
                        intent.putExtra("mode", "offline");
                        startActivity(intent);
                        finishAffinity();
                    } else {
                        Intent intent = new Intent(activity, MainActivity.class);
                        intent.putExtra("apikey", api_key);
                        intent.putExtra("mode", "offline");
                        startActivity(intent);
                        finishAffinity();
                    }
                }
                Log.d("gcm", "new registration");

            }

            @Override
            public void gcmAlreadyRegistered() {
                Log.d("gcm", "already registration");
                // Clearing the token and sending the literal "notUpdate" makes onResponse skip
                // storeRegistrationId.
                gcm_token = null;
                if (NetworkUtil.isNetworkAvailable(activity)) {
                    DeviceNewRegistration("notUpdate");
                } else {
                    if (firstTime) {
                        editor.putBoolean("first", false);
                        editor.commit();
                        Intent intent = new Intent(activity, WelcomePage_Activity.class);
                        intent.putExtra("mode", "offline");
                        startActivity(intent);
                        finishAffinity();
                    } else {
                        Intent intent = new Intent(activity, MainActivity.class);
                        intent.putExtra("apikey", api_key);
                        intent.putExtra("mode", "offline");
                        startActivity(intent);
                        finishAffinity();
                    }
                }


            }
        }, this);
        gcmToken.onCreate();

    }


    @Override
    protected void onResume() {
        super.onResume();
        gcmToken.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        gcmToken.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Posts the device model, app version, screen size, SDK level, token and ANDROID_ID as one
     * JSON object. token is either a fresh push token or "notUpdate", and the reply decides
     * navigation.
     */
    private void DeviceNewRegistration( final String token) {
        HashMap<String, String> params = new HashMap<>();

        String device_phone_id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        params.put("device_name", Build.MODEL);
        params.put("device_version", "" + GCMToken.getAppVersion(this));
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        // For example, a 1080 by 1920 display gives "1080X1920". getSize reports the area
        // available to the app, which can be smaller than the physical panel.
        params.put("device_resolution", width + "X" + height);
        params.put("device_os", "" + Build.VERSION.SDK_INT);
        params.put("device_token", token);
        params.put("device_phone_id", device_phone_id);
        Log.d("input list", new JSONObject(params).toString());
        Log.d("input url", "https://railapp-backend.example/railApp/api/collection/getDeviceInfo/");
        JsonObjectRequest volleyJsonObject = new JsonObjectRequest(Request.Method.POST, "https://railapp-backend.example/railApp/api/collection/getDeviceInfo/", new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("DEVICE_NEW_REGISTRATION", response.toString());

                        // optBoolean yields false when "success" is missing, so such a reply is
                        // ignored and the splash stays open.
                        boolean success = response.optBoolean("success");
                        if (success) {
                            // optString yields an empty string when "code" is absent, which
                            // matches none of the branches below.
                            String code = response.optString("code");
                            // Code 601 is the only branch that stores the key and device id and
                            // moves on to another screen.
                            if (code.equalsIgnoreCase("601")) {
                                api_key = response.optString("key");
                                device_id = response.optString("device_id");
                                editor.putString("device_id", device_id);
                                editor.commit();

                                // If READ_SMS is not granted, navigation is deferred to
                                // onRequestPermissionsResult.
                                if (ActivityCompat.checkSelfPermission(Splash.this, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
                                    checkPermissions();
                                } else {
                                    if (firstTime) {
                                        editor.putBoolean("first", false);
                                        editor.commit();
                                        Intent intent = new Intent(activity, WelcomePage_Activity.class);
                                        intent.putExtra("mode", "online");
                                        startActivity(intent);
                                        finishAffinity();

                                    } else {
                                        Intent intent = new Intent(activity, MainActivity.class);
                                        intent.putExtra("apikey", api_key);
                                        intent.putExtra("mode", "online");
                                        startActivity(intent);
                                        finishAffinity();
                                    }
                                }
                            } else if (code.equalsIgnoreCase("602")) {
                                Toast.makeText(activity, response.optString("message"), Toast.LENGTH_LONG).show();
                            } else if (code.equalsIgnoreCase("603")) {
                                Toast.makeText(activity, response.optString("message"), Toast.LENGTH_LONG).show();
                                // Code 603 also shows the force-update dialog, whose
                                // OnForceUpdateListener callback this activity implements.
                                ForceUpdateDialogFragement.newInstance("", "").show(getSupportFragmentManager(), TAG);
                            }
                            // Runs after any successful reply whatever its code, storing a fresh
                            // token through GCMToken. The "notUpdate" marker is never stored.
                            if (!"notUpdate".equals(token)) {
                                gcmToken.storeRegistrationId(token);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // the server could not be reached: go on as without a network
                if (firstTime) {
                    editor.putBoolean("first", false);
                    editor.commit();
                }
                // Uses the same target choice as the offline branches above, but MainActivity gets
                // no apikey extra here.
                Intent intent = new Intent(activity, firstTime ? WelcomePage_Activity.class : MainActivity.class);
                intent.putExtra("mode", "offline");
                startActivity(intent);
                finishAffinity();
            }
        });
        // The network is checked again at send time. If it has dropped since the callback, only an
        // error dialog is shown, nothing is queued, and no navigation follows from this call.
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            NetworkUtil.showNetworkErrorDialog(activity);
        } else {
            volleyJsonObject.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                    1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(volleyJsonObject, TAG);
        }

    }

    @Override
    public void onForceAppliedApplied(boolean update) {
        String url = "https://play.google.com/store/apps/details?id=com.example.trainstatus&hl=en";

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
        finish();
    }

    private String[] permissions;

    /**
     * Request code matched in onRequestPermissionsResult to recognise this activity's own request.
     */
    private int pCode = 12321;

    /**
     * On API 23 and above, requests READ_SMS only if it is not yet granted, and otherwise reports
     * true to the static listener directly. Below API 23 it does nothing.
     */
    private void checkPermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            //permission check
            permissions = new String[]{Manifest.permission.READ_SMS};

            boolean askPermission = false;
            for (String p : permissions) {
                int result = checkSelfPermission(p);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    askPermission = true;
                }
            }

            if (askPermission) {
                requestPermissions(permissions, pCode);
            } else {
                permissionListener.permissionResult(true);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == pCode) {
            // Starts true and becomes false if any result is denied. An interrupted request
            // delivers empty arrays, so the loop never runs and isGranted stays true.
            boolean isGranted = true;
            if (Build.VERSION.SDK_INT >= 23) {
                for (int i = 0, len = permissions.length; i < len; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        isGranted = false;
                    }
                }
            }

            if (isGranted) {
                if (permissionListener != null) {
                    permissionListener.permissionResult(true);
                }
            } else {
                if (permissionListener != null) {
                    permissionListener.permissionResult(false);
                }

            }
            // Navigation happens whatever isGranted is, always in mode "online", since this
            // request is only made after a 601 reply.
            if (firstTime) {
                editor.putBoolean("first", false);
                editor.commit();
                Intent intent = new Intent(activity, WelcomePage_Activity.class);
                intent.putExtra("mode", "online");
                startActivity(intent);
                finishAffinity();
            } else {
                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("apikey", api_key);
                intent.putExtra("mode", "online");
                startActivity(intent);
                finishAffinity();
            }
        }
    }

    /**
     * Callback for the SMS permission outcome. Because it extends Serializable, an implementation
     * can travel as a Serializable extra in an Intent or Bundle.
     */
    public interface PermissionListener extends Serializable {
        void permissionResult(boolean isGranted);
    }


}
