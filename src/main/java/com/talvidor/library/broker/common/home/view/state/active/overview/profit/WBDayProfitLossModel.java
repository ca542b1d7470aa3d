/*
 * Requests the account's daily profit and loss for the model's date range through
 * USTradeApiInterface. Parameter building, caching, loaded state and result messages all come from
 * BaseAccountProfitModel, and AccountProfitModel runs this model alongside the net asset request.
 */
package com.talvidor.library.broker.common.home.view.state.active.overview.profit;

import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;

import java.util.HashMap;

/**
 * 每日盈亏数据Model
 */
public class WBDayProfitLossModel extends BaseAccountProfitModel<USTradeApiInterface> {

    public WBDayProfitLossModel(AccountInfo account, String startDate, String endDate, boolean cacheEnabled) {
        super(account, startDate, endDate, cacheEnabled);
    }

    /**
     * 请求获取每日盈亏数据
     */
    @Override
    protected void queryChartData(long accountId, HashMap<String, String> requestParams) {
        apiService.queryAccountNetAssetDayProfitLoss(accountId, requestParams);
    }

}
