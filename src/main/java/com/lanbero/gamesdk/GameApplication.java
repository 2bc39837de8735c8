package com.lanbero.gamesdk;

import android.app.Application;
import android.os.Build;
import android.webkit.WebView;

import androidx.multidex.MultiDexApplication;

import com.cocos.game.AppActivity;
import com.hortor.yqzd.R;
import com.lanbero.gamesdk.common.AppSDK;
import com.lanbero.gamesdk.common.config.SDKConfig;

public class GameApplication extends MultiDexApplication {
    private void initLaunch() {
        SDKConfig.activityClass = AppActivity.class;
        SDKConfig.gameId = getString(R.string.gameId);
        AppSDK.getInstance().getAppSDKConfig().designSize = 1.7778;
        AppSDK.getInstance().getAppSDKConfig().launchDuringTime = 100L;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Since Android P, WebView rejects a data directory shared by two processes, so every
        // process other than the main one gets a suffix named after itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            if (!getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        // Runs before applicationOnCreator so these config fields are already set when the SDK
        // starts.
        initLaunch();
        AppSDK.getInstance().applicationOnCreator(this);
    }
}
