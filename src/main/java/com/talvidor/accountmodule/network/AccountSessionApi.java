/*
 * Sends requests for a signed-in account: logout, third-party binding and unbinding, account
 * cancellation, email or phone binding, profile read and update with an optional image upload,
 * message status and read marks, push token upload, QR login steps, risk apply status and a phone
 * verification switch. initApi must run first, to set the static userApi and messageApi that every
 * method except updateUserInfo uses; updateUserInfo builds a FileUploadApiInterface from the
 * factory on each call. Methods assemble a map, a JSON body or plain arguments, enqueue the
 * Retrofit call with the given callback, and most return the Call so the caller can cancel it.
 */
package com.talvidor.accountmodule.network;

import com.talvidor.accountmodule.network.bean.request.BindThirdAccountRequest;
import com.talvidor.commonmodule.networkinterface.message.MessageFintechInterface;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.QRCodeCheckData;
import com.talvidor.commonmodule.networkinterface.userapi.UserApiInterface;
import com.talvidor.commonmodule.networkinterface.userapi.beans.BaseEntity;
import com.talvidor.commonmodule.networkinterface.userapi.beans.BindThirdAccount;
import com.talvidor.commonmodule.networkinterface.userapi.beans.CommonResultResponse;
import com.talvidor.commonmodule.networkinterface.userapi.beans.MessageSettingBean;
import com.talvidor.commonmodule.networkinterface.userapi.beans.MessageStatusInfo;
import com.talvidor.commonmodule.networkinterface.userapi.beans.RiskApplyStatusResponse;
import com.talvidor.commonmodule.networkinterface.userapi.beans.User;
import com.talvidor.commonmodule.upload.FileUploadApiInterface;
import com.talvidor.core.basicdata.UserRegionId;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.AppInfoService;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.http.ApiServiceFactory;
import com.talvidor.networkapi.http.NetworkCallback;
import com.talvidor.networkapi.http.MediaTypes.ParamHashMap;
import com.talvidor.networkapi.interceptor.ApiResponse;
import com.talvidor.networkapi.httpdns.DnsManager;
import com.talvidor.networkapi.logging.JsonUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AccountSessionApi {
    private static UserApiInterface userApi;
    private static MessageFintechInterface messageApi;
    /**
     * Declared without an initializer and assigned once in the static block at the end of the
     * class, which runs during class initialization, before any method can use it.
     */
    public static final MediaType JSON_TYPE;
    public static final MediaType XML_TYPE = MediaType.parse("application/atom+xml");

    /**
     * userApi takes its base URL from DnsManager at this moment, while messageApi uses the
     * factory's create without a URL argument.
     */
    public static void initApi() {
        userApi = ApiServiceFactory.getInstance().create(UserApiInterface.class, DnsManager.getUrl(HostConfig.ApiType.USERAPI));
        messageApi = ApiServiceFactory.getInstance().create(MessageFintechInterface.class);
    }

    public static retrofit2.Call logout(NetworkCallback<String> callback) {
        // deviceId is added only when the AppInfoService lookup returns a service; otherwise
        // logout is sent without a device id.
        Map<String, String> logoutParams = new ParamHashMap<>();
        AppInfoService appInfoService = ServiceRegistry.getInstance().getService(AppInfoService.class);
        if(appInfoService!=null) {
            logoutParams.put("deviceId", appInfoService.getDeviceUuid());
        }
        retrofit2.Call<String> call = userApi.logout(logoutParams);
        call.enqueue(callback);
        return call;
    }

    public static retrofit2.Call bindThirdAccount(BindThirdAccountRequest bindThirdAccountRequest, NetworkCallback<BindThirdAccount> callback) {
      // Serialized directly from the request bean; no device, region or SIM fields are added.
      RequestBody body = RequestBody.create(AccountSessionApi.JSON_TYPE, JsonUtils.toJson(bindThirdAccountRequest));
      retrofit2.Call<BindThirdAccount> call = userApi.bindThirdAccount(body);
      call.enqueue(callback);
      return call;
    }

    public static retrofit2.Call updateMessageSettings(MessageSettingBean messageSettingBean, NetworkCallback<ApiResponse> callback) {
        RequestBody body = RequestBody.create(AccountSessionApi.JSON_TYPE, JsonUtils.toJson(messageSettingBean));
        // Goes to the message interface, not the user interface.
        retrofit2.Call<ApiResponse> call = messageApi.updateMessageSettings(body);
        call.enqueue(callback);
        return call;
    }

    public static retrofit2.Call unbindThirdWithPwd(String thirdType, String pwd, NetworkCallback<Void> callback) {
        // The third-party type and password travel in a ParamHashMap handed to the interface, not
        // in a JSON body.
        Map<String, String> params = new ParamHashMap<>();
        params.put("thirdType", String.valueOf(thirdType));
        params.put("pwd", pwd);
        retrofit2.Call<Void> call = userApi.unbindThirdPartyWithPwd(params);
        call.enqueue(callback);
        return call;
    }

    public static retrofit2.Call cancelAccount(String pwd, NetworkCallback<Void> callback) {
        // The password is passed directly as the call's only argument.
        retrofit2.Call<Void> call = userApi.cancelAccount(pwd);
        call.enqueue(callback);
        return call;
    }

    public static retrofit2.Call updateMsgClientToken(String deviceId,String token,String pushSource,retrofit2.Callback<String> callback) {
        // deviceId comes from the caller rather than AppInfoService; pushSource is sent as
        // "platform", and the current region id is added as text.
        Map<String, String> paramHashMap = new ParamHashMap<>();
        paramHashMap.put("deviceId",deviceId);
        paramHashMap.put("msgToken",token);
        paramHashMap.put("platform",pushSource);
        paramHashMap.put("regionId", String.valueOf(UserRegionId.getInstance().getRegionId()));
        retrofit2.Call<String> call = messageApi.updateMsgClientToken(paramHashMap);
        call.enqueue(callback);
        return call;
    }


    public static void bindEmailOrPhone(int type,String mAccount, String originalValidateCode, String code, String answer, String loginPassword, String pwd, NetworkCallback<CommonResultResponse> callback) {
        // type is sent as accountType. The old-account code and the new-account code go in one
        // body, with loginPassword under "password" and pwd under "newPassword".
        HashMap params = new HashMap();
        params.put("accountType", type);
        params.put("account", mAccount);
        params.put("codeOfOld", originalValidateCode);
        params.put("codeOfNew", code);
        params.put("accessQuestions", answer);
        params.put("password", loginPassword);
        params.put("newPassword", pwd);
        RequestBody body = RequestBody.create(AccountSessionApi.JSON_TYPE, JsonUtils.mapToJson(params));
        userApi.bindEmailOrPhone(body).enqueue(callback);
    }

    public static void updateBindEmailPhoneNoPwd(int type,int accountType,String account, String originalValidateCode, String code, String loginPassword, String answer, NetworkCallback<CommonResultResponse> callback) {
        // Here type only decides extInfo, while accountType is what gets sent; no newPassword is
        // included.
        HashMap params = new HashMap();
        params.put("accountType", accountType);
        params.put("account", account);
        params.put("codeOfOld", originalValidateCode);
        params.put("codeOfNew", code);
        params.put("accessQuestions", answer);
        params.put("password", loginPassword);
        // type 2 adds the nested object {"phoneNotAround":"true"}, with the flag as a string; any
        // other value sends no extInfo.
        if (type == 2) {
            Map<String, String> extInfo = new HashMap<>();
            extInfo.put("phoneNotAround", "true");
            params.put("extInfo", extInfo);
        }
        RequestBody body = RequestBody.create(AccountSessionApi.JSON_TYPE, JsonUtils.mapToJson(params));
        userApi.updateBindEmailPhoneNoPwd(body).enqueue(callback);
    }

    public static retrofit2.Call getUserInfo(NetworkCallback<User> callback) {
        retrofit2.Call<User> call = userApi.getUserInfo();
        call.enqueue(callback);
        return call;
    }

    public static retrofit2.Call updateUserInfo(User userBean, File imgFile, NetworkCallback<User> callback) {
        Map<String, String> params = new ParamHashMap<>();
        // Only non-null profile fields are added, so a null userBean, or one with every field
        // null, sends an empty map.
        if (userBean != null) {
            if (userBean.nickName != null) {
                params.put("nickName", userBean.nickName);
            }
            if (userBean.personalSignature != null) {
                params.put("personalSignature", userBean.personalSignature);
            }
            if (userBean.industryId != null) {
                params.put("industryId", userBean.industryId);
            }
            if (userBean.sex != null) {
                params.put("sex", userBean.sex);
            }
            if (userBean.birthday != null) {
                params.put("birthday", userBean.birthday);
            }
            if (userBean.regionId != null) {
                params.put("regionId", userBean.regionId);
            }
        }
        // imgPart stays null when there is no file, and that null goes to the interface as the
        // file part.
        MultipartBody.Part imgPart = null;
        if (imgFile != null) {
            RequestBody requestBodyFile = RequestBody.create(MediaType.parse("multipart/form-data"), imgFile);
            imgPart = MultipartBody.Part.createFormData("file", imgFile.getName(), requestBodyFile);
        }
        // The same fixed text part is sent with every update, with or without an image.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), "Ustock");
        // The upload interface is created through the factory on each call instead of being kept
        // in a field.
        retrofit2.Call<User> call = ApiServiceFactory.getInstance()
                .create(FileUploadApiInterface.class)
                .updateUserBaseInfo(params, imgPart, requestBody);
        call.enqueue(callback);
        return call;
    }

    public static retrofit2.Call getUserMessageStatus(NetworkCallback<MessageStatusInfo> callback) {
        retrofit2.Call<MessageStatusInfo> call = messageApi.getUserMessageStatCommon();
        call.enqueue(callback);
        return call;
    }

    public static retrofit2.Call markMessageRead(String aType, NetworkCallback<BaseEntity> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("msgType", String.valueOf(aType));
        retrofit2.Call<BaseEntity> call = messageApi.markAsRead(params);
        call.enqueue(callback);
        return call;
    }

    public static retrofit2.Call qrCodePreCheck(String qrCodeNum, NetworkCallback<QRCodeCheckData.DataBean> callback) {
        // qrCodePreCheck, qrCodeCheckLogin and rejectScan each pass the scanned code string as the
        // only argument; only the pre-check callback receives data.
        retrofit2.Call<QRCodeCheckData.DataBean> call = userApi.qrCodePreCheck(qrCodeNum);
        call.enqueue(callback);
        return call;
    }


    public static retrofit2.Call qrCodeCheckLogin(String qrCodeNum, NetworkCallback<Void> callback) {
       retrofit2.Call<Void> call = userApi.qrCodeCheckLogin(qrCodeNum);
       call.enqueue(callback);
       return call;
    }

    public static retrofit2.Call rejectScan(String qrCodeNum, NetworkCallback<Void> callback) {
        retrofit2.Call<Void> call = userApi.rejectScan(qrCodeNum);
        call.enqueue(callback);
        return call;
    }

    public static retrofit2.Call getUnreadMessageCount(NetworkCallback<Integer> callback) {
        // Uses the same fixed argument as markNewMessageRead, so both calls address the same
        // value.
        retrofit2.Call<Integer> call = messageApi.getUnreadNewMessage("91");
        call.enqueue(callback);
        return call;
    }

    public static retrofit2.Call markNewMessageRead(NetworkCallback<Void> callback) {
        retrofit2.Call<Void> call = messageApi.markNewMessageRead("91");
        call.enqueue(callback);
        return call;
    }

    public static retrofit2.Call queryRiskApplyStatus(String applyId, NetworkCallback<RiskApplyStatusResponse> callback) {
        // applyId is passed as the only argument.
        retrofit2.Call<RiskApplyStatusResponse> call = userApi.queryApplyStatus(applyId);
        call.enqueue(callback);
        return call;
    }

    public static retrofit2.Call getSgPhoneVerifyState(NetworkCallback<HashMap<String, String>> callback) {
        // The callback receives the response as a map of string keys to string values.
        retrofit2.Call<HashMap<String, String>> call = userApi.getSgPhoneVerifyState();
        call.enqueue(callback);
        return call;
    }

    public static retrofit2.Call setSgPhoneVerifyState(boolean state, NetworkCallback<HashMap<String, String>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("switchFlag", state);
        RequestBody requestBody = RequestBody.create(JSON_TYPE, JsonUtils.mapToJson(params));
        // The switchFlag map is passed twice, as the map argument and serialized into the JSON
        // body, so the boolean appears in both.
        retrofit2.Call<HashMap<String, String>> call = userApi.setSgPhoneVerifyState(params, requestBody);
        call.enqueue(callback);
        return call;
    }

    static {
        // The only assignment of the final JSON_TYPE; XML_TYPE is already set by its own
        // initializer, which comes earlier in the class.
        JSON_TYPE = okhttp3.MediaType.parse("application/json; charset=utf-8");
    }
}
