/*
 * Tests the live running status screens against the backend, whose notion of now is pinned through
 * LivePaths.fixedNow by at() and cleared after each test. Most tests follow one path. An input
 * screen gets a train in the suggestion form "number - NAME" and a day counted back from today,
 * and its submit starts the output screen. row, header and dialog then read what that screen shows
 * once the main looper has run. Tests change backend.data in place, adding a train or altering a
 * delay or arrival, and the next answer reflects it. The last tests drive the older
 * CheckLiveTrain, LiveTrainStatus and LiveTrainStatusInside screens through olderLive.
 */
package com.example.ms.irctc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.ms.irctc.livetrainstatus.RailRaahiCheckLiveTrainInput;
import com.example.ms.irctc.livetrainstatus.RailRaahiLiveTrainStatusOutput;

import backend.Data;
import backend.LivePaths;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Live running status: the new screens from home, and the older LiveTrainStatus with its stop screen. */
public class LiveTest extends AppTest {

    @After
    public void realClock() {
        // Clears the time pinned by at(), so one test's clock does not carry into the next.
        LivePaths.fixedNow = 0;
    }

    /** The stand-in's clock: today plus the given days, at the given hour. */
    private static void at(int day, int hour) {
        // The hour is added in milliseconds as a long; at(0, 2) gives Data.day(0) plus 7,200,000
        // ms.
        LivePaths.fixedNow = Data.day(day).getTimeInMillis() + hour * 3600000L;
    }

    /** Types a train as a picked suggestion reads, picks the day and checks; returns the output screen. */
    private static RailRaahiLiveTrainStatusOutput check(RailRaahiCheckLiveTrainInput input, String train, int day) throws Exception {
        ((TextView) input.findViewById(R.id.editTrainNameorNo)).setText(train);
        // The day counts back from today: 0 is today's run and 1 yesterday's, matching the
        // Yesterday row picked by hand in the first test.
        input.SubmitDialogDate(day);
        input.findViewById(R.id.submit).performClick();
        RailRaahiLiveTrainStatusOutput out = next(input, RailRaahiLiveTrainStatusOutput.class);
        idle();
        return out;
    }

    /** Runs what the main looper holds, a frame included. */
    private static void idle() {
        // Advancing the paused looper's clock by 50 ms runs every task due within that span,
        // enough to include a frame callback, which a bare idle would not reach.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static View row(Activity screen, int list, int position) {
        return row((RecyclerView) screen.findViewById(list), position);
    }

