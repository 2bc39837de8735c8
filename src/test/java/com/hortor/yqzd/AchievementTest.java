package com.hortor.yqzd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.lanbero.gamesdk.common.action.Action;
import com.lanbero.gamesdk.common.action.ActionCenter;
import com.lanbero.taptap.TapTapActionHelper;
import com.taptap.sdk.achievement.ui.AchievementToastView;
import com.taptap.sdk.achievement.web.AchievementWebView;
import com.taptap.sdk.login.TapTapLogin;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;

/** Achievements through "taptap-achievement" and the TapTap API server replacement. */
@RunWith(RobolectricTestRunner.class)
public class AchievementTest {
    private AppHarness app;

    @Before
    public void launch() {
        app = AppHarness.launch();
        app.send("{\"action\":\"game-init\",\"tag\":0}");
    }

    @Test
    public void outcomesReachTheGameAndNewUnlocksShowQueuedToasts() {
        assertEquals(80002, ask("first_battle", 0, "\"tag\":2").meta.errCode);

        signIn();
        Action unlocked = ask("first_battle", 0, "\"tag\":2");
        assertEquals("first_battle", unlocked.extra.get("achievementId"));
        assertEquals(1, ((Number) unlocked.extra.get("currentSteps")).intValue());
        assertEquals(true, unlocked.extra.get("newlyUnlocked"));
        app.waitFor(600);
        assertEquals("First Battle", toastName());

        // A second unlock while the first toast shows waits in the queue.
        Action incremented = ask("ten_wins", 10, "\"tag\":2");
        assertEquals(10, ((Number) incremented.extra.get("currentSteps")).intValue());
        assertEquals(true, incremented.extra.get("newlyUnlocked"));
        assertEquals("First Battle", toastName());
        app.waitFor(2600);
        assertEquals("Ten Wins", toastName());
        app.waitFor(3000);
        assertNull(toast());

        app.send("{\"action\":\"taptap-achievement-toast\",\"tag\":0,\"extra\":{\"type\":1}}");
        assertEquals(true, ask("veteran", 0, "\"tag\":2").extra.get("newlyUnlocked"));
        assertNull(toast());
        app.send("{\"action\":\"taptap-achievement-toast\",\"tag\":0,\"extra\":{\"type\":0}}");
    }

    @Test
    public void emptyAndUnknownIdsAreAnsweredWithErrors() {
        signIn();
        Action empty = ask("", 0, "\"tag\":0");
        assertEquals(-1, empty.meta.errCode);
        Action unknown = ask("no_such", 0, "\"tag\":2");
        assertEquals(-1, unknown.meta.errCode);
        assertTrue(unknown.meta.errMsg, unknown.meta.errMsg.contains("no_such"));
    }

    @Test
    public void callsThatCouldNotBeSentAreSentAgainAtTheNextInit() throws Exception {
        signIn();
        String url = System.getProperty("taptap.api.url");
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("taptap.api.url", "http://127.0.0.1:" + closed.getLocalPort());
        }
        try {
            assertEquals(-1, ask("ten_wins", 3, "\"tag\":2").meta.errCode);
        } finally {
            System.setProperty("taptap.api.url", url);
        }

        // The next start of the app inits TapTap again.
        app.scripts.clear();
        TapTapActionHelper.getTapTapHelper().isInit = false;
        app.send("{\"action\":\"game-init\",\"tag\":0}");
        String resent = app.awaitScript("taptap-achievement", "\"tag\":2", "ten_wins");
        assertNotNull(resent);
        assertEquals(3, ((Number) AppHarness.actionOf(resent).extra.get("currentSteps")).intValue());
    }

    @Test
    public void achievementPageAnswersCommonParams() throws Exception {
        signIn();
        app.send("{\"action\":\"show-taptap-achievement-page\",\"tag\":0}");
        DialogFragment page = (DialogFragment) app.activity.getFragmentManager()
                .findFragmentByTag("AchievementWebFragment");
        assertTrue(page.getDialog().isShowing());

        AchievementWebView web = page.getView().findViewById(R.id.achv_web_webview);
        web.postMessage("{\"handlerName\":\"getCommonParams\",\"callbackId\":\"c1\"}");
        String script = shadowOf(web).getLastEvaluatedJavascript();
        JSONObject answer = new JSONObject(script.substring(script.indexOf('(') + 1, script.lastIndexOf(')')));
        assertEquals("c1", answer.getString("responseId"));
        JSONObject params = new JSONObject(answer.getString("responseData"));
        assertEquals("TapAchievement", params.getString("X-Tap-SDK-Module"));
        assertEquals("example-client-id", params.getString("clientId"));
        assertEquals("example-client-token", params.getString("clientToken"));
        String kid = TapTapLogin.getCurrentTapAccount().getAccessToken().getKid();
        assertEquals(kid, new JSONObject(params.getString("accessToken")).getString("kid"));

        app.tap("achv_web_close");
        assertNull(app.activity.getFragmentManager().findFragmentByTag("AchievementWebFragment"));
    }

    private Action ask(String id, int step, String part) {
        app.scripts.clear();
        app.send("{\"action\":\"taptap-achievement\",\"tag\":0,\"extra\":{\"achievementId\":\"" + id
                + "\",\"step\":" + step + "}}");
        String answer = app.awaitScript("taptap-achievement", part);
        assertNotNull(id, answer);
        return AppHarness.actionOf(answer);
    }

    private void signIn() {
        ActionCenter.getInstance().dispatchActionToNatvieResponses(
                new Action("native-req-action-tap-login-code", 0, null));
        assertTrue(app.await(() -> TapTapLogin.getCurrentTapAccount() != null));
    }

    private AchievementToastView toast() {
        for (View v : app.windows()) {
            if (v instanceof AchievementToastView && v.isShown()) {
                return (AchievementToastView) v;
            }
        }
        return null;
    }

    private String toastName() {
        return ((TextView) toast().findViewById(R.id.achv_toast_achievement_name)).getText().toString();
    }
}
