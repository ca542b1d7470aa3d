/*
 * Fetches an account balance for one account, ticker and strategy and caches it: requestData sends
 * the constructor arguments to the API service, and onDataLoaded keeps the reply for
 * getBpAndPosition.
 */
package com.talvidor.trade.simulated.option.order;

import com.talvidor.library.tradenetwork.bean.AccountBalance;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.trade.network.actapi.FastJsonActApiInterface;

public class OptionBpAndPositionModel extends TradeSinglePageModel<FastJsonActApiInterface, AccountBalance> {
    private String accountId;
    private String tickerId;
    private String strategy;
    private AccountBalance bpAndPosition;

    public OptionBpAndPositionModel(String accountId, String tickerId, String strategy) {
        this.accountId = accountId;
        this.tickerId = tickerId;
        this.strategy = strategy;
    }

    @Override
    protected void onDataLoaded(int reqCode, String msg, AccountBalance data) {
        // Only reqCode 1 with non-null data replaces the cache. Any other reply keeps the earlier
        // value, which is null before the first such load, and listeners are still notified.
        if (reqCode == 1 && data != null) {
            bpAndPosition = data;
        }
        sendMessage(reqCode, msg, isRemoteEnabled());
    }

    @Override
    protected void requestData() {
        apiService.getOptionBpAndPosition(accountId, tickerId, strategy);
    }

    public AccountBalance getBpAndPosition() {
        return bpAndPosition;
    }
}
