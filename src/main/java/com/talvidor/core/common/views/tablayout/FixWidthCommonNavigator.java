package com.talvidor.core.common.views.tablayout;

import android.content.Context;

/**
 * A tab navigator whose titles keep their own widths: the row scrolls sideways, and a selected
 * title is only scrolled into view, not to the middle.
 */
public class FixWidthCommonNavigator extends CommonNavigator {

    public FixWidthCommonNavigator(Context context) {
        super(context);
        setAdjustMode(false);
        setEnablePivotScroll(false);
    }
}
