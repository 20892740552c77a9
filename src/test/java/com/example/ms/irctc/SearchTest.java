package com.example.ms.irctc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.example.ms.irctc.Api.AppController;
import com.example.ms.irctc.model.route.RouteModel;
import com.example.ms.irctc.searchtrain.RailRaahiSearchModelContentFirst;
import com.example.ms.irctc.searchtrain.RailRaahiSearchTrainOutput;
import com.example.ms.irctc.searchtrain.RailraahiSearchTrainInput;
import com.example.ms.irctc.traindetail.RailRaahiChangeSourceDestination;
import com.example.ms.irctc.traindetail.RailRaahiTrainDetailInput;
import com.example.ms.irctc.traindetail.RailRaahiTrainDetailOutput;
import com.example.ms.irctc.trainroute.RailRaahiTrainRouteOutput;
import com.example.ms.irctc.trainroute.RailraahiTrainRouteInput;
import com.example.ms.irctc.utils.SharedPreference;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import backend.Data;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Search trains, train detail and train route (issue 3). */
public class SearchTest extends AppTest {

    // ---- jobs from the home screen

    @Test
    public void searchBetweenTwoStationsListsTheTrainsAndARowOpensItsDetail() throws Exception {
        // MMCT to NDLS with no day chosen, so the filter label keeps its default text.
        RailRaahiSearchTrainOutput out = search("MMCT", "NDLS");
        assertEquals("Filter by day", out.textDate.getText().toString());
        String shown = shown(out);
        // The header counts the trains found: one.
        assertTrue(shown, shown.contains("NEW DELHI  (1)"));
        assertTrue(shown, shown.contains("12951 - MUMBAI RAJDHANI\n"));
        // Row fields: departure 17:00 at MMCT, running time 15:32, arrival 08:32 at NDLS, then
        // seven weekday labels; 17:00 plus 15:32 is 08:32 the next morning.
        assertTrue(shown, shown.contains("17:00\nMMCT\n15:32\n08:32\nNDLS\nSun\nMon\nTue\nWed\nThu\nFri\nSat\n"));

        // shown has already idled the looper, so row 0 has a view holder to click.
        out.seat_availability_recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        RailRaahiTrainDetailOutput detail = next(out, RailRaahiTrainDetailOutput.class);
        shown = shown(detail);
        // Each station line is followed by its day marker, DAY -1 for MUMBAI CENTRAL and DAY -2
        // for NEW DELHI.
        assertTrue(shown, shown.contains("12951 - MUMBAI RAJDHANI\nMUMBAI CENTRAL - 17:00\nDAY -1\nNEW DELHI - 08:32\nDAY -2\n"));
        assertTrue(shown, shown.contains("First AC\nRs 5182\n"));
        // Opened from a search, arrow_source is hidden; opened from the detail input, as in the
        // next test, it is visible.
        assertEquals(View.GONE, detail.findViewById(R.id.arrow_source).getVisibility());
    }

    @Test
    public void trainDetailShowsFareSeatsAndDaysAndKeepsTheTrainInRecent() throws Exception {
        RailRaahiTrainDetailInput input = fromHome("Train detail", RailRaahiTrainDetailInput.class);
        pickSuggestion((AutoCompleteTextView) input.findViewById(R.id.editTrainNameorNo), "karnataka");
        input.findViewById(R.id.submit).performClick();
        RailRaahiTrainDetailOutput detail = next(input, RailRaahiTrainDetailOutput.class);
        String shown = shown(detail);
        // 19:20 on day 1 to 14:45 on day 3 is 4:40 to midnight, 24:00 for day 2, then 14:45, which
        // totals the 43:25 running time checked below.
        assertTrue(shown, shown.contains("12627 - KARNATAKA EXPRESS\nKSR BENGALURU - 19:20\nDAY -1\nNEW DELHI - 14:45\nDAY -3\n"));
        assertTrue(shown, shown.contains("Refresh\nSL\n3A\n2A\nSleeper Class\nRs 1464\n"));
        assertTrue(shown, shown.contains("S\nM\nT\nW\nT\nF\nS\nRunning time\n43:25\nType\nSuperfast\nAverage speed\n54 km/hr\nFood\nYes\n3 Stops\n"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.arrow_source).getVisibility());
        // The preset date must fall on a day 12627 runs, SUN, MON, WED or FRI, compared through
        // Data.weekday.
        String date = ((TextView) detail.findViewById(R.id.select_date)).getText().toString();
        assertTrue(date, Arrays.asList("SUN", "MON", "WED", "FRI").contains(
                Data.weekday(parse(date))));

        // Finishing the detail and reopening the input shows the train kept in the recent list,
        // number and name joined by a spaced dash.
        detail.finish();
        input = fromHome("Train detail", RailRaahiTrainDetailInput.class);
        assertEquals("12627  -  KARNATAKA EXPRESS\n", text(input.findViewById(R.id.recyclerView)));
    }

