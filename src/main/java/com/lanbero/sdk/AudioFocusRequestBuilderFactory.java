/*
 * Exposes the AudioFocusRequest.Builder constructor as a static method and passes the focus gain
 * value through unchanged.
 */
package com.lanbero.sdk;

import android.media.AudioFocusRequest;

public final class AudioFocusRequestBuilderFactory {
    public static AudioFocusRequest.Builder newAudioFocusRequestBuilder(int focusGain) {
        return new AudioFocusRequest.Builder(focusGain);
    }
}
