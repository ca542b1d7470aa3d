package com.talvidor.financechats.sdk;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Keeps a page's bottom bar clear of the system navigation bar: the bar's bottom padding is its
 * own padding plus the bottom inset the window hands out.
 */
public class BottomBarHelper {
    private View bottomBar;
    private int basePaddingBottom;

    public void attach(View bottomBar) {
        if (bottomBar == null || this.bottomBar == bottomBar) {
            return;
        }
        this.bottomBar = bottomBar;
        basePaddingBottom = bottomBar.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(bottomBar, (view, insets) -> {
            int inset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), basePaddingBottom + inset);
            return insets;
        });
        ViewCompat.requestApplyInsets(bottomBar);
    }
}
