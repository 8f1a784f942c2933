/*
 * Stand-in for the company's API server, which can't be had here. It answers the app's calls on
 * loopback from the data in stubs/server/data.json, keeping its state in memory: each area class
 * registers the paths it answers. A request arrives as the multipart part or form field "Json";
 * an answer is JSON with result "0", or an error code and message the app handles.
 */
package com.quaritia.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class StubServer {

    public static final String DATA_FILE = "stubs/server/data.json";
    public static final String CONFIG_FILE = "src/main/assets/config.properties";

    /** What a path answers: the request JSON in, a response object (serialized with Gson) out. */
    public interface Handler {
        Object answer(JsonObject request) throws StubError;
    }

    /** What a GET page answers: the query parameters in, the page out. */
    public interface PageHandler {
        Page answer(Map<String, String> query) throws StubError;
    }

    /** A page: HTML, or a redirect to another address. */
    public static class Page {
        final String html;
        final String location;

        private Page(String html, String location) {
            this.html = html;
            this.location = location;
        }

        public static Page html(String html) {
            return new Page(html, null);
        }

        public static Page redirect(String location) {
            return new Page(null, location);
        }
    }

    /** An answer with result "1" and the given error code and message. */
    public static class StubError extends Exception {
        final String code;

        public StubError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static StubServer running;

    public JsonObject data;
    public final Gson gson = new Gson();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, PageHandler> pages = new HashMap<>();
    private final HttpServer server;
    private final String baseUrl;

    /** Starts the server once per process on the port of the app's serverUrl setting. */
    public static synchronized StubServer ensureStarted() throws IOException {
        if (running == null) {
            Properties config = new Properties();
            try (InputStream in = new FileInputStream(CONFIG_FILE)) {
                config.load(in);
            }
            running = new StubServer(URI.create(config.getProperty("serverUrl")));
        }
        return running;
    }

    public AccountArea account;
    public CityArea city;
    public UserArea user;
    public PaymentArea payment;
    public TaxiArea taxi;
    public TrainArea train;
    public HotelArea hotel;
    public FlightArea flight;

    private StubServer(URI base) throws IOException {
        baseUrl = base.toString();
        reset();
        server = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Forgets all state: the data is read again from data.json and each area starts anew. */
    public synchronized void reset() throws IOException {
        try (InputStreamReader reader = new InputStreamReader(new FileInputStream(DATA_FILE), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        handlers.clear();
        files.clear();
        pages.clear();
        account = new AccountArea(this);
        city = new CityArea(this);
        user = new UserArea(this);
        payment = new PaymentArea(this);
        taxi = new TaxiArea(this);
        train = new TrainArea(this);
        hotel = new HotelArea(this);
        flight = new FlightArea(this);
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void handle(String path, Handler handler) {
        handlers.put(normalize(path), handler);
    }

    /** Serves a page (GET) at the path. */
    public void page(String path, PageHandler handler) {
        pages.put(normalize(path), handler);
    }

    /** Serves a plain file (GET) at the path. */
    public void file(String path, byte[] content) {
        files.put(normalize(path), content);
    }

    public static Map<String, Object> ok() {
        Map<String, Object> answer = new HashMap<>();
        answer.put("result", "0");
        return answer;
    }

    private static String normalize(String path) {
        String normalized = path.toLowerCase();
        while (normalized.startsWith("/")) {
            normalized = normalized.substring(1);
        }
        while (normalized.endsWith("/")) {
            normalized = normalized.substring(0, normalized.length() - 1);
        }
        return normalized;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = normalize(exchange.getRequestURI().getPath());
            byte[] body = readAll(exchange.getRequestBody());
            if (files.containsKey(path) && "GET".equals(exchange.getRequestMethod())) {
                send(exchange, 200, "application/octet-stream", files.get(path));
                return;
            }
            PageHandler page;
            synchronized (this) {
                page = "GET".equals(exchange.getRequestMethod()) ? pages.get(path) : null;
            }
            if (page != null) {
                servePage(exchange, page);
                return;
            }
            Handler handler;
            synchronized (this) {
                handler = handlers.get(path);
            }
            if (handler == null) {
                send(exchange, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String json = requestJson(exchange.getRequestHeaders().getFirst("Content-Type"), body);
            JsonObject request = json == null || json.isEmpty() ? new JsonObject()
                    : JsonParser.parseString(json).getAsJsonObject();
            Object answer;
            try {
                synchronized (this) {
                    answer = handler.answer(request);
                }
            } catch (StubError e) {
                Map<String, Object> error = new HashMap<>();
                error.put("result", "1");
                error.put("errorCode", e.code);
                error.put("errorMsg", e.getMessage());
                answer = error;
            }
            send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void servePage(HttpExchange exchange, PageHandler handler) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        Page page;
        try {
            synchronized (this) {
                page = handler.answer(query);
            }
        } catch (StubError e) {
            send(exchange, 400, "text/plain; charset=utf-8", e.getMessage().getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (page.location != null) {
            exchange.getResponseHeaders().set("Location", page.location);
            send(exchange, 302, "text/plain", new byte[0]);
        } else {
            send(exchange, 200, "text/html; charset=utf-8", page.html.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The "Json" value: a multipart part or a form field. */
    static String requestJson(String contentType, byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8);
        if (contentType != null && contentType.startsWith("multipart/")) {
            String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
            for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split > 0 && part.substring(0, split).contains("name=\"Json\"")) {
                    String value = part.substring(split + 4);
                    return value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value;
                }
            }
            return null;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && "Json".equals(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8))) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] content) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, content.length == 0 ? -1 : content.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(content);
        }
    }
}
