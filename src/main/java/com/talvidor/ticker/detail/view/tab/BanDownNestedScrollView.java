package com.talvidor.ticker.detail.view.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * The scroll view of a ticker page tab. Scrolling can be switched off (while the page above holds
 * the gesture), and the charts inside can be kept from taking touches: the scroll view then claims
 * every move itself.
 */
public class BanDownNestedScrollView extends NestedScrollView {
    private boolean disable;
    private boolean disableChart;

    public BanDownNestedScrollView(Context context) {
        super(context);
    }

    public BanDownNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BanDownNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }

    public void setIsDisableChart(boolean disableChart) {
        this.disableChart = disableChart;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (disable) {
            return false;
        }
        boolean intercept = super.onInterceptTouchEvent(ev);
        if (disableChart && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (disable) {
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
