// Backend stand-in: cancelled and rescheduled trains of a day (all, or those calling at a station,
// by name or code), and the refund of a ticket in each window before departure by the data's
// cancellation rules.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CancelPaths {
    static void register(final BackendServer backend) {
        final Data data = backend.data;
        backend.route("api/collection/cancel_particular_date", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                Calendar day = parse("dd-MM-yyyy", call.str("particular_date"));
                if (day == null) {
                    return failure("Give the date as dd-MM-yyyy.");
                }
                JsonArray trains = new JsonArray();
                for (Data.Train t : trainsOf(data, data.cancellations, Data.offset(day), call.str("location"))) {
                    JsonObject train = new JsonObject();
                    train.addProperty("number", t.number);
                    train.addProperty("name", t.name);
                    train.addProperty("type", t.type);
                    train.addProperty("start_time", t.stops.get(0).dep);
                    JsonObject entry = new JsonObject();
                    entry.add("train", train);
                    entry.add("source", SeatSearchPaths.station(data, t.stops.get(0).code));
                    entry.add("dest", SeatSearchPaths.station(data, t.stops.get(t.stops.size() - 1).code));
                    trains.add(entry);
                }
                return success(trains);
            }
        });
        backend.route("api/collection/reschedule_particular_date", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                Calendar day = parse("dd-MM-yyyy", call.str("reschedule_particular_date"));
                if (day == null) {
                    return failure("Give the date as dd-MM-yyyy.");
                }
                JsonArray trains = new JsonArray();
                for (Data.TrainDay r : data.reschedules) {
                    Data.Train t = data.train(r.train);
                    if (r.day != Data.offset(day) || !calls(data, t, call.str("location"))) {
                        continue;
                    }
                    Calendar start = parse("dd-MM-yyyy HH:mm", format("dd-MM-yyyy", day) + " " + t.stops.get(0).dep);
                    start.add(Calendar.MINUTE, r.delayMin);
                    JsonObject entry = new JsonObject();
                    entry.addProperty("number", t.number);
                    entry.addProperty("name", t.name);
                    entry.addProperty("response_code", "200");
                    entry.add("from", SeatSearchPaths.station(data, t.stops.get(0).code));
                    entry.add("to", SeatSearchPaths.station(data, t.stops.get(t.stops.size() - 1).code));
                    entry.addProperty("rescheduled_date", format("dd-MM-yyyy", start));
                    entry.addProperty("rescheduled_time", format("HH:mm", start));
                    entry.addProperty("time_diff", String.format(Locale.US, "%d:%02d hrs late", r.delayMin / 60, r.delayMin % 60));
                    trains.add(entry);
                }
                return success(trains);
            }
        });
        backend.route("api/collection/refund_calculate", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                Calendar departure = parse("dd-MM-yyyy H:m", call.str("date") + " " + String.valueOf(call.str("time")).trim());
                Data.TravelClass travelClass = data.classes.get(String.valueOf(call.str("class")));
                double amount;
                int passengers;
                try {
                    amount = Double.parseDouble(call.str("amount"));
                    passengers = Integer.parseInt(call.str("number_of_passenger"));
                } catch (RuntimeException e) {
                    return failure("Give the amount and the number of passengers.");
                }
                if (departure == null || travelClass == null) {
                    return failure("Give the date, the time and a known class.");
                }
                if (departure.before(Calendar.getInstance())) {
                    return failure("The train has already left: no refund.");
                }
                Data.CancellationRules rules = data.cancellationRules;
                JsonObject normal = new JsonObject();
                for (Data.RefundWindow w : rules.windows) {
                    double charge = Math.min(amount, Math.max(amount * w.share / 100, travelClass.minCharge * passengers));
                    normal.add(w.name, window(departure, -60 * w.hours, charge, amount));
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("response_code", 200);
                answer.add("Rac", window(departure, -rules.racMinutes, Math.min(amount, rules.racCharge * passengers), amount));
                answer.add("Normal_ticket", normal);
                JsonObject tatkal = new JsonObject();
                tatkal.addProperty("message", rules.tatkal);
                answer.add("tatkal", tatkal);
                return answer;
            }
        });
    }

    /** The trains of the list on that day calling at the location ("all": every train). */
    static List<Data.Train> trainsOf(Data data, List<Data.TrainDay> days, int day, String location) {
        List<Data.Train> trains = new java.util.ArrayList<>();
        for (Data.TrainDay d : days) {
            Data.Train t = data.train(d.train);
            if (d.day == day && calls(data, t, location)) {
                trains.add(t);
            }
        }
        return trains;
    }

    static boolean calls(Data data, Data.Train train, String location) {
        if (location == null || location.equalsIgnoreCase("all")) {
            return true;
        }
        // a station picked from the app's list reads "NAME - CODE"
        String given = location.trim().replaceFirst("^.* - ", "");
        for (Data.Stop stop : train.stops) {
            Data.Station s = data.station(stop.code);
            if (stop.code.equalsIgnoreCase(given) || (s != null && s.name.equalsIgnoreCase(given))) {
                return true;
            }
        }
        return false;
    }

    /** Cancelling up to the given minutes from departure: the charge, and the rest of the fare back. */
    static JsonObject window(Calendar departure, int minutes, double charge, double amount) {
        Calendar until = (Calendar) departure.clone();
        until.add(Calendar.MINUTE, minutes);
        JsonObject w = new JsonObject();
        w.addProperty("date", format("dd-MM-yyyy HH:mm", until));
        w.addProperty("min_charge", Math.round(charge * 100) / 100.0);
        w.addProperty("Refund", Math.round((amount - charge) * 100) / 100.0);
        return w;
    }

    static JsonObject success(JsonArray trains) {
        JsonObject answer = new JsonObject();
        answer.addProperty("response_code", 200);
        answer.add("trains", trains);
        return answer;
    }

    static JsonObject failure(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("response_code", 204);
        answer.addProperty("message", message);
        return answer;
    }

    static Calendar parse(String pattern, String text) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setLenient(false);
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(f.parse(String.valueOf(text)));
            return c;
        } catch (ParseException e) {
            return null;
        }
    }

    static String format(String pattern, Calendar c) {
        return new SimpleDateFormat(pattern, Locale.US).format(c.getTime());
    }
}
