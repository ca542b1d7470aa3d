package com.talvidor.ticker.event;

import com.talvidor.ticker.detail.homepage.bottombar.TickerBottomBarView;

/**
 * Posted when the ticker page's chart enters or leaves a mode that takes the whole page (enabled
 * hides the bottom bar); on leaving, the bar shows the item view as checked or not.
 */
public class ChartStateEvent {
    public final boolean enabled;
    public final TickerBottomBarView.MenuId view;
    public final boolean checked;

    public ChartStateEvent(boolean enabled, TickerBottomBarView.MenuId view, boolean checked) {
        this.enabled = enabled;
        this.view = view;
        this.checked = checked;
    }
}
