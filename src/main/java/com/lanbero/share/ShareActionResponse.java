/*
 * Routes the game's QQ and WeChat share requests to native handlers, turns the native replies back
 * into replies to the game, and logs each outcome as a "sdk_c_share" event. registerAction binds
 * the request names, the reply names and "native-game-init" to the singleton. onAction then either
 * opens a ShareDialog or calls onActionShare, which renames the request to its native name and
 * dispatches it. The matching native reply arrives in onNativeAction and goes to onShareReply,
 * which answers the dialog request if one is pending and otherwise the direct request, then frees
 * currentAction for the next share.
 */
package com.lanbero.share;

import android.text.TextUtils;

import com.lanbero.gamesdk.common.AppSDK;
import com.lanbero.gamesdk.common.action.Action;
import com.lanbero.gamesdk.common.action.ActionCenter;
import com.lanbero.gamesdk.common.action.ActionResponse;
import com.lanbero.gamesdk.common.logs.Log;
import com.lanbero.gamesdk.common.utils.HTLogUtils;
import com.lanbero.gamesdk.common.utils.SafeMap;
import com.lanbero.gamesdk.common.utils.StrUtils;
import com.lanbero.gamesdk.common.utils.Utils;
import com.lanbero.share.dialog.ShareDialog;

import java.util.HashMap;
import java.util.Map;

public class ShareActionResponse extends ActionResponse {
    /**
     * The request now in flight, with its action field already rewritten to the native name; null
     * means a new share may start.
     */
    private Action currentAction = null;
    /**
     * The "user-share-by-view" request behind the open dialog; while it is set, the next share
     * reply is answered to it instead of to the direct request, and then it is cleared.
     */
    private Action shareDlgAction = null;
    /**
     * The name the game used before onActionShare rewrote it; it is the reply name for
     * "native-reply-wx-share" and is not cleared after a reply.
     */
    private String currentActionString = null;

    /**
     * Kept so that a second dialog request can dismiss the first one.
     */
    private ShareDialog shareDialog = null;

    public ShareActionResponse() throws ActionResponse.SingletonException {
    }

    /**
     * shareType is the request name answered when no dialog is pending, and shareTo is sent back
     * to the dialog request as "shareTo". Example: "native-wx-share-url-reply" with errCode 0 and
     * no dialog gives replyActionSuccess("wx-share-url-by-path", 2) and a "success" event tagged
     * 微信聊天.
     */
    private void onShareReply(Action action, String shareType, String shareTo) {
        Log.d("TAG", "action=" + Utils.objectToJson(action));
        String from = "";
        // "from" is read from the stored request, not from the reply; it stays "" when nothing is
        // in flight.
        if (currentAction != null && currentAction.extra != null) {
            // 本次交互来自于哪里的请求
            from = SafeMap.transformTo(currentAction.extra, "from", "");
        }
        // 分享方式，用于打点
        String shareTypeTag = null;
        switch (action.action) {
            case "native-reply-qq-share-image":
            case "native-qq-share-url-reply":
            case "native-qq-share-mini-program-reply":
                shareTypeTag = "QQ聊天";
                break;
            case "native-reply-wx-share":
            case "native-wx-share-url-reply":
            case "native-wx-share-miniprogram-reply":
                shareTypeTag = "微信聊天";
                break;
        }
        // A missing meta counts as success; only a non-zero errCode is a failure.
        if (action.meta != null && action.meta.errCode != 0) {
            if (shareDlgAction != null && shareDlgAction.action.equals("user-share-by-view")) {
                // The error goes out under the dialog request's name and tag, whichever request
                // started the share.
                this.replyActionError(this.shareDlgAction.action, this.shareDlgAction.getTag(), action.meta.errCode, action.meta.errMsg);
                this.shareDlgAction = null;
            } else {
                // This path uses the reply's own tag, not the stored request's.
                this.replyActionError(shareType, action.getTag(), action.meta.errCode, action.meta.errMsg);
            }
            sendShareEvent("fail", from, shareTypeTag, String.valueOf(action.meta.errCode));
        } else {
            if (shareDlgAction != null && shareDlgAction.action.equals("user-share-by-view")) {
                Map<String, Object> data = new HashMap<>();
                data.put("shareTo", shareTo);
                this.replyActionSuccess(this.shareDlgAction.action, this.shareDlgAction.getTag(), data);
                this.shareDlgAction = null;
            } else {
                // No payload is sent on this path; shareTo only reaches the dialog request.
                this.replyActionSuccess(shareType, 2);
            }
            // Passing null leaves share_callback out of the event.
            sendShareEvent("success", from, shareTypeTag, null);
        }
        // Cleared on both outcomes, so the next share request is accepted.
        this.currentAction = null;
    }

