/*
 * Each setter replaces one or two sides of a view's padding or margin and reads back the others to
 * keep them. They use left/right padding, not start/end, so the sides do not swap in right-to-left
 * layouts.
 */
package com.talvidor.core.ktx.ui.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Padding and margin helpers for Java callers. Values are in pixels; a null view is ignored.
 */
public final class ViewExtKt2 {

    private ViewExtKt2() {
    }

    /**
     * The same value goes to left and right, and the current top and bottom are kept.
     */
    public static void setPaddingHorizontal(View view, int padding) {
        if (view == null) return;
        view.setPadding(padding, view.getPaddingTop(), padding, view.getPaddingBottom());
    }

    public static void setPaddingVertical(View view, int padding) {
        if (view == null) return;
        view.setPadding(view.getPaddingLeft(), padding, view.getPaddingRight(), padding);
    }

    public static void setPaddingTop(View view, int top) {
        if (view == null) return;
        view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * Despite the name, this works like the other setters: it replaces the bottom padding and
     * keeps the other three sides.
     */
    public static void updatePaddingBottom(View view, int bottom) {
        if (view == null) return;
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottom);
    }

    /**
     * The margin changes only when the layout params are already MarginLayoutParams. A view with
     * no params or plain LayoutParams is left as it is, unlike ViewMarginKt's setters, which
     * create margin params.
     */
    public static void setTopMargin(View view, int top) {
        if (view == null) return;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).topMargin = top;
            // Setting the params back requests a new layout, so the changed field takes effect.
            view.setLayoutParams(lp);
        }
    }

    /**
     * Same as setTopMargin, with the words in the other order.
     */
    public static void setMarginTop(View view, int top) {
        setTopMargin(view, top);
    }

    public static void setBottomMargin(View view, int bottom) {
        if (view == null) return;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).bottomMargin = bottom;
            view.setLayoutParams(lp);
        }
    }
}
