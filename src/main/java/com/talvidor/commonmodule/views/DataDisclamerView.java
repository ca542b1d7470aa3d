package com.talvidor.commonmodule.views;

import android.content.Context;
import android.util.AttributeSet;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;

/**
 * The market data disclaimer line under an order form; its text comes from the layout.
 */
public class DataDisclamerView extends TalvidorTextView {

    public DataDisclamerView(Context context) {
        super(context);
    }

    public DataDisclamerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DataDisclamerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
