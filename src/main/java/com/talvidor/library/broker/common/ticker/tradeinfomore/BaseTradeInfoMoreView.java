package com.talvidor.library.broker.common.ticker.tradeinfomore;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.ticker.chart.trade.PriceClickListener;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.bean.TickerQuote;

/**
 * The bid/ask part of the order screen. TradeInfoMorePresenter feeds it quotes (showQuote) and
 * depth (showDepth); a tap on a price goes to the item click listener.
 */
public abstract class BaseTradeInfoMoreView extends LinearLayout {
    protected TickerBase ticker;
    protected PriceClickListener priceClickListener;

    public BaseTradeInfoMoreView(Context context) {
        super(context);
    }

    public BaseTradeInfoMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindTicker(TickerBase ticker) {
        bindTicker(ticker, false);
    }

    /**
     * @param showExchange also show the exchange rows of the bid/ask block
     */
    public abstract void bindTicker(TickerBase ticker, boolean showExchange);

    public void setItemClickListener(PriceClickListener listener) {
        this.priceClickListener = listener;
    }

    public abstract void showQuote(TickerQuote quote);

    public abstract void showDepth(TickerQuote quote);
}
