package com.talvidor.commonmodule.speech;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.talvidor.commonmodule.R;

/**
 * 语音下单引导：告诉用户长按交易 tab 可以语音下单，只在第一次显示
 */
public class SpeechHintPopDialog extends DialogFragment {

    /**
     * A fresh dialog each time: a fragment can be added only once, and the hint is shown once.
     */
    public static SpeechHintPopDialog getInstance() {
        return new SpeechHintPopDialog();
    }

    public void show(FragmentManager fragmentManager) {
        if (fragmentManager.isStateSaved()) {
            return;
        }
        show(fragmentManager, "SpeechHintPopDialog");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);

        TextView hintView = new TextView(requireContext());
        hintView.setText(R.string.speech_hint_pop_text);
        hintView.setGravity(Gravity.CENTER);
        root.addView(hintView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView okView = new TextView(requireContext());
        okView.setText(android.R.string.ok);
        okView.setGravity(Gravity.CENTER);
        okView.setPadding(padding, padding / 2, padding, 0);
        okView.setOnClickListener(v -> dismissAllowingStateLoss());
        root.addView(okView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }
}
