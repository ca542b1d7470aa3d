/*
 * Declares a second set of Retrofit endpoints for the NEW_SOCIALAPI host. They cover news lists,
 * image upload, feed channel subscriptions, square cards and filters, global social config, a
 * gray-release check, exchange config and news-read reporting. Paths under api/information and
 * api/social are both resolved against that one host. Each method returns an unexecuted Call for
 * the caller to run, and no state or call order is shared between methods.
 */
package com.talvidor.commonmodule.networkinterface.socialapi;

import com.talvidor.commonmodule.config2.SocialConfigGroup;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.NewImgKey;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.v2.IpoFlashInfo;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.v2.NewsFlashInfo;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.v2.TickerNewsInfo;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.v2.TickerNewsSentiment;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.v2.TopNewsInfo;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.TickerNewsRemidItemBean;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketNewsBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.FollowNewsBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.GetIdeaListResponse;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.IdeaCardBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.post.PostCreateGrayOpen;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.square.AllFeedChannelsResponse;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.square.SquareEduAnWefolioResponse;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.square.SquareEduAnWefolioResponseV2;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.square.SquareFeedFilterResponse;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.square.SquareNewsInfo;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.square.SubscribedFeedChannelsResponse;
import com.talvidor.commonmodule.networkinterface.userapi.beans.ExchangeConfigBean;
import com.talvidor.networkapi.config.HostTarget;
import com.talvidor.networkapi.config.HostConfig;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Query;
import retrofit2.http.Body;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Tagged with the same API type as SocialApiInterfaceV7, so both interfaces resolve against one
 * base URL.
 */
@HostTarget(type = HostConfig.ApiType.NEW_SOCIALAPI)
public interface SocialApiInterfaceV8 {
    /**
     * Map<String, Object> values are sent by their string form, and a null key or value makes
     * Retrofit reject the request.
     */
    @GET("api/information/news/portfolioNews/v8")
    Call<List<TickerNewsInfo>> getForYouList(@QueryMap Map<String, Object> map);

    @GET("api/information/news/flashNews")
    Call<List<NewsFlashInfo>> getNewsFlashList(@QueryMap Map<String, Object> map);

    @GET("api/information/news/ipoNews")
    Call<List<IpoFlashInfo>> getNewsIpoList(@QueryMap Map<String, Object> map);

    /**
     * Both paging values are primitive ints, so they are always sent.
     */
    @GET("api/information/news/listFavoriteNews")
    Call<List<TickerNewsInfo>> getNewsSavedList(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    @GET("api/information/news/topNews/v8")
    Call<TopNewsInfo> getTopNewsList(@QueryMap Map<String, Object> map);

    @GET("api/information/news/sentiment")
    Call<TickerNewsSentiment> getNewsSentimentList(@QueryMap Map<String, Object> map);

    @GET("api/information/news/userFollowingAccount")
    Call<List<FollowNewsBean>> getUserFollowingAccount(@QueryMap Map<String, Object> map);


    @GET("/api/information/news/newsRemind")
    Call<List<TickerNewsRemidItemBean>> getTickerNewsRemid(@QueryMap Map<String, String> parameters);

    @POST("api/social/feed/upload/upImage")
    @Multipart
    Call<NewImgKey> newUpload(@PartMap Map<String, RequestBody> map, @Part MultipartBody.Part file);

    @GET("api/information/news/regionNews")
    Call<List<MarketNewsBean>> getMarketNew(@Query("regionId") int regionId, @Query("pageSize") int pageSize);

    /**
     * Saving returns the same SubscribedFeedChannelsResponse type as getSubscribedFeedChannels, so
     * the reply to a save can be read like the reply to a query.
     */
    @POST("api/social/feed/subscribe/savelabel")
    Call<SubscribedFeedChannelsResponse> saveSubscribedFeedChannels(@Body RequestBody body);

    @GET("api/social/feed/subscribe/querylabel")
    Call<SubscribedFeedChannelsResponse> getSubscribedFeedChannels();

    @GET("api/social/feed/subscribe/query/syslabel")
    Call<AllFeedChannelsResponse> getAllFeedChannels();

    /**
     * The hot-subject and hot-groups calls both return a single IdeaCardBean.
     */
    @GET("/api/social/feed/square/hotSubject")
    Call<IdeaCardBean> squareHotSubject();

    @GET("/api/social/feed/square/hotGroups")
    Call<IdeaCardBean> squareHotGroupSubject();

    /**
     * The v1 and v2 paths return different response types, so moving a caller between them also
     * means changing how it parses the reply.
     */
    @GET("/api/social/feed/square/eduAndWefolio")
    Call<SquareEduAnWefolioResponse> squareEduAndWefolio();

    @GET("/api/social/feed/square/v2/eduAndWefolio")
    Call<SquareEduAnWefolioResponseV2> squareEduAndWefolioV2();

    /**
     * The String argument is sent under the query key token and the int under the key paging. A
     * null type, channel or subChannel drops its key.
     */
    @GET("/api/social/feed/square/ideasPage")
    Call<GetIdeaListResponse> squareFeedIdeasPage
            (@Query("token") String paging, @Query("paging") int pagingSize, @Query("selectType") String type, @Query("channel") String channel, @Query("subChannel") String subChannel);

    @GET("/api/social/feed/config/option/queryOptions")
    Call<SquareFeedFilterResponse> squareFeedFilters(@Query("type") String type);

    @GET("api/information/news/tickerNewses/v9")
    Call<List<TickerNewsInfo>> getTickerNewsListV9(@QueryMap Map<String, Object> map);

    @GET("/api/information/news/realTimeNews")
    Call<List<SquareNewsInfo>> squareNewsInfo();

    /**
     * Adds the static header replaceHost: local to this request only; no other method in either
     * interface sets a header.
     */
    @GET("/api/social/feed/config/global/inquireConfig")
    @Headers({"replaceHost:local"})
    Call<SocialConfigGroup> commandsConfig();

    @GET("api/social/user/auth/getSocialUserGrayCheck")
    Call<PostCreateGrayOpen> getSocialUserGrayCheck(@QueryMap Map<String, Object> map);

    @GET("api/social/feed/exchange/config")
    Call<ExchangeConfigBean> getExchangeConfig(@Query("exchangeCode") String exchangeCode);


    @POST("api/information/news/viewNews")
    Call<String> newsReadUpload(@Query("newsId") String newsId);
}
