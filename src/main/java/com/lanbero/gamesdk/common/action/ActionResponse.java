/*
 * Base class and singleton registry of the action handlers. The constructor records each concrete
 * class's first instance and rejects any second one. getInstance creates missing instances by
 * reflection. Subclasses implement registerAction, onAction and onNativeAction. The reply helpers
 * build an Action with meta: replyAction* answers go to ActionCenter's caller, and
 * replyAction*ToNative answers go to other handlers' onNativeAction.
 */
package com.lanbero.gamesdk.common.action;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the handlers registered with ActionCenter. Each subclass has one instance, made by
 * getInstance; constructing a second one throws SingletonException.
 */
public abstract class ActionResponse {
    /**
     * Keyed by the runtime class, so every subclass, even a subclass of a subclass, has its own
     * slot.
     */
    private static final Map<Class<?>, ActionResponse> instances = new HashMap<>();

    public static class SingletonException extends Exception {
        public SingletonException(String message) {
            super(message);
        }
    }

    /**
     * A direct new is recorded too, so getInstance later returns that object; a second new of the
     * same class throws.
     */
    public ActionResponse() throws SingletonException {
        synchronized (instances) {
            if (instances.containsKey(getClass())) {
                throw new SingletonException(getClass().getName() + " already has an instance");
            }
            instances.put(getClass(), this);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends ActionResponse> T getInstance(Class<T> clazz) throws SingletonException {
        synchronized (instances) {
            ActionResponse instance = instances.get(clazz);
            if (instance == null) {
                try {
                    instance = clazz.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    // newInstance wraps a constructor's exception in InvocationTargetException, so
                    // the cause is unwrapped to rethrow a SingletonException unchanged. Other
                    // reflective failures, such as a missing constructor, become a new
                    // SingletonException.
                    if (e.getCause() instanceof SingletonException) {
                        throw (SingletonException) e.getCause();
                    }
                    throw new SingletonException(e.toString());
                }
            }
            // The stored object's class is the key clazz itself, so the cast holds.
            return (T) instance;
        }
    }

    public abstract void registerAction();

    public abstract void onAction(Action action);

    public abstract void onNativeAction(Action action);

    /**
     * Goes to the ActionHandler given at startSDK, where the answer is meant for the game.
     */
    public void replyAction(Action action) {
        ActionCenter.getInstance().responseActionToCaller(action);
    }

    public void replyActionError(String name, int tag, int code, String msg) {
        Action action = new Action(name, tag, null);
        // Error answers carry no extra, only the code and message.
        action.meta = new Action.ActionMeta(code, msg);
        replyAction(action);
    }

    public void replyActionSuccess(String name, int tag) {
        replyActionSuccess(name, tag, null);
    }

    public void replyActionSuccess(String name, int tag, Map<String, Object> extra) {
        Action action = new Action(name, tag, extra);
        // errCode 0 with an empty errMsg marks success. The Action constructor copies extra, so
        // the caller's map is not shared.
        action.meta = new Action.ActionMeta(0, "");
        replyAction(action);
    }

    public void replyActionToNative(String name, int tag, Map<String, Object> extra) {
        Action action = new Action(name, tag, extra);
        action.meta = new Action.ActionMeta(0, "");
        // Runs synchronously on this thread, reaching only handlers registered under name; the
        // game does not see it.
        ActionCenter.getInstance().dispatchActionToNatvieResponses(action);
    }

    public void replyActionErrorToNative(String name, int tag, int code, String msg) {
        Action action = new Action(name, tag, null);
        action.meta = new Action.ActionMeta(code, msg);
        ActionCenter.getInstance().dispatchActionToNatvieResponses(action);
    }
}
