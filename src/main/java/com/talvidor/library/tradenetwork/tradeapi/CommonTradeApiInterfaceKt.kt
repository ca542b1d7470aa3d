/*
 * Declares the suspend trade queries shared by regional interfaces: open-order count, order
 * summary, per-ticker open orders and positions, and the assets summary. The declarations carry no
 * HTTP method or path; AuTradeApiInterfaceKt supplies them by overriding each method.
 */
package com.talvidor.library.tradenetwork.tradeapi

import com.talvidor.library.tradenetwork.BaseAssetsNetWorkModel.OpenOrderCount
import com.talvidor.library.tradenetwork.bean.account.WbAssetsSummaryInfo
import com.talvidor.library.tradenetwork.bean.summary.WbOrderSummary
import com.talvidor.library.tradenetwork.bean.PositionSummary
import retrofit2.http.Query
import retrofit2.http.QueryMap
import java.util.HashMap

/**
 * Return types are nullable, so with Retrofit's suspend support a null response body reaches the
 * caller as null instead of failing. Retrofit rejects null values in a QueryMap, so callers should
 * leave null entries out of the map.
 */
interface CommonTradeApiInterfaceKt {

    /*
    * 挂单量
    * */
    suspend fun getOpenOrderCount(@Query("secAccountId") secAccountId: Long): OpenOrderCount?

    /**
     *  获取订单统计信息
     */
    suspend fun getOrderSummary(@Query("secAccountId") secAccountId: Long): WbOrderSummary?

    /**
     * 持仓挂单
     * **/
    suspend fun getTickerOpenOrdersAndPositions(@QueryMap queryMap: HashMap<String, Any?>): PositionSummary?

    /**
     * 获取总账户信息
     */
    suspend fun getTalvidorAssetsSummary(@Query("secAccountId") secAccountId: Long, @Query("currency") currency: String?
    ): WbAssetsSummaryInfo?
}
