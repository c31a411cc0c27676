// Stand-in for the watch server (API base /api/..., update host /c/update, files /files/...), on 127.0.0.1 only.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Answers the app's {@code POST /api/<Endpoint>} calls from in-memory state seeded by seed.json,
 * the update host's {@code POST /c/update}, and serves pictures and voice clips under {@code /files/}.
 */
public final class StandInServer {
    private final HttpServer http;
    private final ExecutorService pool;
    private final WatchState state;
    private final Map<String, List<JsonObject>> log = new HashMap<>();

    private StandInServer(HttpServer http) {
        this.http = http;
        this.state = new WatchState(baseUrl());
        this.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-server");
            t.setDaemon(true);
            return t;
        });
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** For example http://127.0.0.1:8099; the API base is baseUrl() + "/api/", the update base baseUrl(). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last JSON body sent to an endpoint such as "User/Login" (form fields for "c/update"), or null. */
    public synchronized JsonObject lastRequest(String endpoint) {
        List<JsonObject> l = log.get(key(endpoint));
        return l == null || l.isEmpty() ? null : l.get(l.size() - 1).deepCopy();
    }

    /** Every body sent to an endpoint, oldest first. */
    public synchronized List<JsonObject> requests(String endpoint) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : log.getOrDefault(key(endpoint), List.of())) out.add(o.deepCopy());
        return out;
    }

    /** Reloads the seed and forgets the requests seen so far. */
    public synchronized void reset() {
        log.clear();
        state.load();
    }

    private static String key(String endpoint) {
        String k = endpoint.startsWith("/") ? endpoint.substring(1) : endpoint;
        return k.startsWith("api/") ? k.substring(4) : k;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            int code = 200;
            String type = "application/json; charset=utf-8";
            byte[] out;
            try {
                synchronized (this) {
                    if (path.startsWith("/api/")) {
                        String ep = path.substring(5);
                        JsonObject req = json(body);
                        log.computeIfAbsent(ep, k -> new ArrayList<>()).add(req);
                        JsonObject reply = state.call(ep, req);
                        if (reply == null) {
                            code = 404;
                            reply = new JsonObject();
                            reply.addProperty("State", -1);
                        }
                        out = reply.toString().getBytes(StandardCharsets.UTF_8);
                    } else if (path.equals("/c/update")) {
                        JsonObject form = form(body);
                        log.computeIfAbsent("c/update", k -> new ArrayList<>()).add(form);
                        out = state.update(form).toString().getBytes(StandardCharsets.UTF_8);
                    } else {
                        out = path.startsWith("/files/") ? state.file(path) : null;
                        type = path.endsWith(".png") ? "image/png" : path.endsWith(".wav") ? "audio/wav" : path.endsWith(".amr") ? "audio/amr"
                                : path.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
                        if (out == null) { code = 404; out = new byte[0]; }
                    }
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                code = 500;
                out = new byte[0];
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } finally {
            ex.close();
        }
    }

    private static JsonObject json(String body) {
        try {
            JsonElement e = JsonParser.parseString(body);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static JsonObject form(String body) {
        JsonObject o = new JsonObject();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) o.addProperty(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return o;
    }

    /** Runs the server until killed: port from args[0], default 8099. */
    public static void main(String[] args) {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("Stand-in watch server at " + s.baseUrl() + "  (API " + s.baseUrl() + "/api/, update host " + s.baseUrl() + ")");
    }
}
