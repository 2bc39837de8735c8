package com.lanbero.gamesdk.common.beans;

import java.util.HashMap;

/**
 * One analytics event, sent as "native-htlog" and collected in SDKBridge.logList.
 */
public class HTLog {
    public String eventName;
    public String eventType;
    public HashMap<String, Object> extra;
    public HashMap<String, Object> property;
}
