/*
 * Singleton core that ties the game to the native handlers. startSDK stores the activity and the
 * answer handler, then registers the handler singletons with ActionCenter. receiveMsgFromHSDK
 * turns game JSON into an Action and dispatches it by name. Handlers answer through ActionCenter's
 * caller, which can render the answer as JavaScript with actionToMessage. The activity lifecycle
 * methods fan out to every registered handler that implements ActivityCallback. startSDK must run
 * before messages arrive; otherwise no handler is found and the message is only logged.
 */
package com.lanbero.gamesdk.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.google.gson.Gson;
import com.lanbero.gamesdk.SDKBridge;
import com.lanbero.gamesdk.common.action.Action;
import com.lanbero.gamesdk.common.action.ActionCenter;
import com.lanbero.gamesdk.common.action.ActionResponse;
import com.lanbero.gamesdk.common.action.ActivityCallback;
import com.lanbero.gamesdk.common.beans.HTLog;
import com.lanbero.gamesdk.common.config.AppSDKConfig;
import com.lanbero.gamesdk.common.config.LoginConfig;
import com.lanbero.gamesdk.common.config.SDKConfig;
import com.lanbero.gamesdk.common.config.ShareConfig;
import com.lanbero.gamesdk.common.logs.Log;
import com.lanbero.share.ShareActionResponse;
import com.lanbero.taptap.TapTapActionResponse;
import com.lanbero.user.UserActionResponse;

/**
 * The SDK core: holds the configuration and the host activity, registers the handlers and turns
 * messages from the game into actions and answers into JavaScript.
 */
public class AppSDK {
    private static final String TAG = "AppSDK";
    private static final AppSDK instance = new AppSDK();
    /**
     * A single Gson is shared by parsing and writing; Gson instances may be used from several
     * threads.
     */
    private static final Gson gson = new Gson();

    /**
     * Null until startSDK runs; startSDK replaces it each time it is called.
     */
    public Activity actContext;
    /**
     * Set early by applicationOnCreator, or taken from the activity in startSDK when still unset.
     */
    private Application application;
    private final AppSDKConfig appSDKConfig = new AppSDKConfig();
    private final SDKConfig sdkConfig = new SDKConfig();
    private LoginConfig loginConfig;
    private ShareConfig shareConfig;

    public static AppSDK getInstance() {
        return instance;
    }

    public Activity getActContext() {
        return actContext;
    }

    public Application getApplication() {
        return application;
    }

    public AppSDKConfig getAppSDKConfig() {
        return appSDKConfig;
    }

    public SDKConfig getSdkConfig() {
        return sdkConfig;
    }

    /**
     * Created on first use; the lock makes concurrent first calls share one object. LoginConfig's
     * constructor reads resources through getApplication(), so the first call needs application
     * set by applicationOnCreator or startSDK.
     */
    public synchronized LoginConfig getLoginConfig() {
        if (loginConfig == null) {
            loginConfig = new LoginConfig();
        }
        return loginConfig;
    }

    public synchronized ShareConfig getShareConfig() {
        if (shareConfig == null) {
            shareConfig = new ShareConfig();
        }
        return shareConfig;
    }

    public void applicationOnCreator(Application app) {
        application = app;
    }

    /**
     * Keeps the activity and the handler that answers the game, and registers the handlers of
     * the core, TapTap, share and user modules.
     */
    public void startSDK(Activity activity, ActionHandler handler) {
        actContext = activity;
        // An application given earlier through applicationOnCreator is kept, not overwritten.
        if (application == null) {
            application = activity.getApplication();
        }
        // Replaces any earlier handler, so only the latest one receives answers.
        ActionCenter.getInstance().setCaller(handler);
        // This order sets the order in which handlers sharing a name get onAction, and the order
        // of lifecycle calls. A repeated startSDK adds no duplicates, because ActionCenter stores
        // each name's handlers in a set.
        CoreActionResponse.get().registerAction();
        TapTapActionResponse.getInstance().registerAction();
        ShareActionResponse.getInstance().registerAction();
        UserActionResponse.getInstance().registerAction();
    }

    /**
     * A message from the game: JSON of an Action. Text that is not such JSON is dropped.
     */
    public void receiveMsgFromHSDK(String json) {
        Action action;
        try {
            // Example: {"action":"game-init","tag":0} gives action "game-init", tag 0 and a null
            // extra. Gson stores numbers inside extra as Double. Malformed text throws and is
            // logged; empty text yields null and is caught below.
            action = gson.fromJson(json, Action.class);
        } catch (Exception e) {
            Log.e(TAG, "receiveMsgFromHSDK: bad message " + json);
            return;
        }
        // Without a name there is nothing to route by, so the message is dropped silently.
        if (action == null || action.action == null) {
            return;
        }
        receiveMsgFromHSDK(action);
    }

