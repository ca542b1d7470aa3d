/*
 * A single Retrofit endpoint on the SG wealth fund host that returns the trading rules for one
 * fund ticker, in the same TransactionRulesBean shape the HK and US interfaces return.
 */
package com.talvidor.commonmodule.networkinterface.tradeapi;

import com.talvidor.commonmodule.networkinterface.tradeapi.beans.TransactionRulesBean;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.config.HostTarget;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

@HostTarget(type = HostConfig.ApiType.SG_WM_FUND_API)
public interface SGFundTradeApiInterface {
    @GET(value = "api/wealth/v1/security/fund/get_app_fund_trade_rule")
    Call<TransactionRulesBean> getTickerTradeRule(@Query(value =  "tickerId") String tickerId);
}
