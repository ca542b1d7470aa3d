/*
 * Retrofit declaration of three read-only endpoints on the gateway tagged QUOTEAPI_GW: ticker
 * dividends, event reminders per ticker, and the full currency list. Unlike the other gateway
 * interfaces, no method here sends a cross_api_type header.
 */
package com.talvidor.commonmodule.networkinterface.quoteapi;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.CurrencyData;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.TickerEventRemind;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.request.DivindendsInfo;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.config.HostTarget;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@HostTarget(type = HostConfig.ApiType.QUOTEAPI_GW)
public interface QuotesGwV2ApiInterface {
    /**
     * Map values are Objects and are turned into query text by the converter, normally with
     * toString; a null key or value makes Retrofit throw.
     */
    @GET(value = "api/information/stock/getTickerDividendes")
    Call<DivindendsInfo> getTickerDividendes(@QueryMap Map<String, Object> paramsMap);
    /**
     * isNeedEvent is a primitive, so it is always sent; the result is typed as ArrayList rather
     * than List.
     */
    @GET(value = "api/information/remind/list")
    Call<ArrayList<TickerEventRemind>> getEventRemind(@Query("tickerId") String tickerId, @Query("isNeedEvent") boolean isNeedEvent);


    @GET(value = "api/market/currency/all")
    Call<List<CurrencyData>> getAllCurrency();


}
