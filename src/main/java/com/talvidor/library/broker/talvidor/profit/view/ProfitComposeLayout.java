package com.talvidor.library.broker.talvidor.profit.view;

import com.talvidor.core.framework.bean.TickerBase;

/**
 * The profit "top tickers" block; its rows (ProfitTopAdapter) report taps through
 * {@link OnTickerClickListener}.
 */
public class ProfitComposeLayout {

    public interface OnTickerClickListener {
        void onTickerClick(TickerBase ticker);
    }
}
