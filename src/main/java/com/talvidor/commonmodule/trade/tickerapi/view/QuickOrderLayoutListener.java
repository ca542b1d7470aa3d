package com.talvidor.commonmodule.trade.tickerapi.view;

/**
 * Set on a quick order layout by the chart page that shows it.
 */
public interface QuickOrderLayoutListener {
}
