package com.lanbero.user;

import com.lanbero.gamesdk.common.action.Action;
import com.lanbero.gamesdk.common.action.ActionCenter;
import com.lanbero.gamesdk.common.action.ActionResponse;
import com.lanbero.gamesdk.common.utils.HTLogUtils;
import com.lanbero.gamesdk.common.utils.SafeMap;
import com.lanbero.gamesdk.common.utils.Utils;
import com.lanbero.user.dialog.LoginDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * The user module's handler: "user_login_show_dialog" shows the login dialog, and the TapTap
 * sign-in's answer ("native-reply-action-tap-login-code") becomes the answer to that request.
 */
public class UserActionResponse extends ActionResponse {
    private static final String SHOW_DIALOG = "user_login_show_dialog";
    private static final String TAP_LOGIN_CODE_REPLY = "native-reply-action-tap-login-code";

    // the dialog shown last; a TapTap login started from it closes it when it succeeds
    private LoginDialog loginDialog = null;

    public UserActionResponse() throws SingletonException {
    }

    /**
     * Returns null if ActionResponse.getInstance throws.
     */
    public static UserActionResponse getInstance() {
        try {
            return ActionResponse.getInstance(UserActionResponse.class);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void registerAction() {
        ActionCenter.getInstance().addAction(SHOW_DIALOG, this);
        ActionCenter.getInstance().addAction(TAP_LOGIN_CODE_REPLY, this);
    }

    @Override
    public void onAction(Action action) {
        if (SHOW_DIALOG.equals(action.action)) {
            showLoginDialog(action);
        }
    }

    @Override
    public void onNativeAction(Action action) {
        if (TAP_LOGIN_CODE_REPLY.equals(action.action)) {
            onTapTapLoginCode(action);
        }
    }

    /**
     * Opens a new login dialog on the screen of extra "dialogType" ("" or none: the first
     * configured login type). The dialog keeps the action to answer and to reopen itself.
     */
    private void showLoginDialog(final Action action) {
        if (action.extra == null) {
            action.extra = new HashMap<>();
        }
        final String dialogType = SafeMap.transformTo(action.extra, "dialogType", "");
        Utils.runOnMainThread(() -> {
            loginDialog = new LoginDialog(action, dialogType);
            loginDialog.show();
        });
    }

    /**
     * The TapTap sign-in answered the login dialog's request, under the request's tag: the game
     * gets the TapTap login (the reply's extra and loginType "app-taptap") or the error.
     */
    private void onTapTapLoginCode(Action reply) {
        UserLogin.isLoginDialogShow = false;
        if (reply.meta != null && reply.meta.errCode != 0) {
            replyActionError(SHOW_DIALOG, reply.getTag(), reply.meta.errCode, reply.meta.errMsg);
            UserLogin.logLoginFail(HTLogUtils.HTEventLogin_Type_TAPTAP, reply.meta.errMsg);
            return;
        }
        Map<String, Object> extra = reply.extra == null ? new HashMap<>() : new HashMap<>(reply.extra);
        extra.put("loginType", "app-taptap");
        replyActionSuccess(SHOW_DIALOG, reply.getTag(), extra);
        UserLogin.logLogin(HTLogUtils.HTEventLogin_Type_TAPTAP, null);
        Utils.runOnMainThread(() -> {
            if (loginDialog != null && loginDialog.isShowing()) {
                loginDialog.dismiss();
            }
        });
    }
}
