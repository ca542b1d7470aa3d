package com.talvidor.commonmodule.speech;

import java.util.ArrayList;

/**
 * What a screen hears from the SpeechBottomDialog: the listening session's start and end, its
 * candidates or error, and the parsed result when the server understood the words.
 */
public interface SpeechListener {

    void onSpeechStart();

    void onSpeechEnd();

    /**
     * The user closed the dialog before a result.
     */
    void onSpeechCancel();

    /**
     * The device has no speech recognizer.
     */
    void onServiceUnavailable();

    void onError(String speechError);

    void onResults(ArrayList<String> candidates);

    void onRecognized(SpeechResult speechResult, SpeechError speechError);
}
