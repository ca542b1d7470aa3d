/*
 * Retrofit declaration of the message service tagged MULTI_MESSAGE_FINTECH_API. Each method maps
 * to one endpoint under api/operation/message and returns an unexecuted Call that the caller must
 * enqueue or execute once. Every method sends the same cross_api_type header. Reads and several
 * state changes (mark as read, clear unread count, clear messages) are GETs with query parameters.
 * Settings changes and comment callbacks post a RequestBody the caller builds.
 */
package com.talvidor.commonmodule.networkinterface.message;

import com.talvidor.commonmodule.networkinterface.actapi.beans.MessageTypeInfoData;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.MessageListItemBean;
import com.talvidor.commonmodule.networkinterface.infoapi.viewmodel.MessageConversationItemActionButtonData;
import com.talvidor.commonmodule.networkinterface.infoapi.viewmodel.MessageConversationItemData;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.BaseBean;
import com.talvidor.commonmodule.networkinterface.userapi.beans.BaseEntity;
import com.talvidor.commonmodule.networkinterface.userapi.beans.MessageSettingBean;
import com.talvidor.commonmodule.networkinterface.userapi.beans.MessageStatusInfo;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.config.HostTarget;
import com.talvidor.networkapi.interceptor.ApiResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * Des:消息 gw
 */
@HostTarget(type = HostConfig.ApiType.MULTI_MESSAGE_FINTECH_API)

public interface MessageFintechInterface {
    @Headers("cross_api_type:message_fintech.service.example")
    @GET("api/operation/message/initpage")
    Call<List<MessageListItemBean>> getMessageInitPage();

    @Headers("cross_api_type:message_fintech.service.example")
    @GET(value = "api/operation/message/list")
    Call<List<MessageConversationItemData>> getMessageConversationList(@Query("type") String type, @Query("size") int size, @Query("lastId") String lastId, @Query("clear") Boolean clear,
                                                                       @Query("nextId") String nextId);

    /**
     * The body is sent exactly as built by the caller, including its media type; the Void result
     * ignores any response content.
     */
    @Headers("cross_api_type:message_fintech.service.example")
    @POST("api/operation/message/setting")
    Call<Void> setMessageTypeInfo(@Body RequestBody id);


    @Headers("cross_api_type:message_fintech.service.example")
    @GET(value = "api/operation/message/msgTypeInfo")
    Call<MessageTypeInfoData> getMessageTypeInfo(@Query("type") String type);

    @Headers("cross_api_type:message_fintech.service.example")
    @GET(value = "api/operation/message/markAsRead")
    Call<BaseEntity> markAsRead(@QueryMap HashMap<String, String> params);

    /**
     * Same null rule as the other query maps.
     */
    @Headers("cross_api_type:message_fintech.service.example")
    @GET(value = "api/operation/message/updateMsgClientToken")
    Call<String> updateMsgClientToken(@QueryMap Map<String, String> params);


    @Headers("cross_api_type:message_fintech.service.example")
    @GET(value = "api/operation/message/getUnReadNum")
    Call<Integer> getUnreadNewMessage(@Query("type") String type);

    @Headers("cross_api_type:message_fintech.service.example")
    @GET(value = "api/operation/message/clearUserUnReadNum")
    Call<Void> markNewMessageRead(@Query("type") String type);

    /**
     * Here type is an int, while the sibling endpoints take it as a String; both are sent as the
     * same decimal query text.
     */
    @Headers("cross_api_type:message_fintech.service.example")
    @GET(value = "api/operation/message/clearUserMsg")
    Call<Void> clearMessage(@Query("type") int type);

    @Headers("cross_api_type:message_fintech.service.example")
    @GET(value = "api/operation/message/actionButton")
    Call<List<MessageConversationItemActionButtonData>> getFastActionList(@Query("type") String type);

    /**
     * Returns the updated conversation item for the message id after the action button fires.
     */
    @Headers("cross_api_type:message_fintech.service.example")
    @GET(value = "api/operation/message/actionButtonCallBack")
    Call<MessageConversationItemData> doMessageActionButtonCallback(@Query("id") String id, @Query("type") String type);
    @Headers("cross_api_type:message_fintech.service.example")
    @POST("api/operation/message/actionButtonComment")
    Call<Void> doMessageCommentCallback(@Body RequestBody id);

    @Headers("cross_api_type:message_fintech.service.example")
    @GET(value = "api/operation/message/userMessageStatCommon")
    Call<MessageStatusInfo> getUserMessageStatCommon();

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment in the base URL; the other paths here are relative.
     */
    @Headers("cross_api_type:message_fintech.service.example")
    @GET(value = "/api/operation/message/listUserSettings")
    Call<BaseBean<List<MessageSettingBean>>> listUserSettings();

    @Headers("cross_api_type:message_fintech.service.example")
    @POST(value = "api/operation/message/updateMessageSettings")
    Call<ApiResponse> updateMessageSettings(@Body RequestBody requestBody);

}
