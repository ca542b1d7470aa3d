package com.talvidor.library.broker.talvidor.profit.model.base;

import com.talvidor.library.tradenetwork.bean.AccountProfitLoss;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;

import java.util.HashMap;

/**
 * Profit summary of one account. The base class builds the params; a subclass sends them with its
 * own service S.
 */
public abstract class BaseProfitSummaryModel<S> extends TradeSinglePageModel<S, AccountProfitLoss> {

    protected String accountId;
    protected String accountType;
    private boolean resetIndex;
    private boolean firstLoad = true;
    private AccountProfitLoss data;

    public void setAccount(String accountId, String accountType) {
        this.accountId = accountId;
        this.accountType = accountType;
    }

    public void setResetIndex(boolean resetIndex) {
        this.resetIndex = resetIndex;
    }

    @Override
    protected void requestData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("resetIndex", String.valueOf(resetIndex));
        requestSummary(params);
    }

    protected abstract void requestSummary(HashMap<String, String> params);

    @Override
    protected void onDataLoaded(int code, String msg, AccountProfitLoss data) {
        // A failed reload keeps the summary loaded before.
        if (code == 1) {
            this.data = data;
        }
        sendMessageToUI(code, msg, this.data == null, firstLoad, false);
        firstLoad = false;
    }

    /**
     * True until the first result has been delivered.
     */
    public boolean isFirstLoad() {
        return firstLoad;
    }

    public AccountProfitLoss getData() {
        return data;
    }
}
