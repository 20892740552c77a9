// The backend stand-in's data (stubs/backend/data.json): stations, trains with their timetables,
// classes with fare and seat rules, bookings, cancellations, reschedules and news. Days are given
// as offsets from today so that the data stays current.
package backend;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class Data {
    public int minVersion;
    public List<Station> stations;
    public List<Train> trains;
    public Map<String, TravelClass> classes;
    public List<Booked> booked;
    public List<Booking> bookings;
    public List<TrainDay> cancellations;
    public List<TrainDay> reschedules;
    public List<News> news;
    public List<Faq> faq;
    public List<SeatMap> seatMaps;
    public Map<String, String> trainTypes;
    public List<FareGroup> fareGroups;
    public CancellationRules cancellationRules;
    // quota code -> name (seat search)
    public Map<String, String> quotas;

    public static class Station {
        public String code, name, state;
    }

    public static class Train {
        public String number, name, type;
        public List<String> days;
        public int delayMin;
        public List<String> classes;
        public List<Stop> stops;
    }

    public static class Stop {
        public String code, arr, dep, platform;
        public int day, km;
    }

    public static class TravelClass {
        public String name;
        public double base, perKm;
        public int seats, rac, minCharge;
    }

    public static class Booked {
        public String train;
        @com.google.gson.annotations.SerializedName("class")
        public String travelClass;
        public int day, count;
    }

    public static class Booking {
        public String pnr, train, quota, from, to, upto, chart;
        @com.google.gson.annotations.SerializedName("class")
        public String travelClass;
        public int day;
        public List<Passenger> passengers;
    }

    public static class Passenger {
        public String booking, current;
    }

    public static class TrainDay {
        public String train;
        public int day, delayMin;
    }

    public static class News {
        public String id, title, description1, description2;
        @com.google.gson.annotations.SerializedName("short")
        public String shortText;
        public int daysAgo;
    }

    public static class Faq {
        public String question, answer;
    }

    /** A coach type's seat map: its name and the names of its pictures (two: ICF/LHB coach or lower/upper deck). */
    public static class SeatMap {
        public String name;
        public List<String> images;
    }

    /** Refund rules: windows before departure (from hours up), charge = share % of the fare, at least the class's minCharge per passenger. */
    public static class CancellationRules {
        public List<RefundWindow> windows;
        public int racMinutes, racCharge;
        public String tatkal;
    }

    public static class RefundWindow {
        public String name;
        public int hours, share;
    }

    /** A fare category (the fare's GN groups): its share of the full fare in percent. */
    public static class FareGroup {
        public String name;
        public int percent;
    }

    public static Data load(String path) throws IOException {
        try (Reader in = new InputStreamReader(Files.newInputStream(Paths.get(path)), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, Data.class);
        }
    }

    public Station station(String code) {
        for (Station s : stations) {
            if (s.code.equalsIgnoreCase(code.trim())) {
                return s;
            }
        }
        return null;
    }

    /** A train by its number or its name. */
    public Train train(String numberOrName) {
        String key = numberOrName.trim();
        for (Train t : trains) {
            if (t.number.equalsIgnoreCase(key) || t.name.equalsIgnoreCase(key)) {
                return t;
            }
        }
        return null;
    }

    public static int stopIndex(Train train, String code) {
        for (int i = 0; i < train.stops.size(); i++) {
            if (train.stops.get(i).code.equalsIgnoreCase(code.trim())) {
                return i;
            }
        }
        return -1;
    }

    /** Today plus the given number of days, at midnight. */
    public static Calendar day(int offset) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, offset);
        return c;
    }

    /** Whole days from today to the given date (negative for the past). */
    public static int offset(Calendar date) {
        Calendar d = (Calendar) date.clone();
        d.set(Calendar.HOUR_OF_DAY, 12);
        Calendar today = day(0);
        today.set(Calendar.HOUR_OF_DAY, 12);
        return (int) Math.round((d.getTimeInMillis() - today.getTimeInMillis()) / 86400000.0);
    }

    private static final String[] WEEKDAYS = {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};

    public static String weekday(Calendar date) {
        return WEEKDAYS[date.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
