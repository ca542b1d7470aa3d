/*
 * Retrofit service declaring the global trade endpoints: default-account switching, account and
 * region lists, ticker permission, fraction, quantity-type and search queries, and the
 * trade-password lifecycle (login, update, reset with a verification code, check, expiry,
 * fingerprint code and token heartbeat). Each method only returns an unexecuted Call.
 * GlobalTradeRequests builds the JSON bodies or query maps and enqueues many of these calls,
 * sending password calls either here or to UserTradePwdApiInterface depending on an A/B flag.
 */
package com.talvidor.library.tradenetwork.tradeapi.global;

import com.talvidor.commonmodule.networkinterface.userapi.beans.CaptchaBean;
import com.talvidor.commonmodule.trade.model.TickerFractionInfo;
import com.talvidor.library.trade.funds.talvidor.manager.region.ChildRegionList;
import com.talvidor.library.tradenetwork.bean.AccountBalanceResponse;
import com.talvidor.library.tradenetwork.bean.AccountListResponse;
import com.talvidor.library.tradenetwork.bean.ApiResponse2;
import com.talvidor.library.tradenetwork.bean.BooleanResult;
import com.talvidor.library.tradenetwork.bean.CountryCode;
import com.talvidor.library.tradenetwork.bean.FundPasswordInfo;
import com.talvidor.library.tradenetwork.bean.SecurityTokenInfo;
import com.talvidor.library.tradenetwork.bean.TickerPermission;
import com.talvidor.library.tradenetwork.bean.TickerSearchResponse;
import com.talvidor.library.tradenetwork.bean.summary.TickerQuantityCache;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.config.HostTarget;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

/**
 * Tags the interface with the TRADEAPI_GLOBAL api type of HostConfig.
 */
@HostTarget(type = HostConfig.ApiType.TRADEAPI_GLOBAL)
public interface GlobalTradeApiInterface {

    //切换证券账号
    @POST("api/trade/account/{secAccountId}/asDefault")
    Call<ApiResponse2> setDefaultAccount(@Path("secAccountId") long secAccountId);

    /**
     * A leading slash makes Retrofit resolve the path against the host root and drop any path in
     * the base URL; the paths without one, such as login, are resolved relative to the base URL.
     */
    @GET("/api/trading/v1/global/basedata/hasChildRegions")
    Call<ArrayList<CountryCode>> queryGlobalRegions();

    @GET("/api/trading/v1/global/basedata/childRegions")
    Call<ChildRegionList> queryChildRegions(@Query("regionId") int regionId);

    @GET("/api/trading/v1/global/tradetab/display")
    Call<AccountListResponse> getSecAccountList(@QueryMap HashMap<String, String> query);

    @GET("/api/trading/v1/global/ticker/permission")
    Call<TickerPermission> getTickerBrokerTradeEnableList(@QueryMap HashMap<String, String> query);

    @GET("/api/trading/v1/global/account/getAccountSource")
    Call<List<Object>> getAccountSource();

    @GET("/api/trading/v1/global/home")
    Call<AccountBalanceResponse> getAccountHomeListV2();

    /**
     * Login, update, reset and check all post a caller-built JSON body and decode the reply as
     * SecurityTokenInfo.
     */
    @POST("api/trading/v1/global/trade/login")
    Call<SecurityTokenInfo> login(@Body RequestBody body);

    @POST("api/trading/v1/global/pwd/update/v2")
    Call<SecurityTokenInfo> update(@Body RequestBody body);

    @POST("api/trading/v1/global/pwd/reset/v2")
    Call<SecurityTokenInfo> resetPwd(@Body RequestBody body);

    @POST("api/trading/v1/global/user/heartbeat")
    Call<HashMap<String, String>> tradeTokenHeartbeat();

    @POST("api/trading/v1/global/pwd/check")
    Call<SecurityTokenInfo> check(@Body RequestBody body);

    @GET("api/trading/v1/global/pwd/getPwdExpireTime")
    Call<HashMap<String, Integer>> getPwdExpireTime();

    /**
     * A POST whose data travels only as URL query parameters, with no body; Void discards the
     * response content.
     */
    @POST("api/trading/v1/global/pwd/pwdExpireTime")
    Call<Void> setPwdExpireTime(@QueryMap HashMap<String, String> query);

    @GET("api/trading/v1/global/pwd/fingerprintPwdCode")
    Call<FundPasswordInfo> getFingerPrintPwdCode();
    @POST("api/trading/v1/global/pwd/setFingerprintPwd")
    Call<BooleanResult> setFingerPrintPwdCode(@Body RequestBody body);

    /**
     * A GET with no parameters whose response body is ignored.
     */
    @GET("api/trade/pwd/modifyRemidTime")
    Call<Void> remindChangeTradePwdShown();

    @POST("/api/trading/v1/global/pwd/reset/sendCode/v2")
    Call<CaptchaBean> sendVerifyCode(@Body RequestBody body);

    @POST("/api/trading/v1/global/pwd/reset/ckCode/v2")
    Call<BooleanResult> checkVerifyCode(@Body RequestBody body);

    @POST("/api/trading/v1/global/ticker/fract")
    Call<List<TickerFractionInfo>> checkTickersFrac(@Body RequestBody body);

    /**
     * Values are Objects, so Retrofit turns each into its query-string text before sending.
     */
    @GET("api/trading/v1/global/ticker/tradeQuantityType")
    Call<TickerQuantityCache> queryCryptoQuantityType(@QueryMap HashMap<String, Object> query);

    /**
     * Mixes a URL query parameter for the account with a JSON body carrying the search criteria.
     */
    @POST("/api/trading/v1/global/ticker/search")
    Call<TickerSearchResponse> tradeSearchTickerV2(@Query("secAccountId") long secAccountId, @Body RequestBody body);
}
