// Backend stand-in: news. The home feed, the full feed from an offset (".../getAllNewsFeed/<from>/<flag>")
// and one item by id, newest first, from the data's news; dates from each item's age in days and
// pictures from this server's own images/ route. News answers carry code 602.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class NewsPaths {
    static void register(final BackendServer backend) {
        backend.route("api/collection/getNewsFeed", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                JsonArray data = new JsonArray();
                for (Data.News n : newest(backend.data)) {
                    JsonObject item = item(n);
                    item.addProperty("main_image", picture(call, n, "main"));
                    item.addProperty("title_image", picture(call, n, "title"));
                    item.addProperty("created_on", date(n));
                    data.add(item);
                }
                return feed(data);
            }
        });
        backend.route("api/collection/getAllNewsFeed", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                String[] args = call.rest.split("/");
                if (!args[0].matches("\\d+")) {
                    return null;
                }
                List<Data.News> news = newest(backend.data);
                JsonArray data = new JsonArray();
                for (Data.News n : news.subList(Math.min(Integer.parseInt(args[0]), news.size()), news.size())) {
                    JsonObject item = item(n);
                    item.addProperty("short_description", n.shortText);
                    item.addProperty("main_image", picture(call, n, "main"));
                    item.addProperty("view_all_image", picture(call, n, "title"));
                    item.addProperty("created_on1", date(n));
                    data.add(item);
                }
                return feed(data);
            }
        });
        backend.route("api/collection1/getNewsFeed_jsonview_copy", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                for (Data.News n : backend.data.news) {
                    if (n.id.equals(call.rest)) {
                        JsonObject answer = new JsonObject();
                        answer.addProperty("success", true);
                        answer.addProperty("code", 602);
                        answer.addProperty("title", n.title);
                        answer.addProperty("description1", n.description1);
                        answer.addProperty("description2", n.description2);
                        answer.addProperty("title_image", picture(call, n, "title"));
                        answer.addProperty("main_image", picture(call, n, "main"));
                        answer.addProperty("created_on", date(n));
                        return answer;
                    }
                }
                return null;
            }
        });
    }

    private static List<Data.News> newest(Data data) {
        List<Data.News> news = new ArrayList<>(data.news);
        Collections.sort(news, new Comparator<Data.News>() {
            @Override
            public int compare(Data.News a, Data.News b) {
                return a.daysAgo - b.daysAgo;
            }
        });
        return news;
    }

    private static JsonObject item(Data.News n) {
        JsonObject item = new JsonObject();
        item.addProperty("id", n.id);
        item.addProperty("title", n.title);
        item.addProperty("description", n.description1 + n.description2);
        return item;
    }

    private static JsonObject feed(JsonArray data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("code", 602);
        answer.add("data", data);
        return answer;
    }

    private static String picture(BackendServer.Call call, Data.News n, String kind) {
        return call.baseUrl + "/railApp/images/news_" + n.id + "_" + kind + ".png";
    }

    private static String date(Data.News n) {
        return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(Data.day(-n.daysAgo).getTime());
    }
}
