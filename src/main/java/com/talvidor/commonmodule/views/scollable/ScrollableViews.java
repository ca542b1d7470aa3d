package com.talvidor.commonmodule.views.scollable;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Tells ScrollableLayout about the inner view that scrolls below its header: the layout only
 * pulls the header back down once that view is at its top. The inner view comes from the
 * Scrollable set last.
 */
public class ScrollableViews {

    /**
     * Supplies the view that currently scrolls inside the layout (a list, a web view ...).
     */
    public interface Scrollable {
        View getScrollableView();
    }

    /**
     * A page (fragment, tab) that holds the scrolling view.
     */
    public interface ScrollableContainer extends Scrollable {
    }

    private Scrollable scrollable;

    public Scrollable getScrollable() {
        return scrollable;
    }

    public void setScrollable(Scrollable scrollable) {
        this.scrollable = scrollable;
    }

    public void setCurrentScrollable(Scrollable scrollable) {
        this.scrollable = scrollable;
    }

    public void setCurrentScrollableContainer(Scrollable scrollable) {
        this.scrollable = scrollable;
    }

    public void setScrollableContainer(Scrollable scrollable) {
        this.scrollable = scrollable;
    }

    public void setScrollableViewProvider(Scrollable scrollable) {
        this.scrollable = scrollable;
    }

    public void bind(Scrollable scrollable) {
        this.scrollable = scrollable;
    }

    /**
     * The page now shown below the header; a page that holds no scrolling view leaves none.
     */
    public void setCurrentFragment(Fragment fragment) {
        this.scrollable = fragment instanceof Scrollable ? (Scrollable) fragment : null;
    }

    public View getScrollableView() {
        return scrollable == null ? null : scrollable.getScrollableView();
    }

    public View getCurrentView() {
        return getScrollableView();
    }

    /**
     * True when the inner view cannot scroll further up; no inner view counts as at the top.
     */
    public boolean isTop() {
        return isAtTop(getScrollableView());
    }

    public boolean isAtTop() {
        return isTop();
    }

    public static boolean isAtTop(View view) {
        return view == null || !view.canScrollVertically(-1);
    }

    public static boolean isScrolledToTop(View view) {
        return isAtTop(view);
    }

    public static boolean isScrolled(View view) {
        return !isAtTop(view);
    }

    /**
     * True when the view's content is taller than the view, so it can scroll either way.
     */
    public static boolean isScrollable(View view) {
        return view != null && (view.canScrollVertically(-1) || view.canScrollVertically(1));
    }
}
