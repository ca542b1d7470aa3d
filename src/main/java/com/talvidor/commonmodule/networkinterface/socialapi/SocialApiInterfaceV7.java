/*
 * Declares the social service's HTTP endpoints as a Retrofit interface: idea feeds, votes, user
 * settings, ticker tips and posts, answer invitations, earnings-call booking, points, live
 * streaming, FAQs and answers, translation and ticker guessing. Each method only describes a
 * request and returns an unexecuted Call, so the caller chooses between execute and enqueue and
 * owns cancellation. No state is shared between methods. The live methods pass a session id
 * between them: getLiveChannel, liveSubscribe and stopLive each take one. Every POST takes a
 * caller-built okhttp RequestBody, so the JSON shape and content type are set before the call.
 */
package com.talvidor.commonmodule.networkinterface.socialapi;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.vote.EditVotePostResultData;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio.UserFollowWefolioTickerListData;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.GetIdeaListResponse;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.GuessTickerInfo;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.PointViewModel;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.QuickBulletBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.TopicBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.UploadSignatureBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.UuidResponse;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.FaqDetailBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.NextAnswerBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostTranslationBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.TradeNoteCheckResponse;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.enterprise.EnterpriseData;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.invite.AlreadyInvitedListServerData;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.invite.RecommendInviteUserListServerData;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.invite.SearchInviteUserListServerData;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.FeedLangDicts;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.FeedUserDetail;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.LiveChannelResponse;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.LiveCompetenceResponse;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.LiveEndInfo;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.LiveFeedHotRank;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.LiveHotRankResponse;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.LiveStartResponse;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.MyBalance;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.market.UserHomeTimelineServerData;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.square.SquareFeedFilterResponse;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.ticker.HotRankData;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.ticker.TickerAggTips;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.ticker.TickerEventCard;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.ticker.TickerFeedWeTips;
import com.talvidor.networkapi.config.HostTarget;
import com.talvidor.networkapi.config.HostConfig;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Body;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * Tags the interface with the NEW_SOCIALAPI API type. No path below carries a scheme or host, so
 * the base URL comes from the Retrofit instance built for that type, and a leading slash decides
 * whether any path segment of that base URL is kept or dropped.
 */
@HostTarget(type = HostConfig.ApiType.NEW_SOCIALAPI)
public interface SocialApiInterfaceV7 {
    /**
     * Each map entry becomes one query pair. Retrofit throws IllegalArgumentException while
     * building the request if a key or value is null, so callers must strip nulls first.
     */
    @GET("api/social/feed/square/follow")
    Call<GetIdeaListResponse> getFollowIdeaList(@QueryMap HashMap<String, String> parameters);

    /**
     * Returns the same GetIdeaListResponse type as getFollowIdeaList, so callers can handle the
     * follow feed and the home feed with the same code; only the path differs.
     */
    @GET("api/social/feed/square/ideasV2")
    Call<GetIdeaListResponse> getHomeIdeaList(@QueryMap HashMap<String, String> parameters);

    /**
     * The reply is read as a raw String rather than a bean, so any parsing of the result is left
     * to the caller.
     */
    @POST("/api/social/feed/vote/do")
    Call<String> postUserVote(@Body RequestBody body);

    @GET("/api/social/feed/user/details")
    Call<FeedUserDetail> feedUserDetail(@Query("userUuid") String userUuid);

    @POST("api/social/feed/user/setting")
    Call<String> updateUserSetting(@Body RequestBody body);

    /**
     * channel is a boxed Integer, so a null channel drops only that key while fileHash and
     * mediaType are still sent.
     */
    @GET("/api/social/feed/video/uploadSignature")
    Call<UploadSignatureBean> uploadSignature(@Query("channel") Integer channel, @Query("fileHash") String fileHash, @Query("mediaType") String mediaType);

    /**
     * size is a primitive int and is therefore always sent; the method takes no cursor argument.
     */
    @GET("/api/social/feed/marker/page")
    Call<UserHomeTimelineServerData> getUserTimeLine(@Query("userUuid") String userUuid, @Query("size") int size);

    //获取个股聚合tips信息
    @GET("/api/social/feed/ticker/v3/aggTips")
    Call<TickerAggTips> getTickerAggTips(@Query("tickerId") String tickerId);

    //获取事件卡片信息信息
    @GET("/api/social/feed/ticker/v3/queryEventCards")
    Call<List<TickerEventCard>> getTickerQueryEventCards(@Query("tickerId") String tickerId);

