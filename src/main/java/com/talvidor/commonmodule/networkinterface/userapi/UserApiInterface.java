/*
 * Declares the user-service HTTP endpoints as a Retrofit interface: registration and login
 * (password, third-party and QR code), token refresh and checks, profile and settings, passwords,
 * email or phone binding, verification codes, favorites, memos, subscriptions, devices and the
 * account lock. Retrofit generates the implementation at runtime. Each method returns an unsent
 * Call that the caller must execute or enqueue, and a Call can run only once. Inputs arrive as a
 * prebuilt okhttp RequestBody, a query map or single query values. The configured converter turns
 * each reply into the declared bean or plain type.
 */
package com.talvidor.commonmodule.networkinterface.userapi;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.QRCodeCheckData;
import com.talvidor.commonmodule.networkinterface.userapi.beans.AccountLockQueryResponse;
import com.talvidor.commonmodule.networkinterface.userapi.beans.BindThirdAccount;
import com.talvidor.commonmodule.networkinterface.userapi.beans.CaptchaBean;
import com.talvidor.commonmodule.networkinterface.userapi.beans.CommonIntResultResponse;
import com.talvidor.commonmodule.networkinterface.userapi.beans.CommonResultResponse;
import com.talvidor.commonmodule.networkinterface.userapi.beans.FavoritesBean;
import com.talvidor.commonmodule.networkinterface.userapi.beans.LoginResponseNormalData;
import com.talvidor.commonmodule.networkinterface.userapi.beans.Memo;
import com.talvidor.commonmodule.networkinterface.userapi.beans.NewDeviceBean;
import com.talvidor.commonmodule.networkinterface.userapi.beans.QueryUserDomainResponse;
import com.talvidor.commonmodule.networkinterface.userapi.beans.RefreshToken;
import com.talvidor.commonmodule.networkinterface.userapi.beans.RiskApplyStatusResponse;
import com.talvidor.commonmodule.networkinterface.userapi.beans.TradeAccountStateResponse;
import com.talvidor.commonmodule.networkinterface.userapi.beans.User;
import com.talvidor.commonmodule.networkinterface.userapi.beans.UserSettings;
import com.talvidor.commonmodule.networkinterface.userapi.beans.UserSubscribesBean;
import com.talvidor.core.framework.service.services.account.BrokerAccount;
import com.talvidor.networkapi.config.HostTarget;
import com.talvidor.networkapi.config.HostConfig;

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
 * Tags the interface as a whole with HostConfig's USERAPI api type, rather than tagging each
 * method.
 */
@HostTarget(type = HostConfig.ApiType.USERAPI)
public interface UserApiInterface {
    /**
     * replaceHost is a static request header sent exactly as written. Its value is register here,
     * login on the login calls and local on the domain lookups. Paths without a leading slash,
     * like this one, are resolved relative to the base URL's path.
     */
    @POST(value = "api/user/v1/register/account")
    @Headers(value = "replaceHost:register")
    Call<LoginResponseNormalData> register(@Body RequestBody requestBody);

    /**
     * A leading slash makes Retrofit resolve this path from the host root and drop any path part
     * of the base URL. Slashed and unslashed paths therefore reach the same prefix only when the
     * base URL has no path.
     */
    @POST(value = "/api/user/v1/login/account/v2")
    @Headers(value = "replaceHost:login")
    Call<LoginResponseNormalData> login(@Body RequestBody requestBody);

    @POST(value = "api/user/v1/login/third/v2")
    @Headers(value = "replaceHost:login")
    Call<LoginResponseNormalData> thirdLogin(@Body RequestBody requestBody);

    @POST(value = "api/user/v1/login/checkNewEquipment/v2")
    @Headers(value = "replaceHost:login")
    Call<NewDeviceBean> isNewDevice(@Body RequestBody requestBody);

    /**
     * Retrofit appends every map entry as a query parameter. It throws IllegalArgumentException if
     * the map, any key or any value is null, so callers must remove null entries first.
     */
    @GET(value = "api/user/v1/logout")
    Call<String> logout(@QueryMap Map<String, String> data);

    /**
     * This POST carries only query parameters, so Retrofit sends it with an empty request body;
     * the reply is decoded as a RefreshToken.
     */
    @POST(value = "api/user/v1/login/refreshToken")
    Call<RefreshToken> reFreshToken(@QueryMap Map<String, String> data);

