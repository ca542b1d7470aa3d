package com.talvidor.views.panelswitcher.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard for an input view.
 */
public final class InputMethodHelper {

    private InputMethodHelper() {
    }

    private static InputMethodManager getManager(Context context, View view) {
        Context ctx = context != null ? context : view.getContext();
        return (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Focuses the view and opens the keyboard on it. Returns whether the keyboard was asked for.
     */
    public static boolean showSoftInput(Context context, View view) {
        if (view == null) {
            return false;
        }
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager manager = getManager(context, view);
        return manager != null && manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Closes the keyboard opened for the view's window. The view keeps its focus.
     */
    public static boolean hideSoftInput(Context context, View view) {
        if (view == null) {
            return false;
        }
        InputMethodManager manager = getManager(context, view);
        return manager != null && manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Closes the keyboard and takes the focus off the view, as a page does when it goes to the
     * background.
     */
    public static void resetFocus(Context context, View view) {
        if (view == null) {
            return;
        }
        hideSoftInput(context, view);
        view.clearFocus();
    }
}
