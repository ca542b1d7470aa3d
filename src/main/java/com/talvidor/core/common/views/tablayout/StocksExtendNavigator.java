package com.talvidor.core.common.views.tablayout;

import android.content.Context;


/**
 * The tab navigator used across the app: tabs scroll smoothly, the indicator follows the finger,
 * and the selected tab is kept near the middle while scrolling.
 */
public class StocksExtendNavigator extends CommonNavigator {

    public StocksExtendNavigator(Context context) {
        super(context);
        setSmoothScroll(true);
        setFollowTouch(true);
        setScrollPivotX(0.5f);
    }
}
