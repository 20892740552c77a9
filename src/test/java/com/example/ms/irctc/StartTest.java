/*
 * Checks app start from Splash under Robolectric: the first run asks for SMS permission and goes
 * through the welcome pages to MainActivity, and a later run goes straight to MainActivity. Other
 * tests stop the test backend to get offline mode, or raise its minimum version to get the
 * force-update dialog. The device id stored on the first run is checked to stay the same on the
 * next run.
 */
package com.example.ms.irctc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;

import com.example.ms.irctc.activity.WelcomePage_Activity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {

    @Test
    public void firstRunAsksSmsPermissionShowsWelcomePagesThenHomeAndNextRunGoesStraightHome() throws Exception {
        Splash splash = start(Splash.class);
        // The splash screen asks for the permission after start-up work, so the test waits until a
        // request has been recorded.
        idleUntil(() -> shadowOf(splash).getLastRequestedPermission() != null);
        assertEquals(Manifest.permission.READ_SMS, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS);
        // The grant and the callback are both done by hand: first the permission is granted, then
        // onRequestPermissionsResult is called with the recorded request code.
        splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_SMS}, new int[]{PackageManager.PERMISSION_GRANTED});

        WelcomePage_Activity welcome = next(splash, WelcomePage_Activity.class);
        assertEquals("online", welcome.getIntent().getStringExtra("mode"));
        String deviceId = PreferenceManager.getDefaultSharedPreferences(splash).getString("device_id", null);
        // The first run stores the device id "1" in the default shared preferences.
        assertEquals("1", deviceId);
        ViewPager pager = welcome.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        // The button is on the last of the three pages, which is index 2.
        pager.setCurrentItem(2);
        assertTrue(welcome.findViewById(R.id.btn).isShown());
        welcome.findViewById(R.id.btn).performClick();
        assertEquals("online", next(welcome, MainActivity.class).getIntent().getStringExtra("mode"));

        // On a second start the welcome pages are skipped and the home screen gets an apikey
        // extra.
        Splash again = start(Splash.class);
        MainActivity home = next(again, MainActivity.class);
        assertNotNull(home.getIntent().getStringExtra("apikey"));
        assertEquals(deviceId, PreferenceManager.getDefaultSharedPreferences(again).getString("device_id", null));
    }

    @Test
    public void unreachableServerGoesOnOfflineToTheWelcomePages() throws Exception {
        // With the backend stopped, the start still goes on, in offline mode.
        backend.stop();
        Splash splash = start(Splash.class);
        assertEquals("offline", next(splash, WelcomePage_Activity.class).getIntent().getStringExtra("mode"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void versionBelowMinimumShowsForceUpdateDialogLeadingToTheStore() throws Exception {
        backend.data.minVersion = 2;
        // The permission is granted first, so the start does not wait on a permission request
        // before the version check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS);
        Splash splash = start(Splash.class);
        idleUntil(() -> splash.getSupportFragmentManager().getFragments().size() > 0);
        DialogFragment dialog = (DialogFragment) splash.getSupportFragmentManager().getFragments().get(0);
        assertTrue(dialog.getDialog().isShowing());
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> splash.isFinishing());
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(splash.isFinishing());
    }
}
