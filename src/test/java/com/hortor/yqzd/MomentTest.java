/*
 * Robolectric tests of the TapTap moment page. The game drives it with "taptap-dynamic-action"
 * messages whose "dynamic" field names the step. Each step is answered with a code in the answer's
 * meta, and the dynamic helper waits for the code a step should give. Before each test the app is
 * launched and game-init is sent, which initialises TapTap. The bridge helper posts handler calls
 * into the page's web view the way the page would. It then reads the answer from the last script
 * the web view evaluated, and the tests check the bundle the moment platform holds and the intents
 * started from the page.
 */
package com.hortor.yqzd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.lanbero.gamesdk.common.action.Action;
import com.taptap.sdk.login.TapTapLogin;
import com.taptap.sdk.moment.TapTapMoment;
import com.taptap.sdk.moment.legacy.utils.TapTapMomentPlatform;
import com.taptap.sdk.moment.legacy.widget.JavaScriptBridgeWebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;

/** Moments through "taptap-dynamic-action", the moment page's bridge and closeWithTitle. */
@RunWith(RobolectricTestRunner.class)
public class MomentTest {
    private AppHarness app;

    @Before
    public void launch() {
        app = AppHarness.launch();
        // TapTap must be initialised before any moment step, so every test starts with game-init.
        app.send("{\"action\":\"game-init\",\"tag\":0}");
    }

    @Test
    public void dynamicActionsShowAndCloseTheMomentPage() throws Exception {
        // Opening gives show_type 0 and no params in the bundle.
        dynamic("open_dynamic", "", 30000);
        assertTrue(TapTapMomentPlatform.isShowing());
        Bundle bundle = TapTapMomentPlatform.getMomentBundle();
        assertEquals(0, bundle.getInt("show_type"));
        assertFalse(bundle.containsKey("params"));

        // Entering a scene puts the scene id into the bundle's params JSON under "id" and sets
        // show_type 4.
        app.send(message("entre_dynamic_scene", ",\"scene_id\":\"s1\""));
        bundle = TapTapMomentPlatform.getMomentBundle();
        assertEquals(4, bundle.getInt("show_type"));
        assertEquals("s1", new JSONObject(bundle.getString("params")).getString("id"));

        dynamic("close_dynamic_scene", "", 30100);
        assertFalse(TapTapMomentPlatform.isShowing());

        // Creates one real image file in the cache directory; an existing file is also accepted.
        File shot = new File(app.app.getCacheDir(), "shot.png");
        assertTrue(shot.createNewFile() || shot.isFile());
        // Of the two paths, only the existing file reaches image_paths, so the path that does not
        // exist is dropped.
        dynamic("publish_dynamic", ",\"title\":\"hi\",\"imagePaths\":[\"" + shot + "\",\"/no/such.png\"]", 30000);
        bundle = TapTapMomentPlatform.getMomentBundle();
        assertEquals(1, bundle.getInt("show_type"));
        JSONObject data = new JSONObject(bundle.getString("data"));
        assertEquals("hi", data.getString("content"));
        assertEquals(new JSONArray().put(shot.getPath()).toString(), data.getJSONArray("image_paths").toString());
        dynamic("close_dynamic_scene", "", 30100);
    }

