/*
 * Retrofit declaration of price alert endpoints on the gateway tagged MULTI_QUOTEAPI_GW. All
 * methods share one cross_api_type header and return unexecuted Calls. Option alerts (list, single
 * lookup by optionId, update, delete) sit under /api/option/warning. Stock alerts and their
 * automatic and technical alert settings sit under api/quote/warning. Writes post either a
 * caller-built RequestBody or a string-to-boolean map, and most return Void.
 */
package com.talvidor.commonmodule.networkinterface.quoteapi;

import com.talvidor.commonmodule.networkinterface.userapi.beans.AlertConfigBean;
import com.talvidor.commonmodule.networkinterface.userapi.beans.AlertOptionSingleResponse;
import com.talvidor.commonmodule.networkinterface.userapi.beans.AlertSingleV2Response;
import com.talvidor.commonmodule.networkinterface.userapi.beans.TCConfigBean;
import com.talvidor.commonmodule.networkinterface.userapi.beans.TCEventResponse;
import com.talvidor.commonmodule.networkinterface.userapi.beans.TickerAlertData;
import com.talvidor.commonmodule.networkinterface.userapi.beans.TickerOptionAlertItem;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.config.HostTarget;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 *
 * @Description:
 * multi-quotes-gw封装为混合接口类
 *
 */
@HostTarget(type = HostConfig.ApiType.MULTI_QUOTEAPI_GW)
public interface MultiQuoteGwInterface {
    /**
     * Option routes start with "/", so Retrofit resolves them from the host root; most stock
     * routes below are relative to the base URL's path.
     */
    @GET(value = "/api/option/warning/list")
    @Headers("cross_api_type:multi_quotes-gw.service.example")
    Call<List<TickerOptionAlertItem>> getAllOptionWarnings();
    @GET(value = "/api/option/warning/getByOptionId")
    @Headers("cross_api_type:multi_quotes-gw.service.example")
    Call<AlertOptionSingleResponse> getOptionWarning(@Query("optionId") String optionId);
    @POST(value = "/api/option/warning/update")
    @Headers("cross_api_type:multi_quotes-gw.service.example")
    Call<Void> saveOrUpdateOptionWarning(@Body RequestBody body);
    /**
     * Deletion takes a request body rather than a query, so the caller encodes the target
     * identifiers in the body.
     */
    @POST(value = "/api/option/warning/delete")
    @Headers("cross_api_type:multi_quotes-gw.service.example")
    Call<Void> deleteOptionWarning(@Body RequestBody body);

    @GET(value = "api/quote/warning/list")
    @Headers("cross_api_type:multi_quotes-gw.service.example")
    Call<TickerAlertData> getAllStockTickerWarningsV2();

    /**
     * withArchive is a primitive, so it is always sent as "true" or "false".
     */
    @GET(value = "api/quote/warning/getRuleByTickerId")
    @Headers("cross_api_type:multi_quotes-gw.service.example")
    Call<AlertSingleV2Response> getStockTickWarningV2(@Query("tickerId") String tickerId, @Query("withArchive") boolean withArchive);

    /**
     * One endpoint serves both create and update of a stock alert, as the method name says; the
     * path is manage/overlap.
     */
    @POST(value = "api/quote/warning/manage/overlap")
    @Headers("cross_api_type:multi_quotes-gw.service.example")
    Call<Void> saveOrUpdateTickerWarningV2(@Body RequestBody body);

    /**
     * Unlike its sibling stock routes, this path starts with "/" and resolves from the host root.
     */
    @POST(value = "/api/quote/warning/delete")
    @Headers("cross_api_type:multi_quotes-gw.service.example")
    Call<Void> deleteTickerWarning(@Body RequestBody body);

    @GET(value = "api/quote/warning/config")
    @Headers("cross_api_type:multi_quotes-gw.service.example")
    Call<AlertConfigBean> getAlertAutoConfig();

    /**
     * The map is turned into the request body by the Retrofit converter, so each key becomes a
     * field name with a boolean value.
     */
    @POST(value = "api/quote/warning/update")
    @Headers("cross_api_type:multi_quotes-gw.service.example")
    Call<Void> updateAutoAlertConfig(@Body Map<String, Boolean> params);

    @GET(value = "api/quote/warning/technical/config")
    @Headers("cross_api_type:multi_quotes-gw.service.example")
    Call<TCConfigBean> getTCConfig();
    @POST(value = "api/quote/warning/technical/update")
    @Headers("cross_api_type:multi_quotes-gw.service.example")
    Call<Void> updateTCConfig(@Body Map<String, Boolean> params);

    /**
     * Toggled through a GET query; open is sent as "true" or "false".
     */
    @GET(value = "api/quote/warning/openBeforeAndAfter")
    @Headers("cross_api_type:multi_quotes-gw.service.example")
    Call<Void> openBeforeAndAfter(@Query("open") boolean open);

    /**
     * date is passed through as given; its format is whatever the caller and server agree on.
     */
    @GET(value = "api/quote/warning/overview")
    @Headers("cross_api_type:multi_quotes-gw.service.example")
    Call<TCEventResponse> getTCEventList(@Query("date") String date);
}
