package com.talvidor.financechats.trade.listener;

import com.talvidor.financechats.common.TradeLabelBean;

import java.util.List;

/**
 * Told by the trade charts (TradeScrollLineTouchChart, TradeScrollBarTouchChart) when a long press
 * picks a point, so the host can show its float label, and when the press ends.
 */
public interface TouchLabelListener {
    /**
     * @param x         the picked point's x on the chart
     * @param label     the point's date or period text
     * @param labels    the value rows for the point
     * @param fromClick true when a tap picked the point rather than a long press
     */
    void showTouchLabel(float x, String label, List<TradeLabelBean> labels, boolean fromClick);

    void hideTouchLabel();
}
