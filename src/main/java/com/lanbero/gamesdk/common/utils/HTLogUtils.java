/*
 * Builds analytics records of type HTLog and sends them to the native side. Each method sets an
 * event type, in some cases an event name, and an extra map. It then wraps the record in a map
 * under the key htlog and passes it as a native-htlog action with code 0. All methods but
 * htlogHook dispatch through the ActionCenter singleton; htlogHook replies through the
 * ActionResponse it is given. The constants are event names, parameter keys and parameter values
 * for these records, and the event types choose between tracking an event and setting,
 * once-setting or adding to user properties.
 */
package com.lanbero.gamesdk.common.utils;

import android.text.TextUtils;

import com.lanbero.gamesdk.common.action.Action;
import com.lanbero.gamesdk.common.action.ActionCenter;
import com.lanbero.gamesdk.common.action.ActionResponse;
import com.lanbero.gamesdk.common.beans.HTLog;

import java.util.HashMap;
import java.util.Map;

public class HTLogUtils {

    /**
     * Names used as eventName with the track type. Several of these strings repeat under other
     * constant names further down, such as sdk_login, sdk_logout and sdk_loginfail.
     */
    public static final String HTEventNameOpenLogin = "sdk_openlogin";//点击打开登录界面
    public static final String HTEventNameCloseLogin = "sdk_login_popup_close";//点击登录界面关闭按钮
    public static final String HTEventNameBackLogin = "sdk_login_popup_back";//点击登录界面返回按钮
    public static final String HTEventNameQQClick = "sdk_click_qq";
    public static final String HTEventNameWechatClick = "sdk_click_wechat";
    public static final String HTEventNameSMSClick = "sdk_click_phone";
    public static final String HTEventNameGetVerifyClick = "sdk_click_getverify";
    public static final String HTEventNameOtherPhoneClick = "sdk_click_otherphone";
    public static final String HTEventNameVisitorClick = "sdk_click_tourist";
    public static final String HTEventNameAgreementClick = "sdk_click_agreement";
    public static final String HTEventNameOnekeyClick = "sdk_click_onekey";
    public static final String HTEventNameOnekeyOther = "sdk_one_key_other";
    public static final String HTEventNameOnekeyClose = "sdk_one_key_close";
    public static final String HTEventNameOnekeyStart = "sdk_one_key_start";
    public static final String HTEventNameOnekeyStartAuth = "sdk_open_onekey";
    public static final String HTEventNameOnekeyLogin = "sdk_one_key_login";
    public static final String HTEventNameLoginSuccess = "sdk_login";//登录成功
    public static final String HTEventNameLoginFail = "sdk_loginfail";//登录失败
    public static final String HTEventNameShare = "sdk_share"; //分享事件

    public static final String HTEventNameLoginOut = "sdk_logout";//登出成功
    public static final String HTEventNameOpenVerified = "sdk_open_Verified";
    public static final String HTEventNameOpenShare = "sdk_open_share";
    public static final String HTEventNameWechatResult = "sdk_wxcode_login";

    public static final String HTEventNameShareCloseClick = "sdk_shareclick_close";
    public static final String HTEventNameShareQQClick = "sdk_shareclick_qq";
    public static final String HTEventNameShareWechatClick = "sdk_shareclick_wechat";
    /**
     * Equal to HTEventAD, so both constants name the same event.
     */
    public static final String HTEventNameAdVideoState = "sdk_ad";

    /**
     * HTEventNameAdVideoShow and HTEventNameVideAdShow hold the same string, so events sent under
     * either name cannot be told apart by name.
     */
    public static final String HTEventNameAdVideoShow = "sdk_video_ad_show";
    public static final String HTEventNameAntiAddiction = "sdk_anti-addiction";

    public static final String HTEventNameHook = "sdk_hook";

    public static final String HTEventNameVideAdShow = "sdk_video_ad_show";
    //初始化sdk
    public static final String HTEventInit = "sdk_init";
    //拉起登录界面通用事件
    public static final String HTEventStartLogin = "sdk_startlogin";

    public static final String HTEventStartLogin_View = "view";
    public static final String HTEventStartLogin_CallBack = "start_callback";
    /****----------------- sdk_login ---------------****/
    public static final String HTEventLoginIn = "sdk_login";
    /**
     * HTEventLoginIn above equals HTEventNameLoginSuccess, and this equals HTEventNameLoginOut, so
     * both constant sets report the same event names.
     */
    public static final String HTEventLoginOut = "sdk_logout";
    // 登录方式
    public static final String HTEventLogin_Type = "login_type";
    /**
     * Values for the login_type key; for example, login_type mapped to app_mobile.
     */
    public static final String HTEventLogin_Type_Mobile = "app_mobile";
    public static final String HTEventLogin_Type_Wechat = "app_wechat";
    public static final String HTEventLogin_Type_QQ = "app_QQ";
    public static final String HTEventLogin_Type_GOOGLE = "app_google";
    //掉线重新登陆
    public static final String HTEventLogin_Type_Try = "app_trylogin";
    //游客登陆
    public static final String HTEventLogin_Type_Tourist = "app_tourist";

