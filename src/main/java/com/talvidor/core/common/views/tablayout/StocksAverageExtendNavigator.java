package com.talvidor.core.common.views.tablayout;

import android.content.Context;

/**
 * The app's tab navigator with the titles sharing the width evenly (adjust mode), so a few tabs
 * fill the row instead of scrolling.
 */
public class StocksAverageExtendNavigator extends CommonNavigator {

    public StocksAverageExtendNavigator(Context context) {
        super(context);
        setAdjustMode(true);
        setSmoothScroll(true);
        setFollowTouch(true);
    }
}
