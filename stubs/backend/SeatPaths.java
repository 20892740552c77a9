// Backend stand-in: seat availability. A class's status on a day comes from its capacity in
// data.json "classes" (seats, then RAC berths) and the bookings "booked" for that train, class and
// day: available while seats are left, then RAC, then waiting list. Days are offsets from today of
// the train's start from its first station.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class SeatPaths {
    /** Dates per answer. */
    public static final int DAYS = 6;
    /** The form of seat_data dates (the app heads the date column with their first three letters). */
    public static final String DATE_FORMAT = "MMM dd, yyyy";

    static void register(final BackendServer backend) {
        backend.route("api/collection2/putSeatData", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                return seats(backend.data, call);
            }
        });
    }

    /** The status of a class on the train's start day at the given offset from today. */
    public static String status(Data data, Data.Train train, String travelClass, int startOffset) {
        Data.TravelClass c = data.classes.get(travelClass);
        if (c == null || !train.classes.contains(travelClass) || !train.days.contains(Data.weekday(Data.day(startOffset)))) {
            return "NOT AVAILABLE";
        }
        if (startOffset < 0) {
            return "DEPARTED";
        }
        int booked = 0;
        for (Data.Booked b : data.booked) {
            if (b.train.equals(train.number) && b.travelClass.equals(travelClass) && b.day == startOffset) {
                booked += b.count;
            }
        }
        if (booked < c.seats) {
            return "AVAILABLE " + (c.seats - booked);
        }
        if (booked < c.seats + c.rac) {
            return "RAC " + (booked - c.seats + 1);
        }
        return "WL " + (booked - c.seats - c.rac + 1);
    }

    /**
     * One class of a train between two of its stops: class_code, price, class_name and seat_data
     * for DAYS dates from the journey date at the given offset (dates at the boarding station).
     */
    public static JsonObject classSeats(Data data, Data.Train train, int from, int to, String travelClass, int firstOffset) {
        Data.TravelClass c = data.classes.get(travelClass);
        JsonObject fare = new JsonObject();
        fare.addProperty("class_code", travelClass);
        fare.addProperty("price", String.valueOf(Math.max(c.minCharge,
                Math.round(c.base + c.perKm * (train.stops.get(to).km - train.stops.get(from).km)))));
        fare.addProperty("class_name", c.name);
        JsonArray seatData = new JsonArray();
        String updated = "updated " + new SimpleDateFormat("HH:mm", Locale.US).format(Calendar.getInstance().getTime());
        for (int i = 0; i < DAYS; i++) {
            Calendar date = Data.day(firstOffset + i);
            JsonObject seat = new JsonObject();
            seat.addProperty("status", status(data, train, travelClass, firstOffset + i - (train.stops.get(from).day - 1)));
            seat.addProperty("date", new SimpleDateFormat(DATE_FORMAT, Locale.US).format(date.getTime()));
            seat.addProperty("day", Data.weekday(date));
            seat.addProperty("updated", updated);
            seatData.add(seat);
        }
        fare.add("seat_data", seatData);
        return fare;
    }

    /** A date as the app sends it back: a seat_data date or a picked date (dd-MM-yyyy); null if neither. */
    public static Calendar parseDate(String text) {
        for (String form : new String[]{DATE_FORMAT, "dd-MM-yyyy"}) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(form, Locale.US);
                format.setLenient(false);
                Calendar date = Calendar.getInstance();
                date.setTime(format.parse(text.trim()));
                return date;
            } catch (ParseException e) {
                // try the next form
            }
        }
        return null;
    }

    /** putSeatData: the classes asked ("SL,3A,") of one train from the date given, code 201; 202 if unknown. */
    private static JsonObject seats(Data data, BackendServer.Call call) {
        JsonObject answer = new JsonObject();
        JsonArray trains = new JsonArray();
        answer.add("data", trains);
        Data.Train train = call.str("train_number") == null ? null : data.train(call.str("train_number"));
        int from = train == null || call.str("src") == null ? -1 : Data.stopIndex(train, call.str("src"));
        int to = train == null || call.str("dest") == null ? -1 : Data.stopIndex(train, call.str("dest"));
        Calendar date = call.str("date") == null ? null : parseDate(call.str("date"));
        if (from < 0 || to <= from || date == null || call.str("class") == null) {
            answer.addProperty("code", 202);
            return answer;
        }
        JsonArray classes = new JsonArray();
        for (String travelClass : call.str("class").split(",")) {
            if (train.classes.contains(travelClass.trim())) {
                classes.add(classSeats(data, train, from, to, travelClass.trim(), Data.offset(date)));
            }
        }
        JsonObject quota = new JsonObject();
        quota.addProperty("name", "GN");
        quota.add("value", classes);
        JsonArray gn = new JsonArray();
        gn.add(quota);
        JsonObject fare = new JsonObject();
        fare.add("GN", gn);
        JsonObject row = new JsonObject();
        row.addProperty("train_number", train.number);
        row.addProperty("train_name", train.name);
        row.addProperty("source", train.stops.get(from).code);
        row.addProperty("dest", train.stops.get(to).code);
        row.add("fare", fare);
        trains.add(row);
        answer.addProperty("code", classes.size() > 0 ? 201 : 202);
        answer.addProperty("cnt", 1);
        answer.addProperty("pos", 1);
        answer.addProperty("loading", false);
        return answer;
    }
}