    /**
     * Entry for native callers that already hold an Action; a name with no handlers is only logged
     * by ActionCenter.
     */
    public void receiveMsgFromHSDK(Action action) {
        ActionCenter.getInstance().dispatchActionToResponses(action);
    }

    /**
     * The JavaScript that hands an answer to the game: HSDK.receiveMsgFromSDK(<the action as
     * JSON, meta included>). Null when the action cannot be written as JSON.
     */
    public String actionToMessage(Action action) {
        if (action == null) {
            return null;
        }
        try {
            // Example: Action("game-init", 0, null) with meta (0, "") becomes
            // HSDK.receiveMsgFromSDK({"action":"game-init","tag":0,"meta":{"errCode":0,"errMsg":""}});
            // Gson leaves out null fields such as extra.
            return "HSDK.receiveMsgFromSDK(" + gson.toJson(action) + ");";
        } catch (Exception e) {
            Log.e(TAG, "actionToMessage: " + e);
            return null;
        }
    }

    private interface LifecycleCall {
        void call(ActivityCallback callback);
    }

    /**
     * Each call takes a fresh snapshot from allResponses. A handler registered under several names
     * is therefore called once, and handlers that do not implement ActivityCallback, such as
     * CoreActionResponse, are skipped.
     */
    private void forEachActivityCallback(LifecycleCall call) {
        for (ActionResponse response : ActionCenter.getInstance().allResponses()) {
            if (response instanceof ActivityCallback) {
                call.call((ActivityCallback) response);
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        forEachActivityCallback(c -> c.onCreate(savedInstanceState));
    }

    public void onResume(Activity activity) {
        forEachActivityCallback(c -> c.onResume(activity));
    }

    public void onPause(Activity activity) {
        forEachActivityCallback(c -> c.onPause(activity));
    }

    public void onDestroy() {
        forEachActivityCallback(ActivityCallback::onDestroy);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        forEachActivityCallback(c -> c.onActivityResult(requestCode, resultCode, data));
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        forEachActivityCallback(c -> c.onRequestPermissionsResult(requestCode, permissions, grantResults));
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        for (ActionResponse response : ActionCenter.getInstance().allResponses()) {
            if (response instanceof ActivityCallback) {
                // |= rather than || lets every handler see the key even after an earlier one
                // consumed it; the result is true if any handler returned true.
                handled |= ((ActivityCallback) response).onKeyDown(keyCode, event);
            }
        }
        return handled;
    }

    /**
     * The core's own actions: "game-init" from the game starts the modules ("native-game-init")
     * and is answered; "native-htlog" events are collected in SDKBridge.logList.
     */
    public static class CoreActionResponse extends ActionResponse {
        /**
         * A second construction throws, through the base constructor, so instances come from
         * get().
         */
        public CoreActionResponse() throws SingletonException {
        }

        /**
         * Returns the one shared instance, creating it on first call; null if creation fails.
         */
        static CoreActionResponse get() {
            try {
                return ActionResponse.getInstance(CoreActionResponse.class);
            } catch (SingletonException e) {
                return null;
            }
        }

        @Override
        public void registerAction() {
            // The same instance is stored under both names; allResponses still lists it once.
            ActionCenter.getInstance().addAction("game-init", this);
            ActionCenter.getInstance().addAction("native-htlog", this);
        }

        @Override
        public void onAction(Action action) {
            if ("game-init".equals(action.action)) {
                // Dispatched synchronously to onNativeAction of the modules registered under
                // "native-game-init", so they finish their setup before the game gets its success
                // answer on the next line.
                replyActionToNative("native-game-init", action.tag, action.extra);
                replyActionSuccess("game-init", action.tag);
            }
        }

        @Override
        public void onNativeAction(Action action) {
            // onNativeAction is reached only through dispatchActionToNatvieResponses, that is from
            // native code. A game message named "native-htlog" goes to onAction and is ignored
            // there, and parsed JSON could not hold an HTLog anyway.
            if ("native-htlog".equals(action.action) && action.extra != null
                    && action.extra.get("htlog") instanceof HTLog) {
                // Locking on the list itself keeps adds from different threads from interleaving.
                synchronized (SDKBridge.logList) {
                    SDKBridge.logList.add((HTLog) action.extra.get("htlog"));
                }
            }
        }
    }
}
