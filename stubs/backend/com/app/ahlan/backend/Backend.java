// Part of the stand-in for the app's backend API server, which can't be had here: the JDK HTTP
// server itself, with its routing and request parsing.
package com.app.ahlan.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's own HTTP API server, which can't be had here: a small JDK HTTP server on
 * 127.0.0.1 that serves the paths WebService.APIService declares, computing each answer from the
 * request, the seed data (seed.json beside this file) and the state it keeps in memory (users,
 * addresses, orders, credit...). The app is pointed at it by the system properties api.base.url and
 * geocode.base.url. One instance runs per JVM, beside the tests or the start command.
 */
public final class Backend {
    private static Backend instance;

    public final State state;
    private final HttpServer server;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** Answers one request; what it returns is sent as JSON (a {@link Reply} sets the status). */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** A status code other than 200, with its body. */
    public static final class Reply {
        final int status;
        final Object body;
        String location;

        public Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }

        /** A 302 to another page (a payment gateway sending the browser on to its result). */
        public static Reply redirect(String url) {
            Reply r = new Reply(302, "");
            r.location = url;
            return r;
        }
    }

    /** Thrown by {@link Request#user()} when the call carries no valid access token. */
    public static final class Unauthorized extends RuntimeException {
    }

    public static synchronized Backend start() {
        if (instance == null) {
            try {
                instance = new Backend();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    private Backend() throws IOException {
        state = new State(Seed.load());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", this::serve);
        server.start();
        System.setProperty("api.base.url", url());
        System.setProperty("geocode.base.url", url() + "geocode/");
        Api.register(this);
        log("backend stand-in listening on " + url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Registers the handler of one path (relative to the base URL, e.g. "api/getLanguage"). */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** The handler registered for a path, or null (for a part that answers some calls of a path and passes on the rest). */
    Handler handler(String path) {
        return routes.get(path);
    }

    static void log(String message) {
        System.out.println("[backend] " + message);
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        Object body;
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        try {
            Handler handler = routes.get(path);
            if (handler == null) {
                status = 404;
                body = Map.of("message", "no such path: " + path);
            } else {
                Request request = new Request(exchange, state);
                synchronized (state) {
                    body = handler.handle(request);
                }
            }
        } catch (Unauthorized e) {
            status = 401;
            body = Map.of("message", "Unauthenticated.");
        } catch (Exception e) {
            status = 500;
            body = Map.of("message", String.valueOf(e));
            e.printStackTrace();
        }
        if (body instanceof Reply) {
            status = ((Reply) body).status;
            if (((Reply) body).location != null) exchange.getResponseHeaders().set("Location", ((Reply) body).location);
            body = ((Reply) body).body;
        }
        // Raw bytes are an image (the media the catalogue serves); anything else is JSON.
        byte[] bytes = body instanceof byte[] ? (byte[]) body
                : (body instanceof JsonElement ? body.toString() : GSON.toJson(body)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", body instanceof byte[] ? "image/png" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** One call: its parameters (query, form or JSON body, merged) and its caller. */
    public static final class Request {
        public final Map<String, String> params = new LinkedHashMap<>();
        public final JsonObject json;
        private final String token;
        private final State state;

        Request(HttpExchange exchange, State state) throws IOException {
            this.state = state;
            parse(exchange.getRequestURI().getRawQuery());
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            JsonObject parsed = null;
            if (type.contains("json") && body.trim().startsWith("{")) {
                parsed = JsonParser.parseString(body).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : parsed.entrySet()) {
                    if (e.getValue().isJsonPrimitive()) params.put(e.getKey(), e.getValue().getAsString());
                }
            } else if (type.contains("form-urlencoded")) {
                parse(body);
            } else if (type.contains("multipart/form-data") && type.contains("boundary=")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim());
            }
            json = parsed;
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
        }

        /** The text fields of a multipart form (each part's name and value). */
        private void parseMultipart(String body, String boundary) {
            for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int end = part.indexOf("\r\n\r\n");
                int name = part.indexOf("name=\"");
                if (end < 0 || name < 0 || name > end) continue;
                String key = part.substring(name + 6, part.indexOf('"', name + 6));
                String value = part.substring(end + 4);
                params.put(key, value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
            }
        }

        private void parse(String encoded) {
            if (encoded == null || encoded.isEmpty()) return;
            for (String pair : encoded.split("&")) {
                int i = pair.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
                String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
                params.put(k, v);
            }
        }

        /** A parameter, or "" when absent. */
        public String get(String name) {
            return params.getOrDefault(name, "");
        }

        public int getInt(String name, int fallback) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** The user whose access token the call carries; a 401 when there is none or it expired. */
        public State.User user() {
            State.User user = state.userForToken(token);
            if (user == null) throw new Unauthorized();
            return user;
        }

        /** The caller when logged in, else null (for calls open to guests). */
        public State.User userOrNull() {
            return state.userForToken(token);
        }

        /** The language the app asks in: "2" is Arabic in the seed's language list. */
        public boolean arabic() {
            String lang = get("language").isEmpty() ? get("lang") : get("language");
            return lang.equals("2") || lang.equals("ar");
        }
    }
}
