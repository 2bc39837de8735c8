/*
 * Plain stand-in for the Cocos engine's helper: this build has no engine, so "the game thread" is
 * the thread that asks.
 */
package com.cocos.lib;

public class CocosHelper {
    public static void runOnGameThread(Runnable runnable) {
        runnable.run();
    }
}
