/*
 * Drives the seat-availability flow through its screens under Robolectric, against the test
 * backend that the shared AppTest base provides. Each test fills or picks fields on
 * SeatSearchActivity, submits, and checks what SearcgSeatOutput, TrainRouteOutput or
 * LiveTrainStatus then show. Small helpers at the end do the shared steps: picking a dialog entry
 * by tag, choosing a date in a picker, reading text and errors, and laying out the result list.
 * Dates are always computed from today through day(), so the expected strings follow the clock.
 * Picks and clicks are followed by idling the main looper, or by idleUntil, so that posted work
 * has run before any assertion.
 */
package com.example.ms.irctc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.ms.irctc.fragement.SeatAvailabilityDialog;
import com.example.ms.irctc.fragement.TrainFareDialog;
import com.example.ms.irctc.model.route.RouteModel;
import com.example.ms.irctc.utils.SharedPreference;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SeatSearchTest extends AppTest {

    @Test
    public void seatStatusOfOneTrainFromHomeThenItsRouteKeptAsFavouriteAndOffline() throws Exception {
        SeatSearchActivity search = fromHome("Seat availability of a train", SeatSearchActivity.class);
        // Each field is filled through its suggestion list, not typed in; later the test shows
        // that plain text such as "NDLS" is refused.
        pickSuggestion(search.findViewById(R.id.editTrainNameorNo), "12951");
        pickSuggestion(search.findViewById(R.id.editTrainSource), "new delhi");
        pickSuggestion(search.findViewById(R.id.editTrainDestination), "mumbai central");
        // After the swap, source and destination trade places, so the search is from Mumbai
        // Central to New Delhi; the header check below relies on this.
        search.findViewById(R.id.swap_Button).performClick();
        assertEquals("MUMBAI CENTRAL - MMCT", text(search, R.id.editTrainSource));
        assertEquals("NEW DELHI - NDLS", text(search, R.id.editTrainDestination));
        // The journey date starts at today's date until a new one is picked.
        assertEquals(day(0), text(search, R.id.editDateOFJourney));
        pickDate(search.findViewById(R.id.editDateOFJourney), 1);
        assertEquals(day(1), text(search, R.id.editDateOFJourney));
        assertEquals("GN", text(search, R.id.editQuota));
        search.findViewById(R.id.editClass).performClick();
        // Entry 1 of the class dialog is 3A, as the assertion below confirms.
        pick(search, "ClassFragement", 1);
        assertEquals("3A-AC 3 Tier", text(search, R.id.editClass));
        search.findViewById(R.id.submit).performClick();

        SearcgSeatOutput output = next(search, SearcgSeatOutput.class);
        String header = text(output.getWindow().getDecorView());
        // The header is the text of the whole window, so contains() is used to check the train,
        // the route and the class block.
        assertTrue(header, header.contains("12951\nMUMBAI RAJDHANI\nMUMBAI CENTRAL to NEW DELHI"));
        assertTrue(header, header.contains("Class 3A\nQuota - GN\n" + day(1)));
        // 3A has 8 seats and 2 RAC berths; 9 are booked on the train of tomorrow
        assertEquals(day(1) + "\nRAC 2\n" + day(2) + "\nAVAILABLE 8\n", rows(output, 2));

        // Opening the route from the result screen is also what stores the train as a favourite,
        // as the checks after it show.
        output.findViewById(R.id.btnRoute).performClick();
        TrainRouteOutput route = next(output, TrainRouteOutput.class);
        String shown = text(route.getWindow().getDecorView());
        assertTrue(shown, shown.contains("12951 \n MUMBAI RAJDHANI"));
        assertTrue(shown, shown.contains("MUMBAI CENTRAL\nNEW DELHI\nMON\nTUE\nWED\nTHU\nFRI\nSAT\nSUN\n"));
        assertTrue(shown, shown.contains("MUMBAI CENTRAL - MMCT\nArr NA  Dep 17:00  Day 1  Source\n"
                + "VADODARA JN - BRC\nArr 20:50  Dep 21:00  Day 1  392 km\nKOTA JN - KOTA\nArr 03:10  Dep 03:15  Day 2  919 km\n"));
        SharedPreference preference = new SharedPreference();
        // The favourite list already holds 12951 as its first entry, while nothing is offline
        // until the save button is pressed.
        assertEquals("12951", preference.getFavorites(route).get(0).train.number);
        assertEquals(null, preference.getOfflineRoute(route));

        route.findViewById(R.id.btnSaveOffline).performClick();
        assertEquals("Saved Offline Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("12951", preference.getOfflineRoute(route).get(0).train.number);
    }

    /**
     * Each submit stops at the first field that fails, in this order: train, source, destination,
     * suggestion check, class, then same stations.
     */
    @Test
    public void searchChecksEachFieldInTurnThenSameStations() throws Exception {
        SeatSearchActivity search = start(SeatSearchActivity.class);
        View submit = search.findViewById(R.id.submit);
        submit.performClick();
        assertEquals(search.getString(R.string.train_number_null), error(search, R.id.editTrainNameorNo));
        // The source is left empty, so the train passes and the source error is the one raised.
        fill(search, "12951 - MUMBAI RAJDHANI", "", "");
        submit.performClick();
        assertEquals(search.getString(R.string.station_name_null), error(search, R.id.editTrainSource));
        fill(search, "12951 - MUMBAI RAJDHANI", "MUMBAI CENTRAL - MMCT", "");
        submit.performClick();
        assertEquals(search.getString(R.string.station_name_null), error(search, R.id.editTrainDestination));
        // A destination not picked from the suggestions gives the suggestion toast, not an error
        // on the field.
        fill(search, "12951 - MUMBAI RAJDHANI", "MUMBAI CENTRAL - MMCT", "NDLS");
        submit.performClick();
        assertEquals(search.getString(R.string.slect_train_sugesstion), ShadowToast.getTextOfLatestToast());
        fill(search, "12951 - MUMBAI RAJDHANI", "MUMBAI CENTRAL - MMCT", "MUMBAI CENTRAL - MMCT");
        submit.performClick();
        assertEquals("Please Select Class", error(search, R.id.editClass));
        search.findViewById(R.id.editClass).performClick();
        pick(search, "ClassFragement", 0);
        // Picking a class clears that field's error at once, before any submit.
        assertEquals(null, error(search, R.id.editClass));
        submit.performClick();
        assertEquals("Source and Destination must be different", ShadowToast.getTextOfLatestToast());
        // No screen is started while any check fails.
        assertEquals(null, shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void outputKeepsTheQuotaAcrossClassChangesAndGoesOnToTheNextDates() throws Exception {
        SeatSearchActivity search = start(SeatSearchActivity.class);
        fill(search, "12951 - MUMBAI RAJDHANI", "MUMBAI CENTRAL - MMCT", "KOTA JN - KOTA");
        // The quota chosen here must still show on the result screen after the class and the quota
        // are changed there.
        search.findViewById(R.id.editQuota).performClick();
        pick(search, "QuotaFragement", 1);
        assertEquals("TQ", text(search, R.id.editQuota));
        search.findViewById(R.id.editClass).performClick();
        pick(search, "ClassFragement", 1);
        search.findViewById(R.id.submit).performClick();
        final SearcgSeatOutput output = next(search, SearcgSeatOutput.class);
        assertEquals("Quota - TQ", text(output, R.id.station_name));
        // Changing the date reloads the list, so the test waits until the date label shows the new
        // day before it reads the rows.
        pickDate(output.findViewById(R.id.relative_change_date), 1);
        idleUntil(() -> day(1).equals(text(output, R.id.train_date)));
        assertEquals(day(1) + "\nRAC 2\n", rows(output, 1));

        output.findViewById(R.id.relative_change_class).performClick();
        pick(output, "ClassFragement", 2);
        idleUntil(() -> "Class 2A".equals(text(output, R.id.station_destination)));
        assertEquals("Quota - TQ", text(output, R.id.station_name));
        // 2A: 6 seats, 2 RAC, 10 booked tomorrow
        assertEquals(day(1) + "\nWL 3\n" + day(2) + "\nAVAILABLE 6\n", rows(output, 2));

        output.findViewById(R.id.relative_change_quota).performClick();
        pick(output, "QuotaFragement", 4);
        idleUntil(() -> "Quota - SS".equals(text(output, R.id.station_name)));
        assertEquals("Class 2A", text(output, R.id.station_destination));

        // After the next-dates click, the first row is five days past the date shown before,
        // day(1) to day(6).
        output.findViewById(R.id.next_date_availability).performClick();
        idleUntil(() -> day(6).equals(text(output, R.id.train_date)));
        assertEquals(day(6) + "\nAVAILABLE 6\n", rows(output, 1));
    }

    /**
     * Class entry 0 is one this train does not have, so the request fails and no result screen
     * opens.
     */
    @Test
    public void classTheTrainLacksGivesTheErrorAndRetry() throws Exception {
        final SeatSearchActivity search = start(SeatSearchActivity.class);
        fill(search, "12951 - MUMBAI RAJDHANI", "MUMBAI CENTRAL - MMCT", "NEW DELHI - NDLS");
        search.findViewById(R.id.editClass).performClick();
        pick(search, "ClassFragement", 0);
        search.findViewById(R.id.submit).performClick();
        // The failure is seen when the submit button's label turns to "Retry".
        idleUntil(() -> "Retry".contentEquals(((TextView) search.findViewById(R.id.submit)).getText()));
        assertEquals(search.getString(R.string.error_message), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void aTrainWithNoDatesAheadOpensWithNoRows() throws Exception {
        // the train runs on no day ahead, so the seats answer holds no dates
        backend.data.train("12951").days.clear();
        SeatSearchActivity search = start(SeatSearchActivity.class);
        fill(search, "12951 - MUMBAI RAJDHANI", "MUMBAI CENTRAL - MMCT", "NEW DELHI - NDLS");
        search.findViewById(R.id.editClass).performClick();
        pick(search, "ClassFragement", 1);
        search.findViewById(R.id.submit).performClick();
        SearcgSeatOutput output = next(search, SearcgSeatOutput.class);
        assertTrue(text(output.getWindow().getDecorView()).contains("Class 3A\nQuota - GN\n"));
        // The header is still shown, but the list adapter holds no rows.
        assertEquals(0, output.recyclerView.getAdapter().getItemCount());
    }

    /**
     * A favourite and an offline route are both stored at position 0, so only the "source" extra
     * picks which list is read.
     */
    @Test
    public void offlineRouteOpensTheSavedRouteNotTheFavourite() throws Exception {
        SharedPreference preference = new SharedPreference();
        preference.addFavorite(RuntimeEnvironment.getApplication(), new Gson().fromJson(routeJson("12002"), RouteModel.class));
        preference.addOffLineRoute(RuntimeEnvironment.getApplication(), new Gson().fromJson(routeJson("12627"), RouteModel.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainRouteOutput.class)
                .putExtra("source", "offlineroute").putExtra("position", 0);
        TrainRouteOutput route = start(TrainRouteOutput.class, intent);
        assertTrue(text(route, R.id.train_number).startsWith("12627"));
        assertEquals("NEW DELHI", text(route, R.id.route_to_name));
        // The save-offline button is hidden when the route is already an offline one.
        assertFalse(route.findViewById(R.id.btnSaveOffline).isShown());
    }

    @Test
    public void runStatusAsksForTheDayThenOpensThatDaysLiveStatus() throws Exception {
        // The result screen is started straight from a seat-availability reply fetched by post(),
        // with no search screen in front of it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearcgSeatOutput.class).putExtra("seat_output", post("api/collection/seat_availability",
                "{\"train_number_name\":\"12951\",\"source\":\"MMCT\",\"destination\":\"NDLS\",\"seat_class\":\"3A\",\"doj\":\"" + day(1) + "\",\"quota\":\"GN\"}"));
        SearcgSeatOutput output = start(SearcgSeatOutput.class, intent);
        output.findViewById(R.id.btnRunStatus).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The day picker is a dialog fragment held under the tag "SearcgSeatOutput".
        DialogFragment days = (DialogFragment) output.getSupportFragmentManager().findFragmentByTag("SearcgSeatOutput");
        RecyclerView list = days.getView().findViewById(R.id.date_list_recycler);
        // Position 2 of the date list is two days before today, as shown by the expected
        // current_date extra in yyyyMMdd form and by the label "2 Days ago".
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rel_today).performClick();
        LiveTrainStatus live = next(output, LiveTrainStatus.class);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -2);
        assertEquals(new SimpleDateFormat("yyyyMMdd", Locale.US).format(c.getTime()), live.getIntent().getStringExtra("current_date"));
        assertEquals("2 Days ago", text(live, R.id.train_date));
        assertEquals("12951", text(live, R.id.train_number));
    }

    /** A screen that shows the seat and fare dialogs, as their callbacks ask: no screen of the app shows them. */
    public static class DialogHost extends AppCompatActivity implements SeatAvailabilityDialog.SubmitSeatResult, TrainFareDialog.SubmitGetFareResult {
        /**
         * Holds the last reply passed to either callback; it stays null if no callback runs.
         */
        String answer;

        @Override
        public void submitCheckSeatResponse(String response) {
            answer = response;
        }

        @Override
        public void submitCheckFareResponse(String response, String doj) {
            answer = response;
        }
    }

    @Test
    public void seatAndFareDialogsClosedWhileTheirRequestRunsLetTheReplyGo() throws Exception {
        // The same steps run for both dialogs, and each one gets a fresh host screen.
        for (DialogFragment dialog : new DialogFragment[]{
                SeatAvailabilityDialog.newInstance("12951", "MUMBAI RAJDHANI", "MMCT", "NDLS", day(1), "MUMBAI CENTRAL", "NEW DELHI"),
                TrainFareDialog.newInstance("12951", "MUMBAI RAJDHANI", "MMCT", "NDLS", day(1), "MUMBAI CENTRAL", "NEW DELHI")}) {
            DialogHost host = start(DialogHost.class);
            dialog.show(host.getSupportFragmentManager(), "dialog");
            // Pending transactions are run so that the dialog's view exists before the test looks
            // up its button.
            host.getSupportFragmentManager().executePendingTransactions();
            // The fare dialog sends its request from R.id.done, the seat dialog from
            // R.id.check_availability.
            dialog.getView().findViewById(dialog instanceof TrainFareDialog ? R.id.done : R.id.check_availability).performClick();
            // The latest dialog is the progress dialog that the request opened.
            final Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            // closed (back, or the screen turned) before the reply
            dialog.dismiss();
            host.getSupportFragmentManager().executePendingTransactions();
            idleUntil(() -> !progress.isShowing());
            assertFalse(progress.isShowing());
            // The reply arrived after the dismiss, so no callback was made and the host's answer
            // is still null.
            assertEquals(null, host.answer);
        }
    }

    /**
     * Sets the text straight into the three fields, without the suggestion lists, to test
     * validation of typed input.
     */
    private static void fill(SeatSearchActivity search, String train, String source, String destination) {
        ((TextView) search.findViewById(R.id.editTrainNameorNo)).setText(train);
        ((TextView) search.findViewById(R.id.editTrainSource)).setText(source);
        ((TextView) search.findViewById(R.id.editTrainDestination)).setText(destination);
    }

    /** Picks an entry of the class or quota dialog the screen shows under the given tag. */
    private static void pick(FragmentActivity screen, String tag, int position) {
        // Idling first lets the click's dialog fragment be committed, so the lookup by tag finds
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
        ((AlertDialog) dialog.getDialog()).getListView().performItemClick(null, position, position);
        // Idling again runs the work that the pick posts, so the field or label is updated before
        // the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the date offset days from today in the picker the view opens. */
    private static void pickDate(View view, int offset) throws InterruptedException {
        view.performClick();
        // Waits until the latest dialog is a DatePickerDialog, because the click may open it
        // through posted work.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar rolls the month and the year, so an offset of 1 on the last day of a month
        // gives the first day of the next one.
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // The positive button hands the updated date to the picker's listener, which sets the
        // field or reloads the list.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String error(android.app.Activity screen, int id) {
        CharSequence error = ((TextView) screen.findViewById(id)).getError();
        // Returns null when the field has no error, so tests can assert that an error has been
        // cleared.
        return error == null ? null : error.toString();
    }

    /** The first rows of the availability list, laid out. */
    private static String rows(SearcgSeatOutput output, int count) {
        RecyclerView list = output.findViewById(R.id.train_seat_available_recycler);
        // A RecyclerView creates its row views only during layout, so it is measured and laid out
        // at a fixed 720 by 2000 size; without this, getChildAt would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // The rows are appended in order, so the expected string lists them from the top down.
            out.append(text(list.getChildAt(i)));
        }
        return out.toString();
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        // Uses the dd-MM-yyyy form with Locale.US, which is the form the screens show; day(0) is
        // today and day(1) is tomorrow.
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(c.getTime());
    }
}