    @Test
    public void trainRouteListsEveryStop() throws Exception {
        RailraahiTrainRouteInput input = fromHome("Train route", RailraahiTrainRouteInput.class);
        pickSuggestion((AutoCompleteTextView) input.findViewById(R.id.editTrainNameorNo), "12002");
        input.findViewById(R.id.submit).performClick();
        RailRaahiTrainRouteOutput out = next(input, RailRaahiTrainRouteOutput.class);
        // The origin has only a departure and a 0 min halt, AGC halts from 07:50 to 07:55 (5 min),
        // and the terminus has only an arrival; km counts from NDLS.
        assertEquals("12002 - BHOPAL SHATABDI\n"
                + "NDLS\nNEW DELHI\nday  1\nDep\n06:00\nHalt\n0 min\nPF\n#1\n0 km\n"
                + "AGC\nAGRA CANTT\nArr\n07:50\nDep\n07:55\nHalt\n5 min\nPF\n#1\n195 km\n"
                + "BPL\nBHOPAL JN\nArr\n14:25\nPF\n#1\n702 km\n", shown(out));
    }

    // ---- search rules

    @Test
    public void searchInputAsksForTwoDifferentSuggestedStations() throws Exception {
        RailraahiSearchTrainInput input = fromHome("Search trains", RailraahiSearchTrainInput.class);
        AutoCompleteTextView from = input.findViewById(R.id.editTrainSource), to = input.findViewById(R.id.editTrainDestination);
        View submit = input.findViewById(R.id.submit);
        // Checks run in order: an empty source, then an empty destination, each putting
        // station_name_null on that field.
        submit.performClick();
        assertEquals(input.getString(R.string.station_name_null), String.valueOf(from.getError()));
        from.setText("Delhi");
        submit.performClick();
        assertEquals(input.getString(R.string.station_name_null), String.valueOf(to.getError()));
        // Typed text that was not picked from suggestions gives the slect_train_sugesstion toast
        // instead of starting a search.
        to.setText("Kota");
        submit.performClick();
        assertEquals(input.getString(R.string.slect_train_sugesstion), ShadowToast.getTextOfLatestToast());
        // Suggestions can only be picked once the field's adapter is set.
        idleUntil(() -> from.getAdapter() != null);
        pickSuggestion(from, "new delhi");
        // Both fields now hold the same suggested station, which is refused with its own toast.
        pickSuggestion(to, "new delhi");
        submit.performClick();
        assertEquals("Source and Destination must be different", ShadowToast.getTextOfLatestToast());

        pickSuggestion(to, "kota");
        // Swap exchanges the two texts and starts nothing; the next submit searches KOTA JN to NEW
        // DELHI and finds only 12951.
        input.findViewById(R.id.swap_Button).performClick();
        assertEquals("KOTA JN - KOTA", from.getText().toString());
        assertEquals("NEW DELHI - NDLS", to.getText().toString());
        assertNull(shadowOf(input).peekNextStartedActivity());
        submit.performClick();
        assertEquals(Arrays.asList("12951"), numbers(next(input, RailRaahiSearchTrainOutput.class)));
    }