    // TapTap登陆
    public static final String HTEventLogin_Type_TAPTAP = "app_tap";
    public static final String HTEventLogin_Type_OPPO = "app_oppo";
    public static final String HTEventLogin_Type_VIVO = "app_vivo";
    public static final String HTEventLogin_Type_XIAOMI = "app_xiaomi";
    public static final String HTEventLogin_Type_DOUYIN = "app_douyin";


    public static final String HTEventLogin_Is_New = "is_new";
    public static final String HTEventLogin_WECHAT_STATE = "app_state";
    public static final String HTEventLogin_APP_FROM = "from_app";
    /****----------------- sdk_login ---------------****/
    public static final String HTEventLoginSuccess = "sdk_loginsuccess";
    public static final String HTEventLoginFail_Type = "login_callback";

    /**
     * HTEventLoginSuccess above is sdk_loginsuccess, unlike HTEventNameLoginSuccess, which is
     * sdk_login, so the two report separate events. This fail name equals HTEventNameLoginFail.
     */
    public static final String HTEventLoginFail = "sdk_loginfail";

    /**
     * Share event name together with its keys for state, position, type and callback. The name
     * sdk_c_share differs from sdk_share above.
     */
    public static final String HTEventShare = "sdk_c_share";
    public static final String HTEventShare_State = "share_state";
    public static final String HTEventShare_Pos = "share_pos";
    public static final String HTEventShare_Type = "share_type";
    public static final String HTEventShare_Back = "share_callback";

    /**
     * Ad event name, listed with the keys for ad type, placement id, state, position, ecpm,
     * channel and callback.
     */
    public static final String HTEventAD = "sdk_ad";
    public static final String HTEventAD_Type = "sdk_ad_type";
    public static final String HTEventAD_ID = "ad_placeid";

    public static final String HTEventAD_State = "ad_state";

    public static final String HTEventAD_Pos = "ad_pos";
    public static final String HTEventAD_ECPM = "ecpm";
    public static final String HTEventAD_Channel = "ad_channel";
    public static final String HTEventAD_Back = "ad_callback";

    /**
     * Pay method key and its three values.
     */
    public static final String HTEventPay_Type = "pay_type";

    public static final String HTEventPay_Type_AL = "aliPay";
    public static final String HTEventPay_Type_WX = "wxPay";
    public static final String HTEventPay_Type_PAYPAL = "paypal";

    /**
     * Pay event name, listed with the amount, order id, state and callback keys.
     */
    public static final String HTEventPay = "sdk_c_pay";
    /*
    付款金额
     */
    public static final String HTEventPay_Amount = "pay_amount";
    public static final String HTEventPay_OrderId = "order_id";
    public static final String HTEventPay_State = "pay_state";

    /**
     * pay_state values come in success and fail pairs for four steps: order, sdk call, payment and
     * goods delivery.
     */
    public static final String HTEventPay_State_Order_Success = "ordersuccess";
    public static final String HTEventPay_State_Call_Success = "sdksuccess";
    public static final String HTEventPay_State_Pay_Success = "paysuccess";
    public static final String HTEventPay_State_Send_Success = "goodssuccess";

    public static final String HTEventPay_State_Order_Fail = "orderfail";
    public static final String HTEventPay_State_Call_Fail = "sdkfail";
    public static final String HTEventPay_State_Pay_Fail = "payfail";
    public static final String HTEventPay_State_Send_Fail = "goodsfail";

    public static final String HTEventPay_Back = "pay_callback";

    // 其他
    public static final String HTEventNamePayStart = "sdk_pay_start";
    public static final String HTEventNamePayEnd = "sdk_pay_end";

    /****----------------- HTLog ---------------****/
    public static final String HTEventTypeTrack = "track";
    /**
     * With track above, these are the event types. track records a named event, and the user_
     * types set, unset, set once or add to a user property. Only the methods using track set an
     * event name.
     */
    public static final String HTEventTypeUserSet = "user_set";
    public static final String HTEventTypeUserUnset = "user_unset";
    public static final String HTEventTypeUserSetOnce = "user_setOnce";
    public static final String HTEventTypeUserUserAdd = "user_add";

    public static final String HTUserPropertyNameTotalLogin = "sdk_total_login";
    public static final String HTUserPropertyNameRVCount = "sdk_total_ad";
    public static final String HTUserPropertyNameLastTime = "sdk_last_time"; //上次登陆时间
    /**
     * Bit flags: HTLogTypeAli is 1, HTLogTypeTga 2, HTLogTypeHortorAI 4 and
     * HTLogTypeHortorPlatform 8. They combine with OR and are tested with AND; for example, Tga
     * together with HortorPlatform gives 2|8 = 10.
     */
    public static final int HTLogTypeTga = 1 << 1;
    public static final int HTLogTypeHortorAI = 1 << 2;
    public static final int HTLogTypeHortorPlatform = 1 << 3;
    public static final int HTLogTypeAli = 1 << 0;

    public static void htlogSDKStart(ActionResponse actionResponse) {//sdk start

    }

