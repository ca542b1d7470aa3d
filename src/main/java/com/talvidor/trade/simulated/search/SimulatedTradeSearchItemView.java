/*
 * A row of the paper-trading ticker search that shows one ticker's symbol, exchange and name. The
 * constructor inflates the shared search row layout into this LinearLayout, keeps the three text
 * views and hides the layout's other markers. setData copies the item's fields into those views on
 * each bind.
 */
package com.talvidor.trade.simulated.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.library.trade.R;

/**
 * Row of the paper trading ticker search (item_simulate_stock_search, SimulatedTradeSearchAdapter): symbol, exchange
 * and name of one ticker.
 */
public class SimulatedTradeSearchItemView extends LinearLayout implements ItemView<SimulatedTradeSearchItem> {
    private final TextView tickerSymbolView;
    private final TextView exchangeView;
    private final TextView tickerNameView;

    public SimulatedTradeSearchItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_trade_search_item_layout, this);
        tickerSymbolView = findViewById(R.id.tv_ticker_symbol);
        exchangeView = findViewById(R.id.tv_ticker_exchange);
        tickerNameView = findViewById(R.id.tv_ticker_name);
        // The shared layout's usFracFlag and quickOptionTradeIconLayout views are hidden here
        // whatever the item holds.
        findViewById(R.id.usFracFlag).setVisibility(View.GONE);
        findViewById(R.id.quickOptionTradeIconLayout).setVisibility(View.GONE);
    }

    @Override
    public void setData(SimulatedTradeSearchItem data) {
        tickerSymbolView.setText(data.tickerSymbol);
        exchangeView.setText(data.disExchangeCode);
        tickerNameView.setText(data.tickerName);
    }

    /**
     * The listener is not kept, so the row raises no actions of its own, and styles are ignored in
     * the same way.
     */
    @Override
    public void setActionListener(ActionListener listener) {
    }

    @Override
    public void setStyle(int style) {
    }
}
