/*
 * Loads the account's AB-test list through getTradeWhiteList and hands it to BrokerAbTestManager
 * once loading finishes with code 1. The model is its own listener, so the data stored in
 * onDataLoaded is what onLoadFinish caches.
 */
package com.talvidor.library.broker.common.abtest.model;

import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.library.broker.common.abtest.BrokerABTestCache;
import com.talvidor.library.broker.common.abtest.BrokerABTestConfig;
import com.talvidor.library.broker.common.abtest.manager.BrokerAbTestManager;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.library.tradenetwork.tradeapi.sg.SGTradeApiInterface;

import java.util.List;

/**
 * Description: 新加坡 ABTest 接口
 **/
public class WBSGABTestModel extends TradeSinglePageModel<SGTradeApiInterface, List<BrokerABTestConfig>> implements BaseModel.ModelListener {

    public AccountInfo accountInfo;
    private List<BrokerABTestConfig> abTestList;

    public WBSGABTestModel(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
        register(this);
    }

    @Override
    protected void onDataLoaded(int resultCode, String msg, List<BrokerABTestConfig> data) {
        // The list is kept only for code 1, but sendMessageToUI runs for every code.
        if (resultCode == 1) {
            this.abTestList = data;
        }
        sendMessageToUI(resultCode, msg, isDataEmpty());
    }

    @Override
    protected void requestData() {
        // A null accountInfo fails here rather than in the constructor.
        apiService.getTradeWhiteList(accountInfo.secAccountId);
    }

    @Override
    public void onLoadFinish(BaseModel loader, int errorCode, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // The cache carries the current time; saving, updating and notifying happen in that order,
        // and setHasUpdatedFromServer comes last.
        if(errorCode == 1) {
            BrokerABTestCache cache = new BrokerABTestCache(System.currentTimeMillis(), abTestList);
            BrokerAbTestManager.getInstance().saveCache(accountInfo, cache);
            BrokerAbTestManager.getInstance().updateCache(cache, accountInfo);
            BrokerAbTestManager.getInstance().notifyListeners();
            BrokerAbTestManager.getInstance().setHasUpdatedFromServer(accountInfo, true);
        }
    }

}
