/*
 * Builds and sends account requests to the user service through one shared Retrofit interface:
 * domain lookup, verification codes, password checks and changes, token refresh, registration,
 * login, third-party login, and device and slider checks. initApi must run first, because every
 * request method dereferences the static userApi it sets. Most methods gather their arguments into
 * a map, often a CommonParamsMap that already holds deviceId and lang. They add SIM mcc and mnc or
 * the region id from shared singletons, serialize the result to a UTF-8 JSON body and enqueue the
 * call, so results arrive only through the callback. Registration and third-party login also take
 * stored invite values through applyInviteParams, and login keeps static state to log rapid
 * repeats.
 */
package com.talvidor.accountmodule.network;

import android.util.Log;

import com.talvidor.accountmodule.network.bean.request.RegistrationUserInfo;
import com.talvidor.accountmodule.network.bean.request.ThirdLoginUserRequest;
import com.talvidor.commonmodule.networkinterface.userapi.UserApiInterface;
import com.talvidor.commonmodule.networkinterface.userapi.beans.CaptchaBean;
import com.talvidor.commonmodule.networkinterface.userapi.beans.CommonIntResultResponse;
import com.talvidor.commonmodule.networkinterface.userapi.beans.CommonResultResponse;
import com.talvidor.commonmodule.networkinterface.userapi.beans.LoginResponseNormalData;
import com.talvidor.commonmodule.networkinterface.userapi.beans.NewDeviceBean;
import com.talvidor.commonmodule.networkinterface.userapi.beans.QueryUserDomainResponse;
import com.talvidor.commonmodule.networkinterface.userapi.beans.RefreshToken;
import com.talvidor.core.basicdata.UserRegionId;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.AppInfoService;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.framework.service.services.account.BrokerAccount;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.http.ApiServiceFactory;
import com.talvidor.networkapi.http.NetworkCallback;
import com.talvidor.networkapi.httpdns.DnsManager;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.Logger;

