/*
 * Retrofit declaration of the endpoints on the host chosen by HostTarget type
 * MULTI_ACT_FINTECH_API. They cover app configuration, invite and note queries, pop messages, user
 * config, policies, notice messages and adverts. Every method sends the same cross_api_type header
 * and returns an unexecuted Call, so callers choose execute or enqueue. Under Retrofit's rules,
 * paths that start with "/" resolve from the host root, while the others are appended to the base
 * URL's path; this matters whenever the base URL carries a path.
 */
package com.talvidor.commonmodule.networkinterface.actapi;

import com.talvidor.commonmodule.feedback.network.model.FeedbackContact;
import com.talvidor.commonmodule.networkinterface.actapi.beans.ADBannerBean;
import com.talvidor.commonmodule.networkinterface.actapi.beans.ADGroupBean;
import com.talvidor.commonmodule.networkinterface.actapi.beans.FreeStockRedPoint;
import com.talvidor.commonmodule.networkinterface.actapi.beans.InviteCode;
import com.talvidor.commonmodule.networkinterface.actapi.beans.PhoneResponse;
import com.talvidor.commonmodule.networkinterface.actapi.beans.PolicyInfo;
import com.talvidor.commonmodule.networkinterface.actapi.beans.RewardsResponse;
import com.talvidor.commonmodule.networkinterface.actapi.beans.TradeAdSenseItem;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.WatchlistConfigBean;
import com.talvidor.commonmodule.tip.messageTips.PopMessageDetail;
import com.talvidor.core.framework.service.services.operation.bean.OperationMessage;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.config.HostTarget;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

@HostTarget(type = HostConfig.ApiType.MULTI_ACT_FINTECH_API)
public interface ActFintechApiInterface {
    @Headers(value = "cross_api_type:act_fintech.api.example")
    @GET(value = "api/operation/growth/appver/config/suggestionContact")
    Call<List<FeedbackContact>> suggestionContact();

    @Headers(value = "cross_api_type:act_fintech.api.example")
    @GET(value = "api/operation/growth/appver/config/phone")
    Call<PhoneResponse> getConfigPhone();

    @Headers(value = "cross_api_type:act_fintech.api.example")
    @GET(value = "api/oas/invite/inviteCode")
    Call<InviteCode> queryInviteCode();

    @Headers(value = "cross_api_type:act_fintech.api.example")
    @GET(value = "api/oas/stockNote/queryChanceNum")
    Call<RewardsResponse> queryChanceNum();

    @Headers(value = "cross_api_type:act_fintech.api.example")
    @GET(value = "/api/oas/stockNote/queryNote")
    Call<FreeStockRedPoint> getFreeStockRedPoint();

    @Headers(value = "cross_api_type:act_fintech.api.example")
    @GET(value = "api/urcs/v1/popmessage/list")
    Call<List<PopMessageDetail>> getPopMessageList(@Query(value = "page") String page);

    /**
     * Marks a pop message as read with id and dataCenter as query parameters on a bodyless POST;
     * Call<Void> ignores any response body.
     */
    @Headers(value = "cross_api_type:act_fintech.api.example")
    @POST(value = "api/urcs/v1/popmessage/read")
    Call<Void> popMessageRead(@Query(value = "id") String id, @Query(value = "dataCenter") String dataCenter);

    @Headers(value = "cross_api_type:act_fintech.api.example")
    @GET(value = "/api/urcs/v1/uconfig/get")
    Call<WatchlistConfigBean> watchlistConfigGet();

    /**
     * The RequestBody is sent as built, so the caller fixes its media type and content.
     */
    @Headers(value = "cross_api_type:act_fintech.api.example")
    @POST(value = "/api/urcs/v1/uconfig/update")
    Call<Void> watchlistConfigUpdate(@Body RequestBody body);

    @Headers(value = "cross_api_type:act_fintech.api.example")
    @POST(value = "/api/operation/policy/queryNew")
    Call<PolicyInfo> queryPolicyData(@Body RequestBody body);

    /**
     * The response body is parsed as a single Integer.
     */
    @Headers(value = "cross_api_type:act_fintech.api.example")
    @POST(value = "/api/operation/policy/agree")
    Call<Integer> agreePolicy(@Body RequestBody body);

    /**
     * Each map entry becomes one query parameter; Retrofit rejects a QueryMap that holds a null
     * key or value.
     */
    @Headers(value = "cross_api_type:act_fintech.api.example")
    @GET(value = "api/urcs/v1/notice-message/last")
    Call<OperationMessage> pullOperationMessage(
@QueryMap Map<String, String> params);

    @Headers(value = "cross_api_type:act_fintech.api.example")
    @GET(value = "api/urcs/v1/notice-message/mark")
    Call<Void> closeOperationMessage(@QueryMap Map<String, String> params);

    /**
     * Uses the same advert/list path as getExploreBannerList; the two differ only in the item type
     * the response list is parsed into.
     */
    @Headers(value = "cross_api_type:act_fintech.api.example")
    @GET(value = "api/urcs/v1/advert/list")
    Call<ArrayList<TradeAdSenseItem>> queryAdSense(@QueryMap HashMap<String, String> params);

    /**
     * 行情首页banner
     */
    @Headers(value = "cross_api_type:act_fintech.api.example")
    @GET(value = "api/urcs/v1/advert/list")
    Call<ArrayList<ADBannerBean>> getExploreBannerList(@QueryMap HashMap<String, String> params);

    /**
     * advertCodes is sent as one query value, so several codes must already be combined in that
     * single string.
     */
    @Headers(value = "cross_api_type:act_fintech.api.example")
    @GET(value = "api/urcs/v1/advert/group")
    Call<ArrayList<ADGroupBean>> getAdvertGroup(@Query(value = "advertCodes") String advertCodes);
}
