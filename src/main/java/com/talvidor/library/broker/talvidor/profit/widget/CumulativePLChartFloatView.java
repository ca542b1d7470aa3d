package com.talvidor.library.broker.talvidor.profit.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.talvidor.financechats.common.TradeLabelBean;

import java.util.List;

/**
 * The float box over a cumulative profit chart. The cumulative charts draw the touched date on
 * their own cross, so the date line of the box shows only when the caller asks for it.
 */
public class CumulativePLChartFloatView extends ChartFloatView {

    public CumulativePLChartFloatView(Context context) {
        super(context);
    }

    public CumulativePLChartFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CumulativePLChartFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void show(float x, String date, List<TradeLabelBean> labels, boolean showDate) {
        show(x, date, labels);
        if (!showDate && getChildCount() > 0) {
            getChildAt(0).setVisibility(GONE);
        }
    }

    public void dismiss() {
        hide();
    }
}
