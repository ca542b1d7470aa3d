package com.talvidor.core.framework.baseui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the plain title (first child) and an alternative header (second child, added later).
 * setFlipProgress moves from the first to the second as the page scrolls: at 0 only the title
 * shows, at 1 only the header shows, in between the two slide vertically and cross-fade.
 */
public class FlipTitleLayout extends FrameLayout {

    private float flipProgress;

    public FlipTitleLayout(Context context) {
        this(context, null);
    }

    public FlipTitleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlipTitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** progress is clamped to 0..1. */
    public void setFlipProgress(float progress) {
        flipProgress = Math.max(0f, Math.min(1f, progress));
        applyProgress();
    }

    public float getFlipProgress() {
        return flipProgress;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        applyProgress();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyProgress();
    }

    private void applyProgress() {
        if (getChildCount() < 2) {
            if (getChildCount() == 1) {
                View only = getChildAt(0);
                only.setAlpha(1f);
                only.setTranslationY(0f);
                only.setVisibility(VISIBLE);
            }
            return;
        }
        View first = getChildAt(0);
        View second = getChildAt(1);
        float h = getHeight();
        first.setAlpha(1f - flipProgress);
        first.setTranslationY(-h * flipProgress);
        first.setVisibility(flipProgress >= 1f ? INVISIBLE : VISIBLE);
        second.setAlpha(flipProgress);
        second.setTranslationY(h * (1f - flipProgress));
        second.setVisibility(flipProgress <= 0f ? INVISIBLE : VISIBLE);
    }
}
