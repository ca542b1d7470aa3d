/*
 * An edit field that swaps between two one-pixel stroked backgrounds, built from the zx006 and
 * cg006 theme colors, according to a focus flag its callers set. The flag changes only through
 * setFocusedState and applyImeOptions, not through the view's own focus events, so a caller such
 * as a focus listener has to drive it. applyImeOptions drops focus if flagged and then hides the
 * soft keyboard of the hosting activity.
 */
package com.talvidor.ticker.detailsub.activity.chartsetting.portrait;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.talvidor.core.framework.baseui.views.TalvidorEditTextView;
import com.talvidor.core.ktx.permission.ContextKt;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.resource.R;

public class FocusEditTextView extends TalvidorEditTextView {

    private Drawable normalBackground;

    private Drawable focusBackground;

    /**
     * Mirrors the last value given to setFocusedState; applyImeOptions resets the background and
     * focus only while it is true.
     */
    private boolean focused = false;

    public FocusEditTextView(Context context) {
        super(context);
        applyTypeface(context);
    }

    public FocusEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context);
    }

    public FocusEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface(context);
    }

    /**
     * Builds both background drawables with the same stroke width and array argument, differing
     * only in the theme color; every constructor calls it so setFocusedState never sees them
     * unset.
     */
    public void applyTypeface(Context context) {
        normalBackground = DrawableUtils.createStrokeDrawable(1,
                ThemeUtils.resolveThemeColor(context, R.attr.zx006), new float[]{8f});
        focusBackground = DrawableUtils.createStrokeDrawable(1,
                ThemeUtils.resolveThemeColor(context, R.attr.cg006), new float[]{8f});
    }

    /**
     * Only records the flag and swaps the background; it does not request or clear focus itself.
     */
    public void setFocusedState(boolean focused) {
        this.focused = focused;
        if (focused) {
            setBackground(focusBackground);
        } else {
            setBackground(normalBackground);
        }

    }

    /**
     * Focus is cleared only when flagged, but the keyboard is hidden in either case.
     */
    public void applyImeOptions() {
        if (focused) {
            focused = false;
            setBackground(normalBackground);
            clearFocus();
        }
        hideKeyboard(ContextKt.findActivity(getContext()));
    }

    /**
     * Returns without action for a null or finishing activity, and when the window has no decor
     * view yet; otherwise the decor view's window token tells the input manager which window's
     * keyboard to hide.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View view = activity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
