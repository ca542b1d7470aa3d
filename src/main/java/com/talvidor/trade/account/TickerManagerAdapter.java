/*
 * Variant of TradeServiceImpl whose three overrides hand trade-manager lookup, chart-manager
 * lookup and trade-record clearing directly to the TickerManagerRegistry instance.
 */
package com.talvidor.trade.account;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.trade.tickerapi.TickerTradeApi;
import com.talvidor.commonmodule.trade.tickerapi.text.TickerTradeTabController;
import com.talvidor.library.broker.common.ticker.manager.TickerManagerRegistry;

class TickerManagerAdapter extends TradeServiceImpl {
    @Override
    public TickerTradeApi getTickerServiceFor(String tickerKey) {
        return TickerManagerRegistry.getInstance().getTradeManager(tickerKey);
    }

    @Override
    public TickerTradeTabController getQuoteServiceFor(TickerKey tickerKey, int userId) {
        return TickerManagerRegistry.getInstance().getChartManager(tickerKey, userId);
    }

    /**
     * Removal is keyed by account ID, whereas trade managers are looked up by ticker key.
     */
    @Override
    public void clearTradeRecord(String accountId) {
        TickerManagerRegistry.getInstance().removeTradeManager(accountId);
    }
}
