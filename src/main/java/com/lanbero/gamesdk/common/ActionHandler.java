package com.lanbero.gamesdk.common;

import com.lanbero.gamesdk.common.action.Action;

/**
 * Receives every answer meant for the game (given to AppSDK.startSDK).
 */
public interface ActionHandler {
    void onAction(Action action);
}
