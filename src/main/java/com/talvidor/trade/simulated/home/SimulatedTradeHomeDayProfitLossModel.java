/*
 * Requests today's profit-and-loss summary for one paper account, identified by paperId and
 * secAccountId. It keeps the AccountHolder from a successful response and sends the code, message
 * and emptiness state to the UI.
 */
package com.talvidor.trade.simulated.home;

import com.talvidor.commonmodule.trade.model.AccountHolder;
import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel;
import com.talvidor.trade.network.actapi.FastJsonActApiInterface;

public class SimulatedTradeHomeDayProfitLossModel extends FastjsonSinglePageModel {

    private String paperId;
    private String secAccountId;
    private AccountHolder data;

    @Override
    protected void onDataLoadFinish(int rspCode, String rspMsg, Object data) {
        // The cast requires the loaded data to be an AccountHolder or null.
        handleResult(rspCode, rspMsg, (AccountHolder) data);
    }

    public SimulatedTradeHomeDayProfitLossModel(String paperId, String secAccountId) {
        this.paperId = paperId;
        this.secAccountId = secAccountId;
    }

    protected void handleResult(int code, String msg, AccountHolder response) {
        // Only code 1 replaces the data; on any other code the earlier result is kept, so getData
        // may return it or null.
        if (code == 1) {
            data = response;
        }
        sendMessageToUI(code, msg, isDataEmpty());
    }

    @Override
    protected void sendNetworkRequest() {
        ((FastJsonActApiInterface) mApiService).getSimulatedTradeProfitlossTodaySummary(paperId, secAccountId);
    }

    public AccountHolder getData() {
        return data;
    }
}
