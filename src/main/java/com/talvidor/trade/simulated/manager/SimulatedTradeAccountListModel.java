/*
 * Loads the simulated trade account list in one single-page request and keeps the last result for
 * callers. sendNetworkRequest asks the API for the list, with or without disabled accounts
 * depending on the flag set before the load. When loading finishes, the data may replace the
 * stored list, and the outcome is forwarded to the registered listeners.
 */
package com.talvidor.trade.simulated.manager;

import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.trade.network.actapi.FastJsonActApiInterface;

import java.util.ArrayList;
import java.util.List;

public class SimulatedTradeAccountListModel extends FastjsonSinglePageModel {

    private boolean includeDisabled = false;

    private List<SimulatedTradeAccount> accounts;

    public SimulatedTradeAccountListModel() {
        accounts = new ArrayList<>();
    }

    @Override
    protected void onDataLoadFinish(int code, String msg, Object data) {
        updateAccounts(code, msg, (List<SimulatedTradeAccount>) data);
    }

    protected void updateAccounts(int type, String msg, List<SimulatedTradeAccount> dataList) {
        // Only code 1 replaces the list. Any other code keeps the previous accounts but is still
        // forwarded, along with whether the kept list is empty.
        if (type == 1) {
            synchronized (SimulatedTradeAccountListModel.class) {
                accounts.clear();
                if (dataList != null) {
                    accounts.addAll(dataList);
                }
            }
        }
        sendMessageToUI(type, msg, isDataEmpty());
    }

    public void setIncludeDisabled(boolean includeDisabled) {
        this.includeDisabled = includeDisabled;
    }

    @Override
    protected void sendNetworkRequest() {
        ((FastJsonActApiInterface) mApiService).getSimulatedTradeAccountList(includeDisabled);
    }

    @Override
    protected boolean isDataEmpty() {
        return CollectionUtils.isEmpty(accounts);
    }


    public List<SimulatedTradeAccount> getAccounts() {
        // Returns a new list, so callers that add or remove entries leave the stored list
        // untouched.
        return new ArrayList<>(accounts);
    }
}
