package com.talvidor.core.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard for a view.
 */
public class KeyboardUtils {

    private static InputMethodManager imm(View view) {
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * @return whether a shown keyboard was hidden
     */
    public static boolean hideKeyboard(View view) {
        return hideKeyboard(view, false);
    }

    /**
     * @param clearFocus also takes the focus away from the view
     * @return whether a shown keyboard was hidden
     */
    public static boolean hideKeyboard(View view, boolean clearFocus) {
        if (view == null) {
            return false;
        }
        InputMethodManager imm = imm(view);
        boolean hidden = false;
        if (imm != null) {
            hidden = imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        if (clearFocus) {
            view.clearFocus();
        }
        return hidden;
    }

    public static void showKeyboard(View view) {
        showKeyboard(view, true);
    }

    /**
     * @param requestFocus gives the view the focus first
     */
    public static void showKeyboard(View view, boolean requestFocus) {
        if (view == null) {
            return;
        }
        if (requestFocus) {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
        }
        InputMethodManager imm = imm(view);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Shows the keyboard for the view after delayMillis, once the view can take input.
     */
    public static void showKeyboard(final View view, long delayMillis) {
        if (view == null) {
            return;
        }
        view.postDelayed(() -> showKeyboard(view, true), delayMillis);
    }

    public static void setSoftInputVisible(View view, boolean visible) {
        if (visible) {
            showKeyboard(view, true);
        } else {
            hideKeyboard(view);
        }
    }
}
