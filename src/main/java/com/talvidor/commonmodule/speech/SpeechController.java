package com.talvidor.commonmodule.speech;

import android.content.Context;

/**
 * A speech recognizer the app can drive: it reports through the SpeechCallback set with
 * setListener.
 */
public interface SpeechController {

    void startListening();

    void stopListening();

    /**
     * Whether the device has any recognizer at all.
     */
    boolean isAvailable(Context context);

    void setListener(SpeechCallback callback);

    void destroy();

    /**
     * The text shown while waiting for speech.
     */
    String getPromptText();

    boolean isReady();

    /**
     * Whether the user picked a voice recognition service in the system settings.
     */
    boolean isVoiceServiceSet(Context context);
}