    //获取实时热度数据
    @GET("/api/social/feed/ticker/v3/realHotData")
    Call<List<HotRankData>> getTickerRealHotData(@Query("tickerId") String tickerId);

    /*
     *个股tips信息
     * */
    @GET("/api/social/feed/ticker/v3/weTips")
    Call<TickerFeedWeTips> getTopRankInfoV3(@Query("tickerId") String tickerId);

    /**
     * The batch and single invite calls differ only in path. Both bodies are built by the caller,
     * and both replies come back as raw Strings.
     */
    @POST("/api/social/feed/user/invite/batch")
    Call<String> inviteBatchAnswer(@Body RequestBody body);

    @POST("/api/social/feed/user/invite/single")
    Call<String> inviteSingleUserAnswer(@Body RequestBody body);

    /**
     * Takes no arguments; the reply type SquareFeedFilterResponse is also returned by
     * squareFeedFilters in SocialApiInterfaceV8.
     */
    @GET("/api/social/feed/ticker/queryFilterItem")
    Call<SquareFeedFilterResponse> tickerFeedFilters();

    /**
     * Reuses PostDetailBean, which the sector, exchange and answer-list calls also return, so one
     * list adapter can render all of them.
     */
    @GET("api/social/feed/ticker/posts")
    Call<List<PostDetailBean>> getTopicPostList(@QueryMap Map<String, String> map);

    /**
     * Call<Void> discards the response body, so success shows only in the response code.
     * earnCallCancelBook follows the same pattern.
     */
    @POST("/api/social/feed/earnCall/book")
    Call<Void> earnCallBook(@Body RequestBody body);

    @POST("/api/social/feed/earnCall/cancelBook")
    Call<Void> earnCallCancelBook(@Body RequestBody body);

    /***********************************************start live***********************************************/

    @GET("/api/social/point/getPointBalance")
    Call<MyBalance> myPointBalance();

    /**
     * The point history, newest first, in pages of size after the row lastId; a null lastId asks
     * for the first page.
     */
    @GET("/api/social/point/getPointDetail")
    Call<List<PointViewModel>> getPointDetails(@Query("lastId") String lastId, @Query("size") int size);

    /**
     * 判断是否具有直播能力--enterprise
     */
    @GET("/api/social/live/channel/competence")
    Call<LiveCompetenceResponse> channelCompetence();

    /**
     * 申请直播--enterprise
     */
    @GET("/api/social/live/channel")
    Call<LiveChannelResponse> getLiveChannel(@Query("userUuid") String gid, @Query("sessionId") String sessionId);

    /*
     *判断否有直播能力或是否正在直播
     * */
    @GET("/api/social/live/channel/check")
    Call<LiveChannelResponse> channelCheck();

    /**
     * Starting a live session is a POST with a caller-built body, and its reply is
     * LiveStartResponse.
     */
    @POST("/api/social/live/start")
    Call<LiveStartResponse> startLive(@Body RequestBody body);

    /**
     * Stopping goes over GET with the session id in the query, and the reply is parsed as
     * LiveEndInfo.
     */
    @GET("/api/social/live/stop")
    Call<LiveEndInfo> stopLive(@Query("sessionId") String sessionId);

    /**
     * action is a primitive int, so it is always present; the values it accepts are not defined in
     * this interface.
     */
    @GET("/api/social/live/subscribe")
    Call<Void> liveSubscribe(@Query("userUuid") String userUuid, @Query("sessionId") String sessionId,
                             @Query("action") int action);

    /**
     * The single argument is sent under the query key userUuid.
     */
    @GET("/api/social/live/thumb")
    Call<Void> liveThumb(@Query("userUuid") String sessionId);

    @POST("/api/social/live/sendBullet")
    Call<Void> sendBullet(@Body RequestBody body);

    @GET("api/social/live/quickBullet")
    Call<QuickBulletBean> getFastDanMuList(@Query("tickerId") String tickerId);

    @GET("api/social/live/bulletTopic")
    Call<TopicBean> getTopic(@Query("tickerId") String tickerId);

    @POST("/api/social/feed/reward")
    Call<Void> sendGift(@Body RequestBody body);