    @Test
    public void unreadCountIsFetchedAndRepeatedWithinAMinute() throws Exception {
        // The unread count comes back as the errMsg text, here "3" from the test API.
        Action first = dynamic("request_dynamic", "", 20000);
        assertEquals("3", first.meta.errMsg);
        // Within the minute the last result is repeated, even with the server out of reach.
        String url = System.getProperty("taptap.api.url");
        // The socket is opened and closed at once, so the port in the URL refuses connections.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("taptap.api.url", "http://127.0.0.1:" + closed.getLocalPort());
        }
        try {
            // The second request within the minute still gives "3", so the earlier result is
            // reused without reaching the server.
            assertEquals("3", dynamic("request_dynamic", "", 20000).meta.errMsg);
        } finally {
            System.setProperty("taptap.api.url", url);
        }
    }

    @Test
    public void momentPageBridgeServesTokenLoginDenialEventsAndOutsideLinks() throws Exception {
        dynamic("open_dynamic", "", 30000);
        // The moment page is shown in the latest dialog, and its web view carries the bridge.
        JavaScriptBridgeWebView web = ShadowDialog.getLatestDialog()
                .findViewById(com.taptap.sdk.moment.R.id.webview);
        // Before any sign-in, the page's token request returns an error about an empty access
        // token.
        assertTrue(bridge(web, "getAccessToken", null).contains("empty access token"));

        // loginByTap signs in and returns the token JSON, whose kid matches the current account's
        // token.
        String token = bridge(web, "loginByTap", null);
        String kid = TapTapLogin.getCurrentTapAccount().getAccessToken().getKid();
        assertEquals(kid, new JSONObject(token).getString("kid"));
        assertEquals(kid, new JSONObject(bridge(web, "getAccessToken", null)).getString("kid"));

        // A denial with invalid_token from the page signs the current account out.
        bridge(web, "authDenied", "{\"success\":false,\"data\":{\"error\":\"invalid_token\"}}");
        assertNull(TapTapLogin.getCurrentTapAccount());

        app.scripts.clear();
        // A publish success reported by the page is passed to the game with code 10000.
        bridge(web, "publishSuccess", null);
        assertNotNull(app.awaitScript("taptap-dynamic-action", "\"errCode\":10000"));

        String link = "https://other.example/page";
        // The client takes over a link to another host instead of loading it, and asks first with
        // a confirm dialog.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        app.settle();
        // Drains earlier intents so the next call returns only the one the confirm button starts.
        app.startedIntents();
        app.tap("tv_alert_positive");
        List<Intent> started = app.startedIntents();
        assertEquals(Intent.ACTION_VIEW, started.get(0).getAction());
        assertEquals(link, started.get(0).getDataString());
        dynamic("close_dynamic_scene", "", 30100);
    }

    @Test
    public void closeWithTitleAsksBeforeClosing() {
        dynamic("open_dynamic", "", 30000);
        app.scripts.clear();
        // The close asks first with the given title and message.
        TapTapMoment.closeWithTitle("Leave?", "Posts stay.");
        app.settle();
        assertTrue(app.texts().containsAll(List.of("Leave?", "Posts stay.")));
        // Confirming closes the page and answers the game with code 50100.
        app.tap("tv_alert_positive");
        assertFalse(TapTapMomentPlatform.isShowing());
        assertNotNull(app.awaitScript("taptap-dynamic-action", "\"errCode\":50100"));
    }

    /**
     * more is copied inside the extra object, so it must be empty or start with a comma.
     */
    private static String message(String dynamic, String more) {
        return "{\"action\":\"taptap-dynamic-action\",\"tag\":0,\"extra\":{\"dynamic\":\"" + dynamic + "\"" + more + "}}";
    }

    /** Sends the game's message and returns the answer with that code. */
    private Action dynamic(String dynamic, String more, int code) {
        // Clearing first means the wait can only match an answer caused by this message.
        app.scripts.clear();
        app.send(message(dynamic, more));
        String answer = app.awaitScript("taptap-dynamic-action", "\"errCode\":" + code);
        // The step name is the failure message, so a missing answer shows which step failed.
        assertNotNull(dynamic, answer);
        return AppHarness.actionOf(answer);
    }

    /** A call from the page; the answer's responseData, or null. */
    private String bridge(JavaScriptBridgeWebView web, String handler, String data) throws Exception {
        // The script before the call is kept so that an unchanged last script counts as no answer
        // and null is returned.
        String before = shadowOf(web).getLastEvaluatedJavascript();
        // callbackId is set to the handler name, so the answer's responseId must equal it.
        web.postMessage("{\"handlerName\":\"" + handler + "\",\"callbackId\":\"" + handler + "\""
                + (data == null ? "" : ",\"data\":" + data) + "}");
        app.settle();
        String script = shadowOf(web).getLastEvaluatedJavascript();
        if (script == null || script.equals(before)) {
            return null;
        }
        // The answer JSON is the argument of the evaluated call: for "f({\"responseId\":\"x\"})"
        // the text between the first "(" and the last ")" is {"responseId":"x"}.
        JSONObject answer = new JSONObject(script.substring(script.indexOf('(') + 1, script.lastIndexOf(')')));
        assertEquals(handler, answer.getString("responseId"));
        return answer.getString("responseData");
    }
}
