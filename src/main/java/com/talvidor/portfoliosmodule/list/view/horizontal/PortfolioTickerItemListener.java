/*
 * Receives taps and long presses on ticker rows. The long-press return value tells whether the
 * press was consumed.
 */
package com.talvidor.portfoliosmodule.list.view.horizontal;

import android.view.View;

import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;

public interface PortfolioTickerItemListener {
    void onItemClick(View view, int position, PortfolioTicker ticker);

    boolean onItemLongClick(View view, int position, PortfolioTicker ticker);
}
