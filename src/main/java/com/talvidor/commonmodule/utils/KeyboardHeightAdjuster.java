/*
 * Shrinks a view's layout height so the view ends above the soft keyboard, and restores it when
 * the keyboard closes. On each layout a global layout listener measures the window's visible
 * display frame, compares it with the root view height and rewrites the view's LayoutParams
 * height. An attach-state listener removes the layout listener while the view is detached and adds
 * it back on attach. attach returns null when the view's context is not an Activity, because the
 * constructor casts it.
 */
package com.talvidor.commonmodule.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.talvidor.core.utils.DisplayScaler;

public class KeyboardHeightAdjuster {
    private int lastVisibleHeight;
    private View targetView;
    private Activity activity;
    private int statusBarHeight;
    private boolean firstLayout = true;
    private int fullHeight;
    private ViewGroup.LayoutParams contentParams;
    private ViewGroup.LayoutParams originalParams;
    private boolean detached = false;

    public static KeyboardHeightAdjuster attach(View targetView, int secondaryHeight) {
        if(targetView.getContext() instanceof Activity) {
            return new KeyboardHeightAdjuster(targetView, secondaryHeight);
        }
        return null;
    }

    public KeyboardHeightAdjuster(View targetView, int secondaryHeight) {
        this.targetView = targetView;
        // extraOffset is declared below with an initializer, but Java runs field initializers
        // before the constructor body, so this assignment is the value that stays. For the same
        // reason both listeners are already non-null when registered.
        this.extraOffset = secondaryHeight;
        this.activity = (Activity) targetView.getContext();

        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            this.statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        }
        // When the system dimen is not found, statusBarHeight is still 0 before scaling.
        this.statusBarHeight = DisplayScaler.instance.scaleFontSize(activity, this.statusBarHeight);
        targetView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        targetView.addOnAttachStateChangeListener(attachListener);
    }

    private int extraOffset = 0;
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener(){
        @Override
        public void onGlobalLayout() {
            if(detached) {
                return;
            }
            // fullHeight is captured on the first layout and reused whenever the keyboard is
            // judged closed.
            if(firstLayout && fullHeight == 0) {
                if(targetView != null) {
                    fullHeight = targetView.getHeight();
                    firstLayout = false;
                }
            }
            adjustLayout();
        }
    };

    private final View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            detached = false;
            // Removing before adding keeps a single registration when the view is attached again.
            v.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            v.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            detached = true;
            v.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }
    };

    private void adjustLayout() {
        if(contentParams == null) {
            contentParams = targetView.getLayoutParams();
        }
        if(contentParams == null) {
            return;
        }
        if(originalParams == null) {
            originalParams = new ViewGroup.LayoutParams(contentParams);
        }

        // 键盘下面缩进多少,当前扩展只需要缩进到键盘上方
        int visibleHeight = computeVisibleHeight();
        // Skipping unchanged heights matters because requestLayout triggers another global layout,
        // which would otherwise repeat this work on every pass.
        if(visibleHeight != lastVisibleHeight) {
            int rootViewHeight = targetView.getRootView().getHeight();
            int heightDiffer = rootViewHeight - visibleHeight;
            // The keyboard counts as open when it hides more than a quarter of the root view. Root
            // 2400 and visible 1400 give a difference of 1000, which exceeds 600, so the height
            // becomes 1400 plus statusBarHeight minus extraOffset on KitKat and later. Visible
            // 2300 gives a difference of 100, so fullHeight is restored.
            if(heightDiffer > (rootViewHeight / 4)) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    contentParams.height = rootViewHeight - heightDiffer + statusBarHeight - extraOffset;
                } else {
                    contentParams.height = rootViewHeight - heightDiffer - extraOffset;
                }
            } else {
                contentParams.height = fullHeight;
            }
            targetView.requestLayout();
            lastVisibleHeight = visibleHeight;
        }
    }

    private int computeVisibleHeight() {
        Rect r = new Rect();
        targetView.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }
}
