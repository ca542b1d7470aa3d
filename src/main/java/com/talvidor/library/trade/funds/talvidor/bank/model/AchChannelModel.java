/*
 * Loads the IAV channel for one account through the trade single-page model. requestData calls
 * queryAchChannelNew, onDataLoaded stores the result and reports it to the UI, and getChannelInfo
 * exposes it.
 */
package com.talvidor.library.trade.funds.talvidor.bank.model;

import com.talvidor.library.tradenetwork.bean.IavChannelInfo;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;

/**
 * 获取iav渠道，为空时默认 PLAID
 */
public class AchChannelModel extends TradeSinglePageModel<USTradeApiInterface, IavChannelInfo> {
    private IavChannelInfo channelInfo;
    private long accountId;

    public AchChannelModel(long accountId) {
        this.accountId = accountId;
    }


    @Override
    protected void onDataLoaded(int code, String msg, IavChannelInfo data) {
        // Only code 1 stores data; any other code keeps the earlier channelInfo, and isDataEmpty
        // reflects that.
        if (code == 1) {
            this.channelInfo = data;
            // A loaded result with a null channel gets PLAID, so readers never see a null
            // iavChannel on stored data. A null data object stays null and counts as empty.
            if (data != null && data.iavChannel == null) {
                this.channelInfo.iavChannel = "PLAID";
            }
        }
        sendMessageToUI(code, msg, isDataEmpty());
    }

    @Override
    protected String getCacheFileName() {
        // The account id is appended to the name, so each account has its own cache file; for
        // example, account 12345 gives trade_talvidor_funds_ach_bind_channel_v312345.
        return "trade_talvidor_funds_ach_bind_channel_v3" + accountId;
    }

    @Override
    protected void requestData() {
        apiService.queryAchChannelNew(accountId, true);
    }

    @Override
    protected boolean isDataEmpty() {
        return channelInfo == null;
    }

    public IavChannelInfo getChannelInfo() {
        return this.channelInfo;
    }
}
