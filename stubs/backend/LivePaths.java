// Backend stand-in: live running status. A train's run started on the day given (its day 1); every
// stop's scheduled times come from its timetable, its expected times are those plus the train's
// delayMin, and the train has reached (arr) or left (dep) a stop when that expected time is past the
// current time. The source's arrival is its departure and the destination's departure its arrival.
// Unknown train: 202; a day the train does not run (by its weekdays): 203.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class LivePaths {
    /** The time positions are computed at, in ms since the epoch; 0 means the current time. */
    public static volatile long fixedNow;

    static class Event {
        Data.Stop stop;
        String name;
        int schArr, schDep, actArr, actDep;
        boolean arr, dep;
    }

    static class Run {
        Data.Train train;
        List<Event> events = new ArrayList<>();
        int current, delay, km, code;
        String message;
    }

    static void register(final BackendServer backend) {
        backend.route("api/collection2/liveTrainStatus", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                Run run = run(backend.data, call.str("train_number"), null, call.str("date"), "dd MMM yyyy");
                JsonObject answer = new JsonObject();
                answer.addProperty("code", run.code);
                answer.addProperty("message", run.message);
                JsonArray data = new JsonArray();
                answer.add("data", data);
                if (run.code != 201) {
                    return answer;
                }
                Event cur = run.events.get(run.current);
                Event last = run.events.get(run.events.size() - 1);
                JsonObject live = new JsonObject();
                live.addProperty("stn_name", cur.name);
                live.addProperty("curStn", cur.stop.code);
                live.addProperty("departAt", time(cur.actDep));
                live.addProperty("departed", run.events.get(0).dep);
                live.addProperty("terminated", last.arr);
                live.addProperty("distance", run.km);
                live.addProperty("totDistance", last.stop.km);
                live.addProperty("totalLateMins", run.delay);
                live.addProperty("delayArr", run.delay);
                live.addProperty("isRunningDataAvailable", true);
                JsonArray stations = new JsonArray();
                for (int i = 0; i < run.events.size(); i++) {
                    Event e = run.events.get(i);
                    JsonObject s = new JsonObject();
                    s.addProperty("stnCode", e.stop.code);
                    s.addProperty("stnName", e.name);
                    s.addProperty("dayCnt", String.valueOf(e.stop.day));
                    s.addProperty("schDayCnt", e.stop.day);
                    s.addProperty("schArrTime", time(e.schArr));
                    s.addProperty("schDepTime", time(e.schDep));
                    s.addProperty("actArr", time(e.actArr));
                    s.addProperty("actDep", time(e.actDep));
                    s.addProperty("arr", e.arr);
                    s.addProperty("dep", e.dep);
                    s.addProperty("delayArr", i == 0 ? 0 : run.delay);
                    s.addProperty("delayDep", i == run.events.size() - 1 ? 0 : run.delay);
                    s.addProperty("distance", e.stop.km);
                    s.addProperty("halt", e.schDep - e.schArr);
                    s.addProperty("pfNo", Integer.parseInt(e.stop.platform));
                    s.addProperty("stoppingStn", true);
                    s.addProperty("travelled", e.arr);
                    stations.add(s);
                }
                live.add("stations", stations);
                data.add(live);
                return answer;
            }
        });
        backend.route("api/collection/livetrainstatus", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                Run run = run(backend.data, call.str("train_number"), call.str("train_name"), call.str("search_date"), "yyyyMMdd");
                JsonObject answer = new JsonObject();
                answer.addProperty("response_code", run.code == 201 ? 200 : run.code);
                answer.addProperty("message", run.message);
                if (run.code != 201) {
                    return answer;
                }
                answer.addProperty("train_number", run.train.number);
                answer.addProperty("start_date", call.str("search_date").trim());
                answer.add("current_station", legacyStop(run, run.events.get(run.current)));
                JsonArray route = new JsonArray();
                for (int i = 0; i < run.events.size(); i++) {
                    JsonObject r = legacyStop(run, run.events.get(i));
                    r.addProperty("no", i + 1);
                    r.addProperty("day", run.events.get(i).stop.day - 1);
                    r.addProperty("distance", run.events.get(i).stop.km);
                    route.add(r);
                }
                answer.add("route", route);
                return answer;
            }
        });
    }

    private static JsonObject legacyStop(Run run, Event e) {
        JsonObject r = new JsonObject();
        JsonObject station = new JsonObject();
        station.addProperty("name", e.name);
        station.addProperty("code", e.stop.code);
        r.add("station_", station);
        r.addProperty("latemin", run.delay);
        r.addProperty("has_arrived", e.arr);
        r.addProperty("has_departed", e.dep);
        r.addProperty("scharr", time(e.schArr));
        r.addProperty("schdep", time(e.schDep));
        r.addProperty("actarr", time(e.actArr));
        r.addProperty("actdep", time(e.actDep));
        return r;
    }

    /** The run of the train (by number or name, in either key) that started on the given day. */
    static Run run(Data data, String key1, String key2, String date, String pattern) {
        Run run = new Run();
        run.train = key1 == null ? null : data.train(key1);
        if (run.train == null && key2 != null) {
            run.train = data.train(key2);
        }
        Calendar start = parse(date, pattern);
        if (run.train == null || start == null) {
            run.code = 202;
            run.message = "No such train";
            return run;
        }
        if (!run.train.days.contains(Data.weekday(start))) {
            run.code = 203;
            run.message = "Train does not run on " + date.trim();
            return run;
        }
        run.code = 201;
        run.message = "";
        run.delay = run.train.delayMin;
        long nowMs = fixedNow != 0 ? fixedNow : Calendar.getInstance().getTimeInMillis();
        int now = (int) ((nowMs - start.getTimeInMillis()) / 60000);
        for (Data.Stop stop : run.train.stops) {
            Event e = new Event();
            e.stop = stop;
            Data.Station station = data.station(stop.code);
            e.name = station == null ? stop.code : station.name;
            int dayStart = (stop.day - 1) * 1440;
            e.schArr = stop.arr == null ? dayStart + SearchPaths.minutes(stop.dep) : dayStart + SearchPaths.minutes(stop.arr);
            e.schDep = stop.dep == null ? e.schArr : dayStart + SearchPaths.minutes(stop.dep);
            e.actArr = e.schArr + run.delay;
            e.actDep = e.schDep + run.delay;
            e.arr = e.actArr <= now;
            e.dep = e.actDep <= now;
            if (e.arr) {
                run.current = run.events.size();
            }
            run.events.add(e);
        }
        Event cur = run.events.get(run.current);
        run.km = cur.stop.km;
        if (cur.dep && run.current + 1 < run.events.size()) {
            Event next = run.events.get(run.current + 1);
            run.km += (next.stop.km - cur.stop.km) * (now - cur.actDep) / Math.max(1, next.actArr - cur.actDep);
        }
        return run;
    }

    private static Calendar parse(String date, String pattern) {
        if (date == null) {
            return null;
        }
        for (Locale locale : new Locale[]{Locale.getDefault(), Locale.ENGLISH}) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, locale);
            format.setLenient(false);
            try {
                Calendar c = Calendar.getInstance();
                c.setTime(format.parse(date.trim()));
                return c;
            } catch (ParseException e) {
                // try the next locale
            }
        }
        return null;
    }

    private static String time(int minutes) {
        int m = ((minutes % 1440) + 1440) % 1440;
        return String.format(Locale.ENGLISH, "%02d:%02d", m / 60, m % 60);
    }
}
