/*
 * Shows a hint dialog with one text line and an OK button, built with the base dialog's helpers.
 * show does nothing once the fragment manager has saved its state, because committing the dialog's
 * transaction then would throw an IllegalStateException.
 */
package com.talvidor.commonmodule.speech;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.talvidor.commonmodule.R;

/**
 * 语音下单引导：告诉用户长按交易 tab 可以语音下单，只在第一次显示
 */
public class SpeechHintPopDialog extends BaseSpeechDialog {

    /**
     * A fresh dialog each time: a fragment can be added only once, and the hint is shown once.
     */
    public static SpeechHintPopDialog getInstance() {
        // Each call builds a new, unattached fragment.
        return new SpeechHintPopDialog();
    }

    public void show(FragmentManager fragmentManager) {
        // Skipping here drops the hint instead of crashing when the host is stopping.
        if (fragmentManager.isStateSaved()) {
            return;
        }
        show(fragmentManager, "SpeechHintPopDialog");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = createColumn();

        TextView hintView = addTextLine(root);
        hintView.setText(R.string.speech_hint_pop_text);

        addCloseButton(root, android.R.string.ok);
        return root;
    }
}
