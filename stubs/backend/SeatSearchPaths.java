// Backend stand-in: one train's seats (collection/seat_availability), its route (collection/trainroute)
// and its fares (collection/trainfare), by the search's seat and fare rules (SearchPaths). A request
// the data cannot answer gets a response_code other than 200 (always HTTP 200: the app reads the code
// from the body).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Calendar;

public class SeatSearchPaths {
    // running dates answered from doj on
    static final int DATES = 6;

    static void register(final BackendServer backend) {
        final Data data = backend.data;
        backend.route("api/collection/seat_availability", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                Data.Train train = data.train(SearchPaths.trim(call.str("train_number_name")));
                if (train == null) {
                    return error(404, "Train not found");
                }
                int from = Data.stopIndex(train, SearchPaths.trim(call.str("source")));
                int to = Data.stopIndex(train, SearchPaths.trim(call.str("destination")));
                if (from < 0 || to <= from) {
                    return error(400, "The train does not run from " + call.str("source") + " to " + call.str("destination"));
                }
                String classCode = SearchPaths.trim(call.str("seat_class"));
                Data.TravelClass travelClass = data.classes.get(classCode);
                if (travelClass == null || !train.classes.contains(classCode)) {
                    return error(400, "The train has no class " + classCode);
                }
                String quotaCode = SearchPaths.trim(call.str("quota"));
                String quotaName = data.quotas.get(quotaCode);
                if (quotaName == null) {
                    return error(400, "Unknown quota " + quotaCode);
                }
                Calendar day = date(call.str("doj"));
                if (day == null) {
                    return error(400, "Date of journey must be dd-MM-yyyy");
                }
                JsonArray availability = new JsonArray();
                for (Calendar d : SearchPaths.runningDates(train, from, day, DATES)) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("date", SearchPaths.formatDate(d));
                    entry.addProperty("status", SearchPaths.seatStatus(data, train, from, classCode, d));
                    availability.add(entry);
                }
                JsonObject answer = ok();
                answer.addProperty("train_number", train.number);
                answer.addProperty("train_name", train.name);
                JsonObject cls = new JsonObject();
                cls.addProperty("class_code", classCode);
                cls.addProperty("class_name", travelClass.name);
                answer.add("class", cls);
                answer.add("class_detail", cls);
                JsonObject quota = new JsonObject();
                quota.addProperty("quota_code", quotaCode);
                quota.addProperty("quota_name", quotaName);
                answer.add("quota", quota);
                answer.add("from", station(data, train.stops.get(from).code));
                answer.add("to", station(data, train.stops.get(to).code));
                answer.add("availability", availability);
                return answer;
            }
        });
        backend.route("api/collection/trainroute", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                Data.Train train = data.train(SearchPaths.trim(call.str("train_number")));
                if (train == null) {
                    return error(404, "Train not found");
                }
                JsonObject answer = ok();
                JsonObject t = new JsonObject();
                t.addProperty("number", train.number);
                t.addProperty("name", train.name);
                t.add("days", days(train));
                answer.add("train", t);
                JsonArray route = new JsonArray();
                for (int i = 0; i < train.stops.size(); i++) {
                    Data.Stop stop = train.stops.get(i);
                    Data.Station station = data.station(stop.code);
                    JsonObject row = new JsonObject();
                    row.addProperty("no", i + 1);
                    row.addProperty("code", stop.code);
                    row.addProperty("fullname", station == null ? stop.code : station.name);
                    row.addProperty("state", station == null ? "" : station.state);
                    row.addProperty("distance", String.valueOf(stop.km));
                    row.addProperty("route", 1);
                    row.addProperty("scharr", stop.arr == null ? "NA" : stop.arr);
                    row.addProperty("schdep", stop.dep == null ? "NA" : stop.dep);
                    row.addProperty("day", stop.day);
                    row.addProperty("halt", stop.arr == null || stop.dep == null ? 0 : (SearchPaths.minutes(stop.dep) - SearchPaths.minutes(stop.arr) + 1440) % 1440);
                    route.add(row);
                }
                answer.add("route", route);
                return answer;
            }
        });
        backend.route("api/collection/trainfare", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                Data.Train train = data.train(SearchPaths.trim(call.str("train_number")));
                if (train == null) {
                    return error(404, "Train not found");
                }
                int from = Data.stopIndex(train, SearchPaths.trim(call.str("source")));
                int to = Data.stopIndex(train, SearchPaths.trim(call.str("destination")));
                if (from < 0 || to <= from) {
                    return error(400, "The train does not run from " + call.str("source") + " to " + call.str("destination"));
                }
                String quotaCode = SearchPaths.trim(call.str("quota"));
                String age = SearchPaths.trim(call.str("age"));
                if (!data.quotas.containsKey(quotaCode) || !age.matches("\\d+") || date(call.str("doj")) == null) {
                    return error(400, "Quota, age and date of journey are needed");
                }
                int km = train.stops.get(to).km - train.stops.get(from).km;
                JsonArray fares = new JsonArray();
                for (String code : train.classes) {
                    JsonObject fare = new JsonObject();
                    fare.addProperty("code", code);
                    fare.addProperty("name", data.classes.get(code).name);
                    fare.addProperty("fare", String.valueOf(SearchPaths.fare(data, code, km, group(data, Integer.parseInt(age)))));
                    fares.add(fare);
                }
                JsonObject answer = ok();
                JsonObject t = new JsonObject();
                t.addProperty("number", train.number);
                t.addProperty("name", train.name);
                answer.add("train", t);
                answer.add("from", station(data, train.stops.get(from).code));
                answer.add("to", station(data, train.stops.get(to).code));
                JsonObject quota = new JsonObject();
                quota.addProperty("code", quotaCode);
                quota.addProperty("name", data.quotas.get(quotaCode));
                answer.add("quota", quota);
                answer.add("fare", fares);
                return answer;
            }
        });
    }

    /** The fare group of the age: a child under 12, a senior from 60, else an adult. */
    static Data.FareGroup group(Data data, int age) {
        String name = age < 12 ? "Child" : age >= 60 ? "Senior Man" : "Adult";
        for (Data.FareGroup g : data.fareGroups) {
            if (g.name.equals(name)) {
                return g;
            }
        }
        return null;
    }

    static Calendar date(String text) {
        try {
            return SearchPaths.parseDate(text);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The train's running days. */
    static JsonArray days(Data.Train train) {
        JsonArray days = new JsonArray();
        for (String d : train.days) {
            JsonObject day = new JsonObject();
            day.addProperty("day-code", d);
            day.addProperty("runs", "Y");
            days.add(day);
        }
        return days;
    }

    static JsonObject station(Data data, String code) {
        Data.Station s = data.station(code);
        JsonObject o = new JsonObject();
        o.addProperty("name", s == null ? code : s.name);
        o.addProperty("code", code);
        return o;
    }

    static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("response_code", 200);
        return answer;
    }

    static JsonObject error(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("response_code", code);
        answer.addProperty("message", message);
        return answer;
    }
}
