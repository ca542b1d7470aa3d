/*
 * Builds a horizontal row whose children are centred vertically, by inflating a fixed layout into
 * this LinearLayout so the inflated views hang directly under it.
 */
package com.talvidor.portfoliosmodule.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.talvidor.portfoliosmodule.R;

/**
 * Sample list row with the micro trend, offered as one choice of the row style setting.
 */
public class SettingTickerWithMicroTrendView extends LinearLayout {

    /**
     * The shorter constructors chain down with null attributes and a zero default style, so all
     * setup happens once, in the three-argument constructor.
     */
    public SettingTickerWithMicroTrendView(Context context) {
        this(context, null);
    }

    public SettingTickerWithMicroTrendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingTickerWithMicroTrendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Orientation and gravity are set before inflating so they already hold when the layout's
        // views are attached under this row as root.
        inflate(context, R.layout.view_setting_ticker_with_micro_trend_layout, this);
    }
}