    @GET(value = "api/user/v1/userInfo/queryUserInfo/v2")
    Call<User> getUserInfo();

    @GET(value = "api/user/v1/settings/get")
    Call<UserSettings> querySettings();

    @GET(value = "api/user/v1/userInfo/nasdaqBasicEntrance")
    Call<Boolean> neeNbPopDialog();

    @GET(value = "api/user/v1/area")
    @Headers(value = "replaceHost:local")
    Call<QueryUserDomainResponse> queryDomainInfo(@QueryMap Map<String, String> data);

    @POST(value = "api/user/v1/settings/saveOrUpdate")
    Call<Void> addOrUpdateSettings(@Body RequestBody requestBody);

    /**
     * updatePassword and changePassword differ only in path version; both take an opaque body and
     * decode the reply as a RefreshToken.
     */
    @POST(value = "api/user/v1/userInfo/updatePwd")
    Call<RefreshToken> updatePassword(@Body RequestBody requestBody);

    @POST(value = "api/user/v1/userInfo/updatePwd/v2")
    Call<RefreshToken> changePassword(@Body RequestBody requestBody);

    @POST(value = "api/user/v1/userInfo/bindAccount")
    Call<String> bindEmailPhoneNoPwd(@Body RequestBody requestBody);

    /**
     * 绑定邮箱手机号
     */
    @POST(value = "/api/user/v1/userInfo/bindAccount/v2")
    Call<CommonResultResponse> bindEmailOrPhone(@Body RequestBody requestBody);

    @POST(value = "api/user/v1/userInfo/changeAccount/v2")
    Call<CommonResultResponse> updateBindEmailPhoneNoPwd(@Body RequestBody requestBody);

    @POST(value = "api/user/v1/userInfo/unbindAccount")
    Call<CommonResultResponse> unbindEmailPhone(@Body RequestBody requestBody);

    @POST(value = "api/user/v1/verificationCode/checkCode")
    Call<CommonResultResponse> checkVerificationCode(@Body RequestBody requestBody);

    @POST(value = "api/user/v1/verificationCode/changeAccount/checkCurrentAccountCode")
    Call<CommonResultResponse> checkVerificationCodeV2(@Body RequestBody requestBody);

    @POST(value = "api/user/v1/userInfo/unbindThirdParty")
    Call<Void> unbindThirdAccount(@QueryMap Map<String, String> data);

    @POST(value = "api/user/v1/userInfo/unbindThirdPartyWithPwd")
    Call<Void> unbindThirdPartyWithPwd(@QueryMap Map<String, String> data);

    @POST(value = "api/user/v1/userInfo/bindThirdParty")
    Call<BindThirdAccount> bindThirdAccount(@Body RequestBody requestBody);


    @POST(value = "api/user/v1/userInfo/destroy")
    Call<Void> cancelAccount(@Query(value = "pwd") String pwd);

    @POST(value = "api/user/v1/risk/checkPwd")
    Call<CommonIntResultResponse> checkPassword(@Body RequestBody requestBody);

    @POST(value = "api/user/v1/verificationCode/send/v2")
    Call<String> sendVerificationCode(@Body RequestBody requestBody);

    /**
     * event is added as its own query parameter before the map's entries. Retrofit does not
     * deduplicate, so an event key inside the map would send the parameter twice.
     */
    @GET(value = "api/user/v1/risk/securityQuestionInfo")
    Call<Map<String, String>> isNeedSetSecurityQuestion(@Query(value = "event") String event,
                                                        @QueryMap Map<String, String> data);

    @POST(value = "api/user/v1/verificationCode/sliderPicPure")
    Call<CaptchaBean> checkSlidingCode(@Body RequestBody requestBody);

    /**
     * This is the only endpoint here that sends the static header withToken with the value NONE.
     */
    @POST(value = "api/user/v1/userInfo/resetPwd/v2")
    @Headers(value = {"withToken:NONE"})
    Call<String> resetPassword(@Body RequestBody requestBody);

    @GET(value = "api/user/v1/favorites/list")
    Call<List<FavoritesBean>> getFavoritesList(@QueryMap Map<String, String> data);

    @GET(value = "api/user/v1/favorites/isFavorite")
    Call<Long> isFavorite(@QueryMap Map<String, String> data);

