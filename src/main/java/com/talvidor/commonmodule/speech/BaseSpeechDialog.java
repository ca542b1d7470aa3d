package com.talvidor.commonmodule.speech;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * The speech dialogs' common frame: no title, a centred column of text lines with 24dp padding, and a
 * text button at the foot that closes the dialog.
 */
public abstract class BaseSpeechDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /** 24dp in pixels: the column's padding. */
    protected int getPadding() {
        return (int) (24 * getResources().getDisplayMetrics().density);
    }

    protected LinearLayout createColumn() {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = getPadding();
        root.setPadding(padding, padding, padding, padding);
        return root;
    }

    /** Adds a centred text line as wide as the column. */
    protected TextView addTextLine(LinearLayout root) {
        TextView textView = new TextView(requireContext());
        textView.setGravity(Gravity.CENTER);
        root.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return textView;
    }

    /** Adds the button at the foot of the column that closes the dialog. */
    protected void addCloseButton(LinearLayout root, int textRes) {
        int padding = getPadding();
        TextView closeView = new TextView(requireContext());
        closeView.setText(textRes);
        closeView.setGravity(Gravity.CENTER);
        closeView.setPadding(padding, padding / 2, padding, 0);
        closeView.setOnClickListener(v -> dismissAllowingStateLoss());
        root.addView(closeView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Shows the dialog as a sheet along the bottom of the screen. */
    protected void placeAtBottom() {
        Window window = getDialog() != null ? getDialog().getWindow() : null;
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
