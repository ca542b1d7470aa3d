package com.talvidor.commonmodule.views.scollable;

/**
 * The names some pages implement to hand their scrolling view to ScrollableLayout; each is a
 * ScrollableViews.Scrollable, so the layout's helper takes them all.
 */
public final class ScrollableHelper {

    public interface Scrollable extends ScrollableViews.Scrollable {
    }

    public interface ScrollableContainer extends ScrollableViews.Scrollable {
    }

    public interface ScrollableViewCallback extends ScrollableViews.Scrollable {
    }

    private ScrollableHelper() {
    }
}
