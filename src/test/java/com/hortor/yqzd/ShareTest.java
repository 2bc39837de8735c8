/*
 * Drives the app's share actions through AppHarness and checks both what the game gets back and
 * what the app logs. Each test sends a JSON action message and waits for the script evaluated for
 * that action name and errCode. It turns that script into an Action and reads the sdk_c_share
 * events. The event count is taken before each send, so only the event that send produced is
 * inspected. launch runs before every test and writes a small file whose path feeds the by-path
 * shares and the share view.
 */
package com.hortor.yqzd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.Gson;
import com.lanbero.gamesdk.SDKBridge;
import com.lanbero.gamesdk.common.action.Action;
import com.lanbero.gamesdk.common.beans.HTLog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** WeChat/QQ shares through the game's messages and the share view. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Expected share_type values in logged events: WX for every wx-* action and QQ for every qq-*
     * action, as the rows below pair them.
     */
    private static final String WX = "微信聊天";
    private static final String QQ = "QQ聊天";
    private AppHarness app;
    /**
     * Absolute path of the file written in launch; it exists, unlike the /no/such.png path used
     * for the refusal case.
     */
    private String image;

    @Before
    public void launch() throws Exception {
        app = AppHarness.launch();
        File file = new File(app.app.getCacheDir(), "share.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        image = file.getAbsolutePath();
    }

    /**
     * The extra text is spliced in raw, so it must already be JSON. For example, message("a", 0,
     * "{}") gives {"action":"a","tag":0,"extra":{}}.
     */
    private static String message(String name, int tag, String extra) {
        return "{\"action\":\"" + name + "\",\"tag\":" + tag + ",\"extra\":" + extra + "}";
    }

    /** The answer to name with that errCode, as the game got it. */
    private Action answer(String name, int errCode) {
        // The trailing comma stops a short code from matching a longer one with the same leading
        // digits. For example, "errCode":1, does not match a script carrying "errCode":10097,.
        String script = app.awaitScript(name, "\"errCode\":" + errCode + ",");
        assertNotNull(name + " answered with " + errCode, script);
        return AppHarness.actionOf(script);
    }

    /** The sdk_c_share event logged after the given count. */
    private HTLog shareEvent(int before) {
        // Waits until more than before events exist, then returns the one at index before, the
        // first logged after the count was taken. With before = 3 it returns the fourth event.
        assertTrue(app.await(() -> app.events("sdk_c_share").size() > before));
        return app.events("sdk_c_share").get(before);
    }

    @Test
    public void eachShareIsAnsweredAndLogged() {
        String path = "{\"imagePath\":\"" + image + "\"}";
        // Each row holds the action name, its extra JSON, and the share_type the logged event
        // should carry.
        String[][] shares = {
                {"wx-share-img", "{\"imageData\":\"iVBORw0KGgo=\"}", WX},
                {"wx-share-imgpath", path, WX},
                {"wx-share-url-by-path", "{\"url\":\"https://example.com/a\"}", WX},
                {"wx-share-miniprogram", "{\"miniProgramId\":\"gh_1\"}", WX},
                {"qq-image-share-by-path", path, QQ},
                {"qq-share-url-by-path", "{\"url\":\"https://example.com/b\"}", QQ},
                {"qq-share-miniprogram", "{\"miniProgramId\":\"101\"}", QQ},
        };
        for (String[] share : shares) {
            // Counted before sending, so shareEvent returns this row's event and not one from an
            // earlier row.
            int before = app.events("sdk_c_share").size();
            app.send(message(share[0], 0, share[1]));
            // The request goes out with tag 0, yet the successful answer is expected to carry tag
            // 2 for every row.
            assertEquals(share[0], 2, answer(share[0], 0).tag);
            HTLog event = shareEvent(before);
            assertEquals(share[0], share[2], event.extra.get("share_type"));
            assertEquals(share[0], "success", event.extra.get("share_state"));
            // Successful shares log no share_callback; only the failure cases below set it to the
            // error code.
            assertNull(event.extra.get("share_callback"));
        }

        // The app refuses a missing file: the game gets the app's code under the request's name and tag.
        int before = app.events("sdk_c_share").size();
        // Tag 2 and a from value of shop let the checks below see the request's tag in the answer
        // and from copied into share_pos.
        app.send(message("qq-image-share-by-path", 2, "{\"imagePath\":\"/no/such.png\",\"from\":\"shop\"}"));
        Action failed = answer("qq-image-share-by-path", -1);
        assertEquals(2, failed.tag);
        HTLog event = shareEvent(before);
        assertEquals("fail", event.extra.get("share_state"));
        assertEquals("-1", event.extra.get("share_callback"));
        assertEquals(QQ, event.extra.get("share_type"));
        assertEquals("shop", event.extra.get("share_pos"));
    }

    @Test
    public void aShareInFlightRefusesTheNextUntilAnswered() {
        int before = app.events("sdk_c_share").size();
        // Both requests go to SDKBridge back to back with a single settle afterwards. The QQ
        // request therefore arrives while the WeChat one is still unanswered.
        SDKBridge.receiveMsgFromHSDK(message("wx-share-url-by-path", 0, "{\"url\":\"https://example.com/a\"}"));
        SDKBridge.receiveMsgFromHSDK(message("qq-share-url-by-path", 0, "{\"url\":\"https://example.com/b\"}"));
        app.settle();
        // The refusal carries errCode 10097 and the refused request's own tag, 0.
        assertEquals(0, answer("qq-share-url-by-path", 10097).tag);
        HTLog refused = shareEvent(before);
        assertEquals("fail", refused.extra.get("share_state"));
        assertEquals("10097", refused.extra.get("share_callback"));
        assertEquals(QQ, refused.extra.get("share_type"));
        // The first share is left to finish, and after its answer the next one goes through.
        answer("wx-share-url-by-path", 0);
        app.send(message("qq-share-url-by-path", 0, "{\"url\":\"https://example.com/b\"}"));
        answer("qq-share-url-by-path", 0);
        // Three events in all: the refusal, the first WeChat share and the retried QQ share.
        assertEquals(before + 3, app.events("sdk_c_share").size());
    }

    /**
     * Counts windows where the share_wechat view is present and shown. The id is looked up by name
     * at run time; getIdentifier returns 0 when no such id exists.
     */
    private int shareDialogs() {
        int id = app.app.getResources().getIdentifier("share_wechat", "id", app.app.getPackageName());
        int count = 0;
        for (View window : app.windows()) {
            View button = window.findViewById(id);
            if (button != null && button.isShown()) {
                count++;
            }
        }
        return count;
    }

    /**
     * After the tap, the dialog must be gone and exactly one new script must have arrived. That
     * script is the errCode 0 answer to user-share-by-view.
     */
    private Action pick(String button) {
        int scripts = app.scripts.size();
        app.tap(button);
        assertEquals(0, shareDialogs());
        String script = app.awaitScript("user-share-by-view", "\"errCode\":0");
        assertNotNull(script);
        assertEquals(scripts + 1, app.scripts.size());
        return AppHarness.actionOf(script);
    }

    @Test
    public void theShareViewAnswersThePlayersPick() {
        String extra = "{\"imagePath\":\"" + image + "\"}";
        int opened = app.events("sdk_open_share").size();
        app.send(message("user-share-by-view", 0, extra));
        assertEquals(1, shareDialogs());
        app.find("share_qq");
        app.find("share_close");
        assertEquals(opened + 1, app.events("sdk_open_share").size());

        // A second request replaces the first dialog; the pick answers the second request.
        app.send(message("user-share-by-view", 2, extra));
        // Still one dialog after the second request, yet two open events, one per request.
        assertEquals(1, shareDialogs());
        assertEquals(opened + 2, app.events("sdk_open_share").size());
        Action qq = pick("share_qq");
        assertEquals(2, qq.tag);
        assertEquals("QQImage", qq.extra.get("shareTo"));

        // Emptied so the script count in pick and the lastScript check below see only this round's
        // scripts.
        app.scripts.clear();
        app.send(message("user-share-by-view", 0, extra));
        Action wx = pick("share_wechat");
        assertEquals(0, wx.tag);
        assertEquals("WechatImage", wx.extra.get("shareTo"));
        // The pick was a WeChat image share by path, answered only to the view request.
        assertNull(app.lastScript("wx-share-imgpath"));
    }
}
