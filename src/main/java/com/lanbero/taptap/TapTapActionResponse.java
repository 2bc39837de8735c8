/*
 * Routes game and native requests for TapTap features to the SDK and answers them through the
 * ActionResponse reply methods. registerAction binds eleven action names to the shared instance:
 * onNativeAction handles the login code, the cached login check and game start init, while
 * onAction handles the update jump, sharing, moments, achievements, review and logout. Moment,
 * achievement and review requests call the helper's ensureInit first. Results that arrive later
 * from the SDK (login, achievements, moments) are sent back from callbacks, and getCodeAction lets
 * only one login request run at a time.
 */
package com.lanbero.taptap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.lanbero.gamesdk.common.AppSDK;
import com.lanbero.gamesdk.common.action.Action;
import com.lanbero.gamesdk.common.action.ActionCenter;
import com.lanbero.gamesdk.common.action.ActionResponse;
import com.lanbero.gamesdk.common.action.ActivityCallback;
import com.lanbero.gamesdk.common.utils.SafeMap;
import com.lanbero.gamesdk.common.utils.StrUtils;
import com.lanbero.gamesdk.common.utils.Utils;
import com.taptap.sdk.achievement.TapAchievementCallback;
import com.taptap.sdk.achievement.TapTapAchievement;
import com.taptap.sdk.achievement.TapTapAchievementResult;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;
import com.taptap.sdk.login.AccessToken;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;
import com.taptap.sdk.login.internal.LoginManager;
import com.taptap.sdk.moment.TapTapMoment;
import com.taptap.sdk.review.TapTapReview;

import java.util.HashMap;

/**
 * Of the lifecycle hooks only onDestroy does work; the shared instance comes from getInstance,
 * which asks ActionResponse for it by class.
 */
public class TapTapActionResponse extends ActionResponse implements ActivityCallback {

    private static final String TAG = "TapTapActionResponse";

    public TapTapActionResponse() throws SingletonException {
    }

    /**
     * Holds the login-code request in flight. onNativeAction answers a second request with 10070
     * while this is non-null, and every reply path in tapTapGetCode sets it back to null, as does a
     * failure inside it, which is answered with 10148.
     */
    public volatile Action getCodeAction = null;

