package com.talvidor.ticker.detail.homepage.ipo.secondaryipo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the trade toolbar that SecondaryIPOViewPresenter puts in for a secondary offering.
 */
public class SecondaryIpoContainView extends FrameLayout {

    public SecondaryIpoContainView(Context context) {
        super(context);
    }

    public SecondaryIpoContainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
