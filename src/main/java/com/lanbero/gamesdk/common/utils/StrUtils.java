/*
 * Maps the SDK's numeric answer codes to the Chinese messages shown to the player, with 0 meaning
 * success. The lookup is a plain switch, so each code has exactly one fixed text.
 */
package com.lanbero.gamesdk.common.utils;

/**
 * The messages of the SDK's answer codes.
 */
public class StrUtils {

    public static String getString(int code) {
        switch (code) {
            case 0:
                return "成功";
            case 10011:
                return "未安装微信";
            case 10017:
                return "用户关闭了登录窗口";
            case 10032:
                return "未安装QQ";
            case 10070:
                return "TapTap 登录正在进行中";
            case 10097:
                return "已有分享正在进行中";
            case 10146:
                return "TapTap 授权已取消";
            case 10147:
                return "TapTap 登录成功但未获取到 Token";
            case 10148:
                return "TapTap 登录失败";
            case 10149:
                return "TapTap SDK 未初始化";
            // Any code not listed above, negative ones included, gets the generic unknown-error
            // text, so the result is never null.
            default:
                return "未知错误";
        }
    }
}
