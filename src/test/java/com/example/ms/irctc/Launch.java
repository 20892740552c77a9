/*
 * Walks the app from its launcher entry to the last screen it opens, against a local BackendServer
 * whose URL is handed over as a system property before anything starts. Each pass of the loop in
 * launch builds the activity for one intent and waits until it starts another or asks for a
 * permission. It then saves a picture through save, answers a permission request or steps through
 * welcome pages, and takes the next started intent. shots is shared by every save call, so file
 * names carry capture order.
 */
package com.example.ms.irctc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.example.ms.irctc.Api.AppController;

import backend.BackendServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * Not a test: starts the app as its host would (mvn -q test -Dtest=Launch). Starts the backend
 * stand-in, starts the launcher activity, follows each activity the app starts, allows a
 * permission request as a user would, and saves a screenshot of each screen under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {
    private int shots;

    @Test
    public void launch() throws Exception {
        // Integer.getInteger reads the port system property, falling back to 0 when it is absent
        // or not a number.
        BackendServer backend = BackendServer.start(Integer.getInteger("port", 0));
        // Set before the launcher activity is built, so code that reads this setting at startup
        // already sees the backend's URL.
        System.setProperty(AppController.SERVER_SETTING, backend.url());
        Context ctx = RuntimeEnvironment.getApplication();
        // Null when the package has no launcher activity, in which case the loop never runs.
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        while (intent != null) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            ShadowActivity shadow = shadowOf(activity);
            AppTest.idleUntil(() -> shadow.peekNextStartedActivity() != null || shadow.getLastRequestedPermission() != null);
            save(activity);
            // An intent with no component is taken as the permission request; explicit intents are
            // followed as screens at the end of the loop.
            if (shadow.peekNextStartedActivity() != null && shadow.peekNextStartedActivity().getComponent() == null) {
                // a permission request: the user allows it
                shadow.getNextStartedActivity();
                // The request intent was consumed just above, so once the result is delivered
                // peekNextStartedActivity sees only the screen started in response.
                ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                int[] granted = new int[request.requestedPermissions.length];
                java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                // The grant is recorded on the application first, so later permission checks pass.
                // The activity's callback then gets one PERMISSION_GRANTED for each requested
                // permission.
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
                AppTest.idleUntil(() -> shadow.peekNextStartedActivity() != null);
            }
            ViewPager pages = activity.findViewById(R.id.pager);
            View button = activity.findViewById(R.id.btn);
            if (pages != null && button != null && shadow.peekNextStartedActivity() == null) {
                // the welcome pages: the user pages through them and presses their button
                for (int page = 1; page < pages.getAdapter().getCount(); page++) {
                    pages.setCurrentItem(page, false);
                    save(activity);
                }
                button.performClick();
            }
            // Consumes the intent; a screen that started nothing yields null and ends the loop.
            intent = shadow.getNextStartedActivity();
        }
        backend.stop();
    }

    private void save(Activity activity) throws Exception {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // Measures and lays out again at the window's current size before drawing, so the picture
        // includes what the idle pass just ran. createBitmap throws if that size is zero.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // The pre-increment makes the first file 1-<activity>.png, resolved against the working
        // directory.
        File out = new File("target/screens/" + (++shots) + "-" + activity.getClass().getSimpleName() + ".png").getAbsoluteFile();
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Screen " + activity.getClass().getName() + ": " + out);
    }
}