    /**
     * 分享打点
     *
     * @param shareState 分享状态（成功、失败）
     * @param shareTag   分享渠道（来在哪里的分享）
     * @param shareType  分享方式（QQ聊天、微信聊天）
     * @param errCode    错误码
     */
    private void sendShareEvent(String shareState, String shareTag, String shareType, String errCode) {
        HashMap<String, Object> eventParam = new HashMap<>();
        eventParam.put("share_state", shareState);
        // A null position is logged as "", while a null share_type is put in as null.
        eventParam.put("share_pos", shareTag == null ? "" : shareTag);
        eventParam.put("share_type", shareType);
        // Both null and "" skip the key.
        if (!TextUtils.isEmpty(errCode)) {
            eventParam.put("share_callback", errCode);
        }
        HTLogUtils.htLogEvent("sdk_c_share", eventParam, null);
    }

    private void onActionShare(Action action, String nativeActionName) {
        // Only one share may be in flight. currentAction stays set until a native reply reaches
        // onShareReply, so a second request before then is refused with 10097 and the first one is
        // left untouched.
        if (this.currentAction != null) {
            // 已有分享进行中，拒绝本次请求
            String shareTypeTag = null;
            switch (action.action) {
                case "qq-image-share-by-path":
                case "qq-share-url-by-path":
                case "qq-share-miniprogram":
                    shareTypeTag = "QQ聊天";
                    break;
                case "wx-share-img":
                case "wx-share-imgpath":
                case "wx-share-url-by-path":
                case "wx-share-miniprogram":
                    shareTypeTag = "微信聊天";
                    break;
                default:
                    shareTypeTag = "";
                    break;
            }
            Log.d("TAG", "currentAction.action=" + this.currentAction.action);
            // The rejected request is answered under its own name and tag, not under those of the
            // share in flight.
            this.replyActionError(action.action, action.getTag(), 10097, StrUtils.getString(10097));
            // share_pos is "" because the rejected request's extra is never read.
            sendShareEvent("fail", "", shareTypeTag, String.valueOf(10097));
        } else {
            this.currentAction = action;
            // Saved before the next line because the shared object is rewritten in place, and the
            // original name would otherwise be lost.
            currentActionString = this.currentAction.action;
            this.currentAction.action = nativeActionName;
            // The native side is expected to answer under one of the reply names handled in
            // onNativeAction. Example: "qq-share-url-by-path" is sent as "native-qq-share-url-req"
            // and answered by "native-qq-share-url-reply".
            ActionCenter.getInstance().dispatchActionToNatvieResponses(this.currentAction);
        }
    }

