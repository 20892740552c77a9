package com.example.ms.irctc;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.TextView;

import com.example.ms.irctc.Api.AppController;

import backend.BackendServer;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Base of the app's tests: the backend stand-in runs in-process and the app's setting points at it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {
    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty(AppController.SERVER_SETTING, backend.url());
    }

    @After
    public void stopBackend() {
        System.clearProperty(AppController.SERVER_SETTING);
        backend.stop();
    }

    /** Volley works on its own threads and posts results to the main looper: idle it until done. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        // what a click or scroll has posted (a dialog's listener, a loading row) runs before the first check
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean() && System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Waits for the screen that the given one starts, checks its class and starts it as the host would. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) throws InterruptedException {
        idleUntil(() -> {
            // a permission request is recorded as a started intent with no component: pass over it
            while (shadowOf(from).peekNextStartedActivity() != null && shadowOf(from).peekNextStartedActivity().getComponent() == null) {
                shadowOf(from).getNextStartedActivity();
            }
            return shadowOf(from).peekNextStartedActivity() != null;
        });
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        org.junit.Assert.assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    /** Opens the home screen's entry with the given label. */
    public static <T extends Activity> T fromHome(String label, Class<T> screen) throws InterruptedException {
        MainActivity home = start(MainActivity.class);
        android.widget.ListView list = home.findViewById(R.id.home_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                return next(home, screen);
            }
        }
        throw new AssertionError("no home entry " + label);
    }

    /** Posts a JSON body to the stand-in's path after /railApp/ (e.g. "api/collection/trainroute") and returns its answer. */
    protected String post(String path, String json) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(backend.url() + "/railApp/" + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(json.getBytes("UTF-8"));
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }

    /** The stand-in's route of a train, as the route screen is given it. */
    protected String routeJson(String number) throws Exception {
        return post("api/collection/trainroute", "{\"train_number\":\"" + number + "\"}");
    }

    /** Picks the first suggestion for the typed text, as a tap on it does. */
    public static void pickSuggestion(AutoCompleteTextView field, String typed) throws Exception {
        idleUntil(() -> field.getAdapter() != null);
        final boolean[] done = {false};
        ((Filterable) field.getAdapter()).getFilter().filter(typed, count -> done[0] = true);
        idleUntil(() -> done[0]);
        // as AutoCompleteTextView writes a picked suggestion: without filtering again
        field.setText(String.valueOf(field.getAdapter().getItem(0)), false);
        AdapterView.OnItemClickListener listener = field.getOnItemClickListener();
        if (listener != null) {
            listener.onItemClick(null, null, 0, 0);
        }
    }

    /** Holds a finger on the view past the long-press time, then lifts it, as a user's long press. */
    public static void longPress(View view) {
        long down = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2000));
        long up = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, up, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** All text shown under a view, one line per TextView, for asserting what a screen shows. */
    public static String text(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
