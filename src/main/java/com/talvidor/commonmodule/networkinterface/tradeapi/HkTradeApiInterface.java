/*
 * Retrofit endpoints for the HK trade host covering IPO subscriptions, per-ticker trading rules
 * and notice settings. The IPO list calls take the securities account id as a query parameter and
 * merge any extra filters from a map. The detail call picks one order by its id. Notice settings
 * are read for the requested types and written one type at a time.
 */
package com.talvidor.commonmodule.networkinterface.tradeapi;

import com.talvidor.commonmodule.networkinterface.tradeapi.beans.HKIPOOrderDetail;
import com.talvidor.commonmodule.networkinterface.tradeapi.beans.HKIPOOrderListInfo;
import com.talvidor.commonmodule.networkinterface.tradeapi.beans.HKIPOTickerListInfo;
import com.talvidor.commonmodule.networkinterface.tradeapi.beans.HKNoticeResponse;
import com.talvidor.commonmodule.networkinterface.tradeapi.beans.TransactionRulesBean;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.config.HostTarget;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.HashMap;
import java.util.List;

@HostTarget(type = HostConfig.ApiType.TRADEAPI_HK)
public interface HkTradeApiInterface {

    /**
     * 获取港股ipo可申购的标的列表
     */
    @GET("api/trading/v1/cloudbull/ipo/ticker/list")
    Call<List<HKIPOTickerListInfo>> getHKIPOTickerListInfo(@Query("secAccountId") long accountId, @QueryMap HashMap<String, Object> qMap);

    /**
     * 获取港股ipo申购单列表
     */
    @GET("api/trading/v1/cloudbull/ipo/order/list")
    Call<List<HKIPOOrderListInfo>> getHKIPOOrderListInfo(@Query("secAccountId") long accountId, @QueryMap HashMap<String, Object> qMap);

    /**
     * 获取港股ipo申购单详情
     */
    @GET("api/trading/v1/cloudbull/ipo/order/detail")
    Call<HKIPOOrderDetail> getHKIPOOrderDetail(@Query("secAccountId") long accountId, @Query("orderId") String orderId);

    /**
     * 获取港股交易规则
     */
    @GET("api/trading/v1/cloudbull/fund/ticker/getTickerTradeRule")
    Call<TransactionRulesBean> getTickerTradeRule(@Query("tickerId") String tickerId);

    /**
     * 获取港股通知设置
     */
    @GET("api/trading/v1/cloudbull/notice/config/list")
    Call<List<HKNoticeResponse>> queryHKNoticeSetting(@Query("secAccountId") long accountId, @Query("types") String types);

    /**
     * 更新港股通知设置
     */
    @POST("api/trading/v1/cloudbull/notice/config/setting")
    Call<Void> updateHKNoticeSetting(@Query("secAccountId") long accountId, @Query("type") String type, @Query("status") String status);
}
