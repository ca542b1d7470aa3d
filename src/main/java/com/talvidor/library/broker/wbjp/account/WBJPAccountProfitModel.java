/*
 * Specializes the shared account profit model for the JP trade API. Account info, currency code,
 * benchmark and detail flag pass straight to the base class. It replaces the base time zone with a
 * fixed offset and sends chart queries to the JP net-asset chart endpoint.
 */
package com.talvidor.library.broker.wbjp.account;

import com.talvidor.library.broker.common.home.view.state.active.overview.profit.BaseAccountProfitModel;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.tradeapi.jp.JPTradeApiInterface;

import java.util.HashMap;
import java.util.TimeZone;

public class WBJPAccountProfitModel extends BaseAccountProfitModel<JPTradeApiInterface> {

    public WBJPAccountProfitModel(AccountInfo accountInfo, String currencyCode, String benchmark, boolean showDetails) {
        super(accountInfo, currencyCode, benchmark, showDetails);
    }

    /**
     * Returns a fixed GMT+8 offset zone, which never shifts for daylight saving.
     */
    @Override
    public TimeZone getNewYorkTimeZone() {
        return TimeZone.getTimeZone("GMT+8");
    }

    /**
     * Forwards the request map built by the base model, unchanged, together with the account id.
     */
    @Override
    protected void queryChartData(long secAccountId, HashMap<String, String> request) {
        apiService.queryAccountNetAssetChartData(secAccountId, request);
    }
}
