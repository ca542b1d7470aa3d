package com.talvidor.financechats.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The dot on the latest point of a time-share or trend line: shown at the last point in the line's
 * colour, pulsing while the line is live.
 */
public class UsCircleView extends FMCircleView {

    public UsCircleView(Context context) {
        super(context);
    }

    public UsCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UsCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Takes the theme's colours with the halo, ready to be shown.
     */
    public void activate() {
        applyTheme(true, true);
    }

    public void setColor(int color, boolean pulse) {
        setCircleColor(color, pulse);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        clearPoint();
        setVisibility(INVISIBLE);
    }

    /**
     * Stops the pulse for good when the chart goes.
     */
    public void release() {
        setPulse(false, 0);
    }
}
