package com.talvidor.commonmodule.trade.tickerapi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.talvidor.commonmodule.trade.model.Position;
import com.talvidor.core.framework.bean.TickerQuote;

/**
 * The quick order panel under a ticker's chart. The chart page passes it the live quote, its own
 * resume, pause and destroy, the screen orientation, and the taps on positions and prices.
 */
public abstract class BaseTickerTradeLayout extends FrameLayout {
    protected QuickOrderLayoutListener quickOrderLayoutListener;

    public BaseTickerTradeLayout(Context context) {
        super(context);
        init(context);
    }

    public BaseTickerTradeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseTickerTradeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs once from the constructor, before the subclass's own fields are set.
     */
    protected void init(Context context) {
    }

    public void setQuickOrderLayoutListener(QuickOrderLayoutListener quickOrderLayoutListener) {
        this.quickOrderLayoutListener = quickOrderLayoutListener;
    }

    /**
     * The page is gone: the panel lets go of its listener.
     */
    public void onDestroy() {
        quickOrderLayoutListener = null;
    }

    public abstract void setTickerRealTime(TickerQuote tickerQuote);

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onOrientationChanged(boolean isPortrait);

    public abstract void onPositionClick(Position position, String price);

    public abstract void setClickPrice(String price);

    public abstract void onQuickOrderClick(String price, boolean isBuy);
}
