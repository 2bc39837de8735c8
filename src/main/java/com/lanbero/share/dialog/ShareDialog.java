/*
 * Share panel dialog. Choosing WeChat or QQ logs a click event, dismisses the panel, and hands
 * ShareActionResponse a new action built from the panel request's tag and extra. The close button
 * only logs and dismisses. WeChat shares by path or by image data depending on whether the extra
 * holds an image path, while QQ always uses the by-path action.
 */
package com.lanbero.share.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lanbero.gamesdk.common.AppSDK;
import com.lanbero.gamesdk.common.R;
import com.lanbero.gamesdk.common.action.Action;
import com.lanbero.gamesdk.common.utils.HTLogUtils;
import com.lanbero.gamesdk.common.utils.SafeMap;
import com.lanbero.gamesdk.common.utils.Utils;
import com.lanbero.share.ShareActionResponse;

import java.util.HashMap;

/**
 * 分享面板（"user-share-by-view"）：玩家选择微信或 QQ，选中后以该请求的 extra 发起图片分享，
 * 结果由 ShareActionResponse 以 shareTo 回复给 "user-share-by-view"。
 * 只能通过关闭按钮或选择分享方式离开。
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
    //有图片路径时按路径分享，否则分享图片数据
    private static final String KEY_IMAGE_PATH = "imagePath";

    private final Action viewAction;

    public ShareDialog(Action action) {
        // AppSDK must already hold an activity context, because a dialog needs an activity to
        // attach its window to.
        super(AppSDK.getInstance().getActContext(), R.style.ShareDlgTheme);
        viewAction = action;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_dialog);
        findViewById(R.id.share_wechat).setOnClickListener(this);
        findViewById(R.id.share_qq).setOnClickListener(this);
        findViewById(R.id.share_close).setOnClickListener(this);
        // This runs after setContentView, when the dialog's window and decor view exist.
        Utils.hideVirtualButtonForDialog(this);
    }

    @Override
    public void show() {
        super.show();
        // The open event is logged after super.show, and again on every later show call.
        HTLogUtils.htLogEvent(HTLogUtils.HTEventNameOpenShare, new HashMap<String, Object>(), null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.share_wechat) {
            HTLogUtils.htLogEvent(HTLogUtils.HTEventNameShareWechatClick, new HashMap<String, Object>(), null);
            // The panel is dismissed before the share starts, so it is gone when the share flow
            // opens its own screens.
            dismiss();
            // For example, an extra {"imagePath": "/a.png"} sends "wx-share-imgpath". A missing,
            // null, empty or non-string imagePath sends "wx-share-img".
            share(hasImagePath() ? "wx-share-imgpath" : "wx-share-img");
        } else if (id == R.id.share_qq) {
            HTLogUtils.htLogEvent(HTLogUtils.HTEventNameShareQQClick, new HashMap<String, Object>(), null);
            dismiss();
            // QQ takes the by-path action whatever the extra holds.
            share("qq-image-share-by-path");
        } else if (id == R.id.share_close) {
            HTLogUtils.htLogEvent(HTLogUtils.HTEventNameShareCloseClick, new HashMap<String, Object>(), null);
            dismiss();
        }
    }

    private boolean hasImagePath() {
        // With a "" default, SafeMap returns "" for a null extra, a missing key, or a value that
        // is not a String. Each of those counts as no path.
        return !TextUtils.isEmpty(SafeMap.transformTo(viewAction.extra, KEY_IMAGE_PATH, ""));
    }

    //以面板请求的 tag 和 extra 发起分享
    private void share(String shareAction) {
        // The same extra map is passed on, and the panel's tag is reused, so the share result
        // answers the panel's request.
        ShareActionResponse.getInstance().onAction(new Action(shareAction, viewAction.getTag(), viewAction.extra));
    }
}
