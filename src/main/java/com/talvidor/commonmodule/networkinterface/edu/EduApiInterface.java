/*
 * Declares the Retrofit calls for the education service: course, lesson and exchange details,
 * learning search, reminder status, recommendations and training plans. The interface is tagged
 * with the MULTI_ACT_BROKER_API host type, and every call carries the same cross_api_type header.
 * Only the reminder-status path starts with a slash, so Retrofit resolves it from the host root,
 * while the others resolve against the base URL's path. Calls come back unstarted, and the caller
 * runs them.
 */
package com.talvidor.commonmodule.networkinterface.edu;

import com.talvidor.basicdata.course.ExchangeInfoBean;
import com.talvidor.commonmodule.globalsearch.tab.learn.LearnStatusResponse;
import com.talvidor.commonmodule.globalsearch.tab.learn.LearnTabData;
import com.talvidor.commonmodule.globalsearch.tab.learn.SearchLearnLesson;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.CourseInfoBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.LessonInfoBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.TrainProgressBean;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.config.HostTarget;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

@HostTarget(type = HostConfig.ApiType.MULTI_ACT_BROKER_API)
public interface EduApiInterface {
    // 课程详情
    @GET("api/edu/v1/l/course/getCourseInfo")
    @Headers({"cross_api_type:broker-api.example"})
    Call<CourseInfoBean> getCourseInfo(@Query("courseId") String courseId);

    // 交易所信息
    @GET("api/edu/v1/l/exchange/info")
    @Headers({"cross_api_type:broker-api.example"})
    Call<ExchangeInfoBean> getExchangeInfo(@Query("exchange") String exchange);

    // 课程内容详情
    @GET("api/edu/v1/l/lesson/getCoursewareDetail")
    @Headers({"cross_api_type:broker-api.example"})
    Call<LessonInfoBean> getLessonInfo(@Query("coursewareId") String coursewareId, @Query("courseId") String courseId);

    // 搜索学习
    @POST("api/edu/v1/l/search")
    @Headers({"cross_api_type:broker-api.example"})
    Call<LearnTabData> searchLearn(@Body RequestBody body);

    //获取学习状态
    @GET("/api/edu/v1/t/kpt/reminder/status")
    @Headers({"cross_api_type:broker-api.example"})
    Call<LearnStatusResponse> getLearnStatus();

    /**
     * Each map entry becomes a query parameter, so the caller chooses the filter keys; an empty
     * map sends none.
     */
    @GET("api/edu/v1/open/recommendation/list")
    @Headers({"cross_api_type:broker-api.example"})
    Call<List<SearchLearnLesson>> getEduRecommendationList(@QueryMap Map<String, String> map);

    /**
     * Posts the chosen plan in the body; the response body is discarded.
     */
    @POST("api/edu/v1/t/plan/choosePlan")
    @Headers({"cross_api_type:broker-api.example"})
    Call<Void> choosePlan(@Body RequestBody body);

    /**
     * The Java parameter is named plauUuid, but the query key on the wire is planUuid, taken from
     * the annotation.
     */
    @GET("api/edu/v1/t/plan/getProgress")
    @Headers({"cross_api_type:broker-api.example"})
    Call<TrainProgressBean> getTrainProgress(@Query("planUuid") String plauUuid);
}
