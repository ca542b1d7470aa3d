package com.talvidor.library.broker.talvidor.profit.model.base;

import com.talvidor.library.tradenetwork.bean.DailyYield;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;

import java.util.HashMap;
import java.util.List;

/**
 * An account's daily profit against one ticker (the index it is compared with). The base class
 * builds the params; a subclass sends them with its own service S.
 */
public abstract class BaseProfitIndexPKModel<S> extends TradeSinglePageModel<S, List<DailyYield>> {

    protected String tickerId;
    protected String accountId;
    protected String accountType;
    private boolean resetIndex;
    private boolean firstLoad = true;
    private List<DailyYield> data;

    public void setTickerId(String tickerId) {
        this.tickerId = tickerId;
    }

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
        if (tickerId != null) {
            params.put("tickerId", tickerId);
        }
        params.put("resetIndex", String.valueOf(resetIndex));
        requestIndexPK(params);
    }

    protected abstract void requestIndexPK(HashMap<String, String> params);

    @Override
    protected void onDataLoaded(int code, String msg, List<DailyYield> data) {
        // A failed reload keeps the data loaded before.
        if (code == 1) {
            this.data = data;
        }
        sendMessageToUI(code, msg, this.data == null || this.data.isEmpty(), firstLoad, false);
        firstLoad = false;
    }

    public boolean isFirstLoad() {
        return firstLoad;
    }

    public List<DailyYield> getData() {
        return data;
    }
}
