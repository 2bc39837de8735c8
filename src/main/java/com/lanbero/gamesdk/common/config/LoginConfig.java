package com.lanbero.gamesdk.common.config;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.lanbero.gamesdk.common.AppSDK;
import com.lanbero.gamesdk.common.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The login screen's settings, read from the app's resources (res/values/login.xml): the order of
 * the login types, whether the other ways and the close icon show, the SMS countdown, the back
 * arrow and the agreement links.
 */
public class LoginConfig {
    private static final String[] DEFAULT_ORDER = {"app-taptap", "app-mobile", "app-visitor"};

    private boolean showBack;

    public LoginConfig() {
        showBack = resources().getBoolean(R.bool.sdk_login_show_back);
    }

    private static Resources resources() {
        return AppSDK.getInstance().getApplication().getResources();
    }

    /**
     * The screen to open for the requested type: an empty or missing type gives the first
     * configured one.
     */
    public static String getLoginTypeFromConfig(String type) {
        if (!TextUtils.isEmpty(type)) {
            return type;
        }
        return AppSDK.getInstance().getLoginConfig().getLoginOrderConfig().get(0);
    }

    /**
     * The configured login types in their order; the default order when none is configured.
     */
    public ArrayList<String> getLoginOrderConfig() {
        String[] order = resources().getStringArray(R.array.sdk_login_order);
        if (order.length == 0) {
            order = DEFAULT_ORDER;
        }
        return new ArrayList<>(Arrays.asList(order));
    }

    public boolean isShowOtherLoginView() {
        return resources().getBoolean(R.bool.sdk_login_show_other);
    }

    public boolean isDialogHiddenClose() {
        return resources().getBoolean(R.bool.sdk_login_hide_close);
    }

    public int getCountDownSMS() {
        return resources().getInteger(R.integer.sdk_login_sms_countdown);
    }

    public boolean isShowBack() {
        return showBack;
    }

    public void setShowBack(boolean showBack) {
        this.showBack = showBack;
    }

    public String getUserAgreementUrl(Context context) {
        return context.getString(R.string.sdk_user_agreement_url);
    }

    public String getPrivacyAgreementUrl(Context context) {
        return context.getString(R.string.sdk_privacy_agreement_url);
    }

    /**
     * The login types offered, as logged with the start of a login screen.
     */
    public ArrayList<String> getNetWorkLoginList() {
        return getLoginOrderConfig();
    }
}
