/*
 * Sends JSON requests to the SDK server. post and get both go through request, which runs call on
 * a pooled daemon thread and posts onSucceed or onFail to the main thread. call builds the URL
 * from the system property, checks the HTTP status and parses the body into HttpData of the
 * requested data type. The server's meta.errCode is not checked here, so a 200 answer with an
 * error code still reaches onSucceed and the listener must check it.
 */
package com.lanbero.gamesdk.common.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbero.gamesdk.common.beans.HttpData;
import com.lanbero.gamesdk.common.logs.Log;
import com.lanbero.gamesdk.common.network.listener.OnHttpListener;
import com.lanbero.gamesdk.common.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Requests to the SDK server. The base URL is the system property "sdk.server.url"; each request
 * runs on a background thread, its answer is read as HttpData of the given data type and the
 * listener is called on the main thread.
 */
public class HttpManager {
    private static final String TAG = "HttpManager";
    public static final String SERVER_URL_PROPERTY = "sdk.server.url";
    /**
     * Applies to connecting and to reading separately, so one request can wait about 30 s before
     * failing.
     */
    private static final int TIMEOUT_MS = 15000;

    private static final Gson gson = new Gson();
    /**
     * Idle threads are reused and a new one is made for each extra concurrent request; daemon
     * threads do not keep the process alive.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "sdk-http");
        thread.setDaemon(true);
        return thread;
    });

    public static <T> void post(String path, Map<String, Object> body, Type dataType, OnHttpListener<HttpData<T>> listener) {
        // Gson serializes a null map as the text null; example: a map of "a" to 1 is sent as
        // {"a":1}.
        request("POST", path, gson.toJson(body), dataType, listener);
    }

    public static <T> void get(String path, Type dataType, OnHttpListener<HttpData<T>> listener) {
        // A null body means no output stream is opened and no Content-Type is set.
        request("GET", path, null, dataType, listener);
    }

    private static <T> void request(String method, String path, String body, Type dataType, OnHttpListener<HttpData<T>> listener) {
        executor.execute(() -> {
            HttpData<T> result;
            try {
                // Any exception, including a JSON parse error, goes to onFail; nothing is thrown
                // back to the caller.
                result = call(method, path, body, dataType);
            } catch (Exception e) {
                Log.e(TAG, method + " " + path + " failed: " + e);
                Utils.runOnMainThread(() -> {
                    // The null check sits inside the main-thread task, so a null listener just
                    // discards the outcome.
                    if (listener != null) {
                        listener.onFail(e);
                    }
                });
                return;
            }
            Utils.runOnMainThread(() -> {
                if (listener != null) {
                    listener.onSucceed(result);
                }
            });
        });
    }

    private static <T> HttpData<T> call(String method, String path, String body, Type dataType) throws IOException {
        // Read on each request, so setting the property later still takes effect. The path is
        // appended as is; with paths such as "/sdk/v1/share-data", the base should not end in "/".
        String base = System.getProperty(SERVER_URL_PROPERTY);
        if (TextUtils.isEmpty(base)) {
            throw new IOException("system property " + SERVER_URL_PROPERTY + " is not set");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestProperty("Accept", "application/json");
            if (body != null) {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(bytes);
                }
            }
            int code = connection.getResponseCode();
            // For statuses of 400 and above, HttpURLConnection's getInputStream throws, so the
            // error stream is read instead; it may be null, which gives empty text.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String text = in == null ? "" : readAll(in);
            // Only 200 counts as success; any other status, such as 204 or a redirect, fails with
            // the body in the message.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " " + text);
            }
            // getParameterized builds HttpData<dataType>, so for ShareData.class the data field
            // becomes a ShareData. Empty text makes fromJson return null.
            HttpData<T> data = gson.fromJson(text, TypeToken.getParameterized(HttpData.class, dataType).getType());
            if (data == null) {
                throw new IOException("empty answer");
            }
            return data;
        } finally {
            // Runs on success and on every exception, releasing the connection.
            connection.disconnect();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        // The try-with-resources closes the given stream even when a read fails.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at end of stream, and with a non-empty buffer it never returns 0, so
            // this stops only at the end.
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // The whole body is decoded as UTF-8 at once, so multi-byte characters split across
            // reads stay intact.
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }
}
