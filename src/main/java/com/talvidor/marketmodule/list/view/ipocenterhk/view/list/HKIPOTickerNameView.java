package com.talvidor.marketmodule.list.view.ipocenterhk.view.list;

import android.content.Context;
import android.util.AttributeSet;

import com.talvidor.commonmodule.widget.TickerNameView;

/**
 * Name cell of the HK IPO table: a ticker name view whose name, exchange and symbol are set
 * separately. A null part keeps what the view shows, so a name-only row resets the view first.
 */
public class HKIPOTickerNameView extends TickerNameView {
    private String name;
    private String exchange;
    private String symbol;

    public HKIPOTickerNameView(Context context) {
        super(context);
    }

    public HKIPOTickerNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HKIPOTickerNameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTickerInfo(String name, String exchange, String symbol) {
        if (name != null) {
            this.name = name;
        }
        if (exchange != null) {
            this.exchange = exchange;
        }
        if (symbol != null) {
            this.symbol = symbol;
        }
        bindName(this.name, this.exchange, this.symbol);
    }

    /**
     * Clears name, exchange and symbol.
     */
    public void reset() {
        name = null;
        exchange = null;
        symbol = null;
        bindName("", "", "");
    }
}
