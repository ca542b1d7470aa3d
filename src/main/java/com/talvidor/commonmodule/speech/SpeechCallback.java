package com.talvidor.commonmodule.speech;

import java.util.ArrayList;

/**
 * What a SpeechController reports during one listening session. Error texts are already for the
 * user; an empty one means nothing was heard.
 */
public interface SpeechCallback {

    void onInit();

    void onReady();

    void onSpeechBegin();

    /**
     * The input level, from 0 up.
     */
    void onVolumeChanged(int volume);

    void onSpeechEnd();

    void onError(String error);

    /**
     * The recognizer itself failed; an onError with the message follows.
     */
    void onClientError();

    void onResults(ArrayList<String> results);

    void onPartialResult(String partial);
}