    private static View row(RecyclerView recycler, int position) {
        idle();
        // findViewHolderForAdapterPosition is null for a row not laid out, so an off-screen
        // position fails here with a NullPointerException; the scrolling test scrolls first.
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String header(Activity out) {
        return ((TextView) out.findViewById(R.id.textViewHeader)).getText().toString();
    }

    private static DialogFragment dialog(AppCompatActivity screen) throws InterruptedException {
        idleUntil(() -> !screen.getSupportFragmentManager().getFragments().isEmpty());
        // Takes the first fragment, so it expects the dialog to be the only fragment the screen
        // holds.
        return (DialogFragment) screen.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void liveStatusFromHomeShowsTheRunOfTheChosenDayAndAStationsTimes() throws Exception {
        at(0, 2); // yesterday's run of 12951 (17:00, 12 min late) is between VADODARA (21:12) and KOTA (03:22)
        RailRaahiCheckLiveTrainInput input = fromHome("Live train status", RailRaahiCheckLiveTrainInput.class);
        ((TextView) input.findViewById(R.id.editTrainNameorNo)).setText("12951 - MUMBAI RAJDHANI");
        input.findViewById(R.id.relative_date).performClick();
        // Row 1 of the date list is yesterday, as the next assertion shows.
        row((RecyclerView) dialog(input).getView().findViewById(R.id.date_list_recycler), 1)
                .findViewById(R.id.rel_today).performClick();
        assertEquals("Yesterday", ((TextView) input.findViewById(R.id.text_date)).getText().toString());
        // Both sides format with the default locale, so month names agree whatever that locale is.
        assertEquals(new SimpleDateFormat("dd MMM yyyy").format(Data.day(-1).getTime()), input.current_date);
        input.findViewById(R.id.submit).performClick();

        idleUntil(() -> shadowOf(input).peekNextStartedActivity() != null);
        // Built here rather than through next() to keep the ActivityController, which the state
        // round trip below drives through the lifecycle.
        ActivityController<RailRaahiLiveTrainStatusOutput> shown = Robolectric.buildActivity(RailRaahiLiveTrainStatusOutput.class, shadowOf(input).getNextStartedActivity()).setup();
        RailRaahiLiveTrainStatusOutput out = shown.get();
        idle();
        assertEquals("Train departed from VADODARA JN at 21:12", header(out));
        assertEquals("VADODARA JN", ((TextView) out.findViewById(R.id.textView)).getText().toString());
        SeekBar bar = out.findViewById(R.id.seekBar);
        assertEquals(1384, bar.getMax());
        // Progress is interpolated between 392 and 919 by the share of the VADODARA to KOTA leg
        // already run. 02:00 is written as 26:00 because it falls past midnight, so 288 of 370
        // minutes have passed, and 392 + 527 * 288 / 370 = 392 + 410 = 802 in integer division.
        assertEquals(392 + (919 - 392) * (26 * 60 - 21 * 60 - 12) / (27 * 60 + 22 - 21 * 60 - 12), bar.getProgress());
        // endIcon stays unselected while the train is still running; it is selected once the run
        // is over.
        assertFalse(out.findViewById(R.id.endIcon).isSelected());
        String source = text(row(out, R.id.running_root_recycler, 0));
        assertTrue(source, source.contains("MUMBAI CENTRAL") && source.contains("ON TIME") && source.contains("Actual Departure"));
        String current = text(row(out, R.id.running_root_recycler, 1));
        // Row 1, the station last left, carries the 12 minute delay and shows the run marker.
        assertTrue(current, current.contains("VADODARA JN") && current.contains("12 MINS") && current.contains("DELAYED") && current.contains("#1"));
        assertTrue(row(out, R.id.running_root_recycler, 1).findViewById(R.id.run).getVisibility() == View.VISIBLE);
        assertTrue(text(row(out, R.id.running_root_recycler, 2)).contains("Expected Departure"));
        // The last stop's arrival is labelled expected while the train runs, against Actual
        // Arrival once it has arrived.
        assertTrue(text(row(out, R.id.running_root_recycler, 3)).contains("Expected arrival\n08:44"));

        row(out, R.id.running_root_recycler, 2).findViewById(R.id.linear_parent).performClick();
        String times = text(dialog(out).getView());
        // The stop dialog pairs scheduled and expected times. 03:10 and 03:15, plus the 12 minute
        // delay, give 03:22 and 03:27, with a 5 minute halt between arrival and departure.
        assertTrue(times, times.contains("03:10\n03:15\n") && times.contains("03:22\n03:27\n") && times.contains("5 MIN") && times.contains("12 MIN"));

        // the system keeps the screen's state as a parcel when it ends the app, and builds the screen and its dialog from it
        Bundle state = new Bundle();
        // Follows the system's order: state is saved after pause and before stop.
        shown.pause().saveInstanceState(state).stop().destroy();
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        // Rewinds the parcel before reading; without it readBundle would start at the end of what
        // was written.
        parcel.setDataPosition(0);
        Bundle kept = parcel.readBundle(getClass().getClassLoader());
        RailRaahiLiveTrainStatusOutput restored = Robolectric.buildActivity(RailRaahiLiveTrainStatusOutput.class, out.getIntent()).setup(kept).get();
        // The fragment manager rebuilds the dialog from the kept state, and the dialog must show
        // the same times as before.
        assertEquals(times, text(dialog(restored).getView()));

        // the train checked is kept among the recent trains, and can be removed there
        RailRaahiCheckLiveTrainInput again = start(RailRaahiCheckLiveTrainInput.class);
        idle();
        assertTrue(text(row(again, R.id.recyclerView, 0)).contains("12951"));
        longPress(row(again, R.id.recyclerView, 0));
        // A long press on a recent train must not put it into the field.
        assertEquals("", ((TextView) again.findViewById(R.id.editTrainNameorNo)).getText().toString());
        row(again, R.id.recyclerView, 0).findViewById(R.id.btnRemove).performClick();
        assertEquals(0, ((RecyclerView) again.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // txtheader_below shows once the list of recent trains is empty.
        assertTrue(again.findViewById(R.id.txtheader_below).getVisibility() == View.VISIBLE);
    }

    @Test
    public void beforeItsDepartureTheTrainHasNotDeparted() throws Exception {
        at(0, 10);
        RailRaahiLiveTrainStatusOutput out = check(start(RailRaahiCheckLiveTrainInput.class), "12951 - MUMBAI RAJDHANI", 0);
        // At 10:00 today's run has not left; the text ends in a space, as the screen shows it.
        assertEquals("Train Not Departed ", header(out));
        assertEquals(0, ((SeekBar) out.findViewById(R.id.seekBar)).getProgress());
        assertTrue(row(out, R.id.running_root_recycler, 0).findViewById(R.id.run).getVisibility() == View.GONE);
        // The source row shows 17:12: the 17:00 departure plus the 12 minute delay.
        assertTrue(text(row(out, R.id.running_root_recycler, 0)).contains("17:12"));
    }

    @Test
    public void afterItsArrivalTheTrainHasReachedItsDestination() throws Exception {
        at(0, 12);
        // Day 4 is a run four days back, long finished by 12:00 today.
        RailRaahiLiveTrainStatusOutput out = check(start(RailRaahiCheckLiveTrainInput.class), "12951 - MUMBAI RAJDHANI", 4);
        assertEquals("Train has reached its destination ", header(out));
        SeekBar bar = out.findViewById(R.id.seekBar);
        // A finished run fills the bar and selects endIcon.
        assertEquals(bar.getMax(), bar.getProgress());
        assertTrue(out.findViewById(R.id.endIcon).isSelected());
        assertTrue(text(row(out, R.id.running_root_recycler, 3)).contains("Actual Arrival\n08:44"));
    }

    @Test
    public void aDayTheTrainDoesNotRunAndAnUnknownTrainAreRefused() throws Exception {
        RailRaahiCheckLiveTrainInput input = start(RailRaahiCheckLiveTrainInput.class);
        int day = 0;
        // Steps back to the nearest day that is not MON, WED, FRI or SUN, a day the test expects
        // 12627 not to run. It takes at most two steps: a Monday today gives Sunday at 1 and
        // Saturday at 2.
        while (Arrays.asList("MON", "WED", "FRI", "SUN").contains(Data.weekday(Data.day(-day)))) {
            day++;
        }
        ((TextView) input.findViewById(R.id.editTrainNameorNo)).setText("12627 - KARNATAKA EXPRESS");
        input.SubmitDialogDate(day);
        input.findViewById(R.id.submit).performClick();
        // The button text turning to Retry marks the end of the refused request.
        idleUntil(() -> ((TextView) input.findViewById(R.id.submit)).getText().toString().equals("Retry"));
        assertEquals(" Train does not run on selected date", ShadowToast.getTextOfLatestToast());

        ((TextView) input.findViewById(R.id.editTrainNameorNo)).setText("99999 - NO SUCH TRAIN");
        input.findViewById(R.id.submit).performClick();
        idleUntil(() -> input.getString(R.string.error_message).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(input.getString(R.string.error_message), ShadowToast.getTextOfLatestToast());
        // No output screen was started for the unknown train.
        assertNull(shadowOf(input).getNextStartedActivity());

        // a request that fails leaves the button to try again
        backend.stop();
        input.findViewById(R.id.submit).performClick();
        // Waiting on the submit button's visibility ends once the failed request has been handled;
        // the button comes back as Retry, with the progress bar gone.
        idleUntil(() -> input.findViewById(R.id.submit).getVisibility() == View.VISIBLE);
        assertEquals("Retry", ((TextView) input.findViewById(R.id.submit)).getText().toString());
        assertTrue(input.findViewById(R.id.pb).getVisibility() == View.GONE);
    }

    @Test
    public void onlyTheCurrentStationShowsTheTrainAsTheListScrolls() throws Exception {
        // a daily train calling at 20 stations, QB at 01:40-01:45, QC at 02:40-02:45 and so on
        StringBuilder stops = new StringBuilder("{\"code\":\"QA\",\"dep\":\"00:10\",\"day\":1,\"km\":0,\"platform\":\"1\"}");
        for (int i = 1; i < 20; i++) {
            // Each format call adds one stop; i = 19 gives QT at 19:40 and km 950. Locale.US keeps
            // the digits ASCII inside the JSON.
            stops.append(String.format(java.util.Locale.US, ",{\"code\":\"Q%c\",\"arr\":\"%02d:40\",\"dep\":\"%02d:45\",\"day\":1,\"km\":%d,\"platform\":\"1\"}", 'A' + i, i, i, 50 * i));
        }
        backend.data.trains.add(new com.google.gson.Gson().fromJson("{\"number\":\"90001\",\"name\":\"TEST\",\"type\":\"SF\","
                + "\"days\":[\"SUN\",\"MON\",\"TUE\",\"WED\",\"THU\",\"FRI\",\"SAT\"],\"stops\":[" + stops + "]}", Data.Train.class));
        // At 02:00 the train has left QB at 01:45 and is due at QC at 02:40, so row 1 is the
        // current station.
        at(0, 2);
        RailRaahiLiveTrainStatusOutput out = check(start(RailRaahiCheckLiveTrainInput.class), "90001 - TEST", 0);
        RecyclerView list = out.findViewById(R.id.running_root_recycler);
        list.scrollToPosition(1);
        assertTrue(row(list, 1).findViewById(R.id.run).getVisibility() == View.VISIBLE);
        // The current station's marker is animated, not only visible.
        assertNotNull(row(list, 1).findViewById(R.id.run).getAnimation());
        // Scrolling 5000 pixels moves row 1 off screen, so the rows now shown come from recycled
        // holders. None of them may keep the marker or its animation.
        list.scrollBy(0, 5000);
        idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            // a blinking child is drawn even when gone
            assertTrue(list.getChildAt(i).findViewById(R.id.run).getVisibility() == View.GONE);
            assertNull(list.getChildAt(i).findViewById(R.id.run).getAnimation());
        }
    }

    @Test
    public void anEmptyOrUnsuggestedTrainIsNotChecked() throws Exception {
        RailRaahiCheckLiveTrainInput input = start(RailRaahiCheckLiveTrainInput.class);
        TextView train = input.findViewById(R.id.editTrainNameorNo);
        input.findViewById(R.id.submit).performClick();
        // String.valueOf turns a missing error into the text null, so the comparison fails rather
        // than throwing.
        assertEquals(input.getString(R.string.train_number_null), String.valueOf(train.getError()));
        train.setText("12951");
        input.findViewById(R.id.submit).performClick();
        // A bare number typed instead of a picked suggestion is refused with a toast, and the
        // submit button stays in place.
        assertEquals(input.getString(R.string.slect_train_sugesstion), ShadowToast.getTextOfLatestToast());
        assertTrue(input.findViewById(R.id.submit).getVisibility() == View.VISIBLE);
    }

    @Test
    public void olderLiveStatusShowsDelaysChangesDayAndOpensAStop() throws Exception {
        at(0, 2);
        LiveTrainStatus live = olderLive();
        idle();
        TextView status = live.findViewById(R.id.train_live_status);
        // The double spaces are part of the text the screen builds.
        assertEquals("Train departed from   VADODARA JN(BRC) and is running late by  12  minutes.", status.getText().toString());
        String source = text(row(live, R.id.live_status_recycler, 0));
        assertTrue(source, source.contains("Source") && source.contains("12 Min") && source.contains("Delayed."));

        row(live, R.id.live_status_recycler, 2).findViewById(R.id.mainLayout).performClick();
        LiveTrainStatusInside stop = next(live, LiveTrainStatusInside.class);
        String times = text(stop.getWindow().getDecorView());
        assertTrue(times, times.contains("03:10") && times.contains("03:15") && times.contains("03:22") && times.contains("03:27") && times.contains("12 Min."));

        // Choosing day 4 on the live screen itself reloads it with a run that has already arrived.
        live.SubmitDialogDate(4);
        idleUntil(() -> status.getText().toString().startsWith("Train has arrived"));
        assertEquals("Train has arrived at NEW DELHI by 12" + live.getString(R.string.live_tarin6), status.getText().toString());
    }

    @Test
    public void olderLiveStatusCountsALatenessPastMidnightAsLate() throws Exception {
        at(0, 2); // yesterday's 12951, 7 h 30 late, left MUMBAI CENTRAL (17:00) at 00:30
        Data.Train train = backend.data.train("12951");
        // delayMin is changed on the backend's own train object, so the next request sees it.
        // 17:00 plus 450 minutes is 24:30, shown as 00:30.
        train.delayMin = 450;
        LiveTrainStatus live = olderLive();
        idle();
        TextView status = live.findViewById(R.id.train_live_status);
        assertEquals("Train is 450 minute late and will be departed at 00:30 from MUMBAI CENTRAL", status.getText().toString());
        String source = text(row(live, R.id.live_status_recycler, 0));
        assertTrue(source, source.contains("450 Min") && source.contains("Delayed."));

        // the run of two days ago, due at NEW DELHI at 23:50 and 30 min late, came in at 00:20
        train.delayMin = 30;
        // 23:50 plus 30 minutes is 00:20 the next day. Taken as times of a single day, 00:20 -
        // 23:50 would be -1410 minutes, yet the text must report 30.
        train.stops.get(train.stops.size() - 1).arr = "23:50";
        live.SubmitDialogDate(2);
        idleUntil(() -> status.getText().toString().startsWith("Train has arrived"));
        assertEquals("Train has arrived at NEW DELHI by 30" + live.getString(R.string.live_tarin6), status.getText().toString());
    }

    @Test
    public void aStopOnTimeRefreshedShowsTheDelaySince() throws Exception {
        at(0, 2);
        backend.data.train("12951").delayMin = 0;
        LiveTrainStatus live = olderLive();
        row(live, R.id.live_status_recycler, 2).findViewById(R.id.mainLayout).performClick();
        LiveTrainStatusInside stop = next(live, LiveTrainStatusInside.class);
        // With no delay the stop screen shows no Min. at all.
        assertFalse(text(stop.getWindow().getDecorView()).contains("Min."));
        // the train has lost 20 minutes since
        backend.data.train("12951").delayMin = 20;
        stop.findViewById(R.id.refresh).performClick();
        idleUntil(() -> text(stop.getWindow().getDecorView()).contains("20 Min."));
        String times = text(stop.getWindow().getDecorView());
        // After the refresh, the 03:10 and 03:15 times move by 20 minutes to 03:30 and 03:35.
        assertTrue(times, times.contains("03:30") && times.contains("03:35") && times.contains("20 Min."));
    }

    /** The older live status of 12951 on yesterday's run, checked from CheckLiveTrain. */
    private static LiveTrainStatus olderLive() throws Exception {
        CheckLiveTrain input = start(CheckLiveTrain.class);
        ((TextView) input.findViewById(R.id.editTrainNameorNo)).setText("12951 - MUMBAI RAJDHANI");
        // Day 1 is yesterday's run; every caller first pins the clock at 02:00 with at(0, 2).
        input.SubmitDialogDate(1);
        input.findViewById(R.id.submit).performClick();
        return next(input, LiveTrainStatus.class);
    }
}
