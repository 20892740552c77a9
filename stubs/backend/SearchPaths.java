// Backend stand-in: station and train lists, trains between two stations, one train's detail and
// its route (collection/getStationCodes, collection/getTrainCodes, collection2/trainSearchData,
// collection2/trainDetail, collection2/trainRoute), computed from the timetable, the classes' fare
// and seat rules and the booked counts. Dates in requests and answers are dd-MM-yyyy, the app's
// MyDate form; a journey date is the date at the boarding station.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class SearchPaths {
    /** Trains per page of trainSearchData. */
    public static final int PAGE = 10;
    /** Running dates in each class's seat_data when the search asks for seat availability (flag true). */
    public static final int SEAT_DAYS = 5;
    private static final List<String> WEEKDAYS = Arrays.asList("SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT");

    static void register(final BackendServer backend) {
        backend.route("api/collection/getStationCodes", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                JsonArray list = new JsonArray();
                for (Data.Station s : backend.data.stations) {
                    JsonObject o = new JsonObject();
                    o.addProperty("name", s.name);
                    o.addProperty("code", s.code);
                    list.add(o);
                }
                JsonObject answer = new JsonObject();
                answer.add("data", list);
                return answer;
            }
        });
        backend.route("api/collection/getTrainCodes", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                JsonArray list = new JsonArray();
                for (Data.Train t : backend.data.trains) {
                    Data.Stop first = t.stops.get(0), last = t.stops.get(t.stops.size() - 1);
                    JsonObject o = new JsonObject();
                    o.addProperty("number", t.number);
                    o.addProperty("name", t.name);
                    o.addProperty("src", backend.data.station(first.code).name);
                    o.addProperty("src_code", first.code);
                    o.addProperty("dest", backend.data.station(last.code).name);
                    o.addProperty("dest_code", last.code);
                    list.add(o);
                }
                JsonObject answer = new JsonObject();
                answer.add("data", list);
                return answer;
            }
        });
        // Trains calling at src before dest (on the date's weekday when a date is given), a page of
        // PAGE from pos on; pos answers the offset after the page, loading whether more follow.
        // flag true asks for SEAT_DAYS running dates of seat availability per class, else one.
        backend.route("api/collection2/trainSearchData", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                Data data = backend.data;
                String src = trim(call.str("src")), dest = trim(call.str("dest"));
                Calendar date = parseDate(call.str("date"));
                boolean flag = call.body.has("flag") && call.body.get("flag").getAsBoolean();
                int pos = call.body.has("pos") ? call.body.get("pos").getAsInt() : 0;
                List<JsonObject> found = new ArrayList<>();
                for (Data.Train t : data.trains) {
                    int from = Data.stopIndex(t, src), to = Data.stopIndex(t, dest);
                    if (from >= 0 && to > from && (date == null || runsOn(t, from, date))) {
                        found.add(train(data, t, from, to, date, flag ? SEAT_DAYS : 1));
                    }
                }
                JsonArray page = new JsonArray();
                for (int i = pos; i < found.size() && i < pos + PAGE; i++) {
                    page.add(found.get(i));
                }
                JsonObject answer = answer(page.size() > 0 ? 201 : 202, found.size(), pos + page.size(), pos + page.size() < found.size(), page);
                // the older screens read the same page as "train" and the count as "total" (SEARCHTRAINMODEL)
                answer.addProperty("total", found.size());
                answer.add("train", page);
                return answer;
            }
        });
        // One train between src and dest (its ends when empty) on the date (the next running date
        // when empty): 201 with one row, 202 with none when it does not call there in that order or
        // does not run that day; an unknown train is not found.
        backend.route("api/collection2/trainDetail", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                Data data = backend.data;
                Data.Train t = data.train(trim(call.str("train_number")));
                if (t == null) {
                    return null;
                }
                String src = trim(call.str("src")), dest = trim(call.str("dest"));
                int from = src.isEmpty() ? 0 : Data.stopIndex(t, src);
                int to = dest.isEmpty() ? t.stops.size() - 1 : Data.stopIndex(t, dest);
                Calendar date = parseDate(call.str("date"));
                JsonArray rows = new JsonArray();
                if (from >= 0 && to > from && (date == null || runsOn(t, from, date))) {
                    rows.add(train(data, t, from, to, date, 1));
                }
                return answer(rows.size() > 0 ? 201 : 202, rows.size(), rows.size(), false, rows);
            }
        });
        backend.route("api/collection2/trainRoute", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                Data.Train t = backend.data.train(trim(call.str("train_number")));
                if (t == null) {
                    return null;
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("code", 201);
                answer.addProperty("train_number", t.number);
                answer.addProperty("train_name", t.name);
                answer.add("route", route(backend.data, t));
                return answer;
            }
        });
    }

    static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    /** A dd-MM-yyyy date; null for none ("", "all"). */
    public static Calendar parseDate(String text) {
        text = trim(text);
        if (text.isEmpty() || text.equalsIgnoreCase("all")) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        format.setLenient(false);
        try {
            Calendar c = Data.day(0);
            c.setTime(format.parse(text));
            return c;
        } catch (ParseException e) {
            throw new IllegalArgumentException("date " + text + " is not dd-MM-yyyy");
        }
    }

    public static String formatDate(Calendar date) {
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(date.getTime());
    }

    static int minutes(String hhmm) {
        String[] p = hhmm.split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }

    /** The date the train left its first station to be at stop index on the given date. */
    static Calendar startDate(Data.Train t, int index, Calendar date) {
        Calendar start = (Calendar) date.clone();
        start.add(Calendar.DAY_OF_MONTH, 1 - t.stops.get(index).day);
        return start;
    }

    public static boolean runsOn(Data.Train t, int index, Calendar date) {
        return t.days.contains(Data.weekday(startDate(t, index, date)));
    }

    /** Up to n dates from the given one (today when null) on which the train leaves stop index. */
    public static List<Calendar> runningDates(Data.Train t, int index, Calendar from, int n) {
        List<Calendar> dates = new ArrayList<>();
        Calendar d = from == null ? Data.day(0) : (Calendar) from.clone();
        for (int i = 0; i < 7 * n && dates.size() < n; i++) {
            if (runsOn(t, index, d)) {
                dates.add((Calendar) d.clone());
            }
            d.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }

    /** Whether the train has left stop index on the given date by now. */
    static boolean departed(Data.Train t, int index, Calendar date) {
        int offset = Data.offset(date);
        Calendar now = Calendar.getInstance();
        return offset < 0 || offset == 0 && now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) >= minutes(t.stops.get(index).dep);
    }

    /**
     * What a new booking in the class gets for the train leaving stop index on the date: the free
     * seats, else the next RAC or waiting-list number after the booked count; DEPARTED once gone.
     */
    public static String seatStatus(Data data, Data.Train t, int index, String travelClass, Calendar date) {
        if (departed(t, index, date)) {
            return "DEPARTED";
        }
        int startDay = Data.offset(startDate(t, index, date)), booked = 0;
        for (Data.Booked b : data.booked) {
            if (b.train.equals(t.number) && b.travelClass.equals(travelClass) && b.day == startDay) {
                booked += b.count;
            }
        }
        Data.TravelClass c = data.classes.get(travelClass);
        if (booked < c.seats) {
            return "AVAILABLE " + (c.seats - booked);
        }
        if (booked < c.seats + c.rac) {
            return "RAC " + (booked - c.seats + 1);
        }
        return "WL " + (booked - c.seats - c.rac + 1);
    }

    /** The fare of the class over the distance, at the fare group's percentage. */
    public static int fare(Data data, String travelClass, int km, Data.FareGroup group) {
        Data.TravelClass c = data.classes.get(travelClass);
        int full = Math.max(c.minCharge, (int) Math.round(c.base + c.perKm * km));
        return (int) Math.round(full * group.percent / 100.0);
    }

    /**
     * One train's row from stop index from to stop index to: times, distance, running days at the
     * boarding station, the whole route, and per fare group each class's fare with its seat status
     * on up to days running dates from the date (today when null).
     */
    public static JsonObject train(Data data, Data.Train t, int from, int to, Calendar date, int days) {
        Data.Stop a = t.stops.get(from), b = t.stops.get(to);
        int travel = (b.day - a.day) * 1440 + minutes(b.arr) - minutes(a.dep), km = b.km - a.km;
        List<Calendar> dates = runningDates(t, from, date, days);
        JsonObject o = new JsonObject();
        o.addProperty("train_number", t.number);
        o.addProperty("train_name", t.name);
        o.addProperty("train_type", t.type);
        o.addProperty("train_type_name", data.trainTypes.get(t.type));
        o.addProperty("dept_time", a.dep);
        o.addProperty("arrival_time", b.arr);
        o.addProperty("distance", String.valueOf(km));
        o.addProperty("avg_speed", String.valueOf(km * 60 / travel));
        o.addProperty("runningTime", String.format(Locale.US, "%02d:%02d", travel / 60, travel % 60));
        o.addProperty("minutes", travel);
        o.addProperty("source", a.code);
        o.addProperty("dest", b.code);
        o.addProperty("source_name", data.station(a.code).name);
        o.addProperty("dest_name", data.station(b.code).name);
        o.addProperty("isDeparted", !dates.isEmpty() && departed(t, from, dates.get(0)));
        o.addProperty("stops", to - from - 1);
        o.addProperty("startDay", String.valueOf(a.day));
        o.addProperty("endDay", String.valueOf(b.day));
        JsonArray running = new JsonArray(), weekdays = new JsonArray();
        for (int w = 0; w < 7; w++) {
            JsonObject day = new JsonObject();
            day.addProperty("runs", t.days.contains(WEEKDAYS.get(((w + 1 - a.day) % 7 + 7) % 7)) ? "1" : "0");
            day.addProperty("day_code", WEEKDAYS.get(w));
            running.add(day);
            JsonObject older = new JsonObject();
            older.addProperty("day-code", WEEKDAYS.get(w));
            older.addProperty("runs", day.get("runs").getAsString().equals("1") ? "Y" : "N");
            weekdays.add(older);
        }
        o.add("running_days", running);
        // the same train in the older screens' keys (SEARCHTRAINLIST)
        o.addProperty("number", t.number);
        o.addProperty("name", t.name);
        o.addProperty("src_departure_time", a.dep);
        o.addProperty("dest_arrival_time", b.arr);
        o.addProperty("travel_time", o.get("runningTime").getAsString());
        o.add("from", SeatSearchPaths.station(data, a.code));
        o.add("to", SeatSearchPaths.station(data, b.code));
        o.add("days", weekdays);
        o.add("route", route(data, t));
        String updated = "Updated " + new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.US).format(Calendar.getInstance().getTime());
        JsonArray groups = new JsonArray();
        for (Data.FareGroup group : data.fareGroups) {
            JsonArray classes = new JsonArray();
            for (String travelClass : t.classes) {
                JsonObject c = new JsonObject();
                c.addProperty("class_code", travelClass);
                c.addProperty("price", String.valueOf(fare(data, travelClass, km, group)));
                c.addProperty("class_name", data.classes.get(travelClass).name);
                JsonArray seats = new JsonArray();
                for (Calendar d : dates) {
                    JsonObject seat = new JsonObject();
                    seat.addProperty("status", seatStatus(data, t, from, travelClass, d));
                    seat.addProperty("date", formatDate(d));
                    seat.addProperty("updated", updated);
                    seat.addProperty("day", Data.weekday(d));
                    seats.add(seat);
                }
                c.add("seat_data", seats);
                classes.add(c);
            }
            JsonObject g = new JsonObject();
            g.addProperty("name", group.name);
            g.add("value", classes);
            groups.add(g);
        }
        JsonObject fare = new JsonObject();
        fare.add("GN", groups);
        o.add("fare", fare);
        return o;
    }

    /** Every stop: times ("--" where there is none), halt in minutes, km from the start, day, platform ("0" unknown). */
    public static JsonArray route(Data data, Data.Train t) {
        JsonArray route = new JsonArray();
        for (Data.Stop s : t.stops) {
            JsonObject o = new JsonObject();
            o.addProperty("station_code", s.code);
            o.addProperty("station_name", data.station(s.code).name);
            o.addProperty("arrival", s.arr == null ? "--" : s.arr);
            o.addProperty("departure", s.dep == null ? "--" : s.dep);
            o.addProperty("halt", String.valueOf(s.arr == null || s.dep == null ? 0 : ((minutes(s.dep) - minutes(s.arr)) % 1440 + 1440) % 1440));
            o.addProperty("distance", s.km + " km");
            o.addProperty("day_count", String.valueOf(s.day));
            o.addProperty("platform", s.platform == null ? "0" : s.platform);
            o.addProperty("day_visible", false);
            route.add(o);
        }
        return route;
    }

    /** The RailRaahiSearchTrainBaseModel answer. */
    public static JsonObject answer(int code, int cnt, int pos, boolean loading, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("cnt", cnt);
        answer.addProperty("pos", pos);
        answer.addProperty("loading", loading);
        answer.add("data", data);
        return answer;
    }
}
