/*
 * Retrofit endpoints for the AU trade host: a list of position ticker quotes, and the user's
 * enabled feature switches fetched by posting a caller-built request body.
 */
package com.talvidor.commonmodule.networkinterface.tradeapi;

import com.talvidor.commonmodule.abtest.user.UserFeatureBean;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.config.HostTarget;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

@HostTarget(type = HostConfig.ApiType.TRADEAPI_AU)
public interface AUTradeApiInterface {

    /**
     * The leading slash makes Retrofit resolve this path from the host root, unlike the relative
     * POST path below.
     */
    @GET(value = "/api/trading/v1/global/positionTickers")
    Call<ArrayList<TickerQuote>> getTradePositionListV2();

    //获取用户功能开关配置
    @POST("api/trading/v1/global/user/enabledFeatures")
    Call<List<UserFeatureBean>> getUserFeaturesConfig(@Body RequestBody jsonBody);
}
