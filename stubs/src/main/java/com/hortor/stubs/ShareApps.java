// Stand-in for the WeChat and QQ apps: answers each native share request that ShareActionResponse sends
// ("native-wx-share-*", "native-qq-share-*") with the reply action it handles, later on the main thread as
// the real apps answer once the player is back. It checks what an app would check before sharing (the image
// file or image data is there, a link has an http(s) url, a mini program is named) and answers a request
// that fails a check with code -1 and a message; every other request is answered as shared (code 0).
// Nothing is sent anywhere.
package com.hortor.stubs;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.lanbero.gamesdk.common.action.Action;
import com.lanbero.gamesdk.common.action.ActionCenter;
import com.lanbero.gamesdk.common.action.ActionResponse;
import com.lanbero.gamesdk.common.logs.Log;
import com.lanbero.gamesdk.common.utils.SafeMap;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Requests and the extra keys each one reads:
 * <ul>
 * <li>"native-wx-share-img": "imageData" (the image, base64) -> "native-reply-wx-share"</li>
 * <li>"native-wx-share-img-by-path", "native-qq-share-image": "imagePath" (an existing, non-empty file)
 * -> "native-reply-wx-share" / "native-reply-qq-share-image"</li>
 * <li>"native-wx-share-url-req", "native-qq-share-url-req": "url" (http or https); optional "imagePath"
 * (thumbnail, must exist when given), "title", "description" -> "native-wx-share-url-reply" /
 * "native-qq-share-url-reply"</li>
 * <li>"native-wx-share-miniprogram-req", "native-qq-share-mini-program-req": "miniProgramId"; optional
 * "miniProgramPath", "url", "title", "imagePath" (must exist when given) -> "native-wx-share-miniprogram-reply"
 * / "native-qq-share-mini-program-reply"</li>
 * </ul>
 * Each reply carries the request's tag.
 */
public class ShareApps extends ActionResponse {
    private static final String TAG = "ShareApps";

    /** The code of a request that an app refuses; 0 is a share done. */
    public static final int ERR_REQUEST = -1;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ShareApps() throws ActionResponse.SingletonException {
    }

    public static ShareApps getInstance() {
        try {
            return ActionResponse.getInstance(ShareApps.class);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void registerAction() {
        ActionCenter center = ActionCenter.getInstance();
        center.addAction("native-wx-share-img", this);
        center.addAction("native-wx-share-img-by-path", this);
        center.addAction("native-wx-share-url-req", this);
        center.addAction("native-wx-share-miniprogram-req", this);
        center.addAction("native-qq-share-image", this);
        center.addAction("native-qq-share-url-req", this);
        center.addAction("native-qq-share-mini-program-req", this);
    }

    @Override
    public void onAction(Action action) {
    }

    @Override
    public void onNativeAction(Action action) {
        final String request = action.action;
        final int tag = action.getTag();
        final Map<String, Object> extra = action.extra == null ? new HashMap<>() : new HashMap<>(action.extra);
        final String reply = replyName(request);
        if (reply == null) {
            return;
        }
        Log.d(TAG, "request " + request + " tag=" + tag);
        // The app answers after the request has returned, as the player comes back from it.
        mainHandler.post(() -> {
            String problem = check(request, extra);
            if (problem == null) {
                replyActionToNative(reply, tag, null);
            } else {
                replyActionErrorToNative(reply, tag, ERR_REQUEST, problem);
            }
        });
    }

    private static String replyName(String request) {
        switch (request) {
            case "native-wx-share-img":
            case "native-wx-share-img-by-path":
                return "native-reply-wx-share";
            case "native-wx-share-url-req":
                return "native-wx-share-url-reply";
            case "native-wx-share-miniprogram-req":
                return "native-wx-share-miniprogram-reply";
            case "native-qq-share-image":
                return "native-reply-qq-share-image";
            case "native-qq-share-url-req":
                return "native-qq-share-url-reply";
            case "native-qq-share-mini-program-req":
                return "native-qq-share-mini-program-reply";
            default:
                return null;
        }
    }

    /** What the app finds wrong with the request, or null when it can be shared. */
    private static String check(String request, Map<String, Object> extra) {
        switch (request) {
            case "native-wx-share-img":
                return checkImageData(string(extra, "imageData"));
            case "native-wx-share-img-by-path":
            case "native-qq-share-image":
                return checkImageFile(string(extra, "imagePath"));
            case "native-wx-share-url-req":
            case "native-qq-share-url-req": {
                String url = string(extra, "url");
                if (TextUtils.isEmpty(url)) {
                    return "no url to share";
                }
                if (!isWebUrl(url)) {
                    return "not an http(s) url: " + url;
                }
                return checkThumbnail(string(extra, "imagePath"));
            }
            case "native-wx-share-miniprogram-req":
            case "native-qq-share-mini-program-req": {
                if (TextUtils.isEmpty(string(extra, "miniProgramId"))) {
                    return "no mini program named (miniProgramId)";
                }
                String url = string(extra, "url");
                if (!TextUtils.isEmpty(url) && !isWebUrl(url)) {
                    return "not an http(s) url: " + url;
                }
                return checkThumbnail(string(extra, "imagePath"));
            }
            default:
                return null;
        }
    }

    private static String string(Map<String, Object> extra, String key) {
        return SafeMap.transformTo(extra, key, "");
    }

    private static boolean isWebUrl(String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }

    private static String checkImageData(String imageData) {
        if (TextUtils.isEmpty(imageData)) {
            return "no image data (imageData)";
        }
        byte[] bytes;
        try {
            bytes = Base64.decode(imageData, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return "image data is not base64";
        }
        return bytes.length == 0 ? "image data is empty" : null;
    }

    private static String checkImageFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return "no image path (imagePath)";
        }
        File file = new File(path);
        if (!file.isFile()) {
            return "image file not found: " + path;
        }
        return file.length() == 0 ? "image file is empty: " + path : null;
    }

    private static String checkThumbnail(String path) {
        return TextUtils.isEmpty(path) ? null : checkImageFile(path);
    }
}
