// Backend stand-in: PNR status from the data's bookings (204 with a message for an unknown PNR),
// with a record of the PNRs each device checked; the upcoming trips of a device (its checked PNRs
// whose journey is today or later, with days to go); the seat maps of the coach types, their
// pictures served by the stand-in's own images route.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PnrPaths {
    static void register(final BackendServer backend) {
        final Data data = backend.data;
        // PNRs checked, by device_id
        final Map<String, Set<String>> checked = new LinkedHashMap<>();

        backend.route("api/collection/livepnrstatus", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                String pnr = String.valueOf(call.str("pnr_number")).trim();
                Data.Booking b = booking(data, pnr);
                JsonObject answer = new JsonObject();
                if (b == null) {
                    answer.addProperty("response_code", 204);
                    answer.addProperty("message", "PNR " + pnr + " is not valid or has been flushed.");
                    return answer;
                }
                synchronized (checked) {
                    String device = String.valueOf(call.str("device_id"));
                    if (!checked.containsKey(device)) {
                        checked.put(device, new LinkedHashSet<String>());
                    }
                    checked.get(device).add(b.pnr);
                }
                Data.Train train = data.train(b.train);
                answer.addProperty("response_code", 200);
                answer.addProperty("pnr", b.pnr);
                answer.addProperty("train_num", train.number);
                answer.addProperty("train_name", train.name);
                answer.addProperty("class", b.travelClass);
                answer.addProperty("doj", date(boardingDay(train, b)));
                answer.addProperty("chart_prepared", "CHART PREPARED".equalsIgnoreCase(b.chart) ? "Y" : "N");
                answer.addProperty("total_passengers", b.passengers.size());
                answer.add("from_station", SeatSearchPaths.station(data, b.from));
                answer.add("to_station", SeatSearchPaths.station(data, b.to));
                answer.add("reservation_upto", SeatSearchPaths.station(data, b.upto));
                JsonArray passengers = new JsonArray();
                for (int i = 0; i < b.passengers.size(); i++) {
                    JsonObject p = new JsonObject();
                    p.addProperty("no", i + 1);
                    p.addProperty("booking_status", b.passengers.get(i).booking);
                    p.addProperty("current_status", b.passengers.get(i).current);
                    passengers.add(p);
                }
                answer.add("passengers", passengers);
                return answer;
            }
        });

        backend.route("api/collection/upcoming_trip", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                List<Data.Booking> trips = new ArrayList<>();
                synchronized (checked) {
                    Set<String> pnrs = checked.get(String.valueOf(call.str("device_id")));
                    for (String pnr : pnrs == null ? Collections.<String>emptySet() : pnrs) {
                        Data.Booking b = booking(data, pnr);
                        if (boardingDay(data.train(b.train), b) >= 0) {
                            trips.add(b);
                        }
                    }
                }
                Collections.sort(trips, new Comparator<Data.Booking>() {
                    @Override
                    public int compare(Data.Booking x, Data.Booking y) {
                        return boardingDay(data.train(x.train), x) - boardingDay(data.train(y.train), y);
                    }
                });
                JsonArray list = new JsonArray();
                for (Data.Booking b : trips) {
                    Data.Train train = data.train(b.train);
                    JsonObject trip = new JsonObject();
                    trip.addProperty("pnr_number", b.pnr);
                    trip.addProperty("start_station", data.station(b.from).name);
                    trip.addProperty("end_station", data.station(b.to).name);
                    trip.addProperty("departure_date", date(boardingDay(train, b)));
                    trip.addProperty("departure_time", train.stops.get(Data.stopIndex(train, b.from)).dep);
                    trip.addProperty("train_name", train.name);
                    trip.addProperty("train_number", train.number);
                    trip.addProperty("journey_date_diffrence", boardingDay(train, b));
                    trip.addProperty("pnr_status", b.passengers.get(0).current);
                    list.add(trip);
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("response_code", 200);
                answer.add("upcoming_trip", list);
                return answer;
            }
        });

        backend.route("api/collection/seat_map", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                JsonArray maps = new JsonArray();
                for (Data.SeatMap coach : data.seatMaps) {
                    JsonObject map = new JsonObject();
                    map.addProperty("name", coach.name);
                    JsonArray images = new JsonArray();
                    for (String image : coach.images) {
                        images.add(call.baseUrl + "/railApp/images/seatmap_" + image + ".png");
                    }
                    map.add("image", images);
                    maps.add(map);
                }
                JsonObject answer = new JsonObject();
                answer.add("seat_map", maps);
                return answer;
            }
        });
    }

    static Data.Booking booking(Data data, String pnr) {
        for (Data.Booking b : data.bookings) {
            if (b.pnr.equals(pnr)) {
                return b;
            }
        }
        return null;
    }

    /** Days from today to the day the passenger boards: the train's start day plus the boarding stop's day. */
    static int boardingDay(Data.Train train, Data.Booking b) {
        return b.day + train.stops.get(Data.stopIndex(train, b.from)).day - 1;
    }

    static String date(int offset) {
        return SearchPaths.formatDate(Data.day(offset));
    }
}
