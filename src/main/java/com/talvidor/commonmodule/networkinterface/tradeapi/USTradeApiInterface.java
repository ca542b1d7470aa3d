/*
 * Retrofit endpoints on the US trade host for option strategy lists and IPO subscriptions.
 * Strategies come as two lists, the full set and the index set. The new-offering subscription
 * switch is read and written per securities account. getBuyingIPOListStatus returns a map of
 * IPOStatus values keyed by string, and each status is read through its helpers.
 */
package com.talvidor.commonmodule.networkinterface.tradeapi;

import com.talvidor.commonmodule.networkinterface.tradeapi.beans.IPOStatus;
import com.talvidor.commonmodule.option.strategy.IndexStrategy;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.config.HostTarget;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@HostTarget(type = HostConfig.ApiType.TRADEAPI_US)
public interface USTradeApiInterface {

    @GET(value = "/api/trading/v1/webull/order/getAllOptionStrategy")
    Call<List<IndexStrategy>> getAllStrategy();

    @GET("/api/trading/v1/webull/order/getIndexOptionStrategy")
    Call<List<IndexStrategy>> getIndexAllStrategy();

    /**
     * 获取 ipo 新股订阅开关状态
     */
    @GET("/api/trading/v1/webull/ipo/user/getNewOfferingSubscribe")
    Call<String> getIPONewOfferingSetting(@Query("secAccountId") long accountId);

    /**
     * The switch value travels as the status query parameter on a POST with no body; the reply
     * comes back as a raw String.
     */
    @POST("/api/trading/v1/webull/ipo/user/subscribeNewOffering")
    Call<String> updateIPONewOfferingSetting(@Query("secAccountId") long accountId, @Query("status") String value);

    /**
     * 获取每只 ipo 股票的申购状态
     */
    @GET("/api/trading/v1/webull/ipo/order/tickerStatusForAccount")
    Call<Map<String, IPOStatus>> getBuyingIPOListStatus(@Query("secAccountId") long accountId, @QueryMap HashMap<String, String> qMap);
}
