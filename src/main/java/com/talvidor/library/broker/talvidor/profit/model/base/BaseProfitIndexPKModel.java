package com.talvidor.library.broker.talvidor.profit.model.base;

import com.talvidor.library.tradenetwork.bean.DailyYield;

import java.util.HashMap;

/**
 * An account's daily profit against one ticker (the index it is compared with). The base class
 * builds the params; a subclass sends them with its own service S.
 */
public abstract class BaseProfitIndexPKModel<S> extends BaseProfitListModel<S, DailyYield> {

    protected String tickerId;
    protected String accountId;
    protected String accountType;

    public void setTickerId(String tickerId) {
        this.tickerId = tickerId;
    }

    public void setAccount(String accountId, String accountType) {
        this.accountId = accountId;
        this.accountType = accountType;
    }

    @Override
    protected void putParams(HashMap<String, String> params) {
        if (tickerId != null) {
            params.put("tickerId", tickerId);
        }
    }

    @Override
    protected void sendRequest(HashMap<String, String> params) {
        requestIndexPK(params);
    }

    protected abstract void requestIndexPK(HashMap<String, String> params);
}
