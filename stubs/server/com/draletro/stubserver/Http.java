// Stand-in for the app's REST server: request parsing and JSON replies shared by its handlers.
package com.draletro.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

final class Http {

    private Http() {
    }

    /**
     * An error reply: the HTTP status and a JSON body that holds at least "message".
     */
    static final class ApiError extends RuntimeException {
        final int status;
        final JsonObject body;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
            this.body = new JsonObject();
            body.addProperty("message", message);
        }
    }

    static final class Request {
        final String method;
        /** The path below the handler's prefix, without a leading slash. */
        final String path;
        final Map<String, String> query;
        final JsonObject body;
        final HttpExchange exchange;

        Request(HttpExchange exchange, String prefix) throws IOException {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            String full = exchange.getRequestURI().getPath();
            this.path = full.length() > prefix.length() ? full.substring(prefix.length()) : "";
            this.query = parseQuery(exchange.getRequestURI().getRawQuery());
            String text = readBody(exchange.getRequestBody()).trim();
            if (text.isEmpty()) {
                body = new JsonObject();
            } else {
                try {
                    body = JsonParser.parseString(text).getAsJsonObject();
                } catch (RuntimeException e) {
                    throw new ApiError(400, "The request body is not a JSON object");
                }
            }
        }

        /**
         * A query parameter, else a body field, else null.
         */
        String param(String name) {
            if (query.containsKey(name)) {
                return query.get(name);
            }
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        String required(String name) {
            String value = param(name);
            if (value == null || value.isEmpty()) {
                throw new ApiError(400, "Missing " + name);
            }
            return value;
        }

        int intParam(String name, int fallback) {
            String value = param(name);
            return value == null || value.isEmpty() ? fallback : toInt(name, value);
        }

        int requiredInt(String name) {
            return toInt(name, required(name));
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }
    }

    static int toInt(String name, String value) {
        try {
            return (int) Math.round(Double.parseDouble(value.trim()));
        } catch (NumberFormatException e) {
            throw new ApiError(400, name + " is not a number: " + value);
        }
    }

    /**
     * Parses each request, runs the API under the state's lock and writes its JSON answer (200) or
     * the ApiError it threw.
     */
    static HttpHandler handler(String prefix, ServerState state, Function<Request, JsonElement> api) {
        return exchange -> {
            int status = 200;
            JsonElement answer;
            try {
                Request request = new Request(exchange, prefix);
                synchronized (state) {
                    answer = api.apply(request);
                }
            } catch (ApiError e) {
                status = e.status;
                answer = e.body;
            } catch (RuntimeException e) {
                status = 500;
                JsonObject error = new JsonObject();
                error.addProperty("message", e.toString());
                answer = error;
            }
            send(exchange, status, "application/json; charset=utf-8", answer.toString());
        };
    }

    static void send(HttpExchange exchange, int status, String contentType, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The first value wins when a name repeats (e.g. page_size sent twice).
     */
    static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            map.putIfAbsent(name, value);
        }
        return map;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static String readBody(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
}
