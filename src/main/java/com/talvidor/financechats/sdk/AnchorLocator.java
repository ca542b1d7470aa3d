package com.talvidor.financechats.sdk;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * Where a view stands on the screen, for placing popups and dragged views next to it. refresh()
 * takes the view's screen location, its visible rectangle, the display size and orientation;
 * the getters give what the last refresh took.
 */
public class AnchorLocator {
    private View view;
    private final int[] location = new int[2];
    private final Rect globalVisibleRect = new Rect();
    private final int[] displaySize = new int[2];
    private boolean landscape;

    public AnchorLocator(View view) {
        this.view = view;
    }

    /**
     * Points the locator at another view; the next refresh() measures that one.
     */
    public void setView(View view) {
        this.view = view;
    }

    public void refresh() {
        if (view == null) {
            return;
        }
        view.getLocationOnScreen(location);
        if (!view.getGlobalVisibleRect(globalVisibleRect)) {
            globalVisibleRect.setEmpty();
        }
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        displaySize[0] = metrics.widthPixels;
        displaySize[1] = metrics.heightPixels;
        landscape = view.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public int[] getLocation() {
        return location;
    }

    public Rect getGlobalVisibleRect() {
        return globalVisibleRect;
    }

    /**
     * Width and height of the display in pixels.
     */
    public int[] getDisplaySize() {
        return displaySize;
    }

    public boolean isLandscape() {
        return landscape;
    }

    /**
     * True when at least this share (0 to 1) of the view's height was on screen at the last
     * refresh().
     */
    public boolean isVisibleAtLeast(float share) {
        return visibleShare() >= share;
    }

    /**
     * True when at most this share (0 to 1) of the view's height was on screen at the last
     * refresh().
     */
    public boolean isVisibleAtMost(float share) {
        return visibleShare() <= share;
    }

    private float visibleShare() {
        if (view == null || view.getHeight() <= 0 || !view.isShown()) {
            return 0f;
        }
        return Math.min(1f, globalVisibleRect.height() / (float) view.getHeight());
    }

    /**
     * The anchor's rectangle in the coordinates of this view's parent, where the view's x and y
     * are measured; empty when either has no window position yet.
     */
    public RectF getBounds(View anchor) {
        RectF bounds = new RectF();
        if (anchor == null || view == null || !(view.getParent() instanceof ViewGroup)) {
            return bounds;
        }
        int[] anchorOnScreen = new int[2];
        int[] parentOnScreen = new int[2];
        anchor.getLocationOnScreen(anchorOnScreen);
        ((ViewGroup) view.getParent()).getLocationOnScreen(parentOnScreen);
        float left = anchorOnScreen[0] - parentOnScreen[0];
        float top = anchorOnScreen[1] - parentOnScreen[1];
        bounds.set(left, top, left + anchor.getWidth(), top + anchor.getHeight());
        return bounds;
    }

    /**
     * Moves the view to x, y, kept inside the bounds (whole view) when they are not empty.
     */
    public void moveTo(float x, float y, RectF bounds) {
        if (view == null) {
            return;
        }
        if (bounds != null && bounds.width() > 0 && bounds.height() > 0) {
            x = Math.max(bounds.left, Math.min(x, bounds.right - view.getWidth()));
            y = Math.max(bounds.top, Math.min(y, bounds.bottom - view.getHeight()));
        }
        view.setX(x);
        view.setY(y);
    }
}
