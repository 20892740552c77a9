// The backend stand-in: a small HTTP server (the JDK's com.sun.net.httpserver) that answers the
// app's backend paths (from /railApp/ on) with answers computed from its data file and the request.
// Start: java backend.BackendServer [port] (the README's start command runs it in-process).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class BackendServer {
    public static final String DATA_FILE = "stubs/backend/data.json";

    public interface Handler {
        /** The answer: a JsonElement, a String of JSON or HTML, a byte[] PNG, or an object for Gson. */
        Object handle(Call call) throws Exception;
    }

    /** One request: its method, the path after /railApp/, what follows the route's own path, and its JSON body. */
    public static class Call {
        public String method, path, rest, baseUrl;
        public JsonObject body;

        public String str(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }
    }

    public final Data data;
    private final HttpServer server;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Gson gson = new Gson();

    private BackendServer(Data data, int port) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/railApp/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        route("images/", new Handler() {
            @Override
            public Object handle(Call call) throws IOException {
                return png(call.rest);
            }
        });
        // each part of the backend registers its paths here
        DevicePaths.register(this);
        PnrPaths.register(this);
        SearchPaths.register(this);
        LivePaths.register(this);
        CancelPaths.register(this);
        SeatSearchPaths.register(this);
        SeatPaths.register(this);
        NewsPaths.register(this);
        FaqPaths.register(this);
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(Data.load(DATA_FILE), port);
        backend.server.start();
        return backend;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Routes a path after /railApp/ (e.g. "api/collection/getDeviceInfo"); longer paths below it reach it too. */
    public void route(String path, Handler handler) {
        routes.put(path.endsWith("/") ? path.substring(0, path.length() - 1) : path, handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Call call = new Call();
        call.method = exchange.getRequestMethod();
        call.path = exchange.getRequestURI().getPath().substring("/railApp/".length());
        call.baseUrl = "http://" + exchange.getRequestHeaders().getFirst("Host");
        try (InputStream in = exchange.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            call.body = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
        }
        String key = call.path.endsWith("/") ? call.path.substring(0, call.path.length() - 1) : call.path;
        String best = null;
        for (String route : routes.keySet()) {
            if ((key.equals(route) || key.startsWith(route + "/")) && (best == null || route.length() > best.length())) {
                best = route;
            }
        }
        Handler handler = best == null ? null : routes.get(best);
        call.rest = best == null ? "" : key.substring(best.length()).replaceFirst("^/", "");
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            Object answer = handler == null ? null : handler.handle(call);
            if (answer == null) {
                status = 404;
                out = "{\"message\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
            } else if (answer instanceof byte[]) {
                out = (byte[]) answer;
                type = "image/png";
            } else {
                out = (answer instanceof String ? (String) answer : gson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
                if (answer instanceof String && ((String) answer).startsWith("<")) {
                    type = "text/html; charset=utf-8";
                }
            }
        } catch (Exception e) {
            status = 500;
            out = gson.toJson(String.valueOf(e)).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** A placeholder picture: a solid square whose colour comes from its name. */
    public static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (name.hashCode() & 0xBFBFBF);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bos);
        return bos.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at " + backend.url());
    }
}
