/*
 * Fetches today's profit and loss summary for one account through the US trade API and caches the
 * latest reply for readers. sendNetworkRequest sends the account id with a flag that is true only
 * on this instance's first call. onDataLoadFinish hands each reply to processResult, which stores
 * the account block and rebuilds a ticker-id map, then reports to the UI, marking the result empty
 * when the reply or its account is missing. Callers read the cached values through getAccount and
 * getTickers after that report.
 */
package com.talvidor.library.broker.common.home.view.state.active.overview.position.profit;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel;
import com.talvidor.library.tradenetwork.bean.profit.DayProfitLossBean;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class GetTodayProfitLossModel extends FastjsonSinglePageModel<USTradeApiInterface, DayProfitLossBean> {
    private final Map<String, DayProfitLossBean.Ticker> tickers = new HashMap<>();
    private DayProfitLossBean.Account account;
    long accountId;
    private boolean firstRequest = true;

    public GetTodayProfitLossModel(long accountId) {
        this.accountId = accountId;
    }

    @Override
    protected void sendNetworkRequest() {
        ((USTradeApiInterface) mApiService).queryTodayProfitLossSummary(accountId, firstRequest);
        // Cleared after the first send, so every later refresh on this instance sends false.
        firstRequest = false;
    }

    @Override
    protected void onDataLoadFinish(int code, String msg, DayProfitLossBean result) {
        processResult(code, msg, result);
    }

    protected void processResult(int code, String msg, DayProfitLossBean result) {
        if (code == 1 && result != null) {
            this.account = result.account;
            // Only a code-1 reply with a result reaches here; any other reply leaves the previous
            // account and ticker map untouched.
            tickers.clear();
            if (!CollectionUtils.isEmpty(result.tickers)) {
                BigDecimal total = BigDecimal.ZERO;
                for (DayProfitLossBean.Ticker ticker : result.tickers) {
                    // When a ticker id repeats in the list, the last entry wins.
                    tickers.put(ticker.tickerId, ticker);
                    total = total.add(NumberUtils.toDecimal(ticker.dayProfitLossBase));
                }
            }
        }
        sendMessageToUI(code, msg, result == null || result.account == null);
    }

    public DayProfitLossBean.Account getAccount() {
        return account;
    }

    public Map<String, DayProfitLossBean.Ticker> getTickers() {
        return tickers;
    }
}