import retrofit2.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class AccountApi {
  /**
   * Set only by initApi and null until then, so calling any request method earlier fails with a
   * NullPointerException.
   */
  private static UserApiInterface userApi;
  private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

  /**
   * Binds the interface to the host URL DnsManager returns at this moment; calling it again
   * replaces the instance with one built for the URL returned then.
   */
  public static void initApi() {
    userApi = ApiServiceFactory.getInstance().create(UserApiInterface.class, DnsManager.getUrl(HostConfig.ApiType.USERAPI));
  }

  /**
   * Account and type go straight through as call arguments, with no JSON body and no device
   * fields.
   */
  public static void queryUserDomain(String account, int account_type, Callback<QueryUserDomainResponse> callback) {
      retrofit2.Call<QueryUserDomainResponse> call = userApi.queryUserDomain(account,account_type);
     call.enqueue(callback);
  }


  public static void sendVerificationCode(Object accountType, String account, int codeType, int sendType, int xPos, Callback<String> callback) {
    Map jsonParams = new CommonParamsMap();
    if(CollectionUtils.isEmpty(account)) {
      jsonParams.put("changedAccount", 0);
    } else {
      jsonParams.put("changedAccount", 1);
      jsonParams.put("account", account);
    }
    // Numeric and object arguments are sent as text by appending "", e.g. codeType 3 becomes "3".
    jsonParams.put("accountType", accountType + "");
    jsonParams.put("codeType", codeType + "");
    // sendType and xPos are left out entirely when zero or negative, so callers pass 0 to omit
    // them; xPos 120 is sent as "120".
    if(sendType > 0) {
      jsonParams.put("sendType", sendType + "");
    }
    if(xPos > 0) {
      jsonParams.put("xPos", xPos + "");
    }
    // The region id is sent here but not by checkVerificationCode or checkVerificationCodeV2.
    jsonParams.put("regionCode", UserRegionId.getInstance().getRegionId() + "");
    jsonParams.put("mcc", ServiceRegistry.getInstance().getService(AppInfoService.class).getSimMcc());
    jsonParams.put("mnc", ServiceRegistry.getInstance().getService(AppInfoService.class).getSimMnc());
    RequestBody body = RequestBody.create(AccountApi.JSON_TYPE, JsonUtils.toJson(jsonParams));
    retrofit2.Call<String> call = userApi.sendVerificationCode(body);
    call.enqueue(callback);
  }

  public static void checkVerificationCode(Object accountType, String account, Object codeType, String verCode, Callback<CommonResultResponse> callback) {
    final Map jsonParams = new AccountApi.CommonParamsMap();

    // Uses the same changedAccount rule as sendVerificationCode and adds the entered code under
    // "code".
    if(CollectionUtils.isEmpty(account)) {
      jsonParams.put("changedAccount", 0);
    } else {
      jsonParams.put("account", account);
      jsonParams.put("changedAccount", 1);
    }
    jsonParams.put("accountType", accountType + "");
    jsonParams.put("codeType", codeType + "");
    jsonParams.put("code", verCode);
    jsonParams.put("mcc", ServiceRegistry.getInstance().getService(AppInfoService.class).getSimMcc());
    jsonParams.put("mnc", ServiceRegistry.getInstance().getService(AppInfoService.class).getSimMnc());
    RequestBody body = RequestBody.create(AccountApi.JSON_TYPE, JsonUtils.toJson(jsonParams));
    retrofit2.Call<CommonResultResponse> call = userApi.checkVerificationCode(body);
    call.enqueue(callback);
  }

  public static void checkPassword(String password, Callback<CommonIntResultResponse> callback) {
    final Map jsonParams = new AccountApi.CommonParamsMap();
    // The password goes into the JSON body under "pwd", next to the deviceId and lang entries the
    // map starts with.
    jsonParams.put("pwd", password);
    RequestBody body = RequestBody.create(AccountApi.JSON_TYPE, JsonUtils.toJson(jsonParams));
    retrofit2.Call<CommonIntResultResponse> call = userApi.checkPassword(body);
    call.enqueue(callback);
  }

  /**
   * Unlike checkVerificationCode, sends no account or changedAccount fields: only type, code type,
   * code, SIM codes and the CommonParamsMap entries.
   */
  public static void checkVerificationCodeV2(int accountType, int codeType, String code, Callback<CommonResultResponse> callback) {
    final Map jsonParams = new AccountApi.CommonParamsMap();

    jsonParams.put("accountType", accountType + "");
    jsonParams.put("codeType", codeType + "");
    jsonParams.put("code", code);
      jsonParams.put("mcc", ServiceRegistry.getInstance().getService(AppInfoService.class).getSimMcc());
      jsonParams.put("mnc", ServiceRegistry.getInstance().getService(AppInfoService.class).getSimMnc());
    RequestBody body = RequestBody.create(AccountApi.JSON_TYPE, JsonUtils.toJson(jsonParams));
    retrofit2.Call<CommonResultResponse> call = userApi.checkVerificationCodeV2(body);
    call.enqueue(callback);
  }

  /**
   * Uses a plain HashMap, so no deviceId or lang is added, and hands the map to the interface
   * instead of serializing a JSON body; the Call is returned so the caller can cancel it.
   */
  public static retrofit2.Call refreshToken(String refreshToken, Callback<RefreshToken> callback) {
      Map<String, String> params = new HashMap<>();
      params.put("refreshToken",refreshToken);
      retrofit2.Call<RefreshToken> call = userApi.reFreshToken(params);
      call.enqueue(callback);
      return call;
  }

  public static retrofit2.Call thirdLogin(ThirdLoginUserRequest requestData, NetworkCallback<LoginResponseNormalData> callback) {
    // Invite values are written into requestData before serialization, so the caller's object
    // keeps them afterwards.
    applyInviteParams(requestData);
    RequestBody body = RequestBody.create(AccountApi.JSON_TYPE, JsonUtils.toJson(requestData));
    retrofit2.Call<LoginResponseNormalData> call = userApi.thirdLogin(body);
    call.enqueue(callback);
    return call;
  }

  public static void resetPassword(int accountType, String account, String resetPwd, String verCode, String accessQuestions, String tradePwd, String areaId, Callback<String> callback) {
    // A plain HashMap is used, so deviceId is added by hand below and no lang entry is sent;
    // accountType stays an int rather than text.
    HashMap params = new HashMap();
    params.put("accountType", accountType);
    params.put("pwd", resetPwd);
    params.put("account", account);
    params.put("code", verCode);
    params.put("regionId", areaId);
    params.put("accessQuestions", accessQuestions);
    params.put("tradePwd", tradePwd);
    params.put("deviceId", ServiceRegistry.getInstance().getService(AppInfoService.class).getDeviceUuid());
    RequestBody body = RequestBody.create(AccountApi.JSON_TYPE, JsonUtils.mapToJson(params));
    retrofit2.Call<String> call = userApi.resetPassword(body);
    call.enqueue(callback);
  }

  public static void changePassword(String oldPwd, String newPwd, String code, String accessQuestions, Callback<RefreshToken> stateCallback) {
    // Sends neither deviceId nor lang, since a plain HashMap is used; the callback receives a
    // RefreshToken.
    HashMap jsonParams = new HashMap();
    jsonParams.put("oldPwd", oldPwd);
    jsonParams.put("newPwd", newPwd);
    jsonParams.put("code", code);
    jsonParams.put("accessQuestions", accessQuestions);
    RequestBody body = RequestBody.create(AccountApi.JSON_TYPE, JsonUtils.mapToJson(jsonParams));
    retrofit2.Call<RefreshToken> call = userApi.changePassword(body);
    call.enqueue(stateCallback);
  }

  public static void register(int accountType, String account, String password, String verificationCode, List<String> subscrbeMsgs, Callback<LoginResponseNormalData> callback) {
    // Fields are filled from the arguments, then region id, device id, invite values,
    // subscriptions and SIM codes; the body comes from info.toRemoteJson rather than JsonUtils.
    RegistrationUserInfo info = new RegistrationUserInfo();
    info.accountType = accountType;
    info.pwd = password;
    info.account = account;
    info.verificationCode = verificationCode;
    info.regionId = String.valueOf(UserRegionId.getInstance().getRegionId());
    info.deviceId = ServiceRegistry.getInstance().getService(AppInfoService.class).getDeviceUuid();
    applyInviteParams(info);
    // For a null or empty list, subscribes keeps the value a new RegistrationUserInfo starts with;
    // otherwise it gets a copy, so later changes to the caller's list do not reach it.
    if(!CollectionUtils.isEmpty(subscrbeMsgs)) {
      info.subscribes = new ArrayList<String>(subscrbeMsgs);
    }
    info.mcc = ServiceRegistry.getInstance().getService(AppInfoService.class).getSimMcc();
    info.mnc = ServiceRegistry.getInstance().getService(AppInfoService.class).getSimMnc();
    RequestBody body = RequestBody.create(AccountApi.JSON_TYPE,info.toRemoteJson());
    retrofit2.Call<LoginResponseNormalData> call = userApi.register(body);
    call.enqueue(callback);
  }

  public static void queryDomainInfo(String account, Callback<QueryUserDomainResponse> callback) {
    HashMap<String, String> param = new HashMap<>();
    // The account argument is sent as "countryCallingCode"; an empty account sends an empty map.
    if(!CollectionUtils.isEmpty(account)){
      param.put("countryCallingCode", account);
    }
    userApi.queryDomainInfo(param).enqueue(callback);
  }

  public static void login(RegistrationUserInfo info, Callback<LoginResponseNormalData> callback) {
    // Overwrites grade (always 1), region id, device id and SIM codes on the caller's info object,
    // replacing any values set there.
    info.grade = 1;
    info.regionId = String.valueOf(UserRegionId.getInstance().getRegionId());
    info.deviceId = ServiceRegistry.getInstance().getService(AppInfoService.class).getDeviceUuid();
    info.mcc = ServiceRegistry.getInstance().getService(AppInfoService.class).getSimMcc();
    info.mnc = ServiceRegistry.getInstance().getService(AppInfoService.class).getSimMnc();
    RequestBody body = RequestBody.create(AccountApi.JSON_TYPE, info.toRemoteJson());
    retrofit2.Call<LoginResponseNormalData> call = userApi.login(body);
    call.enqueue(callback);
    // Logs both call stacks when login is requested again within 10 seconds
    long now = System.currentTimeMillis();
    // Created only to capture the current call stack for the log and never thrown.
    Exception exception = new Exception();
    // Example: a previous call at 1000 ms and this one at 8000 ms gives 7000, under 10000, so both
    // stacks are logged. The first call compares against 0 and does not log, because the current
    // time is far above 10000 ms.
    if (now - lastRequestTime < 10000) {
      Logger.log("loginRepeatRequest",
          "repeat request, interval = " + (now - lastRequestTime) +
              ", last stack = " + Log.getStackTraceString(lastRequestStack) +
              ", current stack trace = " + Log.getStackTraceString(exception));
    }
    // Updated after every call, whether or not it logged, so each check compares only with the
    // immediately preceding login.
    lastRequestTime = now;
    lastRequestStack = exception;
  }
  /**
   * Static state shared by all login calls; it is null until the first login stores a stack.
   */
  private static Throwable lastRequestStack = null;
  private static long lastRequestTime = 0;

  public static void checkNewDevice(int accountType, String account, Callback<NewDeviceBean> callback) {
    // accountType and account go in as raw values, not converted to text with "" as in
    // sendVerificationCode.
    CommonParamsMap paramsMap = new CommonParamsMap();
    paramsMap.put("accountType",accountType);
    paramsMap.put("account",account);
    RequestBody body = RequestBody.create(AccountApi.JSON_TYPE, JsonUtils.toJson(paramsMap));
    retrofit2.Call<NewDeviceBean> call = userApi.isNewDevice(body);
    call.enqueue(callback);
  }

  public static void checkSlidingCode(int accountType, String account, int codeType, int xPos, Callback<CaptchaBean> callback) {
    // Same form as checkNewDevice, with codeType and xPos also kept as ints; xPos is sent even
    // when 0, unlike sendVerificationCode.
    CommonParamsMap paramsMap = new CommonParamsMap();
    paramsMap.put("accountType",accountType);
    paramsMap.put("account",account);
    paramsMap.put("codeType",codeType);
    paramsMap.put("xPos",xPos);
    RequestBody body = RequestBody.create(AccountApi.JSON_TYPE, JsonUtils.toJson(paramsMap));
    retrofit2.Call<CaptchaBean> call = userApi.checkSlidingCode(body);
    call.enqueue(callback);
  }


  /**
   * Reads the "invite_tracking_receiver" setting as "key=value&key=value" text and copies
   * inviteCode and inviteSource into a RegistrationUserInfo or ThirdLoginUserRequest. Any other
   * object type is left unchanged, and an empty setting returns at once.
   */
  private static void applyInviteParams(Object requesetObj) {
    String inviteParams = AppSettings.getInstance().getString("invite_tracking_receiver", "");
    if(StringUtils.isEmpty(inviteParams))return;
    String[] params = inviteParams.split("&");
    if(params.length>0){
      String[] kv = null;
      for (String param : params){
        kv = param.split("=");
        // Pieces without "=" are skipped. A piece with more than one "=" splits into three or more
        // parts and fails the == 2 checks, so "inviteCode=ab=c" is ignored. "inviteCode=" yields
        // one part, since split drops trailing empty strings. For a repeated key, the last pair
        // wins.
        if(kv.length<2)continue;
        if (requesetObj instanceof RegistrationUserInfo) {
          if(kv.length == 2 && "inviteCode".equals(kv[0])){
            ((RegistrationUserInfo) requesetObj).inviteCode = kv[1];
          }
          if(kv.length == 2 && "inviteSource".equals(kv[0])){
            ((RegistrationUserInfo) requesetObj).setInviteSource(kv[1]);
          }
        }else if( requesetObj instanceof ThirdLoginUserRequest){
          if(kv.length == 2 && "inviteCode".equals(kv[0])){
            ((ThirdLoginUserRequest) requesetObj).inviteCode = kv[1];
          }
          if(kv.length == 2 && "inviteSource".equals(kv[0])){
            ((ThirdLoginUserRequest) requesetObj).setInviteSource(kv[1]);
          }
        }
      }
    }
  }

  // Request parameters pre-filled with the device id and language
  public static class CommonParamsMap extends HashMap {
    public CommonParamsMap() {
      // Each instance reads the services when constructed; lang takes
      // PreferenceService.getAccountName(), and a later put with either key replaces the preset
      // value.
      put("deviceId", ServiceRegistry.getInstance().getService(AppInfoService.class).getDeviceUuid());
      put("lang", ServiceRegistry.getInstance().getService(PreferenceService.class).getAccountName());
    }
  }
    /**
     * Takes no arguments; the BrokerAccount list reaches the caller only through the callback.
     */
    public static void queryUserAccountInfos(Callback<List<BrokerAccount>> callback) {
        userApi.queryUserAccountInfos().enqueue(callback);
    }

}