    @POST(value = "api/user/v1/favorites/add")
    Call<FavoritesBean> addFavorites(@Body RequestBody requestBody);

    @GET(value = "api/user/v1/memos/queryAll")
    Call<List<Memo>> getMemos(@QueryMap Map<String, String> data);

    @POST(value = "api/user/v1/memos/saveOrUpdate")
    Call<Memo> addOrUpdateMemos(@Body RequestBody requestBody);

    @POST(value = "api/user/v1/favorites/deleteBatch")
    Call<Void> deleteFavorites(@Body RequestBody requestBody);

    /**
     * qrCodePreCheck, qrCodeCheckLogin and rejectScan all send the same accessKey as a URL-encoded
     * query value. Only the pre-check decodes a reply body; the other two have Void replies.
     */
    @POST(value = "api/user/v1/login/qrCodePreCheck")
    Call<QRCodeCheckData.DataBean> qrCodePreCheck(@Query(value = "accessKey") String accessKey);

    @POST(value = "api/user/v1/login/qrCodeCheckLogin")
    Call<Void> qrCodeCheckLogin(@Query(value = "accessKey") String accessKey);

    @POST(value = "api/user/v1/login/rejectScan")
    Call<Void> rejectScan(@Query(value = "accessKey") String accessKey);

    @POST(value = "/api/user/v1/risk/needQuestion/v2")
    Call<Map<String, String>> isNeedPrivacyAuth(@Body RequestBody requestBody);

    /**
     * accountType is an int, so Retrofit writes it as its decimal string; for example, 2 becomes
     * accountType=2. account is URL-encoded.
     */
    @GET(value = "api/user/v1/userInfo/queryUserDomain")
    @Headers(value = "replaceHost:local")
    Call<QueryUserDomainResponse> queryUserDomain(@Query(value = "account") String account, @Query(value = "accountType") int accountType);

    @POST(value = "/api/user/v1/subscribe/queryAllSubscribes")
    Call<List<UserSubscribesBean>> querySubscribe();

    @POST(value = "/api/user/v1/subscribe/opt")
    Call<Void> optSubscribe(@Body RequestBody requestBody);

    @POST(value = "api/user/v1/device/deleteBatch")
    Call<Void> deleteDevice(@Query(value = "did") String did);

    /**
     * Retrofit URL-encodes both did and dName, so a device name with spaces or non-ASCII
     * characters needs no escaping by the caller.
     */
    @POST(value = "api/user/v1/device/updateDeviceName")
    Call<Void> editDevice(@Query(value = "did") String did, @Query(value = "dName") String dName);

    @POST(value = "api/user/v1/userInfo/hasTradeAccount")
    Call<TradeAccountStateResponse> queryHasTradeAccount(@Body RequestBody req);

    @GET(value = "/api/user/v1/userInfo/queryMobileVerify")
    Call<HashMap<String,String>> getSgPhoneVerifyState();

    @GET(value = "/api/user/v1/userInfo/extendInfo/queryUserAccountInfos")
    Call<List<BrokerAccount>> queryUserAccountInfos();

    /**
     * The flag is sent as openFlag=true or openFlag=false, so one endpoint serves both directions.
     * It replies with the same AccountLockQueryResponse type as getAccountLockInfo.
     */
    @POST(value = "api/user/v1/device/openDeviceLock")
    Call<AccountLockQueryResponse> openOrCloseAccountLock(@Query(value = "openFlag") boolean openFlag);

    @GET(value = "api/user/v1/device/lockInfo")
    Call<AccountLockQueryResponse> getAccountLockInfo();

    @GET(value = "api/user/v1/risk/getApplyStatus/v2")
    Call<RiskApplyStatusResponse> queryApplyStatus(@Query(value = "readId") String readId);

    @GET(value = "/api/user/v1/login/checkToken/v2")
    Call<String> checkToken();

    @POST(value = "/api/user/v1/userInfo/switchMobileVerify")
    Call<HashMap<String,String>> setSgPhoneVerifyState(@QueryMap Map<String, Object> req,@Body RequestBody nullBody);

    @GET(value = "api/user/v1/userInfo/nbboPredicate")
    Call<HashMap<String,String>> queryNbboQuestionEnter();
}
