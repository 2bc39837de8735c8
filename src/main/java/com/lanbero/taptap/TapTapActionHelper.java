/*
 * Wraps the TapTap SDK for the game through one lazily created helper that initialises the SDK
 * from the AppSDK config and records success in isInit. isInit gates logout here, and the response
 * class checks it through ensureInit before moment, achievement and review calls. Sharing moves
 * images into a TapTapShare folder under the app cache, turns them into FileProvider URIs and
 * passes them to the share builder, reporting the outcome as an error code on the Action's meta.
 * Other methods open the TapTap update page through a deep link carrying a dated session ID, and
 * dispatch moment commands by a string key.
 */
package com.lanbero.taptap;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.lanbero.gamesdk.common.AppSDK;
import com.lanbero.gamesdk.common.action.Action;
import com.lanbero.gamesdk.common.utils.SafeMap;
import com.lanbero.gamesdk.common.utils.Utils;
import com.taptap.sdk.achievement.options.TapTapAchievementOptions;
import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.core.TapTapSdkOptions;
import com.taptap.sdk.login.TapTapLogin;
import com.taptap.sdk.moment.TapTapMoment;
import com.taptap.sdk.moment.model.PublishMetaData;
import com.taptap.sdk.share.TapTapShareBuilder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class TapTapActionHelper {

    private static TapTapActionHelper tapTapActionHelper;

    /**
     * Set true only after TapTapSdk.init returns without throwing; it is public and is read
     * directly by TapTapActionResponse as well as through isInit().
     */
    public boolean isInit = false;

    // 打开动态
    public final String OPEN_DYNAMIC = "open_dynamic";
    // 请求动态通知
    public final String REQUEST_DYNAMIC = "request_dynamic";
    // 进入动态场景
    public final String ENTRE_DYNAMIC_SCENE = "entre_dynamic_scene";
    // 关闭动态页面
    public final String CLOSE_DYNAMIC_SCENE = "close_dynamic_scene";
    // 发布动态
    public final String PUBLISH_DYNAMIC_SCENE = "publish_dynamic";

    // 随机字符串生成
    private String generateRandomString() {
        // Builds 12 characters, each picked from these 62 letters and digits: Math.random() * 62
        // floors to an index from 0 to 61, so the index never runs past the array.
        String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        char[] charArray = chars.toCharArray();
        StringBuilder sb = new StringBuilder();
        int stringLength = charArray.length;

        for(int i = 0; i < 12; ++i) {
            sb.append(charArray[(int)Math.floor(Math.random() * stringLength)]);
        }

        return sb.toString();
    }

    // 生成sessionID
    private String generateSessionId() {
        // The ID is the date as yyMMdd in GMT+8 followed by 12 random characters, 18 characters in
        // all; the formatter is built on each call, so no SimpleDateFormat is shared between
        // threads.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMdd");
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String date = dateFormat.format(new Date());
        String randomString = generateRandomString();
        return date + randomString;
    }

    // 获取图片Uri List
    private ArrayList<Uri> getImageUriList(ArrayList<String> imagePaths) {
        // A path whose file is missing yields a null URI and is dropped, so the result can be
        // shorter than the input, or empty when no file exists; shareToTaptap checks for the empty
        // case.
        ArrayList<Uri> imageUris = new ArrayList<>();
        for (int i = 0; i < imagePaths.size(); i++) {
            Uri uri = getUri(imagePaths.get(i));
            if (uri != null) {
                imageUris.add(uri);
            }
        }
        return imageUris;
    }

    /**
     * Created on the first call and reused afterwards, so every caller sees the same isInit flag.
     */
    public static TapTapActionHelper getTapTapHelper() {
        if(tapTapActionHelper == null) {
            tapTapActionHelper = new TapTapActionHelper();
        }
        return tapTapActionHelper;
    }

    // 获取Uri
    private Uri getUri(String filePath) {
        // The authority is the package name plus ".fileProvider"; FileProvider.getUriForFile
        // throws IllegalArgumentException when no provider with that authority is declared or its
        // paths do not cover the file, and shareToTaptap turns such an exception into its errMsg.
        File file = new File(filePath);
        Uri uri = null;
        if (file.exists()) {
            Context c = AppSDK.getInstance().actContext;
            uri = FileProvider.getUriForFile(c, c.getPackageName() + ".fileProvider", file);
        }
        return uri;
    }

    // 移动图片到Cache目录用于分享
    private ArrayList<String> moveFileToCacheDir(ArrayList<String> oldPathList) {
        // Each image is moved into the TapTapShare folder under the cache directory so
        // FileProvider can expose it; the mkdirs result is only logged, and a file that fails to
        // move is left out of the returned list.
        ArrayList<String> pathList = new ArrayList<>();
        String cache = AppSDK.getInstance().actContext.getCacheDir().getAbsolutePath();
        File shareTapTap = new File(cache, "TapTapShare");
        if (!shareTapTap.exists()) {
            boolean mkdirs = shareTapTap.mkdirs();
            Log.i("taptap", "moveFileToCacheDir:" + mkdirs);
        }
        AppSDK.getInstance().actContext.getCacheDir();
        for (int i = 0; i < oldPathList.size(); i++) {
            String oldPath = oldPathList.get(i);
            // The name is a random long below the current time in milliseconds followed by
            // share.png, so every copy gets a .png name whatever its source format.
            String name = ((long) (Math.random() * System.currentTimeMillis()) + "share.png");
            String newPath = shareTapTap.getAbsolutePath() + "/" + name;
            if (Utils.moveFile(oldPath, newPath)) {
                pathList.add(newPath);
            }
        }
        return pathList;
    }

    /**
     * Attempts init only while not initialised and then reports the flag, so a caller learns in
     * one call whether SDK features can be used; a failed attempt is tried again on the next call.
     */
    public boolean ensureInit() {
        if (!isInit) {
            init();
        }
        return isInit;
    }

    public void init() {
        // Returning here stops a second SDK initialisation and a second callback registration.
        if (isInit) {
            return;
        }

        // A missing config, client ID or token leaves isInit false and only logs, so a later
        // ensureInit will try again.
        if (AppSDK.getInstance() == null || AppSDK.getInstance().getAppSDKConfig() == null) {
            Log.e("TapTapActionHelper", "AppSDKConfig is null");
            return;
        }

        if (TextUtils.isEmpty(AppSDK.getInstance().getAppSDKConfig().TapTapClientID) || TextUtils.isEmpty(AppSDK.getInstance().getAppSDKConfig().TapTapClientToken)) {
            Log.e("TapTapActionHelper", "Tap 缺少初始化参数");
            return;
        }
        
        try {
            TapTapSdkOptions options = new TapTapSdkOptions(
                    AppSDK.getInstance().getAppSDKConfig().TapTapClientID,
                    AppSDK.getInstance().getAppSDKConfig().TapTapClientToken,
                    0
            );

            TapTapAchievementOptions tapTapAchievementOptions = new TapTapAchievementOptions(true);
      
            TapTapSdk.init(AppSDK.getInstance().getActContext(), options, tapTapAchievementOptions);

            // isInit is set before the callbacks are registered, so if registerTapCallbacks
            // throws, the failure is logged as an init failure yet isInit stays true.
            isInit = true;
            TapTapActionResponse.getInstance().registerTapCallbacks();
            Log.i("TapTapActionHelper", "TapTap SDK init successfully");
        } catch (Exception e) {
            Log.e("TapTapActionHelper", "TapTap SDK init failed: " + e.getMessage(), e);
        }
    }

    public void logOut() {
        // Logout is skipped when the SDK was never initialised, and nothing is reported back
        // either way.
        if(isInit) {
            TapTapLogin.logout();
        }
    }

    public Action shareToTaptap(Action act) {
        // The meta is replaced on every call and errCode starts at -99, a value it keeps only when
        // an exception is thrown, errMsg then holding the exception message. For example, an empty
        // imagePaths gives -98, paths whose moves all fail give -97, and otherwise the share
        // call's own status becomes errCode.
        act.meta = new Action.ActionMeta();
        act.meta.errCode = -99;
        try {
            // Missing keys fall back to empty values, so only the image list is needed; title,
            // hashtag, content and group label may all be empty strings.
            ArrayList<String> imagePaths = SafeMap.transformTo(act.extra, "imagePaths", new ArrayList<>());
            String title = SafeMap.transformTo(act.extra, "title", "");
            String hashTag = SafeMap.transformTo(act.extra, "hashTag", "");
            String content = SafeMap.transformTo(act.extra, "content", "");
            String groupLabelId = SafeMap.transformTo(act.extra, "groupLabelId", "");
            if (imagePaths.isEmpty()) {
                act.meta.errCode = -98;
                act.meta.errMsg = "ImagePaths is Empty !!!";
            } else {
                // 这里展示分享接口
                ArrayList<String> movedPaths = moveFileToCacheDir(imagePaths);
                ArrayList<Uri> imageUris = getImageUriList(movedPaths);
                if (!imageUris.isEmpty()) {
                    int shareStatus = new TapTapShareBuilder()
                            .addTitle(title)
                            .addContents(content)
                            .addHashtagIds(hashTag)
                            .addGroupLabelId(groupLabelId)
                            .addFooterImageUrls(imageUris)
                            .build()
                            .share(AppSDK.getInstance().actContext);
                    // The status returned by share is passed through unchanged, with errMsg left
                    // unset.
                    act.meta.errCode = shareStatus;
                } else {
                    act.meta.errCode = -97;
                    act.meta.errMsg = "Uri is Empty !!!";
                }
            }
        } catch (Exception e) {
            act.meta.errMsg = e.getMessage();
        }
        return act;
    }

    public void skipTaptap() {
        // A fresh session ID is made for each jump and placed in the sess_id parameter next to the
        // configured TapTap app ID.
        String sessionId = generateSessionId();

        try {
            // 跳转 TapTap 更新页
            Uri uri = Uri.parse(String.format("taptap://taptap.com/app?app_id=%s&opener=TapSDK&open_feat=toUpdate&open_mch=coop&sess_id=%s", AppSDK.getInstance().getAppSDKConfig().TapTapAPPID, sessionId));

            // If no installed app handles the taptap scheme, startActivity throws
            // ActivityNotFoundException, which is caught and only logged, so the caller gets no
            // result.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            AppSDK.getInstance().actContext.startActivity(intent);
        } catch (Exception e) {
            Log.i("sdkdebug", "initView: " + e.getMessage());
        }
    }

    // 跳转动态
    public void skipToTaptapDynamic(Action action) {
        // A missing dynamic key yields an empty string, which matches no case and does nothing.
        String dynamic = SafeMap.transformTo(action.extra, "dynamic", "");
        // These case labels compile because the five constants are final String fields with
        // literal initialisers, which Java treats as constant expressions; making one non-final or
        // computed breaks this switch.
        switch (dynamic) {
            // 打开 TapTap Moment 页面
            case OPEN_DYNAMIC:
                TapTapMoment.open();
                break;
            // 请求更新通知
            case REQUEST_DYNAMIC:
                TapTapMoment.fetchNotification();
                break;
            // 打开 TapTap Moment 页面指定场景
            case ENTRE_DYNAMIC_SCENE:
                // A missing scene_id is passed on as an empty string.
                String sceneId = SafeMap.transformTo(action.extra, "scene_id", "");
                TapTapMoment.openScene(sceneId);
                break;
            // 关闭 TapTap Moment 页面
            case CLOSE_DYNAMIC_SCENE:
                TapTapMoment.close();
                break;
            // 发布动态
            case PUBLISH_DYNAMIC_SCENE:
                // Publishing passes the raw image paths, without the cache move and URI conversion
                // that sharing uses, takes its text from the title key, and gives an empty list as
                // the second argument.
                ArrayList<String> imagePaths = SafeMap.transformTo(action.extra, "imagePaths", new ArrayList<>());
                String content = SafeMap.transformTo(action.extra, "title", "");
                PublishMetaData metaData = new PublishMetaData(content, new ArrayList<>(), imagePaths);
                TapTapMoment.publish(metaData);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the same value as the public isInit field.
     */
    public boolean isInit() {
        return isInit;
    }
}
