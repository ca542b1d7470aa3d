/*
 * Makes the same kind of horizontal, vertically centred row as its micro-trend sibling, but
 * inflates the layout without the trend into itself.
 */
package com.talvidor.portfoliosmodule.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.talvidor.portfoliosmodule.R;

/**
 * Sample list row without the micro trend, offered as the other choice of the row style setting.
 */
public class SettingTickerWithoutMicroTrendView extends LinearLayout {

    /**
     * Each shorter constructor hands on null attributes, then a zero default style, to the
     * three-argument constructor, which does the whole setup.
     */
    public SettingTickerWithoutMicroTrendView(Context context) {
        this(context, null);
    }

    public SettingTickerWithoutMicroTrendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingTickerWithoutMicroTrendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Passing this as root attaches the inflated views straight to this row, after its
        // orientation and gravity are in place.
        inflate(context, R.layout.view_setting_ticker_without_micro_trend_layout, this);
    }
}
