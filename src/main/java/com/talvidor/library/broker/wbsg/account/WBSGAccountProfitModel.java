/*
 * Supplies SG account profit chart data: the base class's query parameters go to the SG net asset
 * chart endpoint, and the base class is given a fixed GMT+8 time zone.
 */
package com.talvidor.library.broker.wbsg.account;

import com.talvidor.library.broker.common.home.view.state.active.overview.profit.BaseAccountProfitModel;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.tradeapi.sg.SGTradeApiInterface;

import java.util.HashMap;
import java.util.TimeZone;

public class WBSGAccountProfitModel  extends BaseAccountProfitModel<SGTradeApiInterface> {

    public WBSGAccountProfitModel(AccountInfo accountInfo, String type, String currency, boolean isUseCache) {
        super(accountInfo, type, currency, isUseCache);
    }

    @Override
    public TimeZone getNewYorkTimeZone() {
        // A fixed GMT+8 offset has no daylight-saving changes.
        return TimeZone.getTimeZone("GMT+8");
    }

    @Override
    protected void queryChartData(long businessId, HashMap<String, String> params) {
        apiService.queryAccountNetAssetChartData(businessId, params);
    }
}
