/*
 * Static helpers shared by the SDK. They cover Base64 and JSON conversion, moving files, the SDK's
 * private preferences file, toasts, running work on the main thread, and keeping dialogs full
 * screen. The preference and toast helpers get the application from AppSDK on every call, so
 * AppSDK must hold its application before they are used. One Gson instance serves both JSON
 * helpers.
 */
package com.lanbero.gamesdk.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbero.gamesdk.common.AppSDK;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class Utils {
    /**
     * The SDK's preferences, the same file that SDKSharedProvider serves.
     */
    public static final String SP_FILE = "XY_SP_CONFIG_FILE_SHARE";

    /**
     * A single Gson is reused, since a Gson instance keeps no per-call state.
     */
    private static final Gson gson = new Gson();

    /**
     * The file is looked up on each call rather than cached. MODE_PRIVATE limits it to this app.
     */
    private static SharedPreferences preferences() {
        return AppSDK.getInstance().getApplication().getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
    }

    public static String encodeBase64(String s) {
        // The text is turned into UTF-8 bytes first, so non-ASCII text survives. NO_WRAP keeps the
        // result on one line, with no line break every 76 characters.
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String objectToJson(Object o) {
        return gson.toJson(o);
    }

    public static Map<String, Object> objectToMap(Object o) {
        if (o == null) {
            return null;
        }
        // The object goes through a JSON tree, so fields become entries with Gson's default types:
        // numbers come back as Double and nested objects as maps. For example, an int field 3
        // becomes 3.0, which SafeMap.transformTo turns back into an Integer when given an Integer
        // default.
        return gson.fromJson(gson.toJsonTree(o), new TypeToken<Map<String, Object>>() {
        }.getType());
    }

    /**
     * Moves a file, copying it when a rename is not possible. False when the source is missing or
     * the move fails.
     */
    public static boolean moveFile(String from, String to) {
        File src = new File(from);
        if (!src.isFile()) {
            return false;
        }
        File dst = new File(to);
        // A rename fails, for example, across file systems. The code then falls back to a byte
        // copy followed by deleting the source.
        if (src.renameTo(dst)) {
            return true;
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int n;
            // The loop stops at end of stream, when read returns -1.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            // On a failed copy the partial destination is removed and the source is left as it
            // was.
            dst.delete();
            return false;
        }
        // The source is deleted only after the copy loop ended without an exception.
        src.delete();
        return true;
    }

    public static void removeObjectByKey(String key) {
        // apply changes the in-memory value at once and writes to disk in the background.
        preferences().edit().remove(key).apply();
    }

    public static void putPreBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public static void showToast(final String msg) {
        runOnMainThread(() -> Toast.makeText(AppSDK.getInstance().getApplication(), msg, Toast.LENGTH_SHORT).show());
    }

    /**
     * Runs at once on the main thread, else posts to it.
     */
    public static void runOnMainThread(Runnable runnable) {
        // Already on the main thread, the runnable runs before this method returns. From any other
        // thread it runs later, so callers must not rely on it having run.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            // Runnables posted from one thread run on the main thread in the order they were
            // posted.
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * Keeps the navigation bar hidden while the dialog shows, as the game runs full screen.
     */
    public static void hideVirtualButtonForDialog(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // These flags replace any system UI flags set before on the dialog's decor view. With
        // IMMERSIVE_STICKY, a swipe shows the bars only briefly before they hide again.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
