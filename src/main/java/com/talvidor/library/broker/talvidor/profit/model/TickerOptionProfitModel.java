/*
 * Loads in one request the option profit-and-loss list for one underlying ticker of one account.
 * The ticker and dates are fixed at construction, so another ticker or range needs a new model. A
 * successful result is kept for getItems.
 */
package com.talvidor.library.broker.talvidor.profit.model;

import com.talvidor.library.tradenetwork.bean.SymbolProfitLoss;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;

import java.util.HashMap;
import java.util.List;

/**
 * Profit and loss of the options on one underlying ticker of one account between two dates.
 */
public class TickerOptionProfitModel extends TradeSinglePageModel<USTradeApiInterface, List<SymbolProfitLoss>> {

    private final long secAccountId;
    private final String tickerId;
    private final String startDate;
    private final String endDate;
    private List<SymbolProfitLoss> items;

    public TickerOptionProfitModel(long secAccountId, String tickerId, String startDate, String endDate) {
        this.secAccountId = secAccountId;
        this.tickerId = tickerId;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    protected void requestData() {
        HashMap<String, String> params = new HashMap<>();
        // All three values are sent as given, null included.
        params.put("tickerId", tickerId);
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        apiService.getTickerOptionProfiyList(secAccountId, params);
    }

    @Override
    protected void onDataLoaded(int code, String msg, List<SymbolProfitLoss> data) {
        // Only code 1 replaces items; a failed load keeps the earlier list.
        if (code == 1) {
            this.items = data;
        }
        // Empty is judged on the list just received, so a null or empty reply reports empty
        // whatever getItems still holds.
        sendMessageToUI(code, msg, data == null || data.isEmpty(), true, false);
    }

    public List<SymbolProfitLoss> getItems() {
        return items;
    }
}