    @Test
    public void searchPagesAsTheListScrollsAndSortsByTheChosenKey() throws Exception {
        // Arrival minutes are 50i+430: i=0 leaves 00:30 and arrives 07:10 (400 min), i=1 leaves
        // 01:30 and arrives 08:00 (390 min), down to i=11, 11:30 to 16:20 (290 min). The numbers
        // run from 90010 to 90021.
        for (int i = 0; i < 12; i++) {
            // departing 00:30 .. 11:30, each ten minutes shorter than the one before, stopping at CNB on odd numbers
            int arr = 50 * i + 430;
            addTrain("900" + (10 + i), String.format(Locale.US, "%02d:30", i), String.format(Locale.US, "%02d:%02d", arr / 60, arr % 60), i % 2 == 1 ? "CNB" : null);
        }
        RailRaahiSearchTrainOutput out = search("DHN", "KOTA");
        // Twelve trains match, but the first page holds ten.
        assertEquals(10, out.adapter.data.size());
        System.setProperty(AppController.SERVER_SETTING, "http://127.0.0.1:1");
        out.seat_availability_recycler.scrollBy(0, 600);
        // Scrolling near the end asks for the next page; the wait ends when data holds no null, so
        // the in-progress row is gone and the count is back to ten.
        idleUntil(() -> !out.adapter.data.contains(null));
        assertEquals(10, out.adapter.getItemCount());
        assertEquals(out.getString(R.string.error_message), ShadowToast.getTextOfLatestToast());
        // With the real server restored, scrolling away and back asks again and the last two
        // trains arrive: 12 rows, header "(12)", still in departure order.
        System.setProperty(AppController.SERVER_SETTING, backend.url());
        out.seat_availability_recycler.scrollBy(0, -600);
        out.seat_availability_recycler.scrollBy(0, 600);
        idleUntil(() -> out.adapter.data.size() == 12 && !out.adapter.data.contains(null));
        assertEquals(12, out.adapter.data.size());
        assertTrue(out.train_source_dest.getText().toString().endsWith("(12)"));
        assertEquals(Arrays.asList("90010", "90011", "90012"), numbers(out).subList(0, 3));

        // Sorting by stops: even i has no CNB stop, so 90010, 90012 and 90014 lead.
        out.findViewById(R.id.layoutTrainStops).performClick();
        assertEquals(Arrays.asList("90010", "90012", "90014"), numbers(out).subList(0, 3));
        assertTrue(out.findViewById(R.id.tv_train_stops).isSelected());
        // Sorting by travel time puts the shortest first: 90021 (290 min), 90020 (300), 90019
        // (310).
        out.findViewById(R.id.layoutTravelTime).performClick();
        assertEquals(Arrays.asList("90021", "90020", "90019"), numbers(out).subList(0, 3));
        // Sorting by departure puts 90021, leaving at 11:30, last at index 11; the row count stays
        // 12 across all sorts.
        out.findViewById(R.id.layoutDepatureTime).performClick();
        assertEquals("90021", numbers(out).get(11));
        assertEquals(12, out.adapter.data.size());
    }

    @Test
    public void changingTheDateReplacesTheListWithThatDaysTrains() throws Exception {
        // HWH to NDLS finds only 12301.
        RailRaahiSearchTrainOutput out = search("HWH", "NDLS");
        assertEquals(Arrays.asList("12301"), numbers(out));
        System.setProperty(AppController.SERVER_SETTING, "http://127.0.0.1:1");
        out.textDate.performClick();
        pickDate(next("SUN"));
        idleUntil(() -> out.progressBar.getVisibility() == View.GONE);
        assertEquals("Filter by day", out.textDate.getText().toString());
        System.setProperty(AppController.SERVER_SETTING, backend.url());
        // Against the real server, Sunday returns no trains for this pair, so the list empties.
        out.textDate.performClick();
        pickDate(next("SUN"));
        idleUntil(() -> out.adapter.data.isEmpty());
        assertEquals(0, out.adapter.getItemCount());
        out.textDate.performClick();
        // Monday returns 12301 again; the label and the first seat_data date both read that day in
        // dd-MM-yyyy.
        Calendar monday = next("MON");
        pickDate(monday);
        idleUntil(() -> out.adapter.data.size() == 1);
        assertEquals(format(monday), out.textDate.getText().toString());
        assertEquals(format(monday), out.adapter.data.get(0).fare.GN.get(0).value.get(0).seat_data.get(0).date);
        // Sorting a one-row list leaves it as it is.
        out.findViewById(R.id.layoutTravelTime).performClick();
        assertEquals(Arrays.asList("12301"), numbers(out));
    }

