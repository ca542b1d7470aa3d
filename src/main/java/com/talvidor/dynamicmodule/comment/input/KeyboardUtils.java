/*
 * Static helpers that show or hide the soft keyboard and detect rapid repeated clicks. Both
 * keyboard helpers do nothing when the activity is null or finishing, or when it has no decor view
 * yet. The click check keeps process-wide state shared by every caller.
 */
package com.talvidor.dynamicmodule.comment.input;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    /**
     * show soft input with SHOW_FORCED style, @see {InputMethodManager.SHOW_FORCED}
     */
    public static void showSoftInput(Activity activity, View targetView) {
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }

        // peekDecorView returns null instead of creating the decor view. This way a window that is
        // not set up yet is skipped.
        View decorView = activity.getWindow().peekDecorView();
        if (decorView == null) {
            return;
        }
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(targetView, InputMethodManager.SHOW_FORCED);
    }

    /**
     * hide soft input
     */
    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }

        View decorView = activity.getWindow().peekDecorView();
        if (decorView == null) {
            return;
        }
        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so the keyboard is hidden no matter which view has
        // focus.
        imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
    }

    /**
     * Holds the last two click times, oldest first, and is shared by every caller of isRapidClick.
     */
    static long[] clickTimestamps;

    static {
        clickTimestamps = new long[2];
    }

    /**
     * 判断是否是快速点击
     */
    public static boolean isRapidClick() {
        // Shifts the newer time into slot 0, stores now in slot 1, and reports whether slot 0 is
        // within 1366 ms of now. Clicks at 1000 and 2000 give [1000, 2000]; 1000 >= 2000 - 1366 =
        // 634, so the result is true. On the very first call slot 0 is 0, so the result is false
        // unless the device has been up for less than 1366 ms.
        System.arraycopy(clickTimestamps, 1, clickTimestamps, 0, clickTimestamps.length - 1);
        clickTimestamps[clickTimestamps.length - 1] = SystemClock.uptimeMillis();
        return (clickTimestamps[0] >= (SystemClock.uptimeMillis() - 1366));
    }

}
