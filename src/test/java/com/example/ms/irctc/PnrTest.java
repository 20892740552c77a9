/*
 * Exercises the PNR-status flow end to end under Robolectric against the test backend: entering a
 * PNR, reading the detail screen, and using the history list and the route, running-status and
 * seat-map actions. The helpers build on each other. submit types a number and taps the button,
 * check adds the home-screen entry and returns the opened detail, tapRow waits until a
 * RecyclerView row is bound before clicking inside it, and shown idles the main looper briefly
 * before collecting the window's text. Expected dates come from day and Data.day offsets, so the
 * assertions follow the run date rather than fixed strings. Several tests call backend.stop()
 * first to drive the failure paths.
 */
package com.example.ms.irctc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.ms.irctc.activity.ActivitySeatmap_desc;
import com.example.ms.irctc.activity.Activity_seatmap;
import com.example.ms.irctc.activity.UpcomintTripViewMore;
import com.example.ms.irctc.utils.SharedPreference;

import backend.Data;

import java.text.SimpleDateFormat;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PnrTest extends AppTest {

    /**
     * Formats the day Data.day(offset) returns, so expected dates follow the run date: day(1,
     * "dd-MM-yyyy") is the form the history row shows for the journey. No Locale is given, so
     * weekday and month names in patterns like "EEE, MMM dd, yyyy" come from the default locale.
     */
    private static String day(int offset, String pattern) {
        return new SimpleDateFormat(pattern).format(Data.day(offset).getTime());
    }

    /**
     * Only types and clicks and does not wait, so callers follow it with next or idleUntil before
     * reading any result.
     */
    private static void submit(PnrActivity screen, String pnr) {
        ((EditText) screen.findViewById(R.id.edit_pnr)).setText(pnr);
        screen.findViewById(R.id.submit).performClick();
    }

    /** Checks a PNR from the home screen's entry and returns the detail screen it opens. */
    private static PnrDetail check(String pnr) throws InterruptedException {
        PnrActivity input = fromHome("PNR status", PnrActivity.class);
        submit(input, pnr);
        return next(input, PnrDetail.class);
    }

    /** Taps the view with the given id in the row at position of a list, once the row is laid out. */
    private static void tapRow(final RecyclerView list, final int position, int id) throws InterruptedException {
        // findViewHolderForAdapterPosition returns null until the row has been laid out, so
        // clicking straight away could throw; waiting first makes the lookup on the next line
        // non-null.
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    }

    private static String shown(android.app.Activity screen) {
        // Advancing the main looper by 100 ms runs posted layout and adapter work, so the text
        // read below includes freshly bound rows.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        return text(screen.getWindow().getDecorView());
    }

    @Test
    public void pnrFromHomeShowsTheBookingAndTheHistoryRechecksAndRemoves() throws Exception {
        PnrActivity input = fromHome("PNR status", PnrActivity.class);
        submit(input, "4512345678");
        PnrDetail detail = next(input, PnrDetail.class);
        String screen = shown(detail);
        // Covers the header, chart state, train, class, the journey date one day ahead, both
        // station codes and names, and each passenger's statuses; passenger 2 moved from RAC 2 to
        // a confirmed berth, so booking and current status differ.
        for (String expected : new String[]{"PNR NO.4512345678", "CHART NOT PREPARED", "12951-MUMBAI RAJDHANI",
                "Class 3A", day(1, "EEE, MMM dd, yyyy"), "MMCT", "MUMBAI CENTRAL", "NDLS", "NEW DELHI",
                "Passenger 1", "Booking status: CNF/B1/23", "Current status: CNF/B1/23",
                "Passenger 2", "Booking status: RAC 2", "Current status: CNF/B2/40"}) {
            assertTrue(expected + " in\n" + screen, screen.contains(expected));
        }

        // After a successful check the input screen lists the PNR in its history, one field per
        // line: route, train, date in dd-MM-yyyy, then the PNR.
        RecyclerView history = input.findViewById(R.id.recyclerView);
        assertTrue(shown(input).contains("MUMBAI CENTRAL TO NEW DELHI\n12951 - MUMBAI RAJDHANI\n" + day(1, "dd-MM-yyyy") + "\n4512345678"));
        tapRow(history, 0, R.id.mainLayout);
        // Reopening from history passes the PNR as JSON in the "pnr" extra, so it is decoded with
        // Gson to compare the number.
        assertEquals("4512345678", new com.google.gson.Gson().fromJson(next(input, PnrDetail.class)
                .getIntent().getStringExtra("pnr"), com.example.ms.irctc.model.PNR.class).pnr);

        // Removing the only row empties the adapter and shows emptyView, and the list
        // SharedPreference.getCart reads becomes empty too, which shows the history is kept in
        // that list.
        tapRow(history, 0, R.id.btnRemove);
        assertEquals(0, history.getAdapter().getItemCount());
        assertTrue(input.findViewById(R.id.emptyView).isShown());
        assertEquals(0, new SharedPreference().getCart(input).size());
    }

    @Test
    public void shortPnrIsRefusedAndUnknownPnrShowsTheNotFoundDialog() throws Exception {
        PnrActivity input = fromHome("PNR status", PnrActivity.class);
        // Five digits are refused on the field itself before any request: an error text and no
        // dialog.
        submit(input, "45123");
        assertEquals("Enter Your 10 Digit PNR Number", ((EditText) input.findViewById(R.id.edit_pnr)).getError().toString());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        // Ten digits pass the length check but the backend knows no such PNR, so the not-found
        // dialog appears and the button turns to Retry.
        submit(input, "1111111111");
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(text(dialog.getWindow().getDecorView()).contains("PNR not found"));
        assertEquals("Retry", ((Button) input.findViewById(R.id.submit)).getText().toString());
        // Dismissing with done closes the dialog; history stays empty because the failed lookup
        // added nothing.
        dialog.findViewById(R.id.done).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(input.findViewById(R.id.emptyView).isShown());
    }

    @Test
    public void networkErrorHidesTheProgressGivesTheButtonBackAndSaysSo() throws Exception {
        PnrActivity input = fromHome("PNR status", PnrActivity.class);
        // Stopping the backend before submitting makes the request fail.
        backend.stop();
        submit(input, "4512345678");
        // The progress bar shows as soon as the click runs, before the request returns.
        assertTrue(input.findViewById(R.id.pb).isShown());
        // The button reappearing marks the end of the failure handling; after it the progress bar
        // is hidden and the error_message toast is shown.
        idleUntil(() -> input.findViewById(R.id.submit).isShown());
        assertTrue(input.findViewById(R.id.submit).isShown());
        assertFalse(input.findViewById(R.id.pb).isShown());
        assertEquals(input.getString(R.string.error_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void routeFromPnrDetailShowsTheTrainsRoute() throws Exception {
        // PNR 2109876543 is on 12627 (the last test opens it from the KARNATAKA EXPRESS row), so
        // the route runs from KSR BENGALURU to NEW DELHI.
        PnrDetail detail = check("2109876543");
        detail.findViewById(R.id.btnRoute).performClick();
        TrainRouteOutput route = next(detail, TrainRouteOutput.class);
        assertEquals("trainroute", route.getIntent().getStringExtra("source"));
        String screen = shown(route);
        for (String station : new String[]{"KSR BENGALURU", "NAGPUR", "BHOPAL JN", "AGRA CANTT", "NEW DELHI"}) {
            assertTrue(station + " in\n" + screen, screen.contains(station));
        }
    }

    @Test
    public void runningStatusFromPnrDetailAsksTheDayAndCountsBack() throws Exception {
        PnrDetail detail = check("4512345678");
        detail.findViewById(R.id.btnRunStatus).performClick();
        // The day list is a DialogFragment added after the click and is taken as the first
        // fragment, so another fragment added earlier would break the cast.
        idleUntil(() -> detail.getSupportFragmentManager().getFragments().size() > 0);
        android.support.v4.app.DialogFragment days = (android.support.v4.app.DialogFragment) detail.getSupportFragmentManager().getFragments().get(0);
        // Row 2 of the day list is two days back: current_date is that day in yyyyMMdd and
        // date_final reads "2 Days ago", and 12951 is saved first in the live list.
        tapRow((RecyclerView) days.getDialog().findViewById(R.id.date_list_recycler), 2, R.id.rel_today);
        LiveTrainStatus live = next(detail, LiveTrainStatus.class);
        assertEquals(day(-2, "yyyyMMdd"), live.getIntent().getStringExtra("current_date"));
        assertEquals("2 Days ago", live.getIntent().getStringExtra("date_final"));
        assertEquals("12951", new SharedPreference().getLive(detail).get(0).number);
    }

    @Test
    public void runningStatusFromTheSameScreenWithAdsCountsBackToo() throws Exception {
        // nothing starts SampleAdd: it is given the PNR status as PnrActivity gives PnrDetail
        SampleAdd detail = start(SampleAdd.class, new android.content.Intent(RuntimeEnvironment.getApplication(), SampleAdd.class)
                .putExtra("pnr", post("api/collection/livepnrstatus", "{\"device_id\":\"3\",\"pnr_number\":\"4512345678\"}")));
        // Same day picker and row as the test above, so the expected current_date is again two
        // days back.
        detail.findViewById(R.id.btnRunStatus).performClick();
        idleUntil(() -> detail.getSupportFragmentManager().getFragments().size() > 0);
        android.support.v4.app.DialogFragment days = (android.support.v4.app.DialogFragment) detail.getSupportFragmentManager().getFragments().get(0);
        tapRow((RecyclerView) days.getDialog().findViewById(R.id.date_list_recycler), 2, R.id.rel_today);
        assertEquals(day(-2, "yyyyMMdd"), next(detail, LiveTrainStatus.class).getIntent().getStringExtra("current_date"));
    }

    @Test
    public void seatMapFromPnrDetailShowsTheCoachPictures() throws Exception {
        PnrDetail detail = check("4512345678");
        detail.findViewById(R.id.btnMenuSeatmap).performClick();
        // The coach list; its row 0 opens the description screen for First AC.
        Activity_seatmap coaches = next(detail, Activity_seatmap.class);
        tapRow((RecyclerView) coaches.findViewById(R.id.seatmap_list), 0, R.id.lin);
        final ActivitySeatmap_desc map = next(coaches, ActivitySeatmap_desc.class);
        // img_url is set once the seat-map data arrives, so waiting on it avoids reading empty
        // tabs.
        idleUntil(() -> map.img_url != null);
        TabLayout tabs = map.findViewById(R.id.tabs);
        // The name and both tab labels are joined into one string: 1A has an ICF and an LHB
        // picture, and img_url[1] is the LHB one.
        assertEquals("First AC (1A)\nICF COACH\nLHB COACH\n", text(map.findViewById(R.id.text_name)) + tabs.getTabAt(0).getText() + "\n" + tabs.getTabAt(1).getText() + "\n");
        assertTrue(map.img_url[1].endsWith("/railApp/images/seatmap_1A_LHB.png"));

        // one picture (from the saved seat map), and the double-decker's decks
        final ActivitySeatmap_desc single = start(ActivitySeatmap_desc.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), ActivitySeatmap_desc.class).putExtra("position", 3));
        // Position 3 (AC 3 Economy) has a single image shown directly in imga, with the tabs
        // hidden.
        idleUntil(() -> ((ImageView) single.findViewById(R.id.imga)).getDrawable() != null);
        assertEquals("AC 3 Economy (3E)", text(single.findViewById(R.id.text_name)).trim());
        assertNotNull(((ImageView) single.findViewById(R.id.imga)).getDrawable());
        assertFalse(single.findViewById(R.id.tabs).isShown());
        // Position 15 starts with a LOWER DECK tab.
        ActivitySeatmap_desc decks = start(ActivitySeatmap_desc.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), ActivitySeatmap_desc.class).putExtra("position", 15));
        assertEquals("LOWER DECK", ((TabLayout) decks.findViewById(R.id.tabs)).getTabAt(0).getText().toString());
    }

    @Test
    public void seatMapThatCannotBeLoadedSaysSo() throws Exception {
        // With the backend stopped, loading position 0 fails and the error_message toast is shown.
        backend.stop();
        start(ActivitySeatmap_desc.class, new android.content.Intent(RuntimeEnvironment.getApplication(), ActivitySeatmap_desc.class).putExtra("position", 0));
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upcomingTripsListTheCheckedJourneysFromTodayOnAndOpenTheirPnr() throws Exception {
        // Each check saves its journey; three PNRs are checked, but only two rows appear below.
        for (String pnr : new String[]{"2109876543", "8765432109", "4512345678"}) {
            check(pnr);
        }
        MainActivity home = start(MainActivity.class);
        // Starting home and waiting for getUpcomingTrip to fill makes sure the trips are saved
        // before the list screen reads them.
        idleUntil(() -> new SharedPreference().getUpcomingTrip(home) != null && new SharedPreference().getUpcomingTrip(home).size() > 0);
        UpcomintTripViewMore trips = fromHome("Upcoming trips", UpcomintTripViewMore.class);
        RecyclerView list = trips.findViewById(R.id.upcoming_trip_list);
        String screen = shown(trips);
        assertEquals(2, list.getAdapter().getItemCount());
        // MUMBAI RAJDHANI comes first, departing tomorrow at 17:00 ("1 days to go", CNF/B1/23),
        // then KARNATAKA EXPRESS, three days away and still WL 3.
        assertTrue(screen, screen.startsWith("MUMBAI RAJDHANI - 12951\nMUMBAI CENTRAL\nNEW DELHI\nDeparts from MUMBAI CENTRAL\n"
                + day(1, "MMM dd yyyy") + "\n17:00\n1 days to go\nCNF/B1/23\nKARNATAKA EXPRESS - 12627\nKSR BENGALURU\nBHOPAL JN\n"));
        assertTrue(screen, screen.contains("3 days to go\nWL 3\n"));

        // Row 1 opens the detail of its PNR, 2109876543.
        tapRow(list, 1, R.id.upcoming_relative);
        PnrDetail detail = next(trips, PnrDetail.class);
        assertTrue(shown(detail).contains("PNR NO.2109876543"));
    }
}