    @Test
    public void pagesAfterADayChangeAreThatDaysTrains() throws Exception {
        // Fourteen daily trains, 90010 to 90023, leaving hourly from 00:30.
        for (int i = 0; i < 14; i++) {
            addTrain("900" + (10 + i), String.format(Locale.US, "%02d:30", i), "20:00", null);
        }
        // addTrain appends, so the last three are 90021 to 90023; making them Sunday-only leaves
        // eleven that run on a Monday.
        for (Data.Train t : backend.data.trains.subList(backend.data.trains.size() - 3, backend.data.trains.size())) {
            t.days = Arrays.asList("SUN");
        }
        RailRaahiSearchTrainOutput out = search("DHN", "KOTA");
        out.textDate.performClick();
        // After the Monday change, scrolling loads the next page, which must also hold Monday's
        // trains: 11 rows with 90020 at index 10, and none of the Sunday-only ones.
        pickDate(next("MON"));
        idleUntil(() -> out.progressBar.getVisibility() == View.GONE);
        out.seat_availability_recycler.scrollBy(0, 600);
        idleUntil(() -> out.adapter.data.size() > 10 && !out.adapter.data.contains(null));
        assertEquals("90020", numbers(out).get(10));
        assertEquals(11, out.adapter.data.size());
    }

    @Test
    public void theServersSearchFollowsTheTimetableAndTheDate() throws Exception {
        // 12627 leaves SBC on MON, WED, FRI, SUN and reaches BPL two days later
        assertEquals(Arrays.asList("12627"), trainNumbers(post("BPL", "NDLS", format(next("TUE")), false, 0)));
        // A Tuesday at BPL means a Sunday start, which 12627 runs; a Monday would mean a Saturday
        // start, which it does not run.
        assertEquals(Arrays.asList(), trainNumbers(post("BPL", "NDLS", format(next("MON")), false, 0)));
        // NDLS comes after SBC on 12627, so NDLS to SBC finds nothing even for "all" days.
        assertEquals(Arrays.asList(), trainNumbers(post("NDLS", "SBC", "all", false, 0)));
        // Leading spaces in the codes and an empty date still find 12002.
        assertEquals(Arrays.asList("12002"), trainNumbers(post(" NDLS", " BPL", "", false, 0)));

        // With flag true and pos 0, one train is returned, so pos moves to 1 and loading is false.
        JsonObject page = post("MMCT", "NDLS", format(next("WED")), true, 0);
        assertEquals(1, page.get("pos").getAsInt());
        assertFalse(page.get("loading").getAsBoolean());
        JsonObject train = page.getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("1384", train.get("distance").getAsString());
        // Third entry of the first GN group: price 2166 and five seat_data days; the second
        // group's third entry is half of that, 1083.
        JsonObject thirdAc = train.getAsJsonObject("fare").getAsJsonArray("GN").get(0).getAsJsonObject().getAsJsonArray("value").get(2).getAsJsonObject();
        assertEquals("2166", thirdAc.get("price").getAsString());
        assertEquals(5, thirdAc.getAsJsonArray("seat_data").size());
        assertEquals("1083", train.getAsJsonObject("fare").getAsJsonArray("GN").get(1).getAsJsonObject()
                .getAsJsonArray("value").get(2).getAsJsonObject().get("price").getAsString());

        // Twelve more trains on the same DHN to KOTA pair.
        for (int i = 0; i < 12; i++) {
            addTrain("800" + (10 + i), "06:00", "12:00", null);
        }
        // Asking from pos 10 returns the last two of cnt 12, and pos advances by two to 12.
        page = post("DHN", "KOTA", "all", false, 10);
        assertEquals(12, page.get("cnt").getAsInt());
        assertEquals(12, page.get("pos").getAsInt());
        assertFalse(page.get("loading").getAsBoolean());
        assertEquals(Arrays.asList("80020", "80021"), trainNumbers(page));
    }

