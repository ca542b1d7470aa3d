/*
 * Supplies this broker's account profit model by reusing the base profit model, changing only the
 * time zone it reports and sending chart requests to the trade API's net-asset chart query.
 */
package com.talvidor.library.broker.wbhk.home;

import com.talvidor.library.broker.common.home.view.state.active.overview.profit.BaseAccountProfitModel;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.tradeapi.hk.WbHkTradeApiInterface;

import java.util.HashMap;
import java.util.TimeZone;

public class WBHKAccountProfitModel extends BaseAccountProfitModel<WbHkTradeApiInterface> {

    public WBHKAccountProfitModel(AccountInfo account, String brokerId, String secAccountId, boolean needFixed) {
        super(account, brokerId, secAccountId, needFixed);
    }

    @Override
    public TimeZone getNewYorkTimeZone() {
        // This is a fixed GMT+8 offset, not a region ID, so the result never shifts for daylight
        // saving.
        return TimeZone.getTimeZone("GMT+8");
    }

    @Override
    protected void queryChartData(long period, HashMap<String, String> order) {
        // Passes the period and parameter map unchanged to the inherited apiService.
        apiService.queryAccountNetAssetChartData(period, order);
    }
}
