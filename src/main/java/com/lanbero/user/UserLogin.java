package com.lanbero.user;

import com.lanbero.gamesdk.common.action.Action;
import com.lanbero.gamesdk.common.beans.HttpData;
import com.lanbero.gamesdk.common.beans.LoginData;
import com.lanbero.gamesdk.common.beans.ResultData;
import com.lanbero.gamesdk.common.network.HttpManager;
import com.lanbero.gamesdk.common.network.listener.OnHttpListener;
import com.lanbero.gamesdk.common.utils.HTLogUtils;
import com.lanbero.gamesdk.common.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The logins that go through the SDK server: SMS code and visitor. A login is answered to the
 * game with the user record and logged as sdk_login; a failed one as sdk_loginfail.
 */
public class UserLogin {
    public static final String VERIFY_CODE_PATH = "/sdk/v1/verify-code";
    public static final String MOBILE_LOGIN_PATH = "/sdk/v1/mobile-login";
    public static final String VISITOR_LOGIN_PATH = "/sdk/v1/visitor-login";
    // the code a visitor login answers with when the server cannot be reached
    public static final int VISITOR_LOGIN_FAIL = -1;

    private static final String LOGIN_ACTION = "user_login_show_dialog";

    /**
     * Set while a login started from the login dialog is under way; cleared when it is answered.
     */
    public static boolean isLoginDialogShow = false;

    /**
     * Asks the server to send a code by SMS: data "accountNum" (the number) and "verifyCodeTp".
     */
    public static void sendVerifyCode(HashMap<String, Object> data, OnHttpListener<HttpData<ResultData>> listener) {
        HttpManager.post(VERIFY_CODE_PATH, data, ResultData.class, listener);
    }

    /**
     * Logs a number in with the code it got: data "mobile" and "smsCode".
     */
    public static void mobileLogin(HashMap<String, Object> data, OnHttpListener<HttpData<LoginData>> listener) {
        HttpManager.post(MOBILE_LOGIN_PATH, data, LoginData.class, listener);
    }

    /**
     * A phone login succeeded: the game gets the user under "user_login_show_dialog" and the tag.
     */
    public static void onMobileLogin(LoginData data, int tag, Map<String, Object> combUser) {
        isLoginDialogShow = false;
        UserActionResponse.getInstance().replyActionSuccess(LOGIN_ACTION, tag, combUser);
        logLogin(HTLogUtils.HTEventLogin_Type_Mobile, data.getCombUser());
    }

    /**
     * Logs a new visitor in; the game gets the user, or the error, under the action's name and tag.
     */
    public static void visitorLogin(final Action action) {
        HttpManager.post(VISITOR_LOGIN_PATH, new HashMap<>(), LoginData.class, new OnHttpListener<HttpData<LoginData>>() {
            @Override
            public void onFail(Exception e) {
                visitorLoginFailed(action, VISITOR_LOGIN_FAIL, e.toString());
            }

            @Override
            public void onSucceed(HttpData<LoginData> obj) {
                HttpData.Meta meta = obj.getMeta();
                if (meta == null) {
                    visitorLoginFailed(action, VISITOR_LOGIN_FAIL, "no meta in the answer");
                } else if (meta.getErrCode() != 0) {
                    visitorLoginFailed(action, meta.getErrCode(), meta.getMessage());
                } else if (obj.getData() == null || obj.getData().getCombUser() == null) {
                    visitorLoginFailed(action, VISITOR_LOGIN_FAIL, "no user in the answer");
                } else {
                    isLoginDialogShow = false;
                    LoginData.CombUser user = obj.getData().getCombUser();
                    UserActionResponse.getInstance().replyActionSuccess(action.action, action.getTag(), Utils.objectToMap(user));
                    logLogin(HTLogUtils.HTEventLogin_Type_Tourist, user);
                }
            }
        });
    }

    private static void visitorLoginFailed(Action action, int code, String message) {
        isLoginDialogShow = false;
        UserActionResponse.getInstance().replyActionError(action.action, action.getTag(), code, message);
        logLoginFail(HTLogUtils.HTEventLogin_Type_Tourist, message);
    }

    static void logLoginFail(String loginType, String message) {
        HashMap<String, Object> event = new HashMap<>(4);
        event.put(HTLogUtils.HTEventLogin_Type, loginType);
        event.put(HTLogUtils.HTEventLoginFail_Type, message);
        HTLogUtils.htLogEvent(HTLogUtils.HTEventLoginFail, event, null);
    }

    static void logLogin(String loginType, LoginData.CombUser user) {
        HashMap<String, Object> event = new HashMap<>(4);
        event.put(HTLogUtils.HTEventLogin_Type, loginType);
        if (user != null) {
            event.put(HTLogUtils.HTEventLogin_Is_New, user.isNew);
        }
        HTLogUtils.htLogEvent(HTLogUtils.HTEventLoginIn, event, null);
    }
}
