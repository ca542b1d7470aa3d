/*
 * Each method is a Retrofit call for the NEW_SOCIALAPI host type; nothing is sent until the
 * returned Call is executed or enqueued. A post page is built in steps: getPostDetailHead fetches
 * the post, and getPostDetailComments pages its comments by the same postId. A reply page follows
 * the same pattern, with getPostCommentHead and getPostDetailReplys. List endpoints take their
 * paging and filters as a free query map, and the write endpoints return Void.
 */
package com.talvidor.commonmodule.networkinterface.socialapi;

import com.talvidor.commonmodule.networkinterface.socialapi.beans.DirectionCountBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.FollowBeanResponse;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.PostDetailCommentBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.ReplayBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.FeedReportTypeItem;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.IdeaMessageBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.LinkTickerBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.config.HostTarget;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Community: posts and their replies, follows, messages, likes and reports.
 */
@HostTarget(type = HostConfig.ApiType.NEW_SOCIALAPI)
public interface SocialApiInterface {

    /**
     * Has no paging parameters, so the whole list arrives in one response.
     */
    @GET("/api/social/feed/ticker/hotStocks")
    Call<List<LinkTickerBean>> getHotStockList();

    /**
     * The post that heads a detail page; its comments are paged separately by the same postId.
     */
    @GET("/api/social/feed/post/{postId}")
    Call<PostDetailBean> getPostDetailHead(@Path("postId") String postId);

    /**
     * The comment that heads a reply page.
     */
    @GET("/api/social/feed/comment/{postId}")
    Call<PostDetailBean> getPostCommentHead(@Path("postId") String postId);

    /**
     * Paging goes in param (lastId, size).
     */
    @GET("/api/social/feed/post/{postId}/comments")
    Call<List<PostDetailCommentBean>> getPostDetailComments(@Path("postId") String postId, @QueryMap Map<String, String> param);

    /**
     * Replies under one comment, keyed by the same id as getPostCommentHead; param carries paging
     * as in getPostDetailComments.
     */
    @GET("/api/social/feed/comment/{postId}/replies")
    Call<List<ReplayBean>> getPostDetailReplys(@Path("postId") String postId, @QueryMap Map<String, String> param);

    /**
     * type is "following" or "followers".
     */
    @GET("/api/social/friend/{type}")
    Call<List<FollowBeanResponse>> getFollowList(@Path("type") String type, @QueryMap Map<String, String> param);

    /**
     * param carries the search terms and paging; the results come back in the same shape as
     * getFollowList.
     */
    @GET("/api/social/friend/search")
    Call<List<FollowBeanResponse>> searchFollowList(@QueryMap Map<String, String> param);

    /**
     * param carries paging; each message is later marked by its id through markAsRead.
     */
    @GET("/api/social/message/list")
    Call<List<IdeaMessageBean>> getMessageList(@QueryMap Map<String, String> param);

    /**
     * A Void response means no body is parsed, so success shows only in the HTTP status.
     */
    @POST("/api/social/message/read")
    Call<Void> markAsRead(@Query("messageId") String messageId);

    /**
     * Bull and bear counts of a ticker or topic.
     */
    @POST("/api/social/feed/direction/count")
    Call<DirectionCountBean> directionCount(@Body Map<String, String> body);

    /**
     * Follows or unfollows: relatedType "user", "group" ..., action "follow" or "unfollow".
     */
    @POST("/api/social/friend/related")
    Call<Void> relatedUser(@Query("relatedType") String relatedType, @Query("action") String action,
                           @Query("relatedId") String relatedId);

    /**
     * thumbAction "up", "down" or "cancel".
     */
    @POST("/api/social/feed/thumb")
    Call<Void> thumbUpDown(@Query("relatedId") String relatedId, @Query("relatedType") String relatedType,
                           @Query("thumbAction") String thumbAction);

    /**
     * The report reasons to offer; the chosen one goes as reportType in reportPost's body.
     */
    @GET("/api/social/feed/report/types")
    Call<List<FeedReportTypeItem>> queryReportTypes();

    /**
     * Body: relatedType, relatedId and reportType as json.
     */
    @POST("/api/social/feed/report")
    Call<Void> reportPost(@Body RequestBody body);

    /**
     * The item is named by query parameters only, with no body; type names what kind of item uuid
     * refers to.
     */
    @POST("/api/social/feed/post/delete")
    Call<Void> deletePost(@Query("type") String type, @Query("uuid") String uuid);

    /**
     * Query-only like deletePost, but with no type parameter.
     */
    @POST("/api/social/feed/faq/delete")
    Call<Void> deleteFaqs(@Query("uuid") String uuid);

    /**
     * Cash deposit into the user's community wallet; body as json.
     */
    @POST("/api/social/wallet/deposit")
    Call<Void> depositCash(@Body RequestBody body);
}
