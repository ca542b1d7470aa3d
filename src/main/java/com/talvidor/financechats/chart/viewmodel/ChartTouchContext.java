package com.talvidor.financechats.chart.viewmodel;

import com.talvidor.financechats.event.OnChartClickListener;
import com.talvidor.financechats.v3.listener.AlertChangeListener;
import com.talvidor.financechats.v3.listener.ChartGestureListener;
import com.talvidor.financechats.v3.listener.ChartSelectListener;
import com.talvidor.financechats.v3.listener.FloatViewCallback;
import com.talvidor.financechats.v3.listener.IndicatorClickListener;
import com.talvidor.financechats.v3.listener.TradeMultiListener;

/**
 * What a chart presenter hands its chart view for the user's touches: whether the ticker's chart
 * supports the full interaction, the state flags, and the listeners the view reports to. Any
 * listener may be null when the screen does not take that interaction.
 */
public class ChartTouchContext {
    // 是否支持图表的完整交互
    public boolean supported;
    // 正在截取数据时为true
    public boolean cutDataIng;
    public boolean marketOpen;
    public boolean paintingEnabled;

    public ChartGestureListener gestureListener;
    public OnChartClickListener clickListener;
    public ChartSelectListener selectListener;
    public IndicatorClickListener indicatorClickListener;
    public FloatViewCallback floatViewCallback;
    public TradeMultiListener tradeMultiListener;
    public AlertChangeListener alertListener;
    // Told when the chart's show-trading button is tapped
    public ShowingListener showingListener;

    /**
     * Opens the trading panel of the chart's ticker.
     */
    public interface ShowingListener {
        void show();
    }
}
