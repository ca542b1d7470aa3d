/*
 * Callbacks for a screener row's more-menu actions, each passed the row's bean after a login
 * check.
 */
package com.talvidor.marketmodule.screener.stocks.home.adapter.itemview;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.StockScreenerListBean;

public interface StockScreenerItemListener {

    void onDelete(StockScreenerListBean item);

    void onSetParameter(StockScreenerListBean item);

    void onRename(StockScreenerListBean item);
}
