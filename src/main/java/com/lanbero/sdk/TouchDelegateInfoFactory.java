/*
 * Builds an AccessibilityNodeInfo.TouchDelegateInfo from a map that is passed as a raw Map, so its
 * generic types are not checked at compile time.
 */
package com.lanbero.sdk;

import android.view.accessibility.AccessibilityNodeInfo;

import java.util.Map;

public final class TouchDelegateInfoFactory {
    public static AccessibilityNodeInfo.TouchDelegateInfo newTouchDelegateInfo(Map targetMap) {
        return new AccessibilityNodeInfo.TouchDelegateInfo(targetMap);
    }
}
