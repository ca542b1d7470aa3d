package com.talvidor.marketmodule.list.view.base;

import com.talvidor.core.framework.bean.TickerQuote;

/**
 * A market card that shows a pushed quote without being bound again.
 */
public interface QuoteUpdateView {
    void updateQuote(TickerQuote quote);
}
