/*
 * Shows a bottom dialog that starts a speech recognizer when the dialog starts, shows its prompt
 * and a volume bar, and passes the recognizer's events on to the SpeechListener. The controller is
 * created in onStart and released in onDismiss or onDestroy, whichever runs first; setting it to
 * null makes the second release do nothing. The finished flag is set by a result, an error or a
 * missing recognizer, and it decides whether closing the dialog reports onSpeechCancel. Without a
 * listener, the dialog updates its own views and closes itself on a result or error; with one, the
 * dialog stays open after those events.
 */
package com.talvidor.commonmodule.speech;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.talvidor.speech.FlavorSpeechRecognizer;

import java.util.ArrayList;

/**
 * 语音输入弹窗：打开即开始识别，显示提示语和音量，识别结果交给 SpeechListener
 */
public class SpeechBottomDialog extends BaseSpeechDialog implements SpeechCallback {

    /**
     * Bundle key under which newInstance stores the scene number.
     */
    private static final String KEY_SCENE = "speech_scene";
    /**
     * Upper end of the volume bar; onVolumeChanged clamps to it, so a level of 130 shows as 100.
     */
    private static final int MAX_VOLUME = 100;

    private SpeechListener speechListener;
    private SpeechController controller;
    private TextView promptView;
    private ProgressBar volumeBar;
    /**
     * Set once a result or an error ended the session, so closing the dialog is not reported as
     * a cancel.
     */
    private boolean finished;

    /**
     * @param scene where the dialog is opened: 1 search, 2 trade
     */
    public static SpeechBottomDialog newInstance(int scene) {
        SpeechBottomDialog dialog = new SpeechBottomDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_SCENE, scene);
        dialog.setArguments(args);
        return dialog;
    }

    public void setSpeechListener(SpeechListener listener) {
        this.speechListener = listener;
    }

    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, "SpeechBottomDialog");
    }

    /**
     * The recognizer is ready: the prompt asks the user to speak.
     */
    public void showListening() {
        // The view may not exist yet and the controller may already be released, so each is
        // checked before use.
        if (promptView != null && controller != null) {
            promptView.setText(controller.getPromptText());
        }
        if (volumeBar != null) {
            volumeBar.setVisibility(View.VISIBLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = createColumn();

        promptView = addTextLine(root);

        volumeBar = new ProgressBar(requireContext(), null, android.R.attr.progressBarStyleHorizontal);
        volumeBar.setMax(MAX_VOLUME);
        volumeBar.setVisibility(View.INVISIBLE);
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        barParams.topMargin = getPadding() / 2;
        root.addView(volumeBar, barParams);

        addCloseButton(root, android.R.string.cancel);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        placeAtBottom();
        // onStart can run again when the dialog becomes visible again; the null check keeps one
        // session from being replaced by a new one.
        if (controller == null) {
            controller = new FlavorSpeechRecognizer(requireContext());
            if (!controller.isAvailable(requireContext())) {
                // Marked finished first, so the dismiss that follows reports only
                // onServiceUnavailable and not also onSpeechCancel.
                finished = true;
                if (speechListener != null) {
                    speechListener.onServiceUnavailable();
                }
                dismissAllowingStateLoss();
                // Returning here skips setListener and startListening for a recognizer that cannot
                // run.
                return;
            }
            // The callback is registered before listening starts, so the first events already
            // reach this dialog.
            controller.setListener(this);
            controller.startListening();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Stops, then destroys the recognizer; the null makes the same block in onDestroy a no-op.
        if (controller != null) {
            controller.stopListening();
            controller.destroy();
            controller = null;
        }
        // Only a close without any result or error counts as a cancel.
        if (!finished && speechListener != null) {
            speechListener.onSpeechCancel();
        }
    }

    @Override
    public void onDestroy() {
        if (controller != null) {
            controller.stopListening();
            controller.destroy();
            controller = null;
        }
        super.onDestroy();
    }

    @Override
    public void onInit() {
        if (promptView != null && controller != null) {
            promptView.setText(controller.getPromptText());
        }
    }

    @Override
    public void onReady() {
        // With a listener, the listener is told that listening started and the prompt is not
        // updated here; without one, the dialog shows the prompt and volume bar itself.
        if (speechListener != null) {
            speechListener.onSpeechStart();
        } else {
            showListening();
        }
    }

    @Override
    public void onSpeechBegin() {
        if (volumeBar != null) {
            volumeBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onVolumeChanged(int volume) {
        if (volumeBar != null) {
            // Levels above MAX_VOLUME are clamped; lower values are passed on unchanged.
            volumeBar.setProgress(Math.min(volume, MAX_VOLUME));
        }
    }

    @Override
    public void onSpeechEnd() {
        if (speechListener != null) {
            speechListener.onSpeechEnd();
        }
    }

    @Override
    public void onError(String error) {
        // Set before the listener runs, so if the listener closes the dialog, onDismiss does not
        // also report a cancel.
        finished = true;
        if (speechListener != null) {
            speechListener.onError(error);
        } else {
            dismissAllowingStateLoss();
        }
    }

    /**
     * The recognizer broke down: it is stopped here, and the onError that follows ends the
     * session.
     */
    @Override
    public void onClientError() {
        // Only stops listening; the controller stays set so that onDismiss or onDestroy destroys
        // it.
        if (controller != null) {
            controller.stopListening();
        }
    }

    @Override
    public void onResults(ArrayList<String> results) {
        // As in onError, set before the listener may close the dialog.
        finished = true;
        if (speechListener != null) {
            speechListener.onResults(results);
        } else {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onPartialResult(String partial) {
        if (promptView != null) {
            // Partial text replaces the prompt while the user speaks.
            promptView.setText(partial);
        }
    }
}
