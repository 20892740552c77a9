package com.example.ms.irctc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.example.ms.irctc.getfare.RailRaahiGetFareOutput;
import com.example.ms.irctc.getfare.RailraahiGetFareInput;
import com.example.ms.irctc.seatavalability.RailRaahiSeatAvailabilityInput;
import com.example.ms.irctc.seatavalability.RailRaahiSeatAvailbityOutput;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import backend.Data;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Fares and seat availability between two stations (issue 4). */
public class FareSeatTest extends AppTest {

    /** Fills both station fields with the suggestions a user picks, once they have come. */
    private static void pick(Activity input, String from, String to) throws InterruptedException {
        AutoCompleteTextView source = input.findViewById(R.id.editTrainSource);
        AutoCompleteTextView dest = input.findViewById(R.id.editTrainDestination);
        idleUntil(() -> source.getAdapter() != null);
        source.setText(suggestion(source, from));
        dest.setText(suggestion(dest, to));
    }

    private static String suggestion(AutoCompleteTextView field, String code) {
        ListAdapter adapter = field.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).toString().endsWith(" - " + code)) {
                return adapter.getItem(i).toString();
            }
        }
        throw new AssertionError("no suggestion " + code);
    }

    /** Lets answers that may come arrive (half a second). */
    private static void pause() throws InterruptedException {
        long end = System.currentTimeMillis() + 500;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    private static RecyclerView shown(Activity output) throws InterruptedException {
        RecyclerView list = output.findViewById(R.id.seat_availability_list);
        idleUntil(() -> list.getChildCount() > 0);
        return list;
    }

    /** The cell (tvTitle) at row r of column c of a train row's seat grid (row 0 is the column head). */
    private static TextView cell(View trainRow, int c, int r) {
        RecyclerView grid = trainRow.findViewById(R.id.seat_availability_class);
        RecyclerView column = (RecyclerView) grid.findViewHolderForAdapterPosition(c).itemView;
        return column.findViewHolderForAdapterPosition(r).itemView.findViewById(R.id.tvTitle);
    }

    /** Adds n copies of a train under other numbers, so that a search finds more than one page. */
    private void copies(String number, int n) {
        Gson gson = new Gson();
        for (int i = 1; i <= n; i++) {
            Data.Train copy = gson.fromJson(gson.toJson(backend.data.train(number)), Data.Train.class);
            copy.number = String.valueOf(90000 + i);
            copy.name = "COPY " + i;
            backend.data.trains.add(copy);
        }
    }

    private static Calendar nextWeekday(int weekday) {
        Calendar date = Calendar.getInstance();
        while (date.get(Calendar.DAY_OF_WEEK) != weekday) {
            date.add(Calendar.DAY_OF_MONTH, 1);
        }
        return date;
    }

    private static void pickDate(Activity screen, Calendar date) {
        DialogFragment picker = (DialogFragment) ((android.support.v4.app.FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("datePicker");
        assertNotNull("no date picker", picker);
        ((DatePickerDialog.OnDateSetListener) picker).onDateSet(null, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        picker.dismiss();
    }

    /** The fare grid's text for the three classes of the Rajdhani. */
    private static String fares(Activity screen, int first, int second, int third) {
        String rs = screen.getString(R.string.Rs) + " ";
        return "1A\n" + rs + first + "\nFirst AC\n2A\n" + rs + second + "\nSecond AC\n3A\n" + rs + third + "\nThird AC\n";
    }

    @Test
    public void fareJobFromHomeShowsEachTrainsFaresByClassAndPassengerType() throws Exception {
        RailraahiGetFareInput input = fromHome("Fares between stations", RailraahiGetFareInput.class);
        pick(input, "MMCT", "NDLS");
        input.findViewById(R.id.submit).performClick();
        RailRaahiGetFareOutput output = next(input, RailRaahiGetFareOutput.class);
        assertEquals("all", output.getIntent().getStringExtra("date"));
        RecyclerView list = shown(output);
        assertEquals(1, list.getAdapter().getItemCount());
        // adult fares over 1384 km: the larger of the minimum charge and base + per km
        String row = text(list.getChildAt(0));
        assertTrue(row, row.startsWith("12951 - MUMBAI RAJDHANI\nMMCT\n17:00\n15:32\n08:32\nNDLS\n"));
        assertTrue(row, row.contains(fares(output, 5182, 3026, 2166)));
        list.getChildAt(0).findViewById(R.id.linear_child2).performClick();
        idleUntil(() -> text(list).contains(" 2591\n"));
        assertTrue(text(list), text(list).contains(fares(output, 2591, 1513, 1083)));
    }

    @Test
    public void inputsCheckBothStationsBeforeSearching() throws Exception {
        for (Class<? extends Activity> screen : Arrays.asList(RailraahiGetFareInput.class, RailRaahiSeatAvailabilityInput.class)) {
            Activity input = start(screen);
            AutoCompleteTextView source = input.findViewById(R.id.editTrainSource);
            AutoCompleteTextView dest = input.findViewById(R.id.editTrainDestination);
            View submit = input.findViewById(R.id.submit);
            submit.performClick();
            assertEquals(input.getString(R.string.station_name_null), String.valueOf(source.getError()));
            pick(input, "MMCT", "NDLS");
            dest.setText("");
            submit.performClick();
            assertEquals(input.getString(R.string.station_name_null), String.valueOf(dest.getError()));
            dest.setText("New Delhi");
            submit.performClick();
            assertEquals(input.getString(R.string.slect_train_sugesstion), ShadowToast.getTextOfLatestToast());
            dest.setText(source.getText());
            submit.performClick();
            assertEquals("Source and Destination must be different", ShadowToast.getTextOfLatestToast());
            pause();
            assertNull(shadowOf(input).getNextStartedActivity());
            assertEquals(View.VISIBLE, submit.getVisibility());
        }
    }

    @Test
    public void farePagesUntilTheLastPageThenAsksNoMore() throws Exception {
        copies("12951", 10);
        RailraahiGetFareInput input = start(RailraahiGetFareInput.class);
        pick(input, "MMCT", "NDLS");
        input.findViewById(R.id.submit).performClick();
        RailRaahiGetFareOutput output = next(input, RailRaahiGetFareOutput.class);
        RecyclerView list = shown(output);
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollToPosition(9);
        idleUntil(() -> list.getAdapter().getItemCount() == 11 && output.adapter.data.get(10) != null);
        // the last page said no more: scrolling to its end sends nothing (with the stand-in gone,
        // a request would leave its loading row behind)
        backend.stop();
        list.scrollToPosition(10);
        pause();
        assertEquals(11, list.getAdapter().getItemCount());
        assertNotNull(output.adapter.data.get(10));
        assertTrue(text(list), text(list).contains("90010 - COPY 10"));
    }

    @Test
    public void dateChangeShowsThatDatesTrainsInstead() throws Exception {
        // the Karnataka Express leaves SBC on Mon, Wed, Fri and Sun; its copy on Tuesdays only
        copies("12627", 1);
        backend.data.train("90001").days = Arrays.asList("TUE");
        Calendar thursday = nextWeekday(Calendar.THURSDAY), tuesday = nextWeekday(Calendar.TUESDAY);
        for (Class<? extends Activity> screen : Arrays.asList(RailraahiGetFareInput.class, RailRaahiSeatAvailabilityInput.class)) {
            Activity input = start(screen);
            pick(input, "SBC", "NDLS");
            input.findViewById(R.id.submit).performClick();
            Class<? extends Activity> outputScreen = screen == RailraahiGetFareInput.class ? RailRaahiGetFareOutput.class : RailRaahiSeatAvailbityOutput.class;
            Activity output = next(input, outputScreen);
            RecyclerView list = shown(output);
            assertEquals(2, list.getAdapter().getItemCount());
            // a date without trains empties the list; another date searches the same stations
            output.findViewById(R.id.textDate).performClick();
            pause();
            pickDate(output, thursday);
            idleUntil(() -> list.getAdapter().getItemCount() == 0);
            assertEquals(0, list.getAdapter().getItemCount());
            output.findViewById(R.id.textDate).performClick();
            pause();
            pickDate(output, tuesday);
            idleUntil(() -> list.getAdapter().getItemCount() == 1 && text(list).contains("COPY 1"));
            assertEquals(1, list.getAdapter().getItemCount());
            assertTrue(text(list), text(list).startsWith("90001 - COPY 1\n"));
        }
    }

    @Test
    public void seatJobFromHomeShowsEachClassStatusByDateInItsColour() throws Exception {
        RailRaahiSeatAvailabilityInput input = fromHome("Seat availability between stations", RailRaahiSeatAvailabilityInput.class);
        pick(input, "MMCT", "NDLS");
        input.findViewById(R.id.submit).performClick();
        RailRaahiSeatAvailbityOutput output = next(input, RailRaahiSeatAvailbityOutput.class);
        RecyclerView list = shown(output);
        View row = list.getChildAt(0);
        idleUntil(() -> ((RecyclerView) row.findViewById(R.id.seat_availability_class)).getChildCount() == 4);
        assertTrue(text(row), text(row).startsWith("12951 - MUMBAI RAJDHANI\nMMCT\n17:00\n15:32\n08:32\nNDLS\n"));
        assertEquals("First AC", cell(row, 1, 0).getText().toString());
        assertEquals("Third AC", cell(row, 3, 0).getText().toString());
        // tomorrow (row 2): 1A has all 4 seats, 3A's 9 bookings fill 8 seats and 1 of 2 RAC
        // berths, 2A's 10 bookings fill 6 seats and 2 RAC berths
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(String.format("%1$td-%1$tm-%1$tY", tomorrow), cell(row, 0, 2).getText().toString());
        assertEquals("AVAILABLE 4", cell(row, 1, 2).getText().toString());
        assertEquals("WL 3", cell(row, 2, 2).getText().toString());
        assertEquals("RAC 2", cell(row, 3, 2).getText().toString());
        assertEquals(Color.parseColor("#0DE88A"), cell(row, 1, 2).getCurrentTextColor());
        assertEquals(Color.parseColor("#FE5127"), cell(row, 2, 2).getCurrentTextColor());
        assertEquals(Color.parseColor("#0DE88A"), cell(row, 3, 2).getCurrentTextColor());
    }

    @Test
    public void seatRefreshAndNextDatesAskTheStandInAgain() throws Exception {
        RailRaahiSeatAvailabilityInput input = start(RailRaahiSeatAvailabilityInput.class);
        pick(input, "MMCT", "NDLS");
        input.findViewById(R.id.submit).performClick();
        RailRaahiSeatAvailbityOutput output = next(input, RailRaahiSeatAvailbityOutput.class);
        View row = shown(output).getChildAt(0);
        View progress = output.findViewById(R.id.progress);
        idleUntil(() -> ((RecyclerView) row.findViewById(R.id.seat_availability_class)).getChildCount() == 4);
        // two more bookings tomorrow in 3A: from RAC 2 to the waiting list
        Data.Booked more = new Data.Booked();
        more.train = "12951";
        more.travelClass = "3A";
        more.day = 1;
        more.count = 2;
        backend.data.booked.add(more);
        row.findViewById(R.id.btnRefresh).performClick();
        idleUntil(() -> progress.getVisibility() != View.VISIBLE);
        assertEquals("WL 2", cell(row, 3, 2).getText().toString());
        assertEquals(Color.parseColor("#FE5127"), cell(row, 3, 2).getCurrentTextColor());
        // next dates start at the last one shown
        String last = cell(row, 0, 5).getText().toString();
        row.findViewById(R.id.btnNext).performClick();
        idleUntil(() -> progress.getVisibility() != View.VISIBLE);
        assertEquals(last, cell(row, 0, 1).getText().toString());
    }

    @Test
    public void seatRefreshThatFailsLeavesTheScreenReadyForTheNext() throws Exception {
        RailRaahiSeatAvailabilityInput input = start(RailRaahiSeatAvailabilityInput.class);
        pick(input, "MMCT", "NDLS");
        input.findViewById(R.id.submit).performClick();
        RailRaahiSeatAvailbityOutput output = next(input, RailRaahiSeatAvailbityOutput.class);
        View row = shown(output).getChildAt(0);
        View progress = output.findViewById(R.id.progress);
        // the train no longer has the classes asked: the stand-in answers code 202
        backend.data.train("12951").classes = new ArrayList<>(Arrays.asList("SL"));
        row.findViewById(R.id.btnRefresh).performClick();
        assertEquals(View.VISIBLE, progress.getVisibility());
        idleUntil(() -> progress.getVisibility() != View.VISIBLE);
        assertEquals(View.GONE, progress.getVisibility());
        // then no answer at all
        backend.stop();
        row.findViewById(R.id.btnNext).performClick();
        assertEquals(View.VISIBLE, progress.getVisibility());
        idleUntil(() -> progress.getVisibility() != View.VISIBLE);
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void seatRowsKeepTheirOwnTrainsDatesAfterOneIsMovedOn() throws Exception {
        copies("12951", 10);
        RailRaahiSeatAvailabilityInput input = start(RailRaahiSeatAvailabilityInput.class);
        pick(input, "MMCT", "NDLS");
        input.findViewById(R.id.submit).performClick();
        RailRaahiSeatAvailbityOutput output = next(input, RailRaahiSeatAvailbityOutput.class);
        RecyclerView list = shown(output);
        View row = list.getChildAt(0);
        idleUntil(() -> ((RecyclerView) row.findViewById(R.id.seat_availability_class)).getChildCount() == 4);
        String today = cell(row, 0, 1).getText().toString();
        row.findViewById(R.id.btnNext).performClick();
        idleUntil(() -> output.findViewById(R.id.progress).getVisibility() != View.VISIBLE);
        assertFalse(today.equals(cell(row, 0, 1).getText().toString()));
        // scrolling on reuses the first row's views for other trains, which still start today
        for (int p = 2; p <= 10; p += 2) {
            list.scrollToPosition(p);
            pause();
            for (int i = 0; i < list.getChildCount(); i++) {
                int position = list.getChildAdapterPosition(list.getChildAt(i));
                if (position > 0 && output.adapter.data.get(position) != null) {
                    assertEquals("row " + position, today, cell(list.getChildAt(i), 0, 1).getText().toString());
                }
            }
        }
        assertEquals(11, list.getAdapter().getItemCount());
    }
}
