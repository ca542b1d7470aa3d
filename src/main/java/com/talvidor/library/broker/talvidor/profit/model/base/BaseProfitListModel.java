package com.talvidor.library.broker.talvidor.profit.model.base;

import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;

import java.util.HashMap;
import java.util.List;

/**
 * A list T of an account's profit (daily yields, period rates). The base class adds resetIndex to the subclass's
 * params, keeps the list and tells whether the load was the first.
 */
public abstract class BaseProfitListModel<S, T> extends TradeSinglePageModel<S, List<T>> {

    private boolean resetIndex;
    private boolean firstLoad = true;
    private List<T> data;

    public void setResetIndex(boolean resetIndex) {
        this.resetIndex = resetIndex;
    }

    @Override
    protected void requestData() {
        HashMap<String, String> params = new HashMap<>();
        putParams(params);
        params.put("resetIndex", String.valueOf(resetIndex));
        sendRequest(params);
    }

    protected abstract void putParams(HashMap<String, String> params);

    /** Sends the params with the subclass's own service S. */
    protected abstract void sendRequest(HashMap<String, String> params);

    @Override
    protected void onDataLoaded(int code, String msg, List<T> data) {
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

    public List<T> getData() {
        return data;
    }
}
