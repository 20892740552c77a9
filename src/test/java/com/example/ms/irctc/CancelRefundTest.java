/*
 * Robolectric tests that open each screen from its home entry and check what it shows against the
 * in-process backend's data. The helpers work the day dialog and the station picker as a user
 * would. filterBy starts the picker from the recorded request-for-result intent, taps a station
 * row and hands the picker's result back to the list screen before waiting for it to reload. The
 * tests cover cancelled trains by station and day, the saved day preference, answers dropped for
 * closed screens, rescheduled trains, and the refund calculator's table and errors.
 */
package com.example.ms.irctc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.ms.irctc.activity.RefundCalcInput;
import com.example.ms.irctc.activity.Refund_output_Calculator;
import com.example.ms.irctc.activity.RescheduledTrain_output;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Cancelled trains, rescheduled trains and the refund calculator, from their home entries. */
public class CancelRefundTest extends AppTest {

    /**
     * Formats today shifted by offset days in the dd-MM-yyyy form the screens use, so the expected
     * strings hold whatever the run date; Calendar.add rolls over month and year ends.
     */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(c.getTime());
    }

    /**
     * Gathers the visible text of the screen's own window, one TextView per line; dialogs live in
     * other windows and are not included.
     */
    private static String shown(Activity screen) {
        return text(screen.getWindow().getDecorView());
    }

    private static String shownText(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the row of the latest full-screen day dialog (Today/Yesterday/Tomorrow). */
    private static void chooseDay(Activity screen, int row) throws InterruptedException {
        // Cancelled_Trains keeps its day control under a different id than the list screens, so
        // the id is chosen by screen type.
        screen.findViewById(screen instanceof Cancelled_Trains ? R.id.relative_date : R.id.rel_day).performClick();
        // The day chooser on these screens is a plain Dialog, so the latest shown dialog is the
        // one just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(row).performClick();
        // A tap on a row must also close the dialog.
        assertFalse(dialog.isShowing());
    }

    /** Opens the station picker of a cancelled or rescheduled list, taps the station, hands the answer back and waits for the list of that station. */
    private static void filterBy(Activity output, String station) throws InterruptedException {
        output.findViewById(R.id.rel_station).performClick();
        // Robolectric records the start-for-result instead of launching it; the request code is
        // pinned at 100, so a changed code on the screen fails here.
        ShadowActivity.IntentForResult asked = shadowOf(output).getNextStartedActivityForResult();
        assertEquals(100, asked.requestCode);
        // The picker is built from the captured intent because nothing launched it.
        CancelledTrainSearch_Activity picker = start(CancelledTrainSearch_Activity.class, asked.intent);
        RecyclerView list = picker.findViewById(R.id.station_list);
        // The station rows load asynchronously, so this waits until at least two rows are bound.
        idleUntil(() -> list.getChildCount() > 1);
        // Only rows laid out at the configured 360 by 640 dp size are searched, so the station
        // must be among those.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (station.equals(((TextView) row.findViewById(R.id.text1)).getText().toString())) {
                row.performClick();
            }
        }
        // Tapping a station row must finish the picker with a result.
        assertTrue(picker.isFinishing());
        // Delivers the picker's result code and intent to the list screen, as the system does when
        // the picker closes.
        shadowOf(output).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The shown station name changes only once the result has been handled, which makes it the
        // wait condition.
        idleUntil(() -> shownText(output, R.id.text_cancel_station).equals(station));
    }

    @Test
    public void cancelledTrainsOfTheStationAndDayChosenOnTheInputAndOfAnotherDay() throws Exception {
        Cancelled_Trains input = fromHome("Cancelled trains", Cancelled_Trains.class);
        // With no saved day, the input shows Today.
        assertEquals("Today", shownText(input, R.id.text_date));
        EditText source = input.findViewById(R.id.editTrainSource);
        // The suggestion adapter is filled asynchronously, so it is awaited before its first entry
        // is read.
        idleUntil(() -> ((android.widget.AutoCompleteTextView) source).getAdapter() != null);
        assertEquals("NEW DELHI - NDLS", ((android.widget.AutoCompleteTextView) source).getAdapter().getItem(0).toString());
        // Submitting with an empty source puts error_source on the field and starts no screen.
        input.findViewById(R.id.submit).performClick();
        assertEquals(input.getString(R.string.error_source), String.valueOf(source.getError()));
        assertEquals(null, shadowOf(input).getNextStartedActivity());

        chooseDay(input, R.id.rel_tmrw);
        assertEquals("Tomorrow", shownText(input, R.id.text_date));
        // The source is typed in the suggestion form NAME - CODE, and the list screen echoes it
        // back unchanged.
        source.setText("KOTA JN - KOTA");
        input.findViewById(R.id.submit).performClick();
        CancelledTrain_output output = next(input, CancelledTrain_output.class);
        // The count line appears only after the answer arrives, so the list is read after that.
        idleUntil(() -> shownText(output, R.id.text_station_value).length() > 0);
        assertEquals("Tomorrow", shownText(output, R.id.text_cancel_date));
        assertEquals("KOTA JN - KOTA", shownText(output, R.id.text_cancel_station));
        // of tomorrow's 12002 and 12951 only 12951 calls at Kota
        String list = shown(output);
        assertTrue(list, list.contains("1 trains have been cancelled. \n12951 - MUMBAI RAJDHANI\nMUMBAI CENTRAL TO NEW DELHI") && !list.contains("12002"));

        // another day through the date dialog: yesterday had no cancellations, today one
        output.findViewById(R.id.rel_day).performClick();
        // The list screen's day control opens a DialogFragment; idling the main looper commits its
        // transaction before the fragment is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // get(0) relies on the day dialog being the only attached fragment.
        DialogFragment days = (DialogFragment) output.getSupportFragmentManager().getFragments().get(0);
        RecyclerView rows = days.getView().findViewById(R.id.date_list_recycler);
        // The dialog lists three days. Tapping rel_today inside the row at index 1 picks
        // Yesterday, as the assertion below confirms.
        idleUntil(() -> rows.getChildCount() == 3);
        rows.getChildAt(1).findViewById(R.id.rel_today).performClick();
        // A count line starting with No marks an empty answer.
        idleUntil(() -> shownText(output, R.id.text_station_value).startsWith("No"));
        assertEquals("Yesterday", shownText(output, R.id.text_cancel_date));
        // An empty answer swaps the list for the empty view rather than showing an empty list.
        assertEquals(View.VISIBLE, output.findViewById(R.id.train_cancel_empty_list).getVisibility());
        assertEquals(View.GONE, output.findViewById(R.id.cancelled_recycler).getVisibility());
        // today the typed station still holds: 12952 and not 12301
        output.SubmitDialogDate(0);
        idleUntil(() -> shownText(output, R.id.text_station_value).startsWith("1"));
        assertTrue(shown(output).contains("12952 - NEW DELHI RAJDHANI\nNEW DELHI TO MUMBAI CENTRAL") && !shown(output).contains("12301"));
    }

    @Test
    public void savedDayIsTheDayRequestedAndTheStationFilterNarrowsIt() throws Exception {
        // Day Tomorrow saved under day_value before the input opens, so the input must read it
        // rather than default to Today.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("day_value", "Tomorrow").commit();
        Cancelled_Trains input = fromHome("Cancelled trains", Cancelled_Trains.class);
        assertEquals("Tomorrow", shownText(input, R.id.text_date));
        ((EditText) input.findViewById(R.id.editTrainSource)).setText("NDLS");
        input.findViewById(R.id.submit).performClick();
        CancelledTrain_output output = next(input, CancelledTrain_output.class);
        idleUntil(() -> shownText(output, R.id.text_station_value).length() > 0);
        // Two trains for NDLS tomorrow, with 12002 listed first.
        assertTrue(shown(output).contains("2 trains have been cancelled. \n12002 - BHOPAL SHATABDI"));

        // Kanpur gives none, Agra one and ALL STATIONS both again, so the filter narrows the same
        // day's answer without losing the rest.
        filterBy(output, "KANPUR CENTRAL");
        assertEquals("No trains have been cancelled.", shownText(output, R.id.text_station_value));
        filterBy(output, "AGRA CANTT");
        assertTrue(shown(output), shown(output).contains("1 trains have been cancelled. \n12002 - BHOPAL SHATABDI"));
        filterBy(output, "ALL STATIONS");
        assertTrue(shown(output).contains("2 trains have been cancelled. \n12002 - BHOPAL SHATABDI"));
    }

    @Test
    public void backWhileLoadingTakesNoAnswer() throws Exception {
        Cancelled_Trains input = fromHome("Cancelled trains", Cancelled_Trains.class);
        // back while loading, on the input and on the list: these steps do not run the main looper, so no answer comes in before
        ActivityController<Cancelled_Trains> left = Robolectric.buildActivity(Cancelled_Trains.class, input.getIntent()).create().start().resume();
        ((EditText) left.get().findViewById(R.id.editTrainSource)).setText("NDLS");
        // This screen has not run the main looper, so its request is still pending when back is
        // pressed.
        left.get().findViewById(R.id.submit).performClick();
        left.get().onBackPressed();
        // Destroyed while its request is pending, so its answer must be dropped.
        left.pause().stop().destroy();
        ((EditText) input.findViewById(R.id.editTrainSource)).setText("NDLS");
        input.findViewById(R.id.submit).performClick();
        // This time the input may finish loading and start the list screen.
        idleUntil(() -> shadowOf(input).peekNextStartedActivity() != null);
        Intent intent = shadowOf(input).getNextStartedActivity();
        // The list screen is opened and then closed before its own request is answered.
        ActivityController<CancelledTrain_output> closed = Robolectric.buildActivity(CancelledTrain_output.class, intent).create().start().resume();
        closed.get().onBackPressed();
        closed.pause().stop().destroy();
        // opened again the list gets its answer; the screens left, which asked first, get none
        CancelledTrain_output again = start(CancelledTrain_output.class, intent);
        // The reopened list gets its answer; running the looper for it also delivers whatever was
        // pending for the earlier screens.
        idleUntil(() -> shownText(again, R.id.text_station_value).length() > 0);
        // The closed list stays blank, and the abandoned input started nothing, even after the
        // looper ran.
        assertEquals("", shownText(closed.get(), R.id.text_station_value));
        assertEquals(null, shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void rescheduledTrainsWithNewTimeForEachDayChosen() throws Exception {
        // The rescheduled entry opens the list directly, with no input screen in between.
        RescheduledTrain_output screen = fromHome("Rescheduled trains", RescheduledTrain_output.class);
        idleUntil(() -> shownText(screen, R.id.text_station_value).length() > 0);
        String list = shown(screen);
        // The whole content in order: day, station, count, then for each train its number and
        // name, route, date, new time and delay.
        assertTrue(list, list.contains("Today\nALL STATIONS\n2 train has been scheduled\n12627 - KARNATAKA EXPRESS\n"
                + "KSR BENGALURU TO NEW DELHI\n" + day(0) + "\n21:50\n2:30 hrs late"));

        // of today's 12627 and 12002 only 12627 calls at Bengaluru, and the station holds for each day chosen
        filterBy(screen, "KSR BENGALURU");
        // Filtering by Bengaluru keeps 12627 and drops 12002.
        assertTrue(shown(screen).contains("1 train has been scheduled\n12627 - KARNATAKA EXPRESS") && !shown(screen).contains("12002"));
        // The station filter holds across day changes: Bengaluru has none yesterday and one today.
        chooseDay(screen, R.id.rel_yesterday);
        idleUntil(() -> shownText(screen, R.id.text_station_value).startsWith("0"));
        // An exact match on the content shows that no stale rows from the previous day remain.
        assertEquals("Yesterday\nKSR BENGALURU\n0 train has been scheduled\n", text(screen.findViewById(android.R.id.content)));
        chooseDay(screen, R.id.rel_today);
        idleUntil(() -> shownText(screen, R.id.text_station_value).startsWith("1"));
        assertEquals("KSR BENGALURU", shownText(screen, R.id.text_cancel_station));
        chooseDay(screen, R.id.rel_tmrw);
        idleUntil(() -> shownText(screen, R.id.text_station_value).startsWith("0"));
        // Tomorrow is the last day chosen, so it is the one saved for the next opening.
        assertEquals("Tomorrow", shownText(screen, R.id.text_cancel_date));

        // the saved day comes back on the next opening, and it is the day requested
        RescheduledTrain_output again = start(RescheduledTrain_output.class);
        idleUntil(() -> shownText(again, R.id.text_station_value).length() > 0);
        // ALL STATIONS here shows that only the day is kept between openings, not the station
        // filter.
        assertEquals("Tomorrow\nALL STATIONS\n0 train has been scheduled\n", text(again.findViewById(android.R.id.content)));
    }

    @Test
    public void olderRescheduledScreenAsksForTheDayItShows() throws Exception {
        // Adds a reschedule at day offset -1, 30 minutes late, which the screen lists under
        // Yesterday; today still has its two.
        backend.data.reschedules.add(new com.google.gson.Gson().fromJson("{\"train\":\"12951\",\"day\":-1,\"delayMin\":30}", backend.Data.TrainDay.class));
        // The older screen starts from the saved Yesterday.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("day_value", "Yesterday").commit();
        // The RescheduledTrain_output in the top-level package is tested here, not the one under
        // activity.
        com.example.ms.irctc.RescheduledTrain_output older = start(com.example.ms.irctc.RescheduledTrain_output.class);
        idleUntil(() -> shownText(older, R.id.text_station_value).length() > 0);
        assertEquals("Yesterday\nALL STATIONS\n1 train has been scheduled\n", text(older.findViewById(android.R.id.content)));
        chooseDay(older, R.id.rel_today);
        // Today has two entries, confirming each day choice sends its own request.
        idleUntil(() -> shownText(older, R.id.text_station_value).startsWith("2"));
        chooseDay(older, R.id.rel_yesterday);
        idleUntil(() -> shownText(older, R.id.text_station_value).startsWith("1"));
        // Going back to yesterday asks again and shows the same single entry.
        assertEquals("Yesterday\nALL STATIONS\n1 train has been scheduled\n", text(older.findViewById(android.R.id.content)));
        chooseDay(older, R.id.rel_tmrw);
        idleUntil(() -> shownText(older, R.id.text_station_value).startsWith("0"));
        assertEquals("Tomorrow\nALL STATIONS\n0 train has been scheduled\n", text(older.findViewById(android.R.id.content)));
    }

    @Test
    public void refundOfATicketForEachTimeOfCancelling() throws Exception {
        RefundCalcInput input = fromHome("Refund calculator", RefundCalcInput.class);
        TextView travelClass = input.findViewById(R.id.editClass);
        EditText amount = input.findViewById(R.id.edit_ticket_amount);
        // With neither class nor amount set, the class error comes first and is the one checked.
        input.findViewById(R.id.submit).performClick();
        assertEquals("Plz Select Class", String.valueOf(travelClass.getError()));
        travelClass.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The class list is a DialogFragment tagged ClassFragement; idling first commits it so the
        // lookup finds it.
        DialogFragment classes = (DialogFragment) input.getSupportFragmentManager().findFragmentByTag("ClassFragement");
        ((AlertDialog) classes.getDialog()).getListView().performItemClick(null, 0, 0);
        // The field shows the full CODE-Name entry of the first row.
        assertEquals("SL-Sleeper Class", travelClass.getText().toString());
        input.findViewById(R.id.submit).performClick();
        assertEquals("Plz Enter Amount", String.valueOf(amount.getError()));

        // A journey three days ahead, so every cancelling deadline in the table is still in the
        // future.
        Calendar journey = Calendar.getInstance();
        journey.add(Calendar.DAY_OF_MONTH, 3);
        input.findViewById(R.id.editDateOFJourney).performClick();
        // The date picker dialog shows only after a looper pass, so the test waits for it.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Setting the date and pressing the positive button is what a user confirming the picker
        // does.
        datePicker.updateDate(journey.get(Calendar.YEAR), journey.get(Calendar.MONTH), journey.get(Calendar.DAY_OF_MONTH));
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> shownText(input, R.id.editDateOFJourney).equals(day(3)));
        input.findViewById(R.id.departure_time_layout).performClick();
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 9:05 is shown zero-padded as 09:05.
        timePicker.updateTime(9, 5);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("09:05", shownText(input, R.id.departure_time));
        ((Spinner) input.findViewById(R.id.select_passenger)).setSelection(1);
        // Idling lets the spinner's selection listener run; index 1 stands for two passengers, as
        // the result header shows.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // 800 for two passengers.
        amount.setText("800");
        input.findViewById(R.id.submit).performClick();

        // Sleeper: 120 a passenger at least; 25 % from 48 h, 50 % from 12 h, nothing from 4 h before
        Refund_output_Calculator output = next(input, Refund_output_Calculator.class);
        // Worked: 25 % of 800 is 200, below the 240 floor of 120 per passenger, so the rows up to
        // 12 h before charge 240 and refund 560. The 50 % row charges 400, and nothing comes back
        // from 4 h before. RAC charges 120 in total, refunding 680, until 30 minutes before
        // departure.
        String refund = shown(output);
        assertTrue(refund, refund.contains("Journey " + day(3) + " 09:05, 2 passenger(s)\nConfirmed ticket\n"
                + "Cancel by " + day(1) + " 09:05: refund Rs 560.0 (charge Rs 240.0)\n"
                + "Cancel by " + day(2) + " 21:05: refund Rs 560.0 (charge Rs 240.0)\n"
                + "Cancel by " + day(3) + " 05:05: refund Rs 400.0 (charge Rs 400.0)\n"
                + "Cancel by " + day(3) + " 09:05: refund Rs 0\n"
                + "RAC / waitlisted ticket\nCancel by " + day(3) + " 08:35: refund Rs 680 (charge Rs 120)\n"
                + "Tatkal ticket\nNo refund on cancelling a confirmed Tatkal ticket."));

        // a train that has left: no refund, the error message
        input.findViewById(R.id.editDateOFJourney).performClick();
        // getLatestDialog keeps returning the old picker until the new one opens, so the wait
        // requires a different dialog.
        idleUntil(() -> ShadowDialog.getLatestDialog() != datePicker && ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog again = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // 3 - 4 = -1 days: yesterday, a journey already past.
        journey.add(Calendar.DAY_OF_MONTH, -4);
        again.updateDate(journey.get(Calendar.YEAR), journey.get(Calendar.MONTH), journey.get(Calendar.DAY_OF_MONTH));
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> shownText(input, R.id.editDateOFJourney).equals(day(-1)));
        input.findViewById(R.id.submit).performClick();
        // The error is a toast, and no screen is started.
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(input.getString(R.string.error_message), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(input).getNextStartedActivity());
    }
}