    private void tapTapGetCode(Action act) {

        // Without an initialised SDK the request is answered with 10149 at once; the flag is
        // cleared here because onNativeAction clears it only when an exception escapes.
        if(!TapTapActionHelper.getTapTapHelper().isInit) {
            replyActionErrorToNative("native-reply-action-tap-login-code", act.tag, 10149, StrUtils.getString(10149));
            getCodeAction = null;
            return;
        }

        // 初始化 LoginManager
        LoginManager loginManager = LoginManager.INSTANCE;
        // LoginManager is initialised with the client ID before the current account is looked up;
        // it is initialised again in the not-signed-in branch and after a successful login.
        loginManager.init(AppSDK.getInstance().getAppSDKConfig().TapTapClientID, 0);

        // --- 检查是否已登录 ---
        TapTapAccount currentAccount = TapTapLogin.getCurrentTapAccount();
        // An account already signed in is answered at once with its token kid, name and MAC key in
        // extra, without showing the login UI; getAccessToken is not null-checked here, so a null
        // token throws and onNativeAction answers with 10148.
        if(currentAccount != null) {
            // 1. 检查 Action 和 Extra
            if(act.extra == null) {
                // extra is created when absent so the reply always carries a map.
                act.extra = new HashMap<>();
            }

            // 2. 获取 AccessToken 对象
            AccessToken accessToken = currentAccount.getAccessToken();
            act.extra.put("taptapAccessToken", accessToken.getKid());
            act.extra.put("userName", currentAccount.getName());
            act.extra.put("taptapMacKey", accessToken.getMacKey());

            // 3. 回复给 Native 层
            replyActionToNative("native-reply-action-tap-login-code", act.tag, act.extra);
            getCodeAction = null;
        } else {
            // --- 未登录 ---

            // 1. 确保 SDK 再次尝试初始化
            try {
                loginManager.init(AppSDK.getInstance().getAppSDKConfig().TapTapClientID, 0);
            } catch (Exception e) {
            }

            // Only the public_profile scope is requested; the result arrives later in one of the
            // three callbacks, so getCodeAction stays set until then and further requests get
            // 10070.
            String[] permissions = new String[]{"public_profile"};

            // 2. 发起登录请求
            TapTapLogin.loginWithScopes(AppSDK.getInstance().actContext,
                    permissions,
                    new TapTapCallback<TapTapAccount>() {

                        @Override
                        public void onCancel() {
                            Log.d(TAG, "TapTap authorization cancelled");
                            replyActionErrorToNative("native-reply-action-tap-login-code", act.tag, 10146, StrUtils.getString(10146));
                            getCodeAction = null;
                        }

                        @Override
                        public void onFail(@NonNull TapTapException exception) {
                            replyActionErrorToNative("native-reply-action-tap-login-code", act.tag, 10148, StrUtils.getString(10148));

                            getCodeAction = null;
                        }

                        @Override
                        public void onSuccess(TapTapAccount tapTapAccount) {
                            Log.d(TAG, "TapTap authorization succeed");

                            // 3. 重新初始化 loginManager
                            try {
                                LoginManager.INSTANCE.init(AppSDK.getInstance().getAppSDKConfig().TapTapClientID, 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The account is read again from TapTapLogin rather than taken from
                            // the callback argument; if it or its token is missing, a successful
                            // login is still answered with 10147.
                            TapTapAccount account = TapTapLogin.getCurrentTapAccount();
                            if(act.extra == null) {
                                act.extra = new HashMap<>();
                            }

                            if(account != null && account.getAccessToken() != null) {
                                AccessToken accessToken = account.getAccessToken();

                                // 提取字段放入 extra
                                act.extra.put("taptapAccessToken", accessToken.getKid());
                                act.extra.put("userName", account.getName());
                                act.extra.put("taptapMacKey", accessToken.getMacKey());

                                replyActionToNative("native-reply-action-tap-login-code", act.tag, act.extra);
                            } else {
                                // 登录成功但获取不到 Token，也报错
                                replyActionErrorToNative("native-reply-action-tap-login-code", act.tag, 10147, StrUtils.getString(10147));

                            }
                            // Cleared after either reply, so the next login request is accepted.
                            getCodeAction = null;
                        }
                    });
        }
    }


    @Override
    public void registerAction() {
        // The first three names are handled in onNativeAction and the other eight in onAction;
        // neither switch has a default, so a name not listed there does nothing.
        TapTapActionResponse instance = getInstance();
        ActionCenter.getInstance().addAction("native-req-action-tap-login-code", instance);
        ActionCenter.getInstance().addAction("sdk-get-tap-info-try-req", instance);
        ActionCenter.getInstance().addAction("native-game-init", instance);
        ActionCenter.getInstance().addAction("skip-taptap", instance);
        ActionCenter.getInstance().addAction("share-to-taptap", instance);
        ActionCenter.getInstance().addAction("taptap-dynamic-action", instance);
        ActionCenter.getInstance().addAction("taptap-achievement", instance);
        ActionCenter.getInstance().addAction("taptap-achievement-toast", instance);
        ActionCenter.getInstance().addAction("show-taptap-achievement-page", instance);
        ActionCenter.getInstance().addAction("taptap-review-action", instance);
        ActionCenter.getInstance().addAction("user-logout", instance);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onResume(Activity act) {
    }

    @Override
    public void onPause(Activity act) {
    }

    @Override
    public void onDestroy() {
        // Unregisters the achievement callback held in the field; registerTapCallbacks calls this
        // first, so a repeated registration does not leave two callbacks in place, and any
        // exception is swallowed.
        try {
            if(tapAchievementCallback != null) {
                TapTapAchievement.unregisterCallback(tapAchievementCallback);
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onNativeAction(Action act) {
        switch (act.getAction()) {
            case "native-req-action-tap-login-code":
                // A request that arrives while another is pending is refused with 10070 under its
                // own tag, and the pending one carries on.
                if(getCodeAction != null) {
                    replyActionErrorToNative("native-reply-action-tap-login-code", act.getTag(), 10070, StrUtils.getString(10070));
                } else {
                    // Set before tapTapGetCode runs, so a request arriving during the login flow
                    // is refused; an exception escaping the flow is answered with 10148 and clears
                    // it.
                    getCodeAction = act;
                    try {
                        tapTapGetCode(act);
                    } catch (Exception e) {
                        e.printStackTrace();
                        replyActionErrorToNative("native-reply-action-tap-login-code", act.getTag(), 10148, StrUtils.getString(10148));
                        getCodeAction = null;
                    }
                }
                break;

            case "sdk-get-tap-info-try-req":
                try {
                    // When no TapTap account is signed in, userinfo, sdk_info and sdk_last_info
                    // are all removed from local storage.
                    LoginManager.INSTANCE.init(AppSDK.getInstance().getAppSDKConfig().TapTapClientID, 0);

                    // 判断当前是否已经授权，如果没有授权就清除掉sdk_info和userinfo这两个本地缓存key
                    TapTapAccount account = TapTapLogin.getCurrentTapAccount();
                    if(account == null) {
                        Utils.removeObjectByKey("userinfo");
                        Utils.removeObjectByKey("sdk_info");
                        Utils.removeObjectByKey("sdk_last_info");
                    }

                    // The reply carries no extra and is sent whether or not an account exists; if
                    // anything above throws, no reply is sent at all.
                    replyActionToNative("sdk-get-tap-info-try-reply", act.tag, null);
                } catch (Exception ignore) {
                }
                break;

            case "native-game-init":
                // Missing credentials skip init with only a log and no reply; init repeats the
                // same check itself.
                if(TextUtils.isEmpty(AppSDK.getInstance().getAppSDKConfig().TapTapClientID) || TextUtils.isEmpty(
                        AppSDK.getInstance().getAppSDKConfig().TapTapClientToken)) {
                    Log.i("***************", "onNativeAction: Tap 缺少初始化参数");
                    return;
                }
                try {
                    TapTapActionHelper.getTapTapHelper().init();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    public static TapTapActionResponse getInstance() {
        try {
            // Returns null when ActionResponse cannot provide the instance, and registerAction
            // passes that result straight to ActionCenter.
            return ActionResponse.getInstance(TapTapActionResponse.class);
        } catch (Exception exc) {
            return null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves every key event unconsumed.
        return false;
    }

    @Override
    public void onAction(Action act) {
        switch (act.action) {
            case "skip-taptap":
                // The update jump and sharing do not call ensureInit, since neither goes through
                // TapTapSdk; sharing replies with the Action whose meta carries the errCode.
                TapTapActionHelper.getTapTapHelper().skipTaptap();
                break;

            case "share-to-taptap":
                replyAction(TapTapActionHelper.getTapTapHelper().shareToTaptap(act));
                break;

            case "taptap-dynamic-action":
                // Moment commands need the SDK; when init cannot be done the request is only
                // logged and gets no reply.
                if(TapTapActionHelper.getTapTapHelper().ensureInit()) {
                    TapTapActionHelper.getTapTapHelper().skipToTaptapDynamic(act);
                } else {
                    Log.e("TapTapActionResponse", "TapTap SDK is not initialized, cannot open dynamic");
                }
                break;

            case "taptap-achievement":
                // An uninitialised SDK is answered with error -1 under this action's name and tag.
                if(!TapTapActionHelper.getTapTapHelper().ensureInit()) {
                    Log.e("TapTapActionResponse", "TapTap SDK is not initialized, cannot update achievement");
                    replyActionError(act.action, act.tag, -1, "TapTap SDK not initialized");
                    return;
                }
                // achievementId 成就id
                // step: 传0代表直接解锁，否则按步长增加进度
                String achievementId = SafeMap.transformTo(act.extra, "achievementId", "");
                // A missing step defaults to 0, so a request carrying only achievementId unlocks
                // it, while step 3 calls increment with 3; the outcome is sent later by the
                // callback from registerTapCallbacks with tag 2, not here.
                Integer step = SafeMap.transformTo(act.extra, "step", 0);
                if(!TextUtils.isEmpty(achievementId)) {
                    if(step == 0) {
                        TapTapAchievement.unlock(achievementId);
                    } else {
                        TapTapAchievement.increment(achievementId, step);
                    }
                } else {
                    replyActionError(act.action, act.tag,-1, "achievementId is empty");
                }
                break;


            case "taptap-achievement-toast":
                if(TapTapActionHelper.getTapTapHelper().ensureInit()) {
                    // A type of 0, or a missing type, turns achievement toasts on and any other
                    // value turns them off; nothing is replied, and nothing happens when the SDK
                    // cannot be initialised.
                    int toastType = SafeMap.transformTo(act.extra, "type", 0);
                    if(toastType == 0) {
                        TapTapAchievement.setToastEnable(true);
                    } else {
                        TapTapAchievement.setToastEnable(false);
                    }
                }
                break;

            case "show-taptap-achievement-page":
                if(TapTapActionHelper.getTapTapHelper().ensureInit()) {
                    TapTapAchievement.showAchievements();
                } else {
                    Log.e("TapTapActionResponse", "TapTap SDK is not initialized, cannot show achievements");
                }
                break;

            case "taptap-review-action":
                // 检查是否需要过滤渠道
                String skipTapTapChannel = AppSDK.getInstance().getAppSDKConfig().SkipTapTapChannel;
                String channel = AppSDK.getInstance().getAppSDKConfig().Channel;
                if(TextUtils.isEmpty(channel)) {
                    channel = "";
                }
                
                // 如果跳过渠道为空，或者当前渠道包含跳过渠道，则执行review
                if(TextUtils.isEmpty(skipTapTapChannel) || (!TextUtils.isEmpty(skipTapTapChannel) && channel.contains(skipTapTapChannel))) {
                    if(TapTapActionHelper.getTapTapHelper().ensureInit()) {
                        TapTapReview.openReview();
                    } else {
                        Log.e("TapTapActionResponse", "TapTap SDK is not initialized, cannot open review");
                    }
                }
                break;

            case "user-logout":
                Log.i("sdkdebug", "onAction: logout");
                // logOut does nothing when the SDK was never initialised, and no reply is sent.
                TapTapActionHelper.getTapTapHelper().logOut();
                break;
        }
    }

    /**
     * Called once the TapTap SDK is initialised. Achievement and moment outcomes answer the game with
     * tag 2: "taptap-achievement" (the achievement in extra, or the failure's code and message) and
     * "taptap-dynamic-action" (the moment's code and message in meta).
     */
    public void registerTapCallbacks() {
        // Drops any callback from an earlier registration before the field is replaced.
        onDestroy();
        tapAchievementCallback = new TapAchievementCallback() {
            @Override
            public void onAchievementSuccess(int code, TapTapAchievementResult result) {
                HashMap<String, Object> extra = new HashMap<>();
                // A null result still produces a success reply, with an empty extra.
                if (result != null) {
                    extra.put("achievementId", result.getAchievementId());
                    extra.put("achievementName", result.getAchievementName());
                    extra.put("currentSteps", result.getCurrentSteps());
                    extra.put("newlyUnlocked", result.getNewlyUnlocked());
                }
                replyActionSuccess("taptap-achievement", 2, extra);
            }

            @Override
            public void onAchievementFailure(String achievementId, int code, String errorMessage) {
                replyActionError("taptap-achievement", 2, code, errorMessage);
            }
        };
        TapTapAchievement.registerCallback(tapAchievementCallback);
        // Every moment callback, whatever its code, is sent through replyActionError with that
        // code and message.
        TapTapMoment.setCallback((code, msg) -> replyActionError("taptap-dynamic-action", 2, code, msg));
    }

    /**
     * Kept so onDestroy can unregister the same object that was registered; it stays null until
     * registerTapCallbacks runs.
     */
    private TapAchievementCallback tapAchievementCallback;
}