    /**
     * Sends a sdk_hook track event with an empty extra map. It goes through the given response's
     * replyActionToNative rather than through ActionCenter, so actionResponse must be non-null.
     */
    public static void htlogHook(ActionResponse actionResponse) {
        HTLog htLog = new HTLog();
        htLog.eventName = HTEventNameHook;
        htLog.eventType = HTEventTypeTrack;
        htLog.extra = new HashMap<String, Object>();
        Map<String, Object> params = new HashMap<>();
        params.put("htlog", htLog);
        actionResponse.replyActionToNative("native-htlog", 0, params);
    }

    /**
     * Sends a track event and stores the caller's extra map as given, which may be null. property
     * is assigned only when it is non-null, so a null property leaves that field as HTLog
     * initialises it.
     */
    public static void htLogEvent(String eventName, HashMap<String, Object> extra, HashMap<String, Object> property) {

        HTLog htLog = new HTLog();
        htLog.eventType = HTEventTypeTrack;
        htLog.eventName = eventName;
        htLog.extra = extra;
        if (property != null) {
            htLog.property = property;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("htlog", htLog);
        Action action = new Action("native-htlog", 0, param);
        ActionCenter.getInstance().dispatchActionToNatvieResponses(action);
    }

    /**
     * Sends a track event with at most one extra entry. A non-empty propertyName gives a one-entry
     * map, such as login_type to app_mobile. A null or empty name leaves extra unset.
     * propertyValue may be null.
     */
    public static void htLogEventWithProperty(String eventName, String propertyName, String propertyValue) {
        HTLog htLog = new HTLog();
        htLog.eventType = HTEventTypeTrack;
        htLog.eventName = eventName;
        if (!TextUtils.isEmpty(propertyName)) {
            HashMap<String, Object> extra = new HashMap<String, Object>();
            extra.put(propertyName, propertyValue);
            htLog.extra = extra;
        }

        Map<String, Object> param = new HashMap<>();
        param.put("htlog", htLog);
        Action action = new Action("native-htlog", 0, param);
        ActionCenter.getInstance().dispatchActionToNatvieResponses(action);
    }

    /**
     * Sets one user property to a long value with the user_set type and no event name; for
     * example, sdk_total_login to 3.
     */
    public static void htLogSetUserProperty(String propertyName, long value) {
        HTLog htLog = new HTLog();
        htLog.eventType = HTEventTypeUserSet;
        HashMap<String, Object> extra = new HashMap<String, Object>();
        extra.put(propertyName, value);
        htLog.extra = extra;
        Map<String, Object> param = new HashMap<>();
        param.put("htlog", htLog);
        Action action = new Action("native-htlog", 0, param);
        ActionCenter.getInstance().dispatchActionToNatvieResponses(action);
    }

    /**
     * Sends the given map as user properties with the set-once type, so several properties go in
     * one record instead of one call each.
     */
    public static void htLogSetOnceUserPropertyMap(HashMap<String, Object> property) {
        HTLog htLog = new HTLog();
        htLog.eventType = HTEventTypeUserSetOnce;
        htLog.extra = property;
        Map<String, Object> param = new HashMap<>();
        param.put("htlog", htLog);
        Action action = new Action("native-htlog", 0, param);
        ActionCenter.getInstance().dispatchActionToNatvieResponses(action);
    }

    /**
     * Sends one int property under the user_add type instead of user_set; for example,
     * sdk_total_ad with 1.
     */
    public static void htLogAddUserProperty(String propertyName, int value) {
        HTLog htLog = new HTLog();
        htLog.eventType = HTEventTypeUserUserAdd;
        HashMap<String, Object> extra = new HashMap<String, Object>();
        extra.put(propertyName, value);
        htLog.extra = extra;
        Map<String, Object> param = new HashMap<>();
        param.put("htlog", htLog);
        Action action = new Action("native-htlog", 0, param);
        ActionCenter.getInstance().dispatchActionToNatvieResponses(action);
    }

    /**
     * Set-once variant for a long value. The String overload below builds the same record, and
     * Java picks between the two by the static type of value.
     */
    public static void htLogSetOnceUserProperty(String propertyName, long value) {
        HTLog htLog = new HTLog();
        htLog.eventType = HTEventTypeUserSetOnce;
        HashMap<String, Object> extra = new HashMap<String, Object>();
        extra.put(propertyName, value);
        htLog.extra = extra;
        Map<String, Object> param = new HashMap<>();
        param.put("htlog", htLog);
        Action action = new Action("native-htlog", 0, param);
        ActionCenter.getInstance().dispatchActionToNatvieResponses(action);
    }

    public static void htLogSetOnceUserProperty(String propertyName, String value) {
        HTLog htLog = new HTLog();
        htLog.eventType = HTEventTypeUserSetOnce;
        HashMap<String, Object> extra = new HashMap<String, Object>();
        extra.put(propertyName, value);
        htLog.extra = extra;
        Map<String, Object> param = new HashMap<>();
        param.put("htlog", htLog);
        Action action = new Action("native-htlog", 0, param);
        ActionCenter.getInstance().dispatchActionToNatvieResponses(action);
    }
}
