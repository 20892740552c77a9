// Backend stand-in: seat availability of one train's classes (collection2/putSeatData), in the
// same rows and by the same seat rules as the search (SearchPaths.train, SearchPaths.seatStatus):
// from the date given (dd-MM-yyyy), SearchPaths.SEAT_DAYS running dates.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class SeatPaths {

    static void register(final BackendServer backend) {
        // 201 with the train's row whose classes are those asked ("SL,3A,"); 202 with none when the
        // train does not call at src before dest or has none of the classes.
        backend.route("api/collection2/putSeatData", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                Data data = backend.data;
                Data.Train t = data.train(SearchPaths.trim(call.str("train_number")));
                if (t == null) {
                    return null;
                }
                int from = Data.stopIndex(t, SearchPaths.trim(call.str("src")));
                int to = Data.stopIndex(t, SearchPaths.trim(call.str("dest")));
                Calendar date = SearchPaths.parseDate(call.str("date"));
                List<String> asked = Arrays.asList(SearchPaths.trim(call.str("class")).split("\\s*,\\s*"));
                JsonArray rows = new JsonArray();
                if (from >= 0 && to > from) {
                    JsonObject row = SearchPaths.train(data, t, from, to, date, SearchPaths.SEAT_DAYS);
                    for (JsonElement group : row.getAsJsonObject("fare").getAsJsonArray("GN")) {
                        JsonArray classes = group.getAsJsonObject().getAsJsonArray("value");
                        for (int i = classes.size() - 1; i >= 0; i--) {
                            if (!asked.contains(classes.get(i).getAsJsonObject().get("class_code").getAsString())) {
                                classes.remove(i);
                            }
                        }
                        if (classes.size() == 0) {
                            return SearchPaths.answer(202, 0, 0, false, rows);
                        }
                    }
                    rows.add(row);
                }
                return SearchPaths.answer(rows.size() > 0 ? 201 : 202, rows.size(), rows.size(), false, rows);
            }
        });
    }
}
