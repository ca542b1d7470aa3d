/*
 * Fetches, as one page, the option profit-and-loss rows of one ticker in a paper account between
 * two dates. requestData sends the ticker id and both dates as query parameters, with the paper
 * and account ids passed alongside. onDataLoaded keeps the answer and reports to the registered
 * listener, which then reads getItems.
 */
package com.talvidor.trade.simulated.profit.ticker.details.option;

import com.talvidor.library.tradenetwork.bean.SymbolProfitLoss;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.trade.network.actapi.FastJsonActApiInterface;

import java.util.HashMap;
import java.util.List;

/**
 * Profit and loss of the options on one underlying ticker of a paper account between two dates.
 */
public class SimulatedTickerOptionProfitModel extends TradeSinglePageModel<FastJsonActApiInterface, List<SymbolProfitLoss>> {

    private final String paperId;
    private final String accountId;
    private final String tickerId;
    private final String startDate;
    private final String endDate;
    private List<SymbolProfitLoss> items;

    public SimulatedTickerOptionProfitModel(String paperId, String accountId, String tickerId, String startDate, String endDate) {
        this.paperId = paperId;
        this.accountId = accountId;
        this.tickerId = tickerId;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    protected void requestData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("tickerId", tickerId);
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        apiService.getSimulatedTradeTickerProfitOptionList(paperId, accountId, params);
    }

    @Override
    protected void onDataLoaded(int code, String msg, List<SymbolProfitLoss> data) {
        // Only code 1 replaces the stored rows, so after a failed reload getItems still returns
        // the previous list.
        if (code == 1) {
            this.items = data;
        }
        // A null or empty list is reported as empty, and the answer is always reported as the
        // first page with no next page.
        sendMessageToUI(code, msg, data == null || data.isEmpty(), true, false);
    }

    public List<SymbolProfitLoss> getItems() {
        return items;
    }
}
