/*
 * Declares the Retrofit calls for the app service: version checks and upgrades, self-translation
 * word checks and submissions, feature introductions, app and A/B test config, menus and a region
 * check. The interface is tagged with the APP_FINTECH_API host type, and every method sends the
 * same cross_api_type header. Each method returns an unstarted Call, so nothing is sent until the
 * caller executes or enqueues it. There are two upgrade overloads: a POST with a request body that
 * returns UpdateBean, and a GET with a platform query that returns UpgradeBean.
 */
package com.talvidor.commonmodule.networkinterface.app;

import com.talvidor.commonmodule.abtest.ABTestConfigItem;
import com.talvidor.commonmodule.networkinterface.actapi.beans.AppVersionDescBean;
import com.talvidor.commonmodule.networkinterface.actapi.beans.StringTranslateWordCheckResponse;
import com.talvidor.commonmodule.networkinterface.actapi.beans.UpdateBean;
import com.talvidor.commonmodule.networkinterface.actapi.beans.UpgradeBean;
import com.talvidor.commonmodule.networkinterface.fmstockapi.beans.AppConfigBean;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.MenuResponse;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.VisibleResult;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.config.HostTarget;
import com.talvidor.networkapi.interceptor.ApiResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.List;

import okhttp3.RequestBody;

@HostTarget(type = HostConfig.ApiType.APP_FINTECH_API)
public interface AppFintechApiInterface {

    //获取App升级
    @Headers({"cross_api_type:app-api.example"})
    @POST(value = "/api/app/version/check")
    Call<UpdateBean> upgrade(@Body RequestBody body);

    /**
     * Posts caller-built text for a sensitive-word check.
     */
    @Headers({"cross_api_type:app-api.example"})
    @POST(value = "/api/app/selftranslate/sensitiveWord/check")
    Call<StringTranslateWordCheckResponse> translateWordCheck(@Body RequestBody body);

    /**
     * Submits a translated resource; with Call<Void> the response body is discarded, and only the
     * HTTP outcome reaches the caller.
     */
    @Headers({"cross_api_type:app-api.example"})
    @POST(value = "/api/app/selftranslate/resource/submit")
    Call<Void> translateSubmit(@Body RequestBody body);

    /**
     * Fetches the blacklist with no parameters, reusing the word-check response type.
     */
    @Headers({"cross_api_type:app-api.example"})
    @GET(value = "/api/app/selftranslate/resource/blacklist")
    Call<StringTranslateWordCheckResponse> translateBlackList();

    /**
     * The response body is parsed straight into a list, with no wrapper object around it.
     */
    @Headers({"cross_api_type:app-api.example"})
    @POST(value = "/api/app/version/introduction/list")
    Call<List<AppVersionDescBean>> getNewFeatureList(@Body RequestBody body);

    //APP 配置
    @GET(value = "api/app/config")
    @Headers({"cross_api_type:app-api.example"})
    Call<ApiResponse<AppConfigBean>> getAppConfig(@Query(value = "regionId") int regionId);

    /**
     * The path has no leading slash, so Retrofit resolves it against the base URL's path, unlike
     * the slash-prefixed paths, which resolve from the host root.
     */
    @GET(value = "api/app/abtest/config")
    @Headers({"cross_api_type:app-api.example"})
    Call<List<ABTestConfigItem>> getABtestConfig();

    /**
     * Fetches the menu list with no parameters.
     */
    @GET(value = "/api/app/menu/list")
    @Headers({"cross_api_type:app-api.example"})
    Call<MenuResponse> getMenu();

    //升级
    @Headers({"cross_api_type:app-api.example"})
    @GET(value = "/api/app/version/upgrade")
    Call<UpgradeBean> upgrade(@Query(value = "platform") String platform);

    /**
     * Also a relative path; the answer comes back as a VisibleResult object rather than a plain
     * boolean.
     */
    @GET(value = "api/app/region/isChinaRegion")
    @Headers({"cross_api_type:app-api.example"})
    Call<VisibleResult> isChinaRegion();
}
