package com.lanbero.gamesdk.common;

import com.lanbero.gamesdk.common.action.Action;
import com.lanbero.gamesdk.common.action.ActionCenter;
import com.lanbero.gamesdk.common.utils.HTLogUtils;
import com.lanbero.gamesdk.common.utils.SafeMap;
import com.lanbero.gamesdk.common.utils.StrUtils;
import com.lanbero.gamesdk.common.utils.Utils;

import java.util.HashMap;

/**
 * One returnAction is reused for every callback of an ad, so its extra keeps callbackName and any
 * "param" from earlier callbacks.
 */
public class AdBase {

    private static final String CALL = "call";
    private static final String FAIL = "fail";
    private static final String SUCCESS = "success";
    private static final String ACTIVITY = "actvity";
    private static final String CLOSE = "close";
    public Action returnAction;
    public final String AD_START_LOAD = "yh_startLoad";
    public final String AD_LOAD_SUCCESS = "yh_loadSuccess";
    public final String AD_LOAD_FAILED = "yh_loadFailed";
    public final String AD_CLICK = "yh_click";
    public final String AD_READY_SHOW = "yh_ready_show";
    public final String AD_PLAY_START = "yh_adStart";
    public final String AD_PLAY_ERROR = "yh_adPlayError";
    public final String AD_PLAY_FINISH = "yh_adFinish";
    public final String AD_CLOSE = "yh_adClose";
    public final String AD_REWARD = "yh_adReward";

    public String mAdId;
    public String placementID;

    public String ad_channel;

    /**
     * A missing placementId or adId becomes "". The reply is built with tag 2 and meta code 0.
     */
    public AdBase(Action action) {
        placementID = SafeMap.transformTo(action.extra, "placementId", "");
        mAdId = SafeMap.transformTo(action.extra, "adId", "");
        HashMap<String, Object> extra = new HashMap<>();
        returnAction = new Action(action.action, 2, extra);
        returnAction.meta = new Action.ActionMeta(0, StrUtils.getString(0));
        returnAction.extra.put("placementId", placementID);
        returnAction.extra.put("adId", mAdId);
    }

    public void errorCallback(String callbackName, int code, String message) {
        returnAction.extra.put("callbackName", callbackName);
        Action.ActionMeta actionMeta = new Action.ActionMeta(code, message);
        // param is the ActionMeta encoded as JSON and then as Base64.
        returnAction.extra.put("param", Utils.encodeBase64(Utils.objectToJson(actionMeta)));
        ActionCenter.getInstance().responseActionToCaller(returnAction);
        // Only a play error from errorCallback is also logged as an event. Other error callbacks
        // are only sent back.
        if (callbackName.equals(AD_PLAY_ERROR)) {
            String errorMessage = "error code:" + code + " error Message:" + message;
            logAdEvent(AD_PLAY_ERROR,errorMessage);
        }
    }


    public void normalCallback(String callbackName) {
        returnAction.extra.put("callbackName", callbackName);
        ActionCenter.getInstance().responseActionToCaller(returnAction);
        // Every normal callback is logged. Names without a case below are logged without ad_state.
        logAdEvent(callbackName);
    }

    /**
     * params[0] is read only for AD_PLAY_ERROR, which errorCallback always supplies. The event is
     * always tagged as rewardAd.
     */
    private void logAdEvent(String eventName, String... params) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("ad_placeid", placementID);
        map.put("ad_id", mAdId);
        map.put("ad_channel", ad_channel);
        map.put("sdk_ad_type", "rewardAd");
        // These constants work as case labels because the final fields are initialised with
        // literals.
        switch (eventName) {
            case AD_READY_SHOW:
                map.put("ad_state", CALL);
                break;
            case AD_PLAY_START:
                map.put("ad_state", ACTIVITY);
                map.put("top_activity", getCurrentActivityName());
                break;
            case AD_PLAY_ERROR:
                map.put("ad_state", FAIL);
                map.put("ad_callback", params[0]);
                break;
            case AD_REWARD:
                map.put("ad_state", SUCCESS);
                break;
            case AD_PLAY_FINISH:
                map.put("ad_state", CLOSE);
                break;

        }
        HTLogUtils.htLogEvent("sdk_ad",map,null);
    }

    private String getCurrentActivityName() {
        return "";
    }

    /**
     * Only the action name is updated, so later callbacks answer under the most recent request.
     */
    public void requestAd(Action action) {
        returnAction.action = action.action;
    }

    public void showAd(Action action) {
        returnAction.action = action.action;
    }
}
