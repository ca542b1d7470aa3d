package com.talvidor.commonmodule.trade.tickerapi.option.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.talvidor.commonmodule.trade.model.PositionGroup;
import com.talvidor.core.framework.bean.TickerQuote;

/**
 * The click-to-trade panel under an option's chart. The chart page passes it the live quote, the
 * orientation (1 portrait, 2 landscape), when to listen for trade data and when to let go, and the
 * taps on prices and on a position to close.
 */
public abstract class BaseOptionChartTradeLayout extends FrameLayout {

    public BaseOptionChartTradeLayout(Context context) {
        super(context);
        onInitLayout(context);
    }

    public BaseOptionChartTradeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        onInitLayout(context);
    }

    public BaseOptionChartTradeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onInitLayout(context);
    }

    /**
     * Runs once from the constructor, before the subclass's own fields are set.
     */
    protected abstract void onInitLayout(Context context);

    public abstract void setClosePositionParams(PositionGroup position);

    /**
     * A price was tapped on the chart; true when the panel took it as an order price.
     */
    public abstract boolean onPriceItemClick(String price, boolean buy);

    public abstract void setTickerRealTime(TickerQuote quote);

    public abstract void setOrientation(int orientation);

    public abstract void startListening();

    public abstract void stopListening();

    public abstract void releaseViews();
}
