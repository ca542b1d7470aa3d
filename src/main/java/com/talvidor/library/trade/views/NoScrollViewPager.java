package com.talvidor.library.trade.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * commonmodule's NoScrollViewPager under the name the trade layouts give it: it does not page on
 * swipes unless setScroll(true) turns them on; pages otherwise change only through setCurrentItem.
 */
public class NoScrollViewPager extends com.talvidor.commonmodule.views.NoScrollViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean scroll) {
        setNoScroll(!scroll);
    }
}
