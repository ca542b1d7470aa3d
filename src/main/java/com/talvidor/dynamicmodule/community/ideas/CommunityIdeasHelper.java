package com.talvidor.dynamicmodule.community.ideas;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells a post or reply page when the soft input panel opens and closes, so the page can switch
 * between its reply bar and its input area. The panel height is measured from the root view's
 * visible frame.
 */
public class CommunityIdeasHelper {

    /**
     * Called with the panel height when the panel opens, and when it closes.
     */
    public interface PostVisibilityListener {
        void onShow(int height);

        void onHide(int height);
    }

    public static void register(Activity activity, PostVisibilityListener listener) {
        if (activity == null) return;
        addListener(activity.getWindow().getDecorView(), listener);
    }

    public static void addListener(View root, PostVisibilityListener listener) {
        if (root == null || listener == null) return;
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // The largest visible bottom seen is the bottom with the panel closed.
            private int maxVisibleBottom = 0;
            private boolean shown = false;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                root.getWindowVisibleDisplayFrame(rect);
                if (rect.bottom > maxVisibleBottom) {
                    maxVisibleBottom = rect.bottom;
                }
                int height = maxVisibleBottom - rect.bottom;
                // Less than a sixth of the root is taken for bars, not for the panel.
                boolean nowShown = height > root.getRootView().getHeight() / 6;
                if (nowShown == shown) return;
                shown = nowShown;
                if (nowShown) {
                    listener.onShow(height);
                } else {
                    listener.onHide(height);
                }
            }
        });
    }
}
