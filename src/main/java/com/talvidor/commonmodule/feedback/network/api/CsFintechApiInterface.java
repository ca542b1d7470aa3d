/*
 * Declares a Retrofit service for the customer service center: help-center target config, feedback
 * submit, reply, history, detail, solve confirmation, category and init calls, plus trade notice
 * detail and reply. Every method carries the same cross_api_type header, and the HostTarget
 * annotation binds the interface to the MULTI_CS_FINTECH_API host type. GET methods take either no
 * arguments or a query map. POST methods take a prebuilt RequestBody, so callers choose the
 * encoding. Each method returns an unexecuted Call that the caller must execute or enqueue.
 */
package com.talvidor.commonmodule.feedback.network.api;

import com.talvidor.commonmodule.feedback.network.model.ContentLimitInfo;
import com.talvidor.commonmodule.feedback.network.model.FeedBackRecord;
import com.talvidor.commonmodule.feedback.network.model.FeedBackHistory;
import com.talvidor.commonmodule.feedback.network.model.TradeNoticeDetail;
import com.talvidor.commonmodule.feedback.network.model.FeedBackCategory;
import com.talvidor.commonmodule.feedback.network.model.HelpCenterTarget;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.config.HostTarget;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

/**
 * 客服中心 cs_fintech 的api接口类
 */
@HostTarget(type = HostConfig.ApiType.MULTI_CS_FINTECH_API)
public interface CsFintechApiInterface {
    /**
     * Takes no parameters, so the path alone selects the data, and the response is converted into
     * a HelpCenterTarget.
     */
    @Headers("cross_api_type:cs_fintech.broker.example")
    @GET("api/config/help-center/target")
    Call<HelpCenterTarget> configHelpTarget();

    /**
     * 意见反馈相关接口
     */
    @Headers("cross_api_type:cs_fintech.broker.example")
    @POST("api/operation/cs/service-center/suggestion/add")
    Call<String> suggestionAdd(@Body RequestBody body);

    /**
     * The add, reply, solve-confirm and notice reply endpoints all return the raw response as a
     * String, leaving any parsing to the caller.
     */
    @Headers("cross_api_type:cs_fintech.broker.example")
    @POST("api/operation/cs/service-center/suggestion/reply")
    Call<String> suggestionReplyV2(@Body RequestBody body);

    /**
     * Each map entry becomes one query parameter. Retrofit rejects an entry with a null key or
     * value, so empty fields have to be left out of the map.
     */
    @Headers("cross_api_type:cs_fintech.broker.example")
    @GET("api/operation/cs/service-center/suggestion/list")
    Call<List<FeedBackHistory>> getUserSuggestionHistory(@QueryMap HashMap<String, String> param);

    @Headers("cross_api_type:cs_fintech.broker.example")
    @GET("api/operation/cs/service-center/suggestion/detail")
    Call<FeedBackRecord> getUserSuggestionDetail(@QueryMap HashMap<String, String> param);

    @Headers("cross_api_type:cs_fintech.broker.example")
    @POST("api/operation/cs/service-center/suggestion/solve-confirm")
    Call<String> sendUserSuggestionSolve(@Body RequestBody body);

    @Headers("cross_api_type:cs_fintech.broker.example")
    @GET("api/operation/cs/service-center/suggestion/allGuideTypeList")
    Call<List<FeedBackCategory>> allGuideTypeList();

    @Headers("cross_api_type:cs_fintech.broker.example")
    @GET("api/operation/cs/service-center/suggestion/init")
    Call<ContentLimitInfo> suggestionInit();

    /**
     * 交易提醒详情
     */
    @Headers("cross_api_type:cs_fintech.broker.example")
    @GET("api/operation/cs/service-center/user-notice/detail")
    Call<TradeNoticeDetail> getTradeNoticeDetails(@QueryMap HashMap<String, String> param);

    @Headers("cross_api_type:cs_fintech.broker.example")
    @POST("api/operation/cs/service-center/user-notice/reply")
    Call<String> submitTradeNoticeReply(@Body RequestBody body);
}
