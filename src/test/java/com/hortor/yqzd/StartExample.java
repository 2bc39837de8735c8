/*
 * Launches the app with AppHarness and replays a plain-text script, one step per line, printing
 * what the app did after launch and after each step. Lines starting with { are sent as game
 * messages; the rest are word commands handled by step. report keeps toastsSeen and eventsSeen as
 * cursors so each toast and event is printed once. It prints every intent startedIntents returns
 * and prints the window texts only when they differ from the last report. The bridge listener is
 * added before launch, so scripts evaluated during startup are printed too.
 */
package com.hortor.yqzd;

import android.content.Intent;
import android.os.Bundle;

import com.cocos.lib.CocosJavascriptJavaBridge;
import com.google.gson.Gson;
import com.lanbero.gamesdk.common.beans.HTLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * The start: launches the app under Robolectric and plays a script of game messages and player
 * steps (README, "Start"). Run by name, not by `mvn test`:
 * mvn -q test -Dtest=StartExample -Dscript=example/script.txt -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
    private final Gson gson = new Gson();
    private AppHarness harness;
    private int toastsSeen;
    private int eventsSeen;
    private List<String> lastTexts;

    @Test
    public void run() throws Exception {
        // Defaults to example/script.txt, resolved against the working directory.
        String script = System.getProperty("script", "example/script.txt");
        CocosJavascriptJavaBridge.addListener(js -> System.out.println("js: " + js));
        harness = AppHarness.launch();
        System.out.println("started " + harness.activity.getClass().getName());
        report();
        for (String line : Files.readAllLines(new File(script).toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            // Lines are trimmed first, so indented comments and whitespace-only lines are skipped
            // too.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            step(line);
            report();
        }
    }

    private void step(String line) throws Exception {
        if (line.startsWith("{")) {
            harness.send(line);
            return;
        }
        // The split limit of three keeps spaces in the last word. For example, "type name Jane
        // Doe" gives ["type", "name", "Jane Doe"].
        String[] words = line.split("\\s+", 3);
        switch (words[0]) {
            case "tap":
                harness.tap(words[1]);
                break;
            case "type":
                harness.type(words[1], words.length > 2 ? words[2] : "");
                break;
            case "back":
                harness.back();
                break;
            case "install":
                // Without a version code the package is installed as version 1. A non-numeric code
                // throws NumberFormatException and ends the run.
                harness.install(words[1], words.length > 2 ? Long.parseLong(words[2]) : 1);
                break;
            case "wait":
                // Without an argument, 500 is passed to waitFor.
                harness.waitFor(words.length > 1 ? Long.parseLong(words[1]) : 500);
                break;
            case "screenshot":
                harness.screenshot(new File(words[1]));
                System.out.println("screenshot: " + words[1]);
                break;
            // Unknown steps are printed and skipped rather than failing the run.
            default:
                System.out.println("unknown step: " + line);
        }
    }

    private void report() {
        for (Intent intent : harness.startedIntents()) {
            System.out.println("intent: action=" + intent.getAction() + " data=" + intent.getDataString()
                    + " package=" + intent.getPackage()
                    + " component=" + (intent.getComponent() == null ? null : intent.getComponent().getClassName())
                    + " extras=" + extrasOf(intent.getExtras()));
        }
        List<String> toasts = harness.toasts();
        for (int i = toastsSeen; i < toasts.size(); i++) {
            System.out.println("toast: " + toasts.get(i));
        }
        // Moves the cursor to the current size, so the next report prints only toasts added after
        // this one.
        toastsSeen = toasts.size();
        List<HTLog> events = harness.events();
        for (int i = eventsSeen; i < events.size(); i++) {
            System.out.println("event: " + events.get(i).eventName + " " + gson.toJson(events.get(i).extra));
        }
        eventsSeen = events.size();
        List<String> texts = harness.texts();
        // lastTexts starts null, so the first report always prints the window texts.
        if (!texts.equals(lastTexts)) {
            System.out.println("window: " + texts);
            lastTexts = texts;
        }
    }

    private static String extrasOf(Bundle bundle) {
        if (bundle == null) {
            return "{}";
        }
        StringBuilder sb = new StringBuilder("{");
        for (String key : bundle.keySet()) {
            // A length above 1 means something follows the opening brace, so every key except the
            // first is preceded by a comma.
            if (sb.length() > 1) {
                sb.append(", ");
            }
            sb.append(key).append('=').append(bundle.get(key));
        }
        return sb.append('}').toString();
    }
}
