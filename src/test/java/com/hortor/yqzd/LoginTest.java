/*
 * Robolectric tests of the login dialog, which a "user_login_show_dialog" message opens with a
 * dialogType that selects the screen. Tests work the screen through the harness by view id name,
 * tapping, typing and reading toasts, then check the answer script sent back for the same action
 * and the "sdk_login" entry in the event log. A login is only attempted once the consent tick is
 * set, either by tapping checkView or by agreeing in the consent prompt. Phone codes come from the
 * harness's fake server, which records the code it issued for each number; one test swaps the
 * server's URL property for a local HTTP server and restores it afterwards.
 */
package com.hortor.yqzd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.lanbero.gamesdk.common.AppSDK;
import com.lanbero.gamesdk.common.WebBrowser;
import com.lanbero.gamesdk.common.action.Action;
import com.lanbero.gamesdk.common.action.ActionCenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** The login screen and its phone, visitor and TapTap logins. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The same action name is used for the request and for every answer to it, so answers are
     * found by this name.
     */
    private static final String SHOW = "user_login_show_dialog";
    private AppHarness app;

    @Before
    public void launch() {
        app = AppHarness.launch();
    }

    /**
     * An empty dialogType opens the default screen, which the tests find showing the TapTap
     * button.
     */
    private void show(String dialogType) {
        app.send("{\"action\":\"" + SHOW + "\",\"tag\":0,\"extra\":{\"dialogType\":\"" + dialogType + "\"}}");
    }

    /**
     * Counts captured scripts for the login action; comparing counts before and after proves a tap
     * sent no answer.
     */
    private int answers() {
        int n = 0;
        for (String s : app.scripts) {
            if (s.contains("\"action\":\"" + SHOW + "\"")) {
                n++;
            }
        }
        return n;
    }

    /**
     * Null when no toast has been shown yet.
     */
    private String lastToast() {
        List<String> toasts = app.toasts();
        return toasts.isEmpty() ? null : toasts.get(toasts.size() - 1);
    }

    /**
     * The toast is checked right after the tap with no wait, so these input checks must run before
     * any request is made.
     */
    private void login(String expectedToast) {
        app.tap("loginBtn");
        assertEquals(expectedToast, lastToast());
    }

    /**
     * Reads the shown text of the view with that id name; a view that is not a TextView throws
     * ClassCastException.
     */
    private String text(String idName) {
        return ((TextView) app.find(idName)).getText().toString();
    }

    @Test
    public void loginScreenShowsTheConfiguredWaysAndItsControlsWork() {
        show("");
        assertTrue(app.texts().contains("TapTap 登录"));
        // item i shows configured entry i; the current one (item1) stays hidden
        assertThrows(IllegalStateException.class, () -> app.find("item1"));
        assertEquals("app-mobile", app.find("item2").getTag());
        assertEquals("app-visitor", app.find("item3").getTag());

        // without the tick a login tap only asks for consent
        int before = answers();
        // Without the tick the tap opens the consent prompt; agreeing sets the tick (the tag
        // becomes TRUE) but starts no login.
        app.tap("loginBtn");
        app.tap("Agree");
        assertEquals(Boolean.TRUE, app.find("checkView").getTag());
        assertEquals(before, answers());

        String[][] links = {{"userAgreement", "https://example.com/user-agreement.html"},
                {"privacyAgreement", "https://example.com/privacy.html"}, {"beian", "https://beian.example/"}};
        // Called once to drain earlier intents, so each call inside the loop returns only the
        // intent its tap started.
        app.startedIntents();
        for (String[] link : links) {
            app.tap(link[0]);
            List<Intent> started = app.startedIntents();
            assertEquals(1, started.size());
            assertEquals(WebBrowser.class.getName(), started.get(0).getComponent().getClassName());
            assertEquals(link[1], started.get(0).getStringExtra("url"));
        }

        // the phone item opens the phone screen; its back arrow the default screen again
        app.tap("item2");
        assertTrue(app.find("phoneNumEdit").isShown());
        app.tap("backImg");
        assertTrue(app.texts().contains("TapTap 登录"));
        assertThrows(IllegalStateException.class, () -> app.find("phoneNumEdit"));

        app.tap("closeImg");
        // Closing answers the game with code 10017 on tag 0, and the dialog is gone afterwards.
        Action closed = AppHarness.actionOf(app.awaitScript(SHOW, "10017"));
        assertEquals(0, closed.tag);
        assertEquals(10017, closed.meta.errCode);
        assertThrows(IllegalStateException.class, () -> app.find("closeImg"));
    }

    @Test
    public void phoneLoginChecksInputSendsTheCodeAndLogsIn() {
        int logins = app.events("sdk_login").size();
        show("app-mobile");
        // Ticks consent up front so each login tap runs the input checks instead of asking for
        // consent.
        app.tap("checkView");
        // checks in order: number empty, number malformed, code empty, code length
        app.type("smsCode", "12");
        login("请输入手机号");
        // A ten-digit number and an eleven-digit number starting with 2 are both rejected with the
        // same toast.
        app.type("phoneNumEdit", "1380013800");
        login("手机号格式错误");
        app.type("phoneNumEdit", "23800138000");
        login("手机号格式错误");
        String number = "13800138001";
        app.type("phoneNumEdit", number);
        app.type("smsCode", "");
        login("请输入短信验证码");
        // With a valid number, a five-digit code is rejected for its length.
        app.type("smsCode", "12345");
        login("验证码位数错误");

        // Requesting a code starts a countdown on the button; after its first tick the button
        // shows "59秒".
        app.tap("sendSmsCode");
        assertTrue(app.await(() -> "59秒".equals(text("sendSmsCode"))));
        // The fake server records the code it issued for this number.
        String code = AppHarness.sdkServer().codeFor(number);
        assertNotNull(code);
        assertTrue(app.toasts().contains("验证码发送成功"));
        // waitFor moves Robolectric's clock by one second, so the countdown goes from 59 to 58.
        app.waitFor(1000);
        assertEquals("58秒", text("sendSmsCode"));
        // no second code while the countdown runs
        app.tap("sendSmsCode");
        app.waitFor(200);
        // The code on record is unchanged, so the second tap did not request another one.
        assertEquals(code, AppHarness.sdkServer().codeFor(number));

        int before = answers();
        // Picks a six-digit code that surely differs from the issued one.
        app.type("smsCode", code.equals("000000") ? "111111" : "000000");
        app.tap("loginBtn");
        assertTrue(app.await(() -> "验证码错误，请重新输入".equals(lastToast())));
        assertEquals(before, answers());

        app.type("smsCode", code);
        app.tap("loginBtn");
        // A correct code answers with loginType "app-mobile" and a non-empty uid and token.
        Action answer = AppHarness.actionOf(app.awaitScript(SHOW, "app-mobile"));
        assertEquals(0, answer.tag);
        assertEquals(0, answer.meta.errCode);
        assertEquals("app-mobile", answer.extra.get("loginType"));
        assertFalse(((String) answer.extra.get("uid")).isEmpty());
        assertFalse(((String) answer.extra.get("token")).isEmpty());
        assertTrue(app.await(() -> app.events("sdk_login").size() == logins + 1));
        // The log writes the type with an underscore ("app_mobile"), while the answer uses a
        // hyphen.
        assertEquals("app_mobile", app.events("sdk_login").get(logins).extra.get("login_type"));
        // A successful login closes the dialog, so the phone field is no longer found.
        assertThrows(IllegalStateException.class, () -> app.find("phoneNumEdit"));
    }

    @Test
    public void aCodeAnswerWithoutDataStartsTheConfiguredCountdown() throws Exception {
        // The local server answers every request with a success meta and no data part.
        byte[] answer = "{\"meta\":{\"errCode\":0,\"message\":\"已受理\"}}".getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free loopback port, which is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        // The old URL is saved and put back in finally, so later tests reach the harness server
        // again.
        String sdkServer = System.getProperty("sdk.server.url");
        System.setProperty("sdk.server.url", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            show("app-mobile");
            app.type("phoneNumEdit", "13800138002");
            app.tap("sendSmsCode");
            // Even without data, the countdown starts from the configured length, and the meta
            // message is shown as a toast.
            assertTrue(app.await(() -> "59秒".equals(text("sendSmsCode"))));
            assertEquals("已受理", lastToast());
        } finally {
            System.setProperty("sdk.server.url", sdkServer);
            server.stop(0);
        }
    }

    @Test
    public void visitorItemLogsANewVisitorIn() {
        show("");
        int before = answers();
        // The first tap, without the tick, only opens the consent prompt; the tap after agreeing
        // logs a new visitor in.
        app.tap("item3");
        app.tap("Agree");
        assertEquals(before, answers());
        app.tap("item3");
        Action answer = AppHarness.actionOf(app.awaitScript(SHOW, "app-visitor"));
        assertEquals(0, answer.meta.errCode);
        assertEquals("app-visitor", answer.extra.get("loginType"));
        assertFalse(((String) answer.extra.get("uid")).isEmpty());
        assertFalse(((String) answer.extra.get("token")).isEmpty());
        // After the login the dialog is closed and its items are gone.
        assertThrows(IllegalStateException.class, () -> app.find("item3"));
    }

    @Test
    public void tapTapLoginNeedsInitAndRunsOneAtATime() {
        int logins = app.events("sdk_login").size();
        show("");
        app.tap("checkView");
        // of two taps within a second the second is dropped; the guard reads the wall clock,
        // which Robolectric's clock (waitFor) does not move
        app.find("loginBtn").performClick();
        // Wall-clock time of the first click, used below to wait until the one-second guard has
        // passed.
        long tapped = System.currentTimeMillis();
        app.find("loginBtn").performClick();
        // The second click within a second is refused with code 10149.
        Action refused = AppHarness.actionOf(app.awaitScript(SHOW, "10149"));
        assertEquals(10149, refused.meta.errCode);
        app.settle();
        // The only answer so far is that refusal; the first click sent nothing before game-init
        // had run.
        assertEquals(1, answers());

        // game-init initialises TapTap, which the next click needs.
        app.send("{\"action\":\"game-init\",\"tag\":0}");
        assertNotNull(app.awaitScript("game-init"));
        // Waits real time, because the guard reads the wall clock.
        assertTrue(app.await(() -> System.currentTimeMillis() - tapped >= 1000));
        // a request while the sign-in runs is refused with 10070
        app.find("loginBtn").performClick();
        ActionCenter.getInstance().dispatchActionToNatvieResponses(new Action("native-req-action-tap-login-code", 0, null));
        assertNotNull(app.awaitScript(SHOW, "10070"));

        // The click that started the sign-in finishes with loginType "app-taptap" and a non-empty
        // access token, user name and mac key.
        Action answer = AppHarness.actionOf(app.awaitScript(SHOW, "app-taptap"));
        assertEquals(0, answer.tag);
        assertEquals(0, answer.meta.errCode);
        for (String key : new String[]{"taptapAccessToken", "userName", "taptapMacKey"}) {
            assertFalse(((String) answer.extra.get(key)).isEmpty());
        }
        assertTrue(app.await(() -> app.events("sdk_login").size() == logins + 1));
        // The log records this login with the type "app_tap".
        assertEquals("app_tap", app.events("sdk_login").get(logins).extra.get("login_type"));
        assertThrows(IllegalStateException.class, () -> app.find("loginBtn"));

        // a signed-in account without a token fails the request, which frees the next one
        app.app.getSharedPreferences("tap_login_account", Context.MODE_PRIVATE).edit()
                .putString(AppSDK.getInstance().getAppSDKConfig().TapTapClientID,
                        "{\"open_id\":\"1\",\"name\":\"p\",\"access_token\":null}").commit();
        // Two rounds: if the failed first request had kept the sign-in marked as running, the
        // second would be refused with 10070 instead of 10148.
        for (int i = 0; i < 2; i++) {
            int before = answers();
            ActionCenter.getInstance().dispatchActionToNatvieResponses(new Action("native-req-action-tap-login-code", 0, null));
            assertTrue(app.await(() -> answers() > before));
            assertEquals(10148, AppHarness.actionOf(app.lastScript(SHOW)).meta.errCode);
        }
    }
}
