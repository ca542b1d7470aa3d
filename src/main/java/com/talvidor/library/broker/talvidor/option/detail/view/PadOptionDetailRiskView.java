package com.talvidor.library.broker.talvidor.option.detail.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pad page version of OptionDetailRiskView: the same grid, given its own background by the pad
 * chart page.
 */
public class PadOptionDetailRiskView extends OptionDetailRiskView {

    public PadOptionDetailRiskView(Context context) {
        super(context);
    }

    public PadOptionDetailRiskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PadOptionDetailRiskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
