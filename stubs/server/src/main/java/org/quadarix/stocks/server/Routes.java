// Replacement server for the app's own APIs, which can't be had (stubs/server; see its README.md).
package org.quadarix.stocks.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement server for the app's own APIs: the routing table. Every ApiType of the app is served
 * on the one port, so a route is its method and path as the retrofit interfaces give them, without
 * the leading slash; a path segment written {name} matches any value. A handler answers a JSON
 * value (the bean the interface method reads, with no envelope), a file's bytes (byte[]) or throws {@link ApiError}, which
 * is sent as a 4xx status with the {code, msg} body that the app's NetworkCallback reads.
 */
public class Routes implements HttpHandler {

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /**
     * One request as the handlers see it.
     */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query = new HashMap<>();
        public final Map<String, String> pathVars = new HashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public final String body;

        Request(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        public String param(String name) {
            String value = query.get(name);
            if (value == null) value = pathVars.get(name);
            if (value == null) {
                JsonObject json = json();
                if (json.has(name) && !json.get(name).isJsonNull()) {
                    JsonElement e = json.get(name);
                    value = e.isJsonPrimitive() ? e.getAsString() : e.toString();
                }
            }
            return value;
        }

        public String param(String name, String fallback) {
            String value = param(name);
            return value == null || value.isEmpty() ? fallback : value;
        }

        private JsonObject parsedBody;

        /**
         * The body as a JSON object; an empty or non-object body gives an empty object.
         */
        public JsonObject json() {
            if (parsedBody == null) {
                parsedBody = new JsonObject();
                if (body != null && !body.isEmpty()) {
                    try {
                        JsonElement e = JsonParser.parseString(body);
                        if (e.isJsonObject()) parsedBody = e.getAsJsonObject();
                    } catch (RuntimeException ignored) {
                        // A form or text body has no JSON fields.
                    }
                }
            }
            return parsedBody;
        }

        public JsonElement jsonBody() {
            try {
                return body == null || body.isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(body);
            } catch (RuntimeException e) {
                return JsonNull.INSTANCE;
            }
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }
    }

    public interface Handler {
        Object handle(Request request) throws ApiError;
    }

    /**
     * A refused request: its HTTP status and the code and message the app shows.
     */
    public static class ApiError extends Exception {
        public final int status;
        public final String code;
        /** What the refusal carries for the app to read beside code and msg (its data field), or null. */
        public final JsonElement data;

        public ApiError(int status, String code, String msg) {
            this(status, code, msg, null);
        }

        public ApiError(int status, String code, String msg, JsonElement data) {
            super(msg);
            this.status = status;
            this.code = code;
            this.data = data;
        }
    }

    private static class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.segments = strip(path).split("/");
            this.handler = handler;
        }

        boolean matches(String method, String[] parts, Map<String, String> vars) {
            if (!this.method.equals(method) || parts.length != segments.length) return false;
            Map<String, String> found = new HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                String s = segments[i];
                if (s.startsWith("{") && s.endsWith("}")) {
                    found.put(s.substring(1, s.length() - 1), parts[i]);
                } else if (!s.equals(parts[i])) {
                    return false;
                }
            }
            vars.putAll(found);
            return true;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    public void get(String path, Handler handler) {
        routes.add(new Route("GET", path, handler));
    }

    public void post(String path, Handler handler) {
        routes.add(new Route("POST", path, handler));
    }

    public void put(String path, Handler handler) {
        routes.add(new Route("PUT", path, handler));
    }

    public void delete(String path, Handler handler) {
        routes.add(new Route("DELETE", path, handler));
    }

    private static String strip(String path) {
        String p = path;
        int q = p.indexOf('?');
        if (q >= 0) p = p.substring(0, q);
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String path = strip(exchange.getRequestURI().getRawPath());
        Request request = new Request(exchange.getRequestMethod().toUpperCase(), path, body);
        parseQuery(exchange.getRequestURI().getRawQuery(), request.query);
        // A form body (application/x-www-form-urlencoded) is read like a query.
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("form-urlencoded")) {
            parseQuery(body, request.query);
        }
        exchange.getRequestHeaders().forEach((k, v) -> {
            if (!v.isEmpty()) request.headers.put(k.toLowerCase(), v.get(0));
        });

        int status = 200;
        String out;
        byte[] file = null;
        Route route = null;
        String[] parts = path.split("/");
        for (Route r : routes) {
            if (r.matches(request.method, parts, request.pathVars)) {
                route = r;
                break;
            }
        }
        if (route == null) {
            status = 404;
            out = error("404", "not served by the replacement server: " + request.method + " /" + path, null);
        } else {
            try {
                Object result = route.handler.handle(request);
                if (result instanceof byte[]) file = (byte[]) result;
                out = result == null || file != null ? "" : (result instanceof JsonElement ? result.toString() : GSON.toJson(result));
            } catch (ApiError e) {
                status = e.status;
                out = error(e.code, e.getMessage(), e.data);
            } catch (RuntimeException e) {
                status = 500;
                out = error("500", String.valueOf(e), null);
                e.printStackTrace();
            }
        }
        if (ReplacementServer.verbose) {
            System.out.println(status + " " + request.method + " /" + path
                    + (exchange.getRequestURI().getRawQuery() == null ? "" : "?" + exchange.getRequestURI().getRawQuery()));
        }
        byte[] bytes = file != null ? file : out.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", file != null ? "application/octet-stream" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        }
        exchange.close();
    }

    private static String error(String code, String msg, JsonElement data) {
        JsonObject e = new JsonObject();
        e.addProperty("code", code);
        e.addProperty("msg", msg);
        if (data != null) e.add("data", data);
        return e.toString();
    }

    private static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }
}
