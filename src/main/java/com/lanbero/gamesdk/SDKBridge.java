package com.lanbero.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.cocos.game.AppActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.hortor.yqzd.R;
import com.lanbero.gamesdk.common.ActionCallback;
import com.lanbero.gamesdk.common.ActionHandler;
import com.lanbero.gamesdk.common.AppSDK;
import com.lanbero.gamesdk.common.action.Action;
import com.lanbero.gamesdk.common.beans.HTLog;
import com.lanbero.gamesdk.common.config.AppSDKConfig;
import com.lanbero.gamesdk.common.logs.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class SDKBridge {
    private final static String TAG = "SDKBridge";
    public static final List<HTLog> logList = new ArrayList<>();
    private static final HashMap<String, ActionCallback> nativeAction = new HashMap<>();

    /**
     * A missing or empty "switches" resource leaves SwitchesParams unchanged.
     */
    private static void applySwitchesParams(AppSDKConfig config, Activity activity) {
        String s = getOptionalStringRes(activity, "switches");
        if (TextUtils.isEmpty(s)) {
            return;
        }
        config.SwitchesParams = s;
        Log.i(TAG, "applySwitchesParams: " + s);
    }

    /**
     * The message is posted to the main thread, which checks the activity, then evaluated as
     * JavaScript on the game thread.
     */
    public static void callHSDK(final String message) {
        Log.d(TAG, "SDK \u8c03\u7528 HSDK :" + message);

        Runnable runnable = () -> {
            // When the current context is not an AppActivity, the message is dropped without
            // notice.
            if (!(AppSDK.getInstance().getActContext() instanceof AppActivity))
                return;
            CocosHelper.runOnGameThread(() -> CocosJavascriptJavaBridge.evalString(message));
        };

        new Thread() {
            @Override
            public void run() {
                new Handler(Looper.getMainLooper()).post(runnable);
            }
        }.start();
    }

    /**
     * Becomes true once a "game-init" action arrives and is never reset; volatile so other threads
     * see the write.
     */
    private static volatile boolean sdkInit = false;

    /**
     * A null message from actionToMessage is not forwarded.
     */
    public static void callJS(Action a) {
        String msg = AppSDK.getInstance().actionToMessage(a);
        Log.i(TAG, "callJS: +" + msg);
        if (msg != null) {
            SDKBridge.callHSDK(msg);
        }
    }

    /**
     * Gives "<channel>_<tag>", or "<channel>_<channel>" when the tag is empty, e.g. "abc" and "x"
     * give "abc_x". HumeSDK is reached by reflection, so when the class is absent or the call
     * throws, the plain channel is returned.
     */
    private static String getChannel(Activity context) {
        String humeChannel = context.getResources().getString(R.string.channel);
        try {
            Class humeSDKClz = Class.forName("com.bytedance.hume.readapk.HumeSDK");
            Method getMethod = humeSDKClz.getMethod("getChannel", Context.class);
            String tripartiteTag = (String) getMethod.invoke(null, context);
            return humeChannel + "_" + (TextUtils.isEmpty(tripartiteTag) ? humeChannel : tripartiteTag);
        } catch (Exception e) {
            e.printStackTrace();
            android.util.Log.i("humesdk", "initView: " + e);
        }
        return humeChannel;
    }

    private static boolean alreadyHandler = false;
    /**
     * Looks the resource up by name, so builds without it still compile; an id of 0 means it is
     * absent and "" is returned.
     */
    private static String getOptionalStringRes(Activity context,String resName) {
        int resId = context.getResources().getIdentifier(resName, "string", context.getPackageName());
        if(resId == 0){
            return "";
        }
        return context.getResources().getString(resId);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static void initByConfig(Activity activity) {
        AppSDKConfig config = AppSDK.getInstance().getAppSDKConfig();
        // The debug flag picks the test env with logcat on, otherwise the product env with logcat off.
        if (activity.getResources().getBoolean(R.bool.debug)) {
            config.env = AppSDKConfig.AppEnv_Test;
            config.isEnabledLogcat = true;
        } else {
            config.env = AppSDKConfig.AppEnv_Product;
            config.isEnabledLogcat = false;
        }
        config.GameID = activity.getResources().getString(R.string.gameId);
        config.WeChatAppID = activity.getResources().getString(R.string.wx_appid);
        config.Channel = activity.getResources().getString(R.string.channel);
        config.TTAppId = activity.getResources().getString(R.string.TTAppId);
        config.GameTp = "app";
        config.AddictionAge = 12;
        config.GetHonorOaid = 2;
        config.TapTapAPPID = activity.getResources().getString(R.string.TapAppid); // appid
        config.TapTapClientToken = activity.getResources().getString(R.string.TapTapClientToken);
        config.TapTapClientID = activity.getResources().getString(R.string.TapTapClientID);
        config.DouYinClientId = activity.getResources().getString(R.string.DouYinClientId);
        // Replaces the Channel set from resources above with the combined channel.
        config.Channel = getChannel(activity);

        config.AppLogKey = activity.getResources().getString(R.string.AppLogKey);
        config.AceGameId = activity.getResources().getInteger(R.integer.AceGameId);
        config.AceGameKey  = activity.getResources().getString(R.string.AceGameKey);

        applySwitchesParams(config,activity);

        //SkipTapTapChannel
        config.SkipTapTapChannel = getOptionalStringRes(activity, "SkipTapTapChannel");
        config.icpRegisterNum = getOptionalStringRes(activity, "icpRegisterNum");
        config.icpRegisterUrl = getOptionalStringRes(activity, "icpRegisterUrl");
        AppSDK.getInstance().startSDK(activity, new ActionHandler() {
            @Override
            public void onAction(Action action) {
                Log.d(TAG, "Action=" + action.action);
                if (action.action.equals("game-init")) {
                    sdkInit = true;
                }
                SDKBridge.onAction(action);
            }
        });

    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static void onAction(Action action) {
        // Tag 0 runs the native callback and also goes to JS. Tag 1 goes to the native callback
        // only. Tag 2 goes to JS only. Any other tag is ignored.
        switch (action.tag) {
            case 0:
                if (!nativeAction.isEmpty()) {
                    ActionCallback actionCallback = nativeAction.get(action.action);
                    if (actionCallback != null) {
                        actionCallback.onActionCallback(action);
                    }
                }

                SDKBridge.callJS(action);
                break;
            case 1:
                if (!nativeAction.isEmpty()) {
                    ActionCallback actionCallback = nativeAction.get(action.action);
                    if (actionCallback != null) {
                        actionCallback.onActionCallback(action);
                        if (Objects.equals(action.action, "stop_recorder")) {
                            nativeAction.remove("stop_recorder");
                            nativeAction.remove("start_recorder");
                        }
                        if (Objects.equals(action.action, "download_end")) {
                            nativeAction.remove("download_file");
                            nativeAction.remove("download_end");
                        }
                        // start_recorder and download_file stay registered for repeated events and
                        // are removed only by stop_recorder or download_end. Every other callback
                        // is used once.
                        if (!Objects.equals(action.action, "start_recorder") && !Objects.equals(action.action, "download_file")) {
                            nativeAction.remove(action.action);
                        }

                    } else {
                        // Logged only when some callbacks are registered. With an empty map, a
                        // tag-1 action is dropped without a log.
                        Log.e(TAG, "Action = " + action.action + " \u539f\u751f\u65e0\u6cd5\u5904\u7406");
                    }
                }
                break;
            case 2:
                SDKBridge.callJS(action);
                break;
        }
    }

    /**
     * A null message is ignored. Otherwise it is handled on the UI thread of the current activity.
     */
    public static void receiveMsgFromHSDK(final String message) {
        if (message == null) {
            return;
        }
        Activity activity = AppSDK.getInstance().getActContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppSDK.getInstance().receiveMsgFromHSDK(message);
            }
        });
    }
}
