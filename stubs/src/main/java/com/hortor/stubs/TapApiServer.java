// Small working replacement for TapTap's API server: achievements with step counts kept per player, and
// the moment page's unread count. Runs in-process on a free 127.0.0.1 port; achievements and the unread
// count come from the data file tap-achievements.json.
package com.hortor.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * POST /achievement/v1/unlock {"achievement_id"} and POST /achievement/v1/increment {"achievement_id",
 * "steps"} answer {"success":true,"data":{"achievement":{"current_steps","id","name","newly_unlocked"}}};
 * newly_unlocked is true only on the call that brings the steps to the achievement's count (unlock goes
 * straight to it). GET /feed/v1/reminder-with-user answers {"success":true,"data":{"unread_count":N}}.
 * The player is the id in the request's {@code Authorization: MAC id="..."} header (the account's kid).
 * Refusals: {"success":false,"data":{"code":C,"msg":"..."}} with HTTP status C.
 */
public class TapApiServer {

    private static final String DATA_FILE = "/tap-achievements.json";
    private static final Pattern MAC_ID = Pattern.compile("^MAC\\s+(?:.*,\\s*)?id=\"([^\"]+)\"");

    private static class Achievement {
        String id;
        String name;
        int steps;
    }

    private static class Data {
        int unread_count;
        Achievement[] achievements;
    }

    private static class Refusal extends Exception {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final Map<String, Achievement> achievements = new LinkedHashMap<>();
    private final int unreadCount;
    /** player id -> achievement id -> current steps */
    private final Map<String, Map<String, Integer>> progress = new HashMap<>();
    private HttpServer server;

    public TapApiServer() {
        try (InputStream in = TapApiServer.class.getResourceAsStream(DATA_FILE)) {
            if (in == null) {
                throw new IllegalStateException(DATA_FILE + " is not on the class path");
            }
            Data data = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
            for (Achievement achievement : data.achievements) {
                achievements.put(achievement.id, achievement);
            }
            unreadCount = data.unread_count;
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + DATA_FILE, e);
        }
    }

    /**
     * Starts listening on 127.0.0.1 at a free port and returns the base URL "http://127.0.0.1:PORT".
     */
    public synchronized String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonObject answer = new JsonObject();
        try {
            JsonObject data = route(exchange);
            answer.addProperty("success", true);
            answer.add("data", data);
        } catch (Refusal refusal) {
            status = refusal.code;
            JsonObject data = new JsonObject();
            data.addProperty("code", refusal.code);
            data.addProperty("msg", refusal.getMessage());
            answer.addProperty("success", false);
            answer.add("data", data);
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject route(HttpExchange exchange) throws Refusal, IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        switch (path) {
            case "/achievement/v1/unlock":
            case "/achievement/v1/increment":
                if (!"POST".equals(method)) {
                    throw new Refusal(405, method + " is not allowed on " + path);
                }
                return achievement(path.endsWith("/unlock"), player(exchange), body(exchange));
            case "/feed/v1/reminder-with-user":
                if (!"GET".equals(method)) {
                    throw new Refusal(405, method + " is not allowed on " + path);
                }
                // Every caller gets the same unread count from the data file, whoever the player
                // is, and it never changes; TapTap's server answers with each player's own count.
                JsonObject data = new JsonObject();
                data.addProperty("unread_count", unreadCount);
                return data;
            default:
                throw new Refusal(404, "no such API: " + path);
        }
    }

    private synchronized JsonObject achievement(boolean unlock, String player, JsonObject body) throws Refusal {
        String id = string(body, "achievement_id");
        Achievement achievement = achievements.get(id);
        if (achievement == null) {
            throw new Refusal(404, "unknown achievement_id: " + id);
        }
        // Progress lives only in this object's memory, so every player starts from zero each time
        // a TapApiServer is built, and nothing outlasts it; TapTap's server keeps each account's
        // achievement progress between sessions.
        Map<String, Integer> steps = progress.computeIfAbsent(player, p -> new HashMap<>());
        int before = steps.getOrDefault(id, 0);
        int after;
        if (unlock) {
            after = achievement.steps;
        } else {
            int add = number(body, "steps");
            if (add <= 0) {
                throw new Refusal(400, "steps must be a positive number");
            }
            after = (int) Math.min((long) before + add, achievement.steps);
        }
        steps.put(id, after);

        JsonObject info = new JsonObject();
        info.addProperty("current_steps", after);
        info.addProperty("id", achievement.id);
        info.addProperty("name", achievement.name);
        info.addProperty("newly_unlocked", before < achievement.steps && after >= achievement.steps);
        JsonObject data = new JsonObject();
        data.add("achievement", info);
        return data;
    }

    private static String player(HttpExchange exchange) throws Refusal {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        Matcher matcher = MAC_ID.matcher(authorization == null ? "" : authorization);
        if (!matcher.find()) {
            throw new Refusal(401, "no player: the request needs an Authorization MAC id");
        }
        return matcher.group(1);
    }

    private static JsonObject body(HttpExchange exchange) throws Refusal, IOException {
        try (InputStream in = exchange.getRequestBody()) {
            JsonElement element = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            if (!element.isJsonObject()) {
                throw new Refusal(400, "the body must be a JSON object");
            }
            return element.getAsJsonObject();
        } catch (JsonParseException e) {
            throw new Refusal(400, "the body is not JSON: " + e.getMessage());
        }
    }

    private static String string(JsonObject body, String key) throws Refusal {
        JsonElement value = body.get(key);
        if (value == null || !value.isJsonPrimitive()) {
            throw new Refusal(400, key + " is missing");
        }
        return value.getAsString();
    }

    private static int number(JsonObject body, String key) throws Refusal {
        JsonElement value = body.get(key);
        if (value == null || !value.isJsonPrimitive() || !value.getAsJsonPrimitive().isNumber()) {
            throw new Refusal(400, key + " must be a number");
        }
        return value.getAsInt();
    }
}
