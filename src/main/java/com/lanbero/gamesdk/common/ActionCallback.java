/*
 * Receives the Action that a dialog such as CustomDialog builds from the player's choice.
 */
package com.lanbero.gamesdk.common;

import com.lanbero.gamesdk.common.action.Action;

public interface ActionCallback {
    void onActionCallback(Action action);
}
