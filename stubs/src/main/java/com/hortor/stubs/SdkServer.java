// Plain stand-in for the SDK's own server: SMS verify codes, phone and visitor logins, and the share data.
// Runs in-process on a free 127.0.0.1 port; the app finds it through the system property sdk.server.url.
package com.hortor.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Every answer is HTTP 200 with {"meta":{"errCode":0,"message":""},"data":{...}}; a refusal has a
 * non-zero errCode, a message and no data.
 * <ul>
 * <li>POST /sdk/v1/verify-code {"accountNum","verifyCodeTp"}: makes a 6-digit code for the number, prints
 * it (the SMS a player would get) and keeps it; data {"waitSecond","sendSuccess","msg"}.</li>
 * <li>POST /sdk/v1/mobile-login {"mobile","smsCode"}: logs the number in only with the code last sent to it
 * (used up by the login); the number keeps its account; data {"combUser":{...}}.</li>
 * <li>POST /sdk/v1/visitor-login: a new visitor account every time; data {"combUser":{...}}.</li>
 * <li>GET /sdk/v1/share-data: data {"title","desc","imageUrl","link"}.</li>
 * </ul>
 * combUser: {"uid","token","nickname","loginType","isNew"}.
 */
public class SdkServer {
    public static final String VERIFY_CODE_PATH = "/sdk/v1/verify-code";
    public static final String MOBILE_LOGIN_PATH = "/sdk/v1/mobile-login";
    public static final String VISITOR_LOGIN_PATH = "/sdk/v1/visitor-login";
    public static final String SHARE_DATA_PATH = "/sdk/v1/share-data";

    public static final int ERR_BAD_REQUEST = 400;
    public static final int ERR_BAD_NUMBER = 1001;
    public static final int ERR_BAD_CODE = 1002;
    public static final int WAIT_SECONDS = 60;

    private static final Gson gson = new Gson();

    private static class Refusal extends Exception {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private interface Route {
        Object answer(JsonObject body) throws Refusal;
    }

    private final SecureRandom random = new SecureRandom();
    /** number -> the code last sent to it */
    private final Map<String, String> codes = new HashMap<>();
    /** number -> its uid */
    private final Map<String, String> phoneAccounts = new HashMap<>();
    private int nextUid = 100001;
    private HttpServer server;

    /**
     * Starts the server on a free loopback port; returns its base URL, "http://127.0.0.1:PORT".
     */
    public synchronized String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        route("POST", VERIFY_CODE_PATH, this::verifyCode);
        route("POST", MOBILE_LOGIN_PATH, this::mobileLogin);
        route("POST", VISITOR_LOGIN_PATH, body -> visitorLogin());
        route("GET", SHARE_DATA_PATH, body -> shareData());
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /**
     * The code last sent to the number and not yet used, or null: what the player reads in the SMS.
     */
    public synchronized String codeFor(String mobile) {
        return codes.get(mobile);
    }

    private void route(String method, String path, Route route) {
        server.createContext(path, exchange -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            Map<String, Object> meta = new LinkedHashMap<>();
            answer.put("meta", meta);
            try {
                if (!path.equals(exchange.getRequestURI().getPath()) || !method.equals(exchange.getRequestMethod())) {
                    throw new Refusal(ERR_BAD_REQUEST, "no such request: " + exchange.getRequestMethod() + " "
                            + exchange.getRequestURI().getPath());
                }
                Object data;
                synchronized (this) {
                    data = route.answer(readBody(exchange));
                }
                meta.put("errCode", 0);
                meta.put("message", "");
                answer.put("data", data);
            } catch (Refusal refusal) {
                meta.put("errCode", refusal.code);
                meta.put("message", refusal.getMessage());
            }
            byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException, Refusal {
        String text;
        try (InputStream in = exchange.getRequestBody()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        }
        if (text.isEmpty()) {
            return new JsonObject();
        }
        try {
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            throw new Refusal(ERR_BAD_REQUEST, "the body is not a JSON object");
        }
    }

    private static String text(JsonObject body, String key) {
        return body.has(key) && body.get(key).isJsonPrimitive() ? body.get(key).getAsString() : "";
    }

    private static boolean isPhoneNumber(String mobile) {
        return mobile.matches("1\\d{10}");
    }

    private Object verifyCode(JsonObject body) throws Refusal {
        String mobile = text(body, "accountNum");
        if (!isPhoneNumber(mobile)) {
            throw new Refusal(ERR_BAD_NUMBER, "手机号格式错误");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(mobile, code);
        System.out.println("[SdkServer] SMS to " + mobile + ": 验证码 " + code);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("waitSecond", WAIT_SECONDS);
        data.put("sendSuccess", true);
        data.put("msg", "验证码已发送");
        return data;
    }

    private Object mobileLogin(JsonObject body) throws Refusal {
        String mobile = text(body, "mobile");
        String code = text(body, "smsCode");
        String sent = codes.get(mobile);
        if (sent == null || !sent.equals(code)) {
            throw new Refusal(ERR_BAD_CODE, "验证码错误，请重新输入");
        }
        codes.remove(mobile);
        String uid = phoneAccounts.get(mobile);
        boolean isNew = uid == null;
        if (isNew) {
            uid = newUid();
            phoneAccounts.put(mobile, uid);
        }
        String nickname = "玩家" + mobile.substring(7);
        return loginData(uid, nickname, "app-mobile", isNew);
    }

    private Object visitorLogin() {
        String uid = newUid();
        return loginData(uid, "游客" + uid, "app-visitor", true);
    }

    private String newUid() {
        return String.valueOf(nextUid++);
    }

    private static Object loginData(String uid, String nickname, String loginType, boolean isNew) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("uid", uid);
        user.put("token", UUID.randomUUID().toString().replace("-", ""));
        user.put("nickname", nickname);
        user.put("loginType", loginType);
        user.put("isNew", isNew);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("combUser", user);
        return data;
    }

    private static Object shareData() {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("title", "一起来玩");
        data.put("desc", "快来和我一起玩吧！");
        data.put("imageUrl", "https://example.com/share.png");
        data.put("link", "https://example.com/play");
        return data;
    }
}
