package com.talvidor.commonmodule.networkinterface.socialapi;

import com.talvidor.commonmodule.networkinterface.infoapi.beans.InquireTreatyInfo;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.NeedAuthBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.SendPostResponse;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.UploadSnapShotDataResponse;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.UrlParseResponse;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.DiscussionDetailBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.SnapShotDataBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.SubjectBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.TopicDetailBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.TradeNoteBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.market.MarkerResponseVO;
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
 * Community posting: sending posts, comments and relays, topics and their posts, snapshots
 * shared in posts, and the community terms the user must accept first.
 */
@HostTarget(type = HostConfig.ApiType.NEW_SOCIALAPI)
public interface CommunitySocialApiInterface {

    /**
     * type is "post", "comment" or "reply"; the post goes as json.
     */
    @POST("/api/social/feed/post/{type}")
    Call<SendPostResponse> sendPost(@Body RequestBody body, @Path("type") String type);

    @POST("/api/social/feed/post/relay")
    Call<SendPostResponse> relay(@Body RequestBody body, @Query("relayText") String relayText,
                                 @Query("relayTarget") String relayTarget);

    @POST("/api/social/feed/post/activityNote")
    Call<SendPostResponse> sendActivityNote(@Body RequestBody body, @Query("activityNote") String activityNote);

    /**
     * The title and image of a link pasted into a post; body holds the url as json.
     */
    @POST("/api/social/feed/post/parseUrl")
    Call<UrlParseResponse> parseUrl(@Body RequestBody body);

    @GET("/api/social/feed/topic/{type}/{topicId}")
    Call<TopicDetailBean> getTopicDetail(@Path("type") String type, @Path("topicId") String topicId);

    /**
     * The topics most talked about now, for the topic picker.
     */
    @GET("/api/social/feed/topic/hot")
    Call<List<TopicDetailBean>> getHotTopicList();

    /**
     * Topics whose title matches keyword.
     */
    @GET("/api/social/feed/topic/search")
    Call<List<TopicDetailBean>> searchTopicList(@Query("keyword") String keyword);

    /**
     * A new topic; body holds its title as json.
     */
    @POST("/api/social/feed/topic/create")
    Call<TopicDetailBean> createTopic(@Body RequestBody body);

    /**
     * The discussions most talked about now; paging goes in params.
     */
    @GET("/api/social/feed/discussion/hot")
    Call<List<DiscussionDetailBean>> getHotDiscussionList(@QueryMap Map<String, String> params);

    @GET("/api/social/feed/topic/{topicId}/posts")
    Call<List<PostDetailBean>> getTopicPostList(@Path("topicId") String topicId, @Query("type") String type,
                                                @QueryMap Map<String, String> params);

    /**
     * Posts of one user; paging and userUuid go in params.
     */
    @GET("/api/social/feed/user/posts")
    Call<List<SubjectBean>> getUserPostList(@QueryMap Map<String, String> params);

    @GET("/api/social/feed/tradeNote/hot")
    Call<List<TradeNoteBean>> getHotTradeNoteList(@QueryMap Map<String, String> params);

    @GET("/api/social/feed/snapshot/{snapShotId}")
    Call<SnapShotDataBean> getSingleSnapShotData(@Path("snapShotId") String snapShotId);

    @POST("/api/social/feed/snapshot/upload")
    Call<UploadSnapShotDataResponse> uploadSnapShotData(@Body RequestBody body);

    @GET("/api/social/feed/timeline/home")
    Call<MarkerResponseVO> getTimeLineHome();

    /**
     * Whether the user still has to accept the community terms.
     */
    @GET("/api/social/treaty/needAuth")
    Call<NeedAuthBean> checkNeedAuth();

    @GET("/api/social/treaty/info")
    Call<InquireTreatyInfo> getTreaty();

    @POST("/api/social/treaty/agree")
    Call<Void> angreeTreaty();
}
