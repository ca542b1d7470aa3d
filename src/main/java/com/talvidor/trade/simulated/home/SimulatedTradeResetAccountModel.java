/*
 * Sends a reset request for a simulated trade account using the paper id, account id and initial
 * fund set beforehand. It then keeps the paper and account ids from the response map so the caller
 * can read them once its listener fires.
 */
package com.talvidor.trade.simulated.home;

import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel;
import com.talvidor.trade.network.actapi.FastJsonActApiInterface;

import java.util.HashMap;

public class SimulatedTradeResetAccountModel extends FastjsonSinglePageModel {

    private String paperId;
    private String accountId;
    private String initialFund;
    private String resultAccountId;
    private String resultPaperId;

    @Override
    protected void onDataLoadFinish(int status, String errMsg, Object data) {
        // The response data is treated as a string map holding the new ids.
        handleResetResult(status, errMsg, (HashMap<String, String>) data);
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setInitialFund(String initialFund) {
        this.initialFund = initialFund;
    }

    public String getResultAccountId() {
        return resultAccountId;
    }

    public String getResultPaperId() {
        return resultPaperId;
    }

    protected void handleResetResult(int status, String errMsg, HashMap<String, String> data) {
        // The result ids change only on success. After a failed reset, the getters still return
        // the values from an earlier success, or null if there was none.
        if (status == 1) {
            resultAccountId = data.get("id");
            resultPaperId = data.get("paperId");
        }
        // Listeners are notified only after the ids are stored, so they can read them in their
        // callback.
        sendMessageToUI(status, errMsg, isDataEmpty());
    }

    @Override
    protected void sendNetworkRequest() {
        ((FastJsonActApiInterface) mApiService).resetSimulatedTradeAccount(paperId, accountId, initialFund);
    }
}
