/*
 * Asks the server whether one ticker symbol can be traded in one account and exposes the answer
 * through isTradable. Callers set the account and symbol before load. The request resets tradable
 * to false, and the "data" entry of the reply map sets it only when the code is 1.
 */
package com.talvidor.trade.simulated.search.tickerpool;

import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.trade.network.actapi.FastJsonActApiInterface;

import java.util.HashMap;

public class SimulatedTradeCheckSearchResultModel extends SinglePageModel {
    private String accountId;
    private String tickerSymbol;

    private boolean tradable;

    public void setTickerSymbol(String tickerSymbol) {
        this.tickerSymbol = tickerSymbol;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getTickerSymbol() {
        return tickerSymbol;
    }

    public boolean isTradable() {
        return tradable;
    }

    @Override
    protected void onDataLoadFinish(int code, String msg, Object data) {
        handleCheckResult(code, msg, (HashMap<String, Boolean>) data);
    }

    protected void handleCheckResult(int type, String msg, HashMap<String, Boolean> data) {
        if (type == 1) {
            // Only a non-null true under "data" counts. A missing key or {"data": null} gives
            // false without unboxing a null.
            tradable = !CollectionUtils.isEmpty(data) && data.containsKey("data") && data.get("data") != null && data.get("data");
        }
        sendMessageToUI(type, msg, isDataEmpty());
    }

    @Override
    protected void sendNetworkRequest() {
        // Resetting first means a failed reply leaves tradable false instead of a previous answer.
        tradable = false;
        ((FastJsonActApiInterface) mApiService).checkTickerCanTrade(accountId, tickerSymbol);
    }
}
