package com.talvidor.commonmodule.speech;

import android.app.Activity;

import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.speech.FlavorSpeechRecognizer;

/**
 * The speech input's messages outside its dialog.
 */
public final class SpeechView {

    private SpeechView() {
    }

    /**
     * The microphone permission was refused: voice input cannot run.
     */
    public static void showPermissionDenied(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        DialogHelper.showSimpleDialog(activity, "", FlavorSpeechRecognizer.getUnsupportedMessage());
    }
}
