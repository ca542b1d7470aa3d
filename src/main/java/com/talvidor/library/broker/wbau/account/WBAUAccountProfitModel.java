/*
 * Account net asset profit model for this broker. It supplies the chart request through
 * queryChartData and overrides the base time zone hook with a fixed GMT+8 zone, while the
 * constructor passes its arguments straight to BaseAccountProfitModel.
 */
package com.talvidor.library.broker.wbau.account;

import com.talvidor.library.broker.common.home.view.state.active.overview.profit.BaseAccountProfitModel;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.tradeapi.au.AuTradeApiInterface;

import java.util.HashMap;
import java.util.TimeZone;

public class WBAUAccountProfitModel extends BaseAccountProfitModel<AuTradeApiInterface> {
    public WBAUAccountProfitModel(AccountInfo accountInfo, String date, String index, boolean isTradeToken){
        super(accountInfo, date, index, isTradeToken);
    }

    @Override
    public TimeZone getNewYorkTimeZone() {
        // A fixed-offset zone, so times convert with no daylight-saving shift.
        return TimeZone.getTimeZone("GMT+8");
    }

    @Override
    protected void queryChartData(long clientId, HashMap<String, String> params) {
        apiService.queryAccountNetAssetChartData(clientId, params);
    }
}
