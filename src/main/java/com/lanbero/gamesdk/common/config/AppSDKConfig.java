/*
 * Carries the game and SDK settings as public mutable fields on one config object, plus
 * environment constants and one static app id shared by every instance. It has no methods: code
 * elsewhere writes the fields and reads them directly. The defaults given here are what readers
 * see for any field that is never assigned.
 */
package com.lanbero.gamesdk.common.config;

import java.util.Map;

public class AppSDKConfig {
    /**
     * These three values are the ones the env field is documented to hold: 0 for production, 1 for
     * test and 2 for development.
     */
    public static final int AppEnv_Product = 0;
    public static final int AppEnv_Test = 1;
    public static final int AppEnv_Dev = 2;
    /**
     * Static, unlike the other settings, so it holds one value per process rather than one per
     * config object.
     */
    public static String OVIVO_APPID = "";

    /***--游戏基本信息--***/
    public String GameID; //游戏ID
    public String Channel; //分包渠道
    public int env; //服务器环境：0生产、1测试、2开发
    public String AppVersion; //客户端游戏版本
    public String GameVersion;
    public String ClientVersion;
    public String HsdkVersion;
    public String OtherAppPackage;
    /**
     * Starts with a fixed channel name instead of null, so it has a value even when no custom
     * channel is configured.
     */
    public String GameOriginChannel = "hortor"; //自定义分包渠道
    public String GameUrl;
    public String GameTp;
    public String ComGameId;
    public String GoogleClientID;//google的clientId
    public String ToBidAdId;
    public String TTAppId;
    public String WeChatAppID;//微信的appId
    public String QQAppID; //QQ的appId
    public String DouYinClientId; //抖音的clientId
    public String UmengAppID;//友盟的appId
    public String UmengChannel;//友盟的Channel
    public String SubTopOnChannel;
    public String TapTapAPPID;
    public String TapTapClientToken;
    public String TapTapClientID;
    public String TapTapServerUrl;
    public String AndroidID;
    public String BuglyAppID;
    public String Key;
    public String OneKeyAppID;
    public String TopOnAppID;
    public String TopOnAppKey;
    public String TopOnChannel;
    public boolean TopOnDebug = false;
    public long DIRICHLET_MEDIA_ID;
    public String DIRICHLET_MEDIA_KEY = "";
    public long TapAdMediaId;
    public String TapAdMediaKey = "";

    public String MiMOAdId = "";   //小米ADID
    public String VivoAdId = "YOUR_VIVO_AD_ID";   //vivo ADID
    public String OppoAdId = ""; //oppo Adid
    public String BuildTime = "";

    /**
     * Starts at 0. Int fields left unassigned also read as 0, while String fields without an
     * initializer read as null rather than as an empty string.
     */
    public int AddictionAge = 0;

    /***--游戏基本信息--***/

    public boolean isEnableLog = true;//日志设置，默认true
    public boolean isEnabledLogcat = false;//是否打开hsdk的logcat日志，true打开，false关闭
    public boolean isEnableWriteLogToFile = false;
    public boolean isUmengLogEnabled = false;
    public boolean isOneKeyDebug = false;//一键登录测试开关
    public String BlackBox;
    public boolean isEnableTongDun = false;
    public boolean isEnableOAID = true;
    public boolean isSupportOAID = false;
    public String OAID = "";
    public String OAID_MIIT = "";
    public int GetHonorOaid = 0;
    public boolean useCustomProtocol = false;
    public String SdkVersion = "5.0.0-cn-sdk";
    public String CryptVersion = "1.1.0";
    public boolean isPushLogEnable = false;
    public boolean isOtherPushEnable = false;
    public String MiPushAppId = null;//小米推送
    public String MiPushAppKey = null;//key
    public String OppoAppKey = null;
    public String OppoAppSecret = null;
    public boolean isReadSDCardUdid = false;
    /**
     * Starts at -1 instead of 0, so a value still at -1 can be told apart from an assigned notch
     * height of 0.
     */
    public int mNotchHeight = -1;
    public String PaypalClientId = "";
    public String UA = "HortorApk/h5app";
    public String AppLogKey = "";
    /**
     * Null until assigned, so readers must check it before iterating.
     */
    public Map<String, Object> mConversionDataMap = null;
    public boolean isDebug = false;
    public boolean AccountStateCanToken = false;
    public int ServerArea = 0;
    public int NetWorkCheckState = 0;
    public String SwitchesParams = "app-Android";
    public String icpRegisterNum = "";
    public String icpRegisterUrl = "";
    public boolean isExitGame = true;
    public String OriProgramAppId = "";
    public String activeLoginMatchId = "";
    public String ipV6 = "";
    public double designSize = 0.0;
    public int secondPicId = 0;
    public long launchDuringTime = 1000L;
    public int AceGameId = 0;
    public String AceGameKey = "";
    public String SkipTapTapChannel = "";

    public String fileMessage = "";

    public String sign = "";

    public String file_md5 = "";


}
