/*
 * Robolectric tests that start the app through AppHarness before each test and then drive the SDK
 * core through its JSON bridge, its singletons and its Android helpers. Most tests act, wait for a
 * captured answer script or a new event log entry, and then check the contents. Answers reach the
 * engine as "HSDK.receiveMsgFromSDK(...)" scripts, and AppHarness.actionOf parses such a script
 * back into an Action. The event log is shared by the whole run, so tests read the list size
 * before acting and index from that count instead of from zero.
 */
package com.hortor.yqzd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.BlendMode;
import android.graphics.Region;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.util.Base64;
import android.view.ContentInfo;
import android.view.View;
import android.view.WindowInsets;

import com.google.gson.Gson;
import com.lanbero.gamesdk.SDKBridge;
import com.lanbero.gamesdk.common.AdBase;
import com.lanbero.gamesdk.common.AppSDK;
import com.lanbero.gamesdk.common.action.Action;
import com.lanbero.gamesdk.common.action.ActionCenter;
import com.lanbero.gamesdk.common.action.ActionResponse;
import com.lanbero.gamesdk.common.beans.HTLog;
import com.lanbero.gamesdk.common.config.AppSDKConfig;
import com.lanbero.gamesdk.common.utils.SafeMap;
import com.lanbero.gamesdk.common.utils.Utils;
import com.lanbero.sdk.AdaptiveIconDrawableFactory;
import com.lanbero.sdk.AudioFocusRequestBuilderFactory;
import com.lanbero.sdk.BlendModeColorFilterFactory;
import com.lanbero.sdk.ConfigurationColorModes;
import com.lanbero.sdk.ContentInfoBuilderFactory;
import com.lanbero.sdk.GingerHook;
import com.lanbero.sdk.HarpHook;
import com.lanbero.sdk.LanternHook;
import com.lanbero.sdk.MeridianHook;
import com.lanbero.sdk.NimbusHook;
import com.lanbero.sdk.OrbitHook;
import com.lanbero.sdk.PrismHook;
import com.lanbero.sdk.QuasarHook;
import com.lanbero.sdk.JobWorkItemFactory;
import com.lanbero.sdk.LocusIdFactory;
import com.lanbero.sdk.MessagingStyleFactory;
import com.lanbero.sdk.MessagingStyleMessageFactory;
import com.lanbero.sdk.PersonBuilderFactory;
import com.lanbero.sdk.TouchDelegateInfoFactory;
import com.lanbero.sdk.WindowInsetsAnimationFactory;
import com.lanbero.share.ShareActionResponse;
import com.lanbero.taptap.TapTapActionHelper;
import com.lanbero.taptap.TapTapActionResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The start, the bridge, the event log, ad callbacks, shared settings and Android helpers, and the
 * rules of the core they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    /**
     * A new harness is built for each test by launch, so the activity and captured scripts belong
     * to that test.
     */
    private AppHarness app;

    @Before
    public void launch() {
        // Starting the app is what fills AppSDK's config and context that the first test reads
        // back.
        app = AppHarness.launch();
    }

    @Test
    public void startConfiguresTheSdkAndGameInitIsAnswered() {
        // Each expected value below is what the launched app configured at start.
        AppSDKConfig config = AppSDK.getInstance().getAppSDKConfig();
        assertEquals("yqzd", config.GameID);
        assertEquals("taptap", config.Channel);
        assertEquals(1, config.env);
        assertTrue(config.isEnabledLogcat);
        assertEquals("example-client-id", config.TapTapClientID);
        assertEquals(1001, config.AceGameId);
        assertEquals("", config.SkipTapTapChannel);
        // AppSDK keeps the very activity the harness launched as its context, not a copy or
        // another activity.
        assertSame(app.activity, AppSDK.getInstance().getActContext());

        // A bridge message is JSON with an action name and a tag; the answer later carries the
        // same tag.
        app.send("{\"action\":\"game-init\",\"tag\":0}");
        String answer = app.awaitScript("game-init");
        assertNotNull(answer);
        // The prefix shows how the answer is delivered: as a call to the engine's receive function
        // with the JSON answer as its argument.
        assertTrue(answer.startsWith("HSDK.receiveMsgFromSDK({"));
        assertTrue(answer.contains("\"errCode\":0"));
        // "native-game-init" reached the TapTap handler, which initialised TapTap.
        assertTrue(TapTapActionHelper.getTapTapHelper().isInit());
    }

    @Test
    public void answersReachTheEngineByTag() {
        // Tag 2 gets an answer, and the next sends check that tag 1, an unknown action, a null
        // message and text that is not JSON all get none.
        app.send("{\"action\":\"game-init\",\"tag\":2}");
        assertNotNull(app.awaitScript("game-init"));
        // Clearing drops the tag 2 answer so that only scripts caused by the following sends can
        // make the list non-empty.
        app.scripts.clear();

        app.send("{\"action\":\"game-init\",\"tag\":1}");
        app.send("{\"action\":\"no-such-action\",\"tag\":0}");
        SDKBridge.receiveMsgFromHSDK(null);
        app.send("not json");
        // Running pending work first means a late answer would already be in the list before the
        // emptiness check.
        app.settle();
        assertTrue(app.scripts.isEmpty());
    }

    @Test
    public void eventsAreCollectedInTheLogList() {
        // The count is taken first because earlier steps may already have logged share events, so
        // the new entry sits at index before.
        int before = app.events("sdk_c_share").size();
        // The image path does not exist, so the share fails and the logged entry must say "fail".
        ShareActionResponse.getInstance().onAction(new Action("wx-share-imgpath", 0, map("imagePath", "/no/such.png")));
        assertTrue(app.await(() -> app.events("sdk_c_share").size() > before));
        HTLog log = app.events("sdk_c_share").get(before);
        assertEquals("track", log.eventType);
        assertEquals("fail", log.extra.get("share_state"));
    }

    @Test
    public void adCallbacksAnswerTheGameAndAreLogged() {
        // The ad is built from the show action, whose placementId "p1" later shows up in the
        // reward answer.
        AdBase ad = new AdBase(new Action("show-reward-ad", 0, map("placementId", "p1")));
        // Answers go out under the request action's name, which is why the waits below match
        // "request-reward-ad".
        ad.requestAd(new Action("request-reward-ad", 0, null));
        ad.normalCallback(ad.AD_REWARD);
        // The second argument narrows the wait to the script that also contains the callback name.
        String reward = app.awaitScript("request-reward-ad", "yh_adReward");
        assertTrue(reward.contains("\"placementId\":\"p1\"") && reward.contains("\"adId\":\"\""));
        HTLog event = app.events("sdk_ad").get(app.events("sdk_ad").size() - 1);
        assertEquals("success", event.extra.get("ad_state"));

        // Error callback with code 7 and message "no fill"; both come back in the answer and in
        // the log.
        ad.errorCallback(ad.AD_PLAY_ERROR, 7, "no fill");
        String error = app.awaitScript("request-reward-ad", "yh_adPlayError");
        // The error details travel as the "param" extra: Base64 of ActionMeta JSON, decoded here
        // with UTF-8 and read back with Gson.
        String param = (String) AppHarness.actionOf(error).extra.get("param");
        Action.ActionMeta meta = new Gson().fromJson(
                new String(Base64.decode(param, Base64.DEFAULT), StandardCharsets.UTF_8), Action.ActionMeta.class);
        assertEquals(7, meta.errCode);
        assertEquals("no fill", meta.errMsg);
        HTLog failed = app.events("sdk_ad").get(app.events("sdk_ad").size() - 1);
        assertEquals("fail", failed.extra.get("ad_state"));
        // The log joins code and message into one text, so 7 and "no fill" give "error code:7
        // error Message:no fill".
        assertEquals("error code:7 error Message:no fill", failed.extra.get("ad_callback"));
    }

    @Test
    public void sharedSettingsAreServedByTheProvider() {
        // The content URI names the app's shared provider and its shared_data path; the selection
        // argument is used as the key.
        Uri uri = Uri.parse("content://com.hortor.yqzd.HortorSDKSharedProvider/shared_data");
        // A value written through the preference helper is served as a string, so true reads back
        // as "true".
        Utils.putPreBoolean("sdk_protocol", true);
        assertEquals("true", query(uri, "sdk_protocol"));

        ContentValues values = new ContentValues();
        values.put("value", "42");
        // Update takes the key as selection and the new value under "value", and it reports one
        // changed row.
        assertEquals(1, app.app.getContentResolver().update(uri, values, "level", null));
        assertEquals("42", query(uri, "level"));
        // A key with no value still yields one row, holding an empty string, so query's
        // moveToFirst succeeds.
        assertEquals("", query(uri, "missing"));
    }

    /**
     * Returns the first column of the first row; the cursor is closed by try-with-resources, and
     * an empty cursor fails the assertion rather than returning null.
     */
    private String query(Uri uri, String key) {
        try (Cursor cursor = app.app.getContentResolver().query(uri, null, key, null, null)) {
            assertTrue(cursor.moveToFirst());
            return cursor.getString(0);
        }
    }

    @Test
    public void platformFactoriesBuildTheirObjects() {
        // Each factory wraps a platform constructor or builder, and each check reads back the
        // value passed in.
        assertEquals("chat-1", LocusIdFactory.newLocusId("chat-1").getId());
        // LocusId rejects an empty id, and the factory passes that exception through.
        assertThrows(IllegalArgumentException.class, () -> LocusIdFactory.newLocusId(""));
        assertEquals(0xFF00FF00, BlendModeColorFilterFactory.newBlendModeColorFilter(0xFF00FF00, BlendMode.SRC).getColor());
        assertEquals(AudioManager.AUDIOFOCUS_GAIN,
                AudioFocusRequestBuilderFactory.newAudioFocusRequestBuilder(AudioManager.AUDIOFOCUS_GAIN).build().getFocusGain());
        assertEquals("me", MessagingStyleFactory.newMessagingStyle(
                PersonBuilderFactory.newPersonBuilder().setName("me").build()).getUser().getName());
        Configuration configuration = new Configuration();
        // Setting the HDR colour mode must make the configuration report an HDR screen.
        ConfigurationColorModes.setColorMode(configuration, Configuration.COLOR_MODE_HDR_YES);
        assertTrue(configuration.isScreenHdr());
        ColorDrawable back = new ColorDrawable(0xFF000000);
        ColorDrawable front = new ColorDrawable(0xFFFFFFFF);
        AdaptiveIconDrawable icon = AdaptiveIconDrawableFactory.newAdaptiveIconDrawable(back, front);
        assertSame(back, icon.getBackground());
        assertSame(front, icon.getForeground());
        Intent work = new Intent("work");
        assertSame(work, JobWorkItemFactory.newJobWorkItem(work).getIntent());
        assertEquals("hi", MessagingStyleMessageFactory.newMessage("hi", 5L, null).getText());
        ClipData clip = ClipData.newPlainText("l", "t");
        assertSame(clip, ContentInfoBuilderFactory.newContentInfoBuilder(clip, ContentInfo.SOURCE_APP).build().getClip());
        assertEquals(120L, WindowInsetsAnimationFactory.newWindowInsetsAnimation(
                WindowInsets.Type.ime(), null, 120L).getDurationMillis());
        Map<Region, View> targets = new HashMap<>();
        targets.put(new Region(0, 0, 1, 1), new View(app.activity));
        // One region in the map gives a region count of one.
        assertEquals(1, TouchDelegateInfoFactory.newTouchDelegateInfo(targets).getRegionCount());
        // The hooks have nothing to start in this build; each may be called.
        GingerHook.init();
        HarpHook.init();
        LanternHook.init();
        MeridianHook.init();
        NimbusHook.init();
        OrbitHook.init();
        PrismHook.init();
        QuasarHook.init();
    }

    @Test
    public void safeMapConvertsByTheDefaultsType() {
        // Gson reads every number in an untyped Map as a Double, so "step" is 3.0 and "big" is
        // 5.0E9 before conversion.
        Map<String, Object> extra = new Gson().fromJson(
                "{\"step\":3,\"big\":5000000000,\"name\":\"a\",\"paths\":[\"x\"],\"flag\":true}", Map.class);
        // The default's type picks the target: an int default turns 3.0 into Integer 3.
        assertEquals(Integer.valueOf(3), SafeMap.transformTo(extra, "step", 0));
        // 5000000000 is larger than Integer.MAX_VALUE, so a long default is needed to read it as
        // Long 5000000000.
        assertEquals(Long.valueOf(5000000000L), SafeMap.transformTo(extra, "big", 0L));
        assertEquals("a", SafeMap.transformTo(extra, "name", ""));
        assertEquals(Arrays.asList("x"), SafeMap.transformTo(extra, "paths", new ArrayList<String>()));
        assertEquals(Boolean.TRUE, SafeMap.transformTo(extra, "flag", false));
        // A value of another type, a missing key and a null map give the default.
        assertEquals("", SafeMap.transformTo(extra, "step", ""));
        assertEquals(Integer.valueOf(9), SafeMap.transformTo(extra, "name", 9));
        assertEquals(Integer.valueOf(9), SafeMap.transformTo(extra, "missing", 9));
        assertEquals(Integer.valueOf(9), SafeMap.transformTo(null, "step", 9));
    }

    @Test
    public void handlersAreSingletonsAndOneNameMayHaveSeveral() throws Exception {
        // getInstance by class hands back the same object that the handler's own getInstance
        // returns.
        assertSame(TapTapActionResponse.getInstance(), ActionResponse.getInstance(TapTapActionResponse.class));
        // A second construction of a handler class that already has an instance throws
        // SingletonException.
        assertThrows(ActionResponse.SingletonException.class, TapTapActionResponse::new);

        List<String> seen = new ArrayList<>();
        // Two distinct classes are registered because the base constructor refuses a second
        // instance of the same class, as the check above shows.
        ActionCenter.getInstance().addAction("native-game-init", new Recorder(seen, "a"));
        ActionCenter.getInstance().addAction("native-game-init", new Recorder2(seen, "b"));
        // Native dispatch calls every handler registered under the name in registration order, so
        // "a" comes before "b".
        ActionCenter.getInstance().dispatchActionToNatvieResponses(new Action("native-game-init", 0, null));
        assertEquals(Arrays.asList("a", "b"), seen);
        // The non-native dispatch calls onAction, which Recorder leaves empty, so the list stays
        // the same.
        ActionCenter.getInstance().dispatchActionToResponses(new Action("native-game-init", 0, null));
        assertEquals(Arrays.asList("a", "b"), seen);
    }

    /**
     * Builds a map from alternating keys and values; an odd count throws
     * ArrayIndexOutOfBoundsException on the last value and a key that is not a String throws
     * ClassCastException.
     */
    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    /**
     * Test handler that records its name for each native action; its registerAction does nothing,
     * so it is only reached after the test adds it to ActionCenter itself.
     */
    public static class Recorder extends ActionResponse {
        final List<String> seen;
        final String name;

        /**
         * The checked exception is declared because the base constructor can throw it.
         */
        public Recorder(List<String> seen, String name) throws SingletonException {
            this.seen = seen;
            this.name = name;
        }

        @Override
        public void registerAction() {
        }

        @Override
        public void onAction(Action action) {
        }

        @Override
        public void onNativeAction(Action action) {
            seen.add(name);
        }
    }

    /**
     * Adds nothing; it is a separate class only so that a second handler passes the
     * one-instance-per-class check.
     */
    public static class Recorder2 extends Recorder {
        public Recorder2(List<String> seen, String name) throws SingletonException {
            super(seen, name);
        }
    }
}
