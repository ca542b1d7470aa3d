package com.talvidor.library.broker.talvidor.option.detail.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pad page version of OptionDetailGreeksView: the same grid, given its own background by the pad
 * chart page.
 */
public class PadOptionDetailGreeksView extends OptionDetailGreeksView {

    public PadOptionDetailGreeksView(Context context) {
        super(context);
    }

    public PadOptionDetailGreeksView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PadOptionDetailGreeksView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