    private void onActionShareShowDialog(Action action) {
        // Only one dialog is kept. The earlier one is dismissed and its request replaced in
        // shareDlgAction, so that request never gets a reply from onShareReply.
        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog = null;
        }
        // The dialog receives the request itself; shareDlgAction is set only after show() returns.
        shareDialog = new ShareDialog(action);
        shareDialog.show();
        shareDlgAction = action;
    }

    @Override
    public void onAction(Action action) {
        // Names not listed here are ignored, and no reply is sent for them.
        switch (action.action) {
            case "wx-share-img":
                onActionShare(action, "native-wx-share-img");
                break;
            case "user-share-by-view":
                onActionShareShowDialog(action);
                break;
            case "wx-share-url-by-path":
                onActionShare(action, "native-wx-share-url-req");
                break;
            case "wx-share-imgpath":
                onActionShare(action, "native-wx-share-img-by-path");
                break;
            case "wx-share-miniprogram":
                onActionShare(action, "native-wx-share-miniprogram-req");
                break;
            case "qq-image-share-by-path":
                onActionShare(action, "native-qq-share-image");
                break;
            case "qq-share-url-by-path":
                onActionShare(action, "native-qq-share-url-req");
                break;
            case "qq-share-miniprogram":
                onActionShare(action, "native-qq-share-mini-program-req");
                break;
        }
    }

    @Override
    public void onNativeAction(Action action) {
        switch (action.action) {
            case "native-reply-wx-share":
                // Unlike the other replies, this one is answered under the saved request name
                // instead of a fixed one.
                onShareReply(action, this.currentActionString, "WechatImage");
                break;
            case "native-reply-qq-share-image":
                onShareReply(action, "qq-image-share-by-path", "QQImage");
                break;
            // Game init does not touch share state; it only starts loading the share config.
            case "native-game-init":
                requestShareData(action);
                break;
            case "native-wx-share-miniprogram-reply":
                onShareReply(action, "wx-share-miniprogram", "WechatMiniProgram");
                break;
            case "native-qq-share-mini-program-reply":
                onShareReply(action, "qq-share-miniprogram", "QQMiniProgram");
                break;
            case "native-wx-share-url-reply":
                onShareReply(action, "wx-share-url-by-path", "WechatImageAndText");
                break;
            case "native-qq-share-url-reply":
                onShareReply(action, "qq-share-url-by-path", "QQImageAndText");
                break;
        }
    }

    @Override
    public void registerAction() {
        // The singleton is registered rather than this, so every route reaches the same shared
        // state. Each name here must match a case in onAction or onNativeAction to be handled.
        ShareActionResponse instance = ShareActionResponse.getInstance();
        ActionCenter.getInstance().addAction("qq-image-share-by-path", instance);
        ActionCenter.getInstance().addAction("wx-share-img", instance);
        ActionCenter.getInstance().addAction("wx-share-imgpath", instance);
        ActionCenter.getInstance().addAction("qq-share-miniprogram", instance);
        ActionCenter.getInstance().addAction("wx-share-miniprogram", instance);
        ActionCenter.getInstance().addAction("wx-share-url-by-path", instance);
        ActionCenter.getInstance().addAction("qq-share-url-by-path", instance);
        ActionCenter.getInstance().addAction("user-share-by-view", instance);
        ActionCenter.getInstance().addAction("native-reply-qq-share-image", instance);
        ActionCenter.getInstance().addAction("native-reply-wx-share", instance);
        ActionCenter.getInstance().addAction("native-qq-share-mini-program-reply", instance);
        ActionCenter.getInstance().addAction("native-qq-share-url-reply", instance);
        ActionCenter.getInstance().addAction("native-wx-share-miniprogram-reply", instance);
        ActionCenter.getInstance().addAction("native-wx-share-url-reply", instance);
        ActionCenter.getInstance().addAction("native-game-init", instance);
    }

    /**
     * 获取单例实例
     */
    public static ShareActionResponse getInstance() {
        ShareActionResponse instance;
        try {
            // Any exception from the base lookup yields null instead of being thrown.
            instance = ActionResponse.getInstance(ShareActionResponse.class);
        } catch (Exception e) {
            return null;
        }
        return instance;
    }

    private void requestShareData(final Action action) {
        // The action argument is not used; the request is made with null.
        AppSDK.getInstance().getShareConfig().requestShareData(null);
    }

}
