/*
 * Exercises the SDK's TapTap paths through AppHarness. It covers clearing cached user data when no
 * TapTap account is signed in, the skip-taptap update link, image shares to TapTap, the review
 * link and logout. Most tests first send game-init and wait for the TapTap helper to report init.
 * They then send game messages and inspect started intents, evaluated scripts, SharedPreferences
 * or TapTap's current account. Requests the login screen would make are dispatched straight to
 * ActionCenter, and NativeReplies is registered to record native replies.
 */
package com.hortor.yqzd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.lanbero.gamesdk.common.AppSDK;
import com.lanbero.gamesdk.common.action.Action;
import com.lanbero.gamesdk.common.action.ActionCenter;
import com.lanbero.gamesdk.common.action.ActionResponse;
import com.lanbero.taptap.TapTapActionHelper;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;
import com.taptap.sdk.share.utils.TapShareServiceManager;
import com.taptap.sdk.share.utils.TapTapShareUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

/** TapTap's account check, update page, share, review and logout. */
@RunWith(RobolectricTestRunner.class)
public class TapTapTest {
    /**
     * Keys in XY_SP_CONFIG_FILE_SHARE that the tap-info-try request is expected to remove while no
     * TapTap account exists. sdk_protocol is expected to survive.
     */
    private static final String[] CACHED = {"userinfo", "sdk_info", "sdk_last_info"};
    private AppHarness app;

    @Before
    public void launch() {
        app = AppHarness.launch();
        // The result is discarded right after launch, so each test's intent counts start from a
        // known point.
        app.startedIntents();
    }

    private void gameInit() {
        app.send("{\"action\":\"game-init\",\"tag\":0}");
        // Every later TapTap call in a test relies on this wait for the helper's init.
        assertTrue(app.await(() -> TapTapActionHelper.getTapTapHelper().isInit()));
    }

    private long tapLogins() {
        // Counts evaluated scripts carrying loginType app-taptap, one per TapTap login the game
        // received.
        return app.scripts.stream().filter(s -> s.contains("\"loginType\":\"app-taptap\"")).count();
    }

    /** The login-code request, as the login screen sends it; the game gets the TapTap login. */
    private TapTapAccount signIn() {
        long before = tapLogins();
        // Sent to the native side, as the login screen does. The wait then needs one more TapTap
        // login script than before, and the current account is read only after it arrives.
        ActionCenter.getInstance().dispatchActionToNatvieResponses(new Action("native-req-action-tap-login-code", 0, null));
        assertTrue(app.await(() -> tapLogins() > before));
        return TapTapLogin.getCurrentTapAccount();
    }