    /**
     * This overload and the one below share a name but not a path: this one pages through
     * api/social/live/hotRank with liveStatus, pageIndex and pageSize always sent.
     */
    @GET("/api/social/live/hotRank")
    Call<List<LiveHotRankResponse>> liveFeedHotRank(@Query("liveStatus") int startOrEnd, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * The no-argument overload hits the feed variant of hot rank and returns one LiveFeedHotRank
     * instead of a list.
     */
    @GET("/api/social/feed/live/hotRank")
    Call<LiveFeedHotRank> liveFeedHotRank();

    @GET("/api/social/feed/lang/dict")
    Call<FeedLangDicts> langDict();

    /**
     * userUuids is one String, so several ids must already be packed into it before the call. The
     * reply is a map from String keys to Integer values.
     */
    @GET("/api/social/live/status")
    Call<Map<String, Integer>> liveListStatus(@Query("userUuids") String userUuids);

    @POST("/api/social/live/report")
    Call<Void> liveReport(@Body RequestBody body);

    @GET("/api/social/feed/wefolio/follows/list")
    Call<List<UserFollowWefolioTickerListData>> getUserFollowWeFolioList(@QueryMap Map<String, String> map);

    @POST("/api/social/feed/vote/addOrUpdate")
    Call<EditVotePostResultData> addOrUpdateVotePost(@Body RequestBody body);

    /**
     * Map<String, Object> values are turned into strings by Retrofit's string converter, which by
     * default is toString, before they are added to the query.
     */
    @GET("api/social/feed/sector/posts")
    Call<List<PostDetailBean>> getSectorPostList(@QueryMap Map<String, Object> map);

    @GET("api/social/feed/exchange/posts")
    Call<List<PostDetailBean>> getExchangePostList(@QueryMap Map<String, Object> map);

    @GET("api/social/feed/hot/faqs")
    Call<List<FaqDetailBean>> requestHotFaqs();

    @GET("api/social/feed/faqs/home")
    Call<FaqDetailBean> requestFaqDetail(@Query("uuid") String uuid);

    /**
     * faqUuid is sent under the key uuid. A null lastId drops its key, while size is always sent.
     */
    @GET("api/social/feed/faqs/answers")
    Call<List<PostDetailBean>> requestAnswerList(@Query("uuid") String faqUuid, @Query("lastId") String lastId,
                                                 @Query("size") int size);

    @GET("api/social/feed/answer/home")
    Call<PostDetailBean> requestAnswerDetail(@Query("uuid") String uuid);

    /**
     * currentUuid goes out as uuid and hotScore as a primitive long, so hotScore is always present
     * even when it is zero.
     */
    @GET("api/social/feed/answer/next")
    Call<NextAnswerBean> requestNextAnswerUuid(@Query("mainUuid") String mainUuid, @Query("uuid") String currentUuid,
                                               @Query("hotScore") long hotScore);

    @GET("/api/social/feed/user/subject/exist")
    Call<TradeNoteCheckResponse> checkUserTradeNoteInfo(@Query("userUuid") String userUuid);

    @POST("api/social/feed/getTranslateResult")
    Call<PostTranslationBean> translatePost(@Body RequestBody body);

    @POST("api/social/feed/answer/update")
    Call<UuidResponse> editAnswer(@Body RequestBody body);

    @POST("api/social/feed/faqs/create")
    Call<UuidResponse> createQuestion(@Body RequestBody body);

    /**
     * The explicit keyword, targetUuid and targetType are added alongside the map entries. If the
     * map repeats one of those keys, both pairs are sent.
     */
    @GET("/api/social/feed/user/invite/search")
    Call<SearchInviteUserListServerData> searchInviteUserList(@Query("keyword") String keyword, @Query("targetUuid") String targetUuid, @Query("targetType") Integer targetType, @QueryMap Map<String, String> map);

    @GET("api/social/feed/user/invite/list")
    Call<RecommendInviteUserListServerData> getRecommendInviteUserList(@Query("targetUuid") String targetUuid, @Query("targetType") Integer targetType, @QueryMap Map<String, String> map);

    /**
     * pageSize is a boxed Integer, so passing null omits the page size instead of sending zero.
     */
    @GET("/api/social/feed/user/invite/alreadyInvitedList")
    Call<AlreadyInvitedListServerData> getAlreadyInvitedList(@Query("targetUuid") String targetUuid, @Query("lastRank") String lastRank, @Query("pageSize") Integer pageSize);

    @GET("/api/social/feed/enterprise/userinfo")
    Call<EnterpriseData> getEnterpriseInfo(@Query("userUuid") String userUuid);

    @GET("api/social/activity/guessV2/ticker/queryGuessInfo")
    Call<GuessTickerInfo> queryGuessInfoByTicker(@Query("tickerId") String tickerId);

    /**
     * The vote reply is parsed into the same GuessTickerInfo type that queryGuessInfoByTicker
     * returns.
     */
    @POST("api/social/activity/guessV2/ticker/vote")
    Call<GuessTickerInfo> guessVote(@Body RequestBody body);
}
