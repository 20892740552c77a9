/*
 * Robolectric tests that drive the fare and seat-availability screens end to end against a local
 * backend whose data each test edits before searching, so the change must come before the request
 * meant to see it. The helpers chain together: search starts an input screen, pick fills both
 * station fields from loaded suggestions, the submit click opens the output screen, shown waits
 * for its list to have rows, and cell walks the nested lists (train row, class grid, column, item)
 * to one grid cell. copies adds trains so a search spans more than one page, and the tests expect
 * pages of ten rows. A null entry in the output adapter's data is read as the loading row at the
 * list's end.
 */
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

import com.example.ms.irctc.Api.AppController;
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
        // Only the source adapter is waited for; the destination's is read on the next line, so
        // both must be set by the time this condition holds.
        idleUntil(() -> source.getAdapter() != null);
        String a = suggestion(source, from), b = suggestion(dest, to);
        source.setText(a);
        dest.setText(b);
    }

    /** Searches MMCT to NDLS from the given input screen and returns the screen it opens. */
    private static <T extends Activity> T search(Class<? extends Activity> inputScreen, Class<T> outputScreen) throws InterruptedException {
        Activity input = start(inputScreen);
        pick(input, "MMCT", "NDLS");
        input.findViewById(R.id.submit).performClick();
        return next(input, outputScreen);
    }

    /**
     * Linear search of the adapter for the first item ending in " - " plus the code, so code
     * "MMCT" matches any label ending " - MMCT" whatever its station name; with no match the test
     * fails with an AssertionError naming the code.
     */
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
        // The deadline is fixed once, before waiting, and the wait goes through idleUntil with a
        // clock condition instead of sleeping, so it runs in the same loop as the other waits.
        long end = System.currentTimeMillis() + 500;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    private static RecyclerView shown(Activity output) throws InterruptedException {
        RecyclerView list = output.findViewById(R.id.seat_availability_list);
        // At least one laid-out row is needed because callers go straight on to getChildAt(0) or
        // cell lookups.
        idleUntil(() -> list.getChildCount() > 0);
        return list;
    }

    /**
     * The cell (tvTitle) at row r of column c of the seat grid of the train at the position (row 0
     * heads a column; column 0 holds the dates), or null while it is not laid out.
     */
    private static TextView cell(RecyclerView list, int position, int c, int r) {
        // Each step yields null while its view holder is not bound or laid out, and the nulls
        // chain through, so a caller can poll until the whole path exists.
        RecyclerView.ViewHolder train = list.findViewHolderForAdapterPosition(position);
        RecyclerView grid = train == null ? null : (RecyclerView) train.itemView.findViewById(R.id.seat_availability_class);
        RecyclerView.ViewHolder column = grid == null ? null : grid.findViewHolderForAdapterPosition(c);
        RecyclerView.ViewHolder item = column == null ? null : ((RecyclerView) column.itemView).findViewHolderForAdapterPosition(r);
        return item == null ? null : (TextView) item.itemView.findViewById(R.id.tvTitle);
    }

    private static String shownCell(RecyclerView list, int position, int c, int r) throws InterruptedException {
        // The cell is looked up a second time after the wait because the condition's result is not
        // kept.
        idleUntil(() -> cell(list, position, c, r) != null);
        return cell(list, position, c, r).getText().toString();
    }

    /** Adds n copies of a train under other numbers, so that a search finds more than one page. */
    private void copies(String number, int n) {
        // The Gson round trip gives a separate copy, so setting its number and name leaves the
        // original train as it was; with n = 10 the copies are 90001 to 90010, named COPY 1 to
        // COPY 10, plus the original makes 11 trains.
        Gson gson = new Gson();
        for (int i = 1; i <= n; i++) {
            Data.Train copy = gson.fromJson(gson.toJson(backend.data.train(number)), Data.Train.class);
            copy.number = String.valueOf(90000 + i);
            copy.name = "COPY " + i;
            backend.data.trains.add(copy);
        }
    }

    /**
     * Returns today, with its time of day, when today already is that weekday; otherwise it steps
     * one day at a time, at most six days ahead.
     */
    private static Calendar nextWeekday(int weekday) {
        Calendar date = Calendar.getInstance();
        while (date.get(Calendar.DAY_OF_WEEK) != weekday) {
            date.add(Calendar.DAY_OF_MONTH, 1);
        }
        return date;
    }

    private static void pickDate(Activity screen, Calendar date) {
        // The picker is looked up by the tag "datePicker", so the caller must already have clicked
        // the date field and paused until the dialog fragment was added.
        DialogFragment picker = (DialogFragment) ((android.support.v4.app.FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("datePicker");
        assertNotNull("no date picker", picker);
        ((DatePickerDialog.OnDateSetListener) picker).onDateSet(null, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        picker.dismiss();
    }

    /** The fare grid's text for the three classes of the Rajdhani. */
    private static String fares(Activity screen, int first, int second, int third) {
        // Expected text per class is code, currency label plus amount, and class name, each on its
        // own line, in the order 1A, 2A, 3A.
        String rs = screen.getString(R.string.Rs) + " ";
        return "1A\n" + rs + first + "\nFirst AC\n2A\n" + rs + second + "\nSecond AC\n3A\n" + rs + third + "\nThird AC\n";
    }

    @Test
    public void fareJobFromHomeShowsEachTrainsFaresByClassAndPassengerType() throws Exception {
        RailraahiGetFareInput input = fromHome("Fares between stations", RailraahiGetFareInput.class);
        pick(input, "MMCT", "NDLS");
        input.findViewById(R.id.submit).performClick();
        RailRaahiGetFareOutput output = next(input, RailRaahiGetFareOutput.class);
        // No date was picked on the input screen, so the output screen is opened with "all" as its
        // date extra.
        assertEquals("all", output.getIntent().getStringExtra("date"));
        RecyclerView list = shown(output);
        assertEquals(1, list.getAdapter().getItemCount());
        // adult fares over 1384 km: the larger of the minimum charge and base + per km
        String row = text(list.getChildAt(0));
        assertTrue(row, row.startsWith("12951 - MUMBAI RAJDHANI\nMMCT\n17:00\n15:32\n08:32\nNDLS\n"));
        assertTrue(row, row.contains(fares(output, 5182, 3026, 2166)));
        // The second tab shows each adult fare halved and rounded down: 5182 to 2591, 3026 to
        // 1513, 2166 to 1083.
        list.getChildAt(0).findViewById(R.id.linear_child2).performClick();
        // Waiting on " 2591\n" ensures the second tab's fares have replaced the first tab's before
        // the full check.
        idleUntil(() -> text(list).contains(" 2591\n"));
        assertTrue(text(list), text(list).contains(fares(output, 2591, 1513, 1083)));
    }

    @Test
    public void fareRowShownForAnotherTrainStartsAtTheFirstTab() throws Exception {
        // Nine copies plus the original make ten trains, so the list holds enough rows to scroll
        // past the first one.
        copies("12951", 9);
        RailRaahiGetFareOutput output = search(RailraahiGetFareInput.class, RailRaahiGetFareOutput.class);
        RecyclerView list = shown(output);
        View row = list.getChildAt(0);
        row.findViewById(R.id.linear_child3).performClick();
        // scrolling on shows the row's views for another train, with the first tab's fares
        for (int i = 0; i < 100 && !(row.getParent() == list && list.getChildAdapterPosition(row) > 0); i++) {
            list.scrollBy(0, 60);
            idleUntil(() -> true);
        }
        assertTrue(list.getChildAdapterPosition(row) > 0);
        assertTrue(text(row), text(row).contains(fares(output, 5182, 3026, 2166)));
        // The first tab's label is white again and the third tab's label grey, so the tab chosen
        // on the earlier train did not carry over to the reused view.
        assertEquals(Color.WHITE, ((TextView) row.findViewById(R.id.text1)).getCurrentTextColor());
        assertEquals(Color.parseColor("#9b9b9b"), ((TextView) row.findViewById(R.id.text5)).getCurrentTextColor());
    }

    @Test
    public void inputsCheckBothStationsBeforeSearching() throws Exception {
        for (Class<? extends Activity> screen : Arrays.asList(RailraahiGetFareInput.class, RailRaahiSeatAvailabilityInput.class)) {
            Activity input = start(screen);
            AutoCompleteTextView source = input.findViewById(R.id.editTrainSource);
            AutoCompleteTextView dest = input.findViewById(R.id.editTrainDestination);
            View submit = input.findViewById(R.id.submit);
            // With both fields empty the source field is checked first and gets the error.
            submit.performClick();
            assertEquals(input.getString(R.string.station_name_null), String.valueOf(source.getError()));
            pick(input, "MMCT", "NDLS");
            dest.setText("");
            submit.performClick();
            assertEquals(input.getString(R.string.station_name_null), String.valueOf(dest.getError()));
            // Free text that was not chosen from the suggestions is refused with a toast instead
            // of a field error.
            dest.setText("New Delhi");
            submit.performClick();
            assertEquals(input.getString(R.string.slect_train_sugesstion), ShadowToast.getTextOfLatestToast());
            // Copying the source text into the destination makes both stations equal.
            dest.setText(source.getText());
            submit.performClick();
            assertEquals("Source and Destination must be different", ShadowToast.getTextOfLatestToast());
            // After the pause no screen has been started by any of the refused clicks, and the
            // submit button is still there for another try.
            pause();
            assertNull(shadowOf(input).getNextStartedActivity());
            assertEquals(View.VISIBLE, submit.getVisibility());
        }
    }

    @Test
    public void farePagesUntilTheLastPageThenAsksNoMore() throws Exception {
        // Ten copies plus the original make 11 trains: a first page of ten and a last page of one.
        copies("12951", 10);
        RailRaahiGetFareOutput output = search(RailraahiGetFareInput.class, RailRaahiGetFareOutput.class);
        RecyclerView list = shown(output);
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollToPosition(9);
        // Item 10 must be non-null, meaning the last train has arrived and is not the loading row.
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
    public void nextPageThatFailsLeavesNoLoadingRowSaysSoAndTheNextScrollAsksAgain() throws Exception {
        // Eleven copies plus the original make 12 trains: a first page of ten, then a page of two.
        copies("12951", 11);
        List<RecyclerView> lists = new ArrayList<>();
        for (Class<? extends Activity> screen : Arrays.asList(RailraahiGetFareInput.class, RailRaahiSeatAvailabilityInput.class)) {
            Class<? extends Activity> outputScreen = screen == RailraahiGetFareInput.class ? RailRaahiGetFareOutput.class : RailRaahiSeatAvailbityOutput.class;
            lists.add(shown(search(screen, outputScreen)));
        }
        // Pointing the server setting at port 1 on the loopback address makes every following
        // request fail to connect.
        System.setProperty(AppController.SERVER_SETTING, "http://127.0.0.1:1");
        for (RecyclerView list : lists) {
            ShadowToast.reset();
            list.scrollToPosition(9);
            // the loading row comes, and goes again once the next page has failed
            idleUntil(() -> list.getAdapter().getItemCount() == 11);
            idleUntil(() -> list.getAdapter().getItemCount() == 10);
            assertEquals(10, list.getAdapter().getItemCount());
            assertEquals(list.getContext().getString(R.string.error_message), ShadowToast.getTextOfLatestToast());
        }
        // The real backend address is restored so that the next request can succeed.
        System.setProperty(AppController.SERVER_SETTING, backend.url());
        for (RecyclerView list : lists) {
            // Scrolling back to the top and then to the end again is what triggers a new request;
            // 12 items means both remaining trains arrived and no loading row was left.
            list.scrollToPosition(0);
            idleUntil(() -> true);
            list.scrollToPosition(9);
            idleUntil(() -> list.getAdapter().getItemCount() == 12);
            assertEquals(12, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void dateChangeShowsThatDatesTrainsInstead() throws Exception {
        // the Karnataka Express leaves SBC on Mon, Wed, Fri and Sun; its 11 copies on Tuesdays only
        copies("12627", 11);
        for (int i = 1; i <= 11; i++) {
            backend.data.train(String.valueOf(90000 + i)).days = Arrays.asList("TUE");
        }
        // Each is today or the next such weekday.
        Calendar thursday = nextWeekday(Calendar.THURSDAY), tuesday = nextWeekday(Calendar.TUESDAY);
        for (Class<? extends Activity> screen : Arrays.asList(RailraahiGetFareInput.class, RailRaahiSeatAvailabilityInput.class)) {
            Activity input = start(screen);
            pick(input, "SBC", "NDLS");
            input.findViewById(R.id.submit).performClick();
            Class<? extends Activity> outputScreen = screen == RailraahiGetFareInput.class ? RailRaahiGetFareOutput.class : RailRaahiSeatAvailbityOutput.class;
            Activity output = next(input, outputScreen);
            RecyclerView list = shown(output);
            // The first search, without a date, finds all 12 trains and shows a first page of ten.
            assertEquals(10, list.getAdapter().getItemCount());
            // a date without trains empties the list; another date searches the same stations
            output.findViewById(R.id.textDate).performClick();
            pause();
            pickDate(output, thursday);
            idleUntil(() -> list.getAdapter().getItemCount() == 0);
            assertEquals(0, list.getAdapter().getItemCount());
            output.findViewById(R.id.textDate).performClick();
            pause();
            pickDate(output, tuesday);
            idleUntil(() -> list.getAdapter().getItemCount() == 10 && text(list).startsWith("90001 - COPY 1\n"));
            assertTrue(text(list), text(list).startsWith("90001 - COPY 1\n"));
            // its next page is that date's too
            list.scrollToPosition(9);
            // The wait ends once a second page has arrived and the last item's view type is 0,
            // which these tests take as a train row rather than the loading row.
            idleUntil(() -> list.getAdapter().getItemCount() > 10 && list.getAdapter().getItemViewType(list.getAdapter().getItemCount() - 1) == 0);
            pause();
            // Eleven means the second page held one more Tuesday train only, so the original
            // train, which does not run on Tuesday, was not added.
            assertEquals(11, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void seatJobFromHomeShowsEachClassStatusByDateInItsColour() throws Exception {
        RailRaahiSeatAvailabilityInput input = fromHome("Seat availability between stations", RailRaahiSeatAvailabilityInput.class);
        pick(input, "MMCT", "NDLS");
        input.findViewById(R.id.submit).performClick();
        RailRaahiSeatAvailbityOutput output = next(input, RailRaahiSeatAvailbityOutput.class);
        RecyclerView list = shown(output);
        assertTrue(text(list), text(list).startsWith("12951 - MUMBAI RAJDHANI\nMMCT\n17:00\n15:32\n08:32\nNDLS\n"));
        // Row 0 of each grid column is its header; column 0 holds the dates, so columns 1 and 3
        // are the first and third classes.
        assertEquals("First AC", shownCell(list, 0, 1, 0));
        assertEquals("Third AC", shownCell(list, 0, 3, 0));
        // tomorrow (row 2): 1A has all 4 seats, 3A's 9 bookings fill 8 seats and 1 of 2 RAC
        // berths, 2A's 10 bookings fill 6 seats and 2 RAC berths
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // The date cell is formatted as day-month-year with two-digit day and month, for example
        // 05-03-2024 style.
        assertEquals(String.format("%1$td-%1$tm-%1$tY", tomorrow), shownCell(list, 0, 0, 2));
        assertEquals("AVAILABLE 4", shownCell(list, 0, 1, 2));
        assertEquals("WL 3", shownCell(list, 0, 2, 2));
        assertEquals("RAC 2", shownCell(list, 0, 3, 2));
        // Available and RAC statuses share the green colour, while the waiting list is shown in
        // red-orange.
        assertEquals(Color.parseColor("#0DE88A"), cell(list, 0, 1, 2).getCurrentTextColor());
        assertEquals(Color.parseColor("#FE5127"), cell(list, 0, 2, 2).getCurrentTextColor());
        assertEquals(Color.parseColor("#0DE88A"), cell(list, 0, 3, 2).getCurrentTextColor());
    }

    @Test
    public void seatDateClearedSearchesAllDates() throws Exception {
        RailRaahiSeatAvailabilityInput input = start(RailRaahiSeatAvailabilityInput.class);
        pick(input, "MMCT", "NDLS");
        input.findViewById(R.id.doj).performClick();
        pause();
        // A date is picked and then cleared, so the search must fall back to all dates as if none
        // had been chosen.
        pickDate(input, nextWeekday(Calendar.TUESDAY));
        input.findViewById(R.id.imclear_date).performClick();
        input.findViewById(R.id.submit).performClick();
        assertEquals("all", next(input, RailRaahiSeatAvailbityOutput.class).getIntent().getStringExtra("date"));
    }

    @Test
    public void seatGridColumnsKeepTheirClassWhenTheDateChanges() throws Exception {
        // Six classes give the grid more columns than fit on screen, so it has to scroll sideways.
        backend.data.train("12951").classes = new ArrayList<>(Arrays.asList("1A", "2A", "3A", "SL", "CC", "EC"));
        RailRaahiSeatAvailbityOutput output = search(RailRaahiSeatAvailabilityInput.class, RailRaahiSeatAvailbityOutput.class);
        RecyclerView list = shown(output);
        assertEquals("First AC", shownCell(list, 0, 1, 0));
        // the grid moved on to its last classes, then another date
        ((RecyclerView) list.getChildAt(0).findViewById(R.id.seat_availability_class)).scrollBy(1000, 0);
        output.findViewById(R.id.textDate).performClick();
        pause();
        Calendar week = Calendar.getInstance();
        week.add(Calendar.DAY_OF_MONTH, 7);
        pickDate(output, week);
        // The progress view going away marks the new date's answer as handled.
        idleUntil(() -> output.findViewById(R.id.progress).getVisibility() != View.VISIBLE);
        pause();
        List<String> names = Arrays.asList("Second AC", "Third AC", "Sleeper Class", "AC Chair Car", "Executive Chair Car");
        // Column c holds the class at index c - 1 of the train's class list, because column 0
        // holds the dates, so columns 2 to 6 must show the second to sixth class names.
        for (int c = 2; c <= 6; c++) {
            assertEquals(names.get(c - 2), shownCell(list, 0, c, 0));
        }
    }

    @Test
    public void seatTrainWithoutFaresIsListed() throws Exception {
        // With no fare groups at all, the seat search must still list the train.
        backend.data.fareGroups.clear();
        RecyclerView list = shown(search(RailRaahiSeatAvailabilityInput.class, RailRaahiSeatAvailbityOutput.class));
        pause();
        assertTrue(text(list), text(list).startsWith("12951 - MUMBAI RAJDHANI\n"));
    }

    @Test
    public void seatRefreshAndNextDatesAskTheStandInAgain() throws Exception {
        RailRaahiSeatAvailbityOutput output = search(RailRaahiSeatAvailabilityInput.class, RailRaahiSeatAvailbityOutput.class);
        RecyclerView list = shown(output);
        assertEquals("RAC 2", shownCell(list, 0, 3, 2));
        // two more bookings tomorrow in 3A: from RAC 2 to the waiting list
        Data.Booked more = new Data.Booked();
        more.train = "12951";
        more.travelClass = "3A";
        // Day 1 is tomorrow, which the grid shows in row 2.
        more.day = 1;
        more.count = 2;
        backend.data.booked.add(more);
        // The refresh asks the backend again, so the added bookings must move the 3A cell from RAC
        // to the waiting list.
        list.getChildAt(0).findViewById(R.id.btnRefresh).performClick();
        idleUntil(() -> cell(list, 0, 3, 2) != null && cell(list, 0, 3, 2).getText().toString().equals("WL 2"));
        assertEquals("WL 2", shownCell(list, 0, 3, 2));
        assertEquals(Color.parseColor("#FE5127"), cell(list, 0, 3, 2).getCurrentTextColor());
        assertEquals(View.GONE, output.findViewById(R.id.progress).getVisibility());
        // next dates start at the last one shown
        String last = shownCell(list, 0, 0, 5);
        list.getChildAt(0).findViewById(R.id.btnNext).performClick();
        idleUntil(() -> cell(list, 0, 0, 1) != null && cell(list, 0, 0, 1).getText().toString().equals(last));
        assertEquals(last, shownCell(list, 0, 0, 1));
    }

    @Test
    public void seatRefreshThatFailsLeavesTheScreenReadyForTheNext() throws Exception {
        RailRaahiSeatAvailbityOutput output = search(RailRaahiSeatAvailabilityInput.class, RailRaahiSeatAvailbityOutput.class);
        View row = shown(output).getChildAt(0);
        View progress = output.findViewById(R.id.progress);
        // the train no longer has the classes asked: the stand-in answers code 202
        backend.data.train("12951").classes = new ArrayList<>(Arrays.asList("SL"));
        row.findViewById(R.id.btnRefresh).performClick();
        // The progress view is shown as soon as the click happens, before any answer.
        assertEquals(View.VISIBLE, progress.getVisibility());
        idleUntil(() -> progress.getVisibility() != View.VISIBLE);
        assertEquals(View.GONE, progress.getVisibility());
        // then no answer at all
        backend.stop();
        // With the backend stopped the request gets no answer, yet the progress view must still be
        // hidden afterwards.
        row.findViewById(R.id.btnNext).performClick();
        assertEquals(View.VISIBLE, progress.getVisibility());
        idleUntil(() -> progress.getVisibility() != View.VISIBLE);
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void seatRowsKeepTheirOwnTrainsDatesAfterOneIsMovedOn() throws Exception {
        // Ten copies plus the original make 11 trains, so scrolling on loads a second page of one.
        copies("12951", 10);
        RailRaahiSeatAvailbityOutput output = search(RailRaahiSeatAvailabilityInput.class, RailRaahiSeatAvailbityOutput.class);
        RecyclerView list = shown(output);
        String today = shownCell(list, 0, 0, 1);
        // Moving only the first train to its next dates must leave every other train's grid
        // starting today.
        list.getChildAt(0).findViewById(R.id.btnNext).performClick();
        idleUntil(() -> cell(list, 0, 0, 1) != null && !cell(list, 0, 0, 1).getText().toString().equals(today));
        assertFalse(today.equals(shownCell(list, 0, 0, 1)));
        // scrolling on reuses the first row's views for other trains, which still start today
        for (int p = 2; p <= 10; p += 2) {
            list.scrollToPosition(p);
            pause();
            for (int i = 0; i < list.getChildCount(); i++) {
                int position = list.getChildAdapterPosition(list.getChildAt(i));
                if (position > 0 && output.adapter.data.get(position) != null) {
                    assertEquals("row " + position, today, shownCell(list, position, 0, 1));
                }
            }
        }
        // Eleven items means the one remaining train was added and no loading row was left at the
        // end.
        assertEquals(11, list.getAdapter().getItemCount());
    }
}
