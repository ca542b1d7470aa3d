/*
 * Requests the account's AB-test configs for a given list of gray business types and publishes
 * them through BrokerAbTestManager. Unlike the white-list models, it posts a JSON body with
 * queryABTestConfig, and the id and types are fixed when the model is built. onDataLoaded keeps
 * the list for code 1. The model is registered as its own listener and caches the list in
 * onLoadFinish.
 */
package com.talvidor.library.broker.common.abtest.model;

import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.library.broker.common.abtest.BrokerABTestCache;
import com.talvidor.library.broker.common.abtest.BrokerABTestConfig;
import com.talvidor.library.broker.common.abtest.manager.BrokerAbTestManager;
import com.talvidor.library.tradenetwork.TradeConstants;
import com.talvidor.library.tradenetwork.TradeGson;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * Description: 美股 ABTest 接口
 **/
public class WBUSABTestModel extends TradeSinglePageModel<USTradeApiInterface, List<BrokerABTestConfig>> implements BaseModel.ModelListener {

    public AccountInfo accountInfo;
    /**
     * Copied from accountInfo at construction, so a null accountInfo throws there, and a later
     * change to accountInfo.secAccountId does not reach the request.
     */
    public long secAccountId;
    private List<BrokerABTestConfig> abTestList;
    private final List<String> grayBizTypes;

    public WBUSABTestModel(AccountInfo accountInfo, List<String> grayBizTypes) {
        this.secAccountId = accountInfo.secAccountId;
        this.accountInfo = accountInfo;
        this.grayBizTypes = grayBizTypes;
        register(this);
    }

    @Override
    protected void onDataLoaded(int resultCode, String msg, List<BrokerABTestConfig> data) {
        if (resultCode == 1) {
            this.abTestList = data;
        }
        sendMessageToUI(resultCode, msg, isDataEmpty());
    }

    @Override
    protected void requestData() {
        Map<String, Object> params = new HashMap<>();
        // The body is one JSON object whose only key, grayBizTypes, holds the list given to the
        // constructor.
        params.put("grayBizTypes", grayBizTypes);
        apiService.queryABTestConfig(secAccountId, RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(params)));
    }

    @Override
    public void onLoadFinish(BaseModel loader, int errorCode, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // Code 1 wraps abTestList with the current time, saves and applies it, notifies listeners
        // and finally marks the account as updated.
        if(errorCode == 1) {
            BrokerABTestCache cache = new BrokerABTestCache(System.currentTimeMillis(), abTestList);
            BrokerAbTestManager.getInstance().saveCache(accountInfo, cache);
            BrokerAbTestManager.getInstance().updateCache(cache, accountInfo);
            BrokerAbTestManager.getInstance().notifyListeners();
            BrokerAbTestManager.getInstance().setHasUpdatedFromServer(accountInfo, true);
        }
    }

}
