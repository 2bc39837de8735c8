/*
 * Lifecycle hooks that AppSDK passes to every distinct registered handler implementing this
 * interface, in registration order.
 */
package com.lanbero.gamesdk.common.action;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * Implemented by registered handlers that want the host activity's lifecycle.
 */
public interface ActivityCallback {
    void onCreate(Bundle savedInstanceState);

    void onResume(Activity act);

    void onPause(Activity act);

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * True consumes the key; AppSDK ORs the answers, and any true skips the activity's default
     * handling.
     */
    boolean onKeyDown(int keyCode, KeyEvent event);
}
