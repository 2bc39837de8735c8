/*
 * Keeps the registry from action names to handler singletons and the game-facing ActionHandler.
 * Lookups copy the registered set under the lock, so handlers run on the caller's thread without
 * holding it. Registration during a dispatch affects only later dispatches.
 */
package com.lanbero.gamesdk.common.action;

import com.lanbero.gamesdk.common.ActionHandler;
import com.lanbero.gamesdk.common.logs.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Routes actions by name: game requests to onAction, native messages to onNativeAction, answers
 * to the ActionHandler given at start. One name may have several handlers, called in the order
 * they were added.
 */
public class ActionCenter {
    private static final String TAG = "ActionCenter";
    private static final ActionCenter instance = new ActionCenter();

    /**
     * Linked map and sets keep registration order, and a set holds a given handler once per name.
     */
    private final Map<String, Set<ActionResponse>> responses = new LinkedHashMap<>();
    /**
     * Null until setCaller; answers sent before then are logged and dropped.
     */
    private ActionHandler caller;

    public static ActionCenter getInstance() {
        return instance;
    }

    public synchronized void addAction(String name, ActionResponse response) {
        // A null handler is ignored rather than stored.
        if (response == null) {
            return;
        }
        Set<ActionResponse> set = responses.get(name);
        if (set == null) {
            set = new LinkedHashSet<>();
            responses.put(name, set);
        }
        set.add(response);
    }

    private synchronized List<ActionResponse> responsesOf(String name) {
        Set<ActionResponse> set = responses.get(name);
        // A copy, so callers iterate without the lock and concurrent addAction cannot disturb the
        // loop.
        return set == null ? new ArrayList<>() : new ArrayList<>(set);
    }

    /**
     * Every distinct registered handler, in registration order.
     */
    public synchronized List<ActionResponse> allResponses() {
        // A handler registered under several names, such as the core one under "game-init" and
        // "native-htlog", appears once.
        Set<ActionResponse> all = new LinkedHashSet<>();
        for (Set<ActionResponse> set : responses.values()) {
            all.addAll(set);
        }
        return new ArrayList<>(all);
    }

    public void dispatchActionToResponses(Action action) {
        List<ActionResponse> list = responsesOf(action.action);
        // The empty case is logged, and the loop below then does nothing.
        if (list.isEmpty()) {
            Log.e(TAG, "no handler for action " + action.action);
        }
        for (ActionResponse response : list) {
            response.onAction(action);
        }
    }

    /**
     * Same lookup as dispatchActionToResponses, but it calls onNativeAction and logs nothing when
     * the name has no handlers.
     */
    public void dispatchActionToNatvieResponses(Action action) {
        for (ActionResponse response : responsesOf(action.action)) {
            response.onNativeAction(action);
        }
    }

    public void setCaller(ActionHandler handler) {
        caller = handler;
    }

    public void responseActionToCaller(Action action) {
        if (caller != null) {
            caller.onAction(action);
        } else {
            Log.e(TAG, "no caller for action " + action.action);
        }
    }
}
