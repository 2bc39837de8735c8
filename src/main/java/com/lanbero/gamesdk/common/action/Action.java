package com.lanbero.gamesdk.common.action;

import java.util.HashMap;
import java.util.Map;

/**
 * One message between the game and native code: the action name, the routing tag (0: native
 * callback and JS, 1: native callback, 2: JS), its data and, on answers, the outcome.
 */
public class Action {
    public String action;
    public int tag;
    public Map<String, Object> extra;
    public ActionMeta meta;

    public Action() {
    }

    public Action(String action, int tag, Map<String, Object> extra) {
        this.action = action;
        this.tag = tag;
        // Copied so handlers may add keys even when the caller passed an immutable map.
        this.extra = extra == null ? null : new HashMap<>(extra);
    }

    public String getAction() {
        return action;
    }

    public int getTag() {
        return tag;
    }

    public static class ActionMeta {
        public int errCode;
        public String errMsg;

        public ActionMeta() {
        }

        public ActionMeta(int errCode, String errMsg) {
            this.errCode = errCode;
            this.errMsg = errMsg;
        }
    }
}