    @Test
    public void tapInfoTryClearsTheCachedUserOnlyWithoutAnAccount() throws Exception {
        gameInit();
        NativeReplies replies = ActionResponse.getInstance(NativeReplies.class);
        // getInstance returns the class's single instance; registerAction adds it as a handler for
        // the reply action.
        replies.registerAction();
        // Replies recorded earlier are skipped by indexing from this count.
        int before = replies.got.size();
        SharedPreferences sp = app.app.getSharedPreferences("XY_SP_CONFIG_FILE_SHARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit().putBoolean("sdk_protocol", true);
        for (String key : CACHED) {
            editor.putString(key, "{}");
        }
        editor.commit();

        // No account is signed in yet, so all three cached keys must go and exactly one reply with
        // errCode 0 must arrive.
        ActionCenter.getInstance().dispatchActionToNatvieResponses(new Action("sdk-get-tap-info-try-req", 0, null));
        for (String key : CACHED) {
            assertFalse(key, sp.contains(key));
        }
        assertTrue(sp.getBoolean("sdk_protocol", false));
        assertEquals(before + 1, replies.got.size());
        assertEquals("sdk-get-tap-info-try-reply", replies.got.get(before).action);
        assertEquals(0, replies.got.get(before).meta.errCode);

        // With an account signed in, the same request leaves the re-written keys in place but
        // still replies.
        assertNotNull(signIn());
        for (String key : CACHED) {
            sp.edit().putString(key, "{}").commit();
        }
        ActionCenter.getInstance().dispatchActionToNatvieResponses(new Action("sdk-get-tap-info-try-req", 0, null));
        for (String key : CACHED) {
            assertTrue(key, sp.contains(key));
        }
        assertEquals(before + 2, replies.got.size());
    }

    @Test
    public void skipTapTapOpensTheUpdatePage() {
        // Dates are taken before and after the send, so a send that crosses midnight in GMT+8
        // still matches one of them.
        String dayBefore = today();
        app.send("{\"action\":\"skip-taptap\",\"tag\":0}");
        String dayAfter = today();
        List<Intent> intents = app.startedIntents();
        assertEquals(1, intents.size());
        assertEquals(Intent.ACTION_VIEW, intents.get(0).getAction());
        String link = intents.get(0).getDataString();
        String prefix = "taptap://taptap.com/app?app_id=200000&opener=TapSDK&open_feat=toUpdate&open_mch=coop&sess_id=";
        assertTrue(link, link.startsWith(prefix));
        String session = link.substring(prefix.length());
        // The session must be six digits then twelve letters or digits, and the six digits must
        // equal one of the two dates.
        assertTrue(session, session.matches("\\d{6}[A-Za-z0-9]{12}"));
        assertTrue(session, session.startsWith(dayBefore) || session.startsWith(dayAfter));
    }

    private static String today() {
        SimpleDateFormat format = new SimpleDateFormat("yyMMdd");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return format.format(new Date());
    }

    /** Sends share-to-taptap and returns the code the game got. */
    private int share(String extra) {
        app.scripts.clear();
        app.send("{\"action\":\"share-to-taptap\",\"tag\":0,\"extra\":" + extra + "}");
        // Scripts were cleared at the top, so lastScript finds this share's answer and not an
        // earlier one.
        return AppHarness.actionOf(app.lastScript("share-to-taptap")).meta.errCode;
    }

    private String image(String name, byte[] bytes) throws Exception {
        File file = new File(app.app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void shareToTapTapSendsTheImagesAndTextToTapTap() throws Exception {
        gameInit();
        // Installed at exactly MIN_SHARE_VERSION_CODE; the error-code test shows one version lower
        // is refused with -2.
        app.install("com.taptap", TapTapShareUtil.MIN_SHARE_VERSION_CODE);
        String first = image("a.png", new byte[]{1, 2, 3});
        String second = image("b.png", new byte[]{4, 5});
        File shareDir = new File(app.app.getCacheDir(), "TapTapShare");
        // Counts files already in TapTapShare, which earlier shares in the same run may have left,
        // so the check below counts only new ones.
        int kept = shareDir.exists() ? shareDir.list().length : 0;

        assertEquals(0, share("{\"imagePaths\":[\"" + first + "\",\"" + second + "\"],\"title\":\"Win\","
                + "\"content\":\"Look\",\"hashTag\":\"7\",\"groupLabelId\":\"9\"}"));
        // Both images are moved rather than copied: the originals are gone and TapTapShare holds
        // two more files.
        assertFalse(new File(first).exists() || new File(second).exists());
        assertEquals(kept + 2, shareDir.list().length);
        List<Intent> intents = app.startedIntents();
        assertEquals(1, intents.size());
        Intent intent = intents.get(0);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, intent.getAction());
        assertEquals("com.taptap", intent.getPackage());
        ArrayList<Uri> uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        assertEquals("content", uris.get(0).getScheme());
        assertEquals("com.hortor.yqzd.fileProvider", uris.get(0).getAuthority());
        // The first URI serves the first moved image.
        try (Cursor cursor = app.app.getContentResolver().query(uris.get(0), null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // The display name ends in share.png and the size is 3, the byte count of a.png, so
            // the first URI serves the first image.
            assertTrue(cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)).endsWith("share.png"));
            assertEquals(3, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
        // The game's keys are renamed in EXTRA_TEXT: content becomes contents, hashTag becomes
        // hashtag_ids and groupLabelId becomes group_label_id. app_id 200000 is added.
        JSONObject text = new JSONObject(intent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Win", text.getString("title"));
        assertEquals("Look", text.getString("contents"));
        assertEquals("7", text.getString("hashtag_ids"));
        assertEquals("9", text.getString("group_label_id"));
        assertEquals(200000, text.getInt("app_id"));
    }

    @Test
    public void shareToTapTapErrorCodes() throws Exception {
        gameInit();
        // An empty extra gives -98 and a missing file gives -97; neither starts an intent.
        assertEquals(-98, share("{}"));
        assertEquals(-97, share("{\"imagePaths\":[\"/no/such.png\"]}"));
        assertTrue(app.startedIntents().isEmpty());

        // Without TapTap the fail page opens in the browser.
        assertEquals(-1, share("{\"imagePaths\":[\"" + image("c.png", new byte[]{1}) + "\"]}"));
        List<Intent> intents = app.startedIntents();
        assertEquals(1, intents.size());
        assertEquals(Intent.ACTION_VIEW, intents.get(0).getAction());
        assertEquals(TapShareServiceManager.getUrl(), intents.get(0).getDataString());

        app.install("com.taptap", TapTapShareUtil.MIN_SHARE_VERSION_CODE - 1);
        // A version below the minimum answers -2, and no send-multiple intent is started.
        assertEquals(-2, share("{\"imagePaths\":[\"" + image("d.png", new byte[]{1}) + "\"]}"));
        for (Intent intent : app.startedIntents()) {
            assertNotEquals(Intent.ACTION_SEND_MULTIPLE, intent.getAction());
        }
    }

    @Test
    public void reviewOpensTapTapOrTheBrowser() {
        gameInit();
        app.send("{\"action\":\"taptap-review-action\",\"tag\":0}");
        List<Intent> intents = app.startedIntents();
        assertEquals(1, intents.size());
        // Without TapTap installed, the review opens an https link containing the app id, with no
        // target package.
        assertNull(intents.get(0).getPackage());
        assertEquals("https", intents.get(0).getData().getScheme());
        assertTrue(intents.get(0).getDataString().contains("200000"));

        // Version 1 is enough for the review to target TapTap, unlike the share's minimum version.
        app.install("com.taptap", 1);
        app.send("{\"action\":\"taptap-review-action\",\"tag\":0}");
        intents = app.startedIntents();
        assertEquals(1, intents.size());
        assertEquals("com.taptap", intents.get(0).getPackage());
        assertTrue(intents.get(0).getDataString(), intents.get(0).getDataString()
                .startsWith("taptap://taptap.com/app?app_id=200000&"));
    }

    @Test
    public void reviewFollowsTheSkipTapTapChannelRule() {
        gameInit();
        assertEquals("taptap", AppSDK.getInstance().getAppSDKConfig().Channel);
        // With the channel taptap, SkipTapTapChannel huawei starts no review intent, while tap
        // starts one.
        AppSDK.getInstance().getAppSDKConfig().SkipTapTapChannel = "huawei";
        app.send("{\"action\":\"taptap-review-action\",\"tag\":0}");
        assertTrue(app.startedIntents().isEmpty());

        AppSDK.getInstance().getAppSDKConfig().SkipTapTapChannel = "tap";
        app.send("{\"action\":\"taptap-review-action\",\"tag\":0}");
        assertEquals(1, app.startedIntents().size());
    }

    @Test
    public void logoutSignsTapTapOut() {
        gameInit();
        TapTapAccount first = signIn();
        assertNotNull(first);
        app.send("{\"action\":\"user-logout\",\"tag\":0}");
        // Logout clears TapTap's current account, and the next sign-in yields a different openId.
        assertNull(TapTapLogin.getCurrentTapAccount());

        TapTapAccount second = signIn();
        assertNotNull(second);
        assertNotEquals(first.getOpenId(), second.getOpenId());
    }

    /** Records the native replies that reach handlers of "sdk-get-tap-info-try-reply". */
    public static class NativeReplies extends ActionResponse {
        /**
         * Native replies in arrival order. onAction ignores game-side actions, so only
         * onNativeAction adds to this list.
         */
        final List<Action> got = new CopyOnWriteArrayList<>();

        public NativeReplies() throws SingletonException {
        }

        @Override
        public void registerAction() {
            ActionCenter.getInstance().addAction("sdk-get-tap-info-try-reply", this);
        }

        @Override
        public void onAction(Action action) {
        }

        @Override
        public void onNativeAction(Action action) {
            got.add(action);
        }
    }
}