    // ---- detail rules

    @Test
    public void detailDateAndClassShowThatDaysSeatsAndFare() throws Exception {
        RailRaahiTrainDetailOutput detail = detail("12951");
        TextView seats = detail.findViewById(R.id.seat_availability), date = detail.findViewById(R.id.select_date);
        // Picks tomorrow and waits for the label to show it before reading the seats.
        Calendar tomorrow = Data.day(1);
        date.performClick();
        pickDate(tomorrow);
        idleUntil(() -> format(tomorrow).equals(date.getText().toString()));
        // The first class listed has AVAILABLE 4 that day; the third (position 2) has RAC 2 at Rs
        // 2166, the price the server gives at value[2].
        assertEquals("AVAILABLE 4", seats.getText().toString());
        RecyclerView classes = detail.findViewById(R.id.available_class_list);
        classes.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.class_name).performClick();
        assertEquals("RAC 2", seats.getText().toString());
        assertEquals("Rs 2166", ((TextView) detail.findViewById(R.id.fare)).getText().toString());

        // Raising the count of the first booking to 20 and refreshing; the class adapter being
        // replaced marks the reload.
        backend.data.booked.get(0).count = 20;
        RecyclerView.Adapter before = classes.getAdapter();
        detail.findViewById(R.id.refresh).performClick();
        idleUntil(() -> classes.getAdapter() != before);
        // settle lays out the new rows so that position 2 has a view holder; the date survives the
        // refresh, and the same class now reads WL 11.
        settle();
        assertEquals(format(tomorrow), date.getText().toString());
        classes.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.class_name).performClick();
        assertEquals("WL 11", seats.getText().toString());
    }

    @Test
    public void detailOnADayTheTrainDoesNotRunKeepsTheShownDay() throws Exception {
        // 12627 does not run on a Tuesday, so the toast appears and the date label keeps the
        // earlier day.
        RailRaahiTrainDetailOutput detail = detail("12627");
        TextView date = detail.findViewById(R.id.select_date);
        String shown = date.getText().toString();
        date.performClick();
        pickDate(next("TUE"));
        idleUntil(() -> "Data not Abailable".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(shown, date.getText().toString());
    }

    @Test
    public void changingTheDestinationRefreshesTheDetailAndTheRouteOpens() throws Exception {
        RailRaahiTrainDetailOutput detail = detail("12951");
        TextView dest = detail.findViewById(R.id.destination_name);
        detail.findViewById(R.id.change_destination_relative).performClick();
        // Picks the first station of the list; receiveResult hands the picker's result code and
        // intent back to the detail screen.
        RailRaahiChangeSourceDestination change = next(detail, RailRaahiChangeSourceDestination.class);
        ((RecyclerView) change.findViewById(R.id.change_station)).findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(detail).receiveResult(change.getIntent(), shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        // That choice gives "Data not Abailable", and the destination stays NEW DELHI.
        idleUntil(() -> "Data not Abailable".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("NEW DELHI - 08:32", dest.getText().toString());

        detail.findViewById(R.id.change_destination_relative).performClick();
        change = next(detail, RailRaahiChangeSourceDestination.class);
        RecyclerView stations = change.findViewById(R.id.change_station);
        assertEquals("change destination station", ((TextView) change.findViewById(R.id.text_train_name_number)).getText().toString());
        // Row 3 is NDLS with no departure ("--") on day 2; row 2 is chosen instead, which finishes
        // the picker.
        assertEquals("NDLS - NEW DELHI\n--\nday 2\n", text(stations.findViewHolderForAdapterPosition(3).itemView));
        stations.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(change.isFinishing());
        shadowOf(detail).receiveResult(change.getIntent(), shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        // KOTA JN at 03:10 becomes the destination, and the fare changes to Rs 3508.
        idleUntil(() -> dest.getText().toString().equals("KOTA JN - 03:10"));
        assertEquals("KOTA JN - 03:10", dest.getText().toString());
        assertEquals("Rs 3508", ((TextView) detail.findViewById(R.id.fare)).getText().toString());

        // The route opened from the detail lists four stops.
        detail.findViewById(R.id.relative_train_route).performClick();
        RailRaahiTrainRouteOutput route = next(detail, RailRaahiTrainRouteOutput.class);
        assertEquals(4, ((RecyclerView) route.findViewById(R.id.train_route_list)).getAdapter().getItemCount());
    }

    @Test
    public void removingRecentTrainsEndsInTheEmptyList() throws Exception {
        // Two trains are opened in turn; the recent list shows the later one first.
        detail("12951").finish();
        detail("12002").finish();
        RailRaahiTrainDetailInput input = fromHome("Train detail", RailRaahiTrainDetailInput.class);
        RecyclerView recent = input.findViewById(R.id.recyclerView);
        assertEquals("12002  -  BHOPAL SHATABDI\n12951  -  MUMBAI RAJDHANI\n", text(recent));
        // Each removal needs settle to rebind the rows before they are read.
        recent.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnRemove).performClick();
        settle();
        assertEquals("12951  -  MUMBAI RAJDHANI\n", text(recent));
        recent.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnRemove).performClick();
        settle();
        assertEquals(0, recent.getAdapter().getItemCount());
        // With nothing left, emptyView shows and the history section is gone.
        assertEquals(View.VISIBLE, input.findViewById(R.id.emptyView).getVisibility());
        assertEquals(View.GONE, input.findViewById(R.id.history).getVisibility());
    }

    @Test
    public void anUnknownTrainLeavesTheInputsReadyToTryAgain() throws Exception {
        // The text is set directly rather than picked, for a number the backend does not know.
        RailRaahiTrainDetailInput input = fromHome("Train detail", RailRaahiTrainDetailInput.class);
        ((TextView) input.findViewById(R.id.editTrainNameorNo)).setText("99999 - NO SUCH TRAIN");
        input.findViewById(R.id.submit).performClick();
        TextView button = input.findViewById(R.id.submit);
        // The failure is marked by the button coming back as Retry with progress hidden.
        idleUntil(() -> button.getVisibility() == View.VISIBLE);
        assertEquals("Retry", button.getText().toString());
        assertEquals(View.GONE, input.findViewById(R.id.pb).getVisibility());

        // The route input behaves the same way and starts no screen.
        RailraahiTrainRouteInput route = fromHome("Train route", RailraahiTrainRouteInput.class);
        ((TextView) route.findViewById(R.id.editTrainNameorNo)).setText("99999 - NO SUCH TRAIN");
        route.findViewById(R.id.submit).performClick();
        idleUntil(() -> route.findViewById(R.id.submit).getVisibility() == View.VISIBLE);
        assertEquals("Retry", ((TextView) route.findViewById(R.id.submit)).getText().toString());
        assertEquals(View.GONE, route.findViewById(R.id.pb).getVisibility());
        assertNull(shadowOf(route).peekNextStartedActivity());
    }

    @Test
    public void aSavedTrainOpensItsRoute() throws Exception {
        RouteModel saved = new Gson().fromJson("{\"train\":{\"number\":\"12952\",\"name\":\"NEW DELHI RAJDHANI\"},"
                + "\"route\":[{\"code\":\"NDLS\",\"fullname\":\"NEW DELHI\"},{\"code\":\"MMCT\",\"fullname\":\"MUMBAI CENTRAL\"}]}", RouteModel.class);
        // A saved route is stored through SharedPreference.addFavorite before the input opens, so
        // the list shows it with its first and last stops.
        new SharedPreference().addFavorite(org.robolectric.RuntimeEnvironment.getApplication(), saved);
        RailraahiTrainRouteInput input = fromHome("Train route", RailraahiTrainRouteInput.class);
        RecyclerView list = input.findViewById(R.id.recyclerView);
        assertEquals("12952 - NEW DELHI RAJDHANI\nNEW DELHI TO MUMBAI CENTRAL\n", text(list));
        // A long press brings the submit button back and starts nothing; a plain click then opens
        // the saved train's route.
        longPress(list.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(View.VISIBLE, input.findViewById(R.id.submit).getVisibility());
        assertNull(shadowOf(input).peekNextStartedActivity());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        RailRaahiTrainRouteOutput out = next(input, RailRaahiTrainRouteOutput.class);
        assertTrue(shown(out).startsWith("12952 - NEW DELHI RAJDHANI\nNDLS\nNEW DELHI\n"));
    }

    // ---- the older screens of the same search, which nothing starts

    @Test
    public void olderSearchListsTheTrainsAndARowAsksForThatTrainsRoute() throws Exception {
        // This screen takes "NAME-CODE" text without suggestions.
        SeatAvailablityActivity input = start(SeatAvailablityActivity.class);
        ((TextView) input.findViewById(R.id.editTrainSource)).setText("MUMBAI CENTRAL-MMCT");
        ((TextView) input.findViewById(R.id.editTrainDestination)).setText("NEW DELHI-NDLS");
        input.findViewById(R.id.submit).performClick();
        SeatAvailablityPreviewActivity out = next(input, SeatAvailablityPreviewActivity.class);
        settle();
        RecyclerView list = out.findViewById(R.id.live_status_recycler);
        assertTrue(shown(out), text(list).contains("12951\nMUMBAI RAJDHANI\n"));
        // A row click requests that train's route; the wait ends when progress hides, and no toast
        // shows that no error path ran.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idleUntil(() -> out.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void olderSearchWithAdsOutlivesARouteRequestThatFails() throws Exception {
        String today = format(Data.day(0));
        // The search response, dates, codes and names are passed as extras to start this screen
        // directly.
        SearchTrainOutput out = start(SearchTrainOutput.class, new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), SearchTrainOutput.class)
                .putExtra("search_train_response", post("MMCT", "NDLS", today, false, 0).toString()).putExtra("dateui", today).putExtra("dateuri", today)
                .putExtra("source_code", "MMCT").putExtra("destination_code", "NDLS").putExtra("source_name", "MUMBAI CENTRAL").putExtra("destination_name", "NEW DELHI"));
        settle();
        RecyclerView list = out.findViewById(R.id.live_status_recycler);
        assertTrue(shown(out), text(list).contains("12951\nMUMBAI RAJDHANI\n"));
        // With the backend stopped, a row click shows a dialog, which closes when the request
        // fails, and the screen stays open.
        backend.stop();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(out.isFinishing());
    }

    // ---- helpers

    private static String shown(Activity screen) {
        // Reads only the activity's content view, not the whole window.
        return text(screen.findViewById(android.R.id.content));
    }

    /** Lets the screen lay out its lists again. */
    private static void settle() {
        // Advances the paused main looper by 100 ms so posted layout passes run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    /**
     * Picks both stations from suggestions and submits, then returns the output screen this
     * starts.
     */
    private static RailRaahiSearchTrainOutput search(String from, String to) throws Exception {
        RailraahiSearchTrainInput input = fromHome("Search trains", RailraahiSearchTrainInput.class);
        pickSuggestion((AutoCompleteTextView) input.findViewById(R.id.editTrainSource), from);
        pickSuggestion((AutoCompleteTextView) input.findViewById(R.id.editTrainDestination), to);
        input.findViewById(R.id.submit).performClick();
        return next(input, RailRaahiSearchTrainOutput.class);
    }

    private static RailRaahiTrainDetailOutput detail(String train) throws Exception {
        RailRaahiTrainDetailInput input = fromHome("Train detail", RailRaahiTrainDetailInput.class);
        pickSuggestion((AutoCompleteTextView) input.findViewById(R.id.editTrainNameorNo), train);
        input.findViewById(R.id.submit).performClick();
        return next(input, RailRaahiTrainDetailOutput.class);
    }

    private static void pickDate(Calendar day) throws Exception {
        // Waits for the picker to be showing, since the click that opens it may post its work.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog && ShadowDialog.getLatestDialog().isShowing());
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, as updateDate expects; confirming with the positive button
        // delivers the date to the screen's listener.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The first day from tomorrow on with that weekday. */
    private static Calendar next(String weekday) {
        // Starts at 1, so today is never returned; weekday must be a label Data.weekday produces,
        // such as "MON", or the loop never ends.
        for (int i = 1; ; i++) {
            if (Data.weekday(Data.day(i)).equals(weekday)) {
                return Data.day(i);
            }
        }
    }

    private static String format(Calendar day) {
        // dd-MM-yyyy in Locale.US, the form the date labels, seat_data dates and search requests
        // use here.
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(day.getTime());
    }

    private static Calendar parse(String date) throws Exception {
        Calendar c = Calendar.getInstance();
        // The inverse of format, used to read a date back from a label.
        c.setTime(new SimpleDateFormat("dd-MM-yyyy", Locale.US).parse(date));
        return c;
    }

    /**
     * Collects the train numbers in adapter order; a null loading row would throw here, so callers
     * wait until data has none.
     */
    private static List<String> numbers(RailRaahiSearchTrainOutput out) {
        List<String> numbers = new ArrayList<>();
        for (RailRaahiSearchModelContentFirst row : out.adapter.data) {
            numbers.add(row.train_number);
        }
        return numbers;
    }

    /** A daily train DHN to KOTA, by the given stop when there is one. */
    private void addTrain(String number, String dep, String arr, String via) {
        // DHN is at km 0, the optional via stop is at km 100 with arrival and departure both set
        // to dep, and KOTA is at km 300 arriving at arr, all on day 1.
        String stops = "{\"code\":\"DHN\",\"dep\":\"" + dep + "\",\"day\":1,\"km\":0}"
                + (via == null ? "" : ",{\"code\":\"" + via + "\",\"arr\":\"" + dep + "\",\"dep\":\"" + dep + "\",\"day\":1,\"km\":100}")
                + ",{\"code\":\"KOTA\",\"arr\":\"" + arr + "\",\"day\":1,\"km\":300}";
        // Each train runs all seven days in class SL, so only the times, stops or days edited
        // later tell the trains apart.
        backend.data.trains.add(new Gson().fromJson("{\"number\":\"" + number + "\",\"name\":\"TEST " + number + "\",\"type\":\"SF\","
                + "\"days\":[\"SUN\",\"MON\",\"TUE\",\"WED\",\"THU\",\"FRI\",\"SAT\"],\"classes\":[\"SL\"],\"stops\":[" + stops + "]}", Data.Train.class));
    }

    private JsonObject post(String src, String dest, String date, boolean flag, int pos) throws Exception {
        // Body of a search page request: pos is the offset to start from, and loading is always
        // sent as true.
        JsonObject body = new JsonObject();
        body.addProperty("src", src);
        body.addProperty("dest", dest);
        body.addProperty("date", date);
        body.addProperty("flag", flag);
        body.addProperty("loading", true);
        body.addProperty("pos", pos);
        // post(path, body) returns the raw response text, parsed here as a JSON object.
        return JsonParser.parseString(post("api/collection2/trainSearchData", body.toString())).getAsJsonObject();
    }

    private static List<String> trainNumbers(JsonObject page) {
        List<String> numbers = new ArrayList<>();
        // Numbers from the response's data array, in order.
        page.getAsJsonArray("data").forEach(t -> numbers.add(t.getAsJsonObject().get("train_number").getAsString()));
        return numbers;
    }
}
