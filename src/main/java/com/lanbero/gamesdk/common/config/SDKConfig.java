package com.lanbero.gamesdk.common.config;

/**
 * What the host app and the phone offer. No QQ, WeChat or one-key login module is in this build,
 * so their flags stay false.
 */
public class SDKConfig {
    public static Class activityClass;
    public static String gameId;

    public boolean isQQInstalled = false;
    public boolean isWeChatInstalled = false;
    public boolean isOneKeyInited = false;
}
