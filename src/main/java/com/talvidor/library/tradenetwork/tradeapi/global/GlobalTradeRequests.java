/*
 * Wraps the global trade API in static helpers that build a request, enqueue it asynchronously
 * with the caller's ApiCallback wrapped in ResultCallback2 or ParsedResponseCallback, and return
 * the Call so it can be cancelled. Password, fingerprint, heartbeat and verification-code helpers
 * ask ABTestManager on every call whether to use the user trade-password service or the global
 * service, and some payload field names change with that choice. The ticker permission helper
 * instead picks a regional implementation. The other helpers always use the global service.
 */
package com.talvidor.library.tradenetwork.tradeapi.global;

import android.text.TextUtils;

import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.networkinterface.userapi.beans.CaptchaBean;
import com.talvidor.commonmodule.trade.model.TickerFractionInfo;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.library.base.AccountMaskSwitch;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.ParsedResponseCallback;
import com.talvidor.library.tradenetwork.ResultCallback2;
import com.talvidor.library.tradenetwork.TradeApiClientAlt;
import com.talvidor.library.tradenetwork.TradeConstants;
import com.talvidor.library.tradenetwork.TradeGson;
import com.talvidor.library.tradenetwork.bean.ApiResponse2;
import com.talvidor.library.tradenetwork.bean.BooleanResult;
import com.talvidor.library.tradenetwork.bean.FundPasswordInfo;
import com.talvidor.library.tradenetwork.bean.SecAccountResult;
import com.talvidor.library.tradenetwork.bean.SecurityTokenInfo;
import com.talvidor.library.tradenetwork.bean.TickerPermission;
import com.talvidor.library.tradenetwork.bean.summary.TickerQuantityCache;
import com.talvidor.library.tradenetwork.tradeapi.au.AuTradeRequests;
import com.talvidor.library.tradenetwork.tradeapi.jp.JpTradeApi;
import com.talvidor.networkapi.logging.CollectionUtils;

import retrofit2.Call;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class GlobalTradeRequests {
    /**
     * Built once when the class loads and shared by every helper.
     */
    private static GlobalTradeApiInterface globalApi = TradeApiClientAlt.fallbackToHttp1().createService(GlobalTradeApiInterface.class);

    /**
     * Lazy holder: the user password service is created on the first getUserPwdApi call, so it is
     * never built while the migration flag keeps every call on the global service. JVM class
     * initialization makes that single creation thread-safe.
     */
    private static final class UserTradePwdHolder {
        private static final UserTradePwdApiInterface userApi = TradeApiClientAlt.fallbackToHttp1().createService(UserTradePwdApiInterface.class);
    }

    private static UserTradePwdApiInterface getUserPwdApi(){
        return UserTradePwdHolder.userApi;
    }

    /**
     * Sends {"pwd":…, "type":…} with type converted to text, so type 2 is sent as "2". Both
     * services receive the same body; only the endpoint differs.
     */
    public static Call<SecurityTokenInfo> loginByPwd(String pwd, int type, ApiCallback<SecurityTokenInfo> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("pwd", pwd);
        map.put("type", String.valueOf(type));
        RequestBody body = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(map));

        Call<SecurityTokenInfo> call;
        // The flag is read on each request and not cached, so a change in its value affects the
        // very next call.
        if(ABTestManager.getInstance().isTradePwdDomainMigrateEnabled()){
            call = getUserPwdApi().login(body);
        }else{
            call = globalApi.login(body);
        }

        // Enqueue is asynchronous, and the callback fires later on the result.
        call.enqueue(new ResultCallback2<>(callback));
        return call;
    }

    /**
     * The questions fields are shared, but the password field names depend on the service.
     * Migrated: srcSecurityPwd, newSecurityPwd, loginPwd. Global: old, pwd, userLoginPwd. The old
     * password is left out when empty. The new and login passwords are always put, even when
     * empty.
     */
    public static Call<SecurityTokenInfo> updatePwd(String oldPwd, String newPwd, String loginPwd, String accessQuestions, String securityQuestions, ApiCallback<SecurityTokenInfo> callback) {
        Map<String, String> map = new HashMap<>();

        // Added only when CollectionUtils.isEmpty reports the string as non-empty.
        if(!CollectionUtils.isEmpty(securityQuestions)) {
            map.put("securityQuestions", securityQuestions);
        }

        if(!CollectionUtils.isEmpty(accessQuestions)){
            map.put("accessQuestions", accessQuestions);
        }

        // Raw Call, because the two services are assigned to one variable.
        Call call;
        if(ABTestManager.getInstance().isTradePwdDomainMigrateEnabled()){
            if (!TextUtils.isEmpty(oldPwd)) {
                map.put("srcSecurityPwd", oldPwd);
            }
            map.put("newSecurityPwd", newPwd);
            map.put("loginPwd", loginPwd);
            RequestBody body = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(map));
            call = getUserPwdApi().update(body);
        }else{
            if (!TextUtils.isEmpty(oldPwd)) {
                map.put("old", oldPwd);
            }
            map.put("pwd", newPwd);
            map.put("userLoginPwd", loginPwd);
            RequestBody body = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(map));
            call = globalApi.update(body);
        }

        call.enqueue(new ResultCallback2<>(callback));
        return call;
    }

    /**
     * Same single-field body for both services.
     */
    public static Call<SecurityTokenInfo> checkPwd(String pwd, ApiCallback<SecurityTokenInfo> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("pwd", pwd);
        RequestBody body = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(map));

        Call call;
        if(ABTestManager.getInstance().isTradePwdDomainMigrateEnabled()){
            call = getUserPwdApi().check(body);
        }else{
            call = globalApi.check(body);
        }
        call.enqueue(new ResultCallback2<>(callback));
        return call;
    }

    /**
     * Unlike updatePwd, both services receive the same global field names. Only pwd is always
     * present. For example, with an empty code and a login password given, the body holds pwd and
     * userLoginPwd plus any non-empty questions.
     */
    public static Call resetPwd2(String code, String pwd, String userLoginPwd,
                                 String accessQuestions,
                                 String securityQuestions,
                                 ApiCallback<SecurityTokenInfo> callback) {
        HashMap<String, String> map = new HashMap<>();
        if(!CollectionUtils.isEmpty(securityQuestions)) {
            map.put("securityQuestions", securityQuestions);
        }
        // An empty code is omitted instead of being sent as "".
        if (!TextUtils.isEmpty(code)) {
            map.put("code", code);
        }
        map.put("pwd", pwd);
        if (!TextUtils.isEmpty(userLoginPwd)) {
            map.put("userLoginPwd", userLoginPwd);
        }

        if(!TextUtils.isEmpty(accessQuestions)){
            map.put("accessQuestions", accessQuestions);
        }

        RequestBody body = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(map));
        Call call;
        if(ABTestManager.getInstance().isTradePwdDomainMigrateEnabled()){
            call = getUserPwdApi().resetPwd(body);
        }else{
            call = globalApi.resetPwd(body);
        }
        call.enqueue(new ResultCallback2<>(callback));
        return call;
    }

    public static Call getFingerPrintPwdCode2(ApiCallback<FundPasswordInfo> callback){
        Call call;
        if(ABTestManager.getInstance().isTradePwdDomainMigrateEnabled()) {
            call = getUserPwdApi().getFingerPrintPwdCode();
        }else{
            call = globalApi.getFingerPrintPwdCode();
        }
        call.enqueue(new ResultCallback2<>(callback));
        return call;
    }

    /**
     * The body key is fingerprintPwd for both services.
     */
    public static Call<BooleanResult> setFingerPrintPwdCode2(String fingerprintPwdCode, ApiCallback<BooleanResult> callback){
        HashMap<String, String> map = new HashMap<>();
        map.put("fingerprintPwd", fingerprintPwdCode);
        RequestBody body = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(map));

        Call call;
        if(ABTestManager.getInstance().isTradePwdDomainMigrateEnabled()){
            call = getUserPwdApi().setFingerPrintPwdCode(body);
        }else{
            call = globalApi.setFingerPrintPwdCode(body);
        }
        call.enqueue(new ResultCallback2<>(callback));
        return call;
    }

    /**
     * No body. Only the endpoint choice depends on the flag.
     */
    public static Call tradeTokenHeartbeat2(ApiCallback<HashMap<String, String>> callback) {
        Call call;
        if(ABTestManager.getInstance().isTradePwdDomainMigrateEnabled()) {
            call = getUserPwdApi().tradeTokenHeartbeat();
        }else{
            call = globalApi.tradeTokenHeartbeat();
        }

        call.enqueue(new ResultCallback2<>(callback));
        return call;
    }


    /**
     * Region decides the source. JP delegates to JpTradeApi, AU or ZA to AuTradeRequests, and
     * their Call is returned as is. Any other region queries the global service with tickerId and
     * mcc and is enqueued here.
     */
    public static Call<TickerPermission> getTickerBrokerTradeEnableList(String tickerId, ApiCallback<TickerPermission> callback) {
        if (BaseApplication.instance.isJpRegion()) {
            return JpTradeApi.getTickerTradeEnableList(tickerId, callback);
        } else if (BaseApplication.instance.isAuOrZaRegion()) {
            return AuTradeRequests.queryTickerTradeEnableList(tickerId, callback);
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("tickerId", tickerId);
            map.put("mcc", AccountMaskSwitch.getMcc());
            Call<TickerPermission> call = globalApi.getTickerBrokerTradeEnableList(map);
            call.enqueue(new ResultCallback2<>(callback));
            return call;
        }
    }

    /**
     * Always uses the global service. The interface returns a raw ApiResponse2, so
     * SecAccountResult.class is passed for ParsedResponseCallback to type the payload the callback
     * receives.
     */
    public static Call setDefaultAccount(long secAccountId, ApiCallback<ApiResponse2<SecAccountResult>> callback) {
        Call<ApiResponse2> call = globalApi.setDefaultAccount(secAccountId);
        call.enqueue(new ParsedResponseCallback(callback, SecAccountResult.class));
        return call;
    }

    /**
     * xPos is put into an Object map as an Integer, not converted to text as in the String maps
     * above.
     */
    public static Call<CaptchaBean> sendVerifyCode2(Integer xPos, ApiCallback<CaptchaBean> callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("xPos", xPos);
        Call<CaptchaBean> call;
        if(ABTestManager.getInstance().isTradePwdDomainMigrateEnabled()) {
            // The body is serialized inside each branch, after this extra field is added, so that
            // only the migrated request carries captchaType.
            map.put("captchaType", "RESET_SECURITY_PWD");
            RequestBody body = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(map));
            call = getUserPwdApi().sendVerifyCode(body);
        }else {
            RequestBody body = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(map));
            call = globalApi.sendVerifyCode(body);
        }
        call.enqueue(new ResultCallback2<>(callback));
        return call;
    }

    /**
     * Same branching as sendVerifyCode2: only the migrated service receives captchaType.
     */
    public static Call<BooleanResult> checkVerifyCode2(String code, ApiCallback<BooleanResult> callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);

        Call<BooleanResult> call;
        if(ABTestManager.getInstance().isTradePwdDomainMigrateEnabled()) {
            map.put("captchaType", "RESET_SECURITY_PWD");
            RequestBody body = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(map));
            call = getUserPwdApi().checkVerifyCode(body);
        }else{
            RequestBody body = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(map));
            call = globalApi.checkVerifyCode(body);
        }
        call.enqueue(new ResultCallback2<>(callback));
        return call;
    }

    /**
     * The list itself is serialized as a top-level JSON array, so ids "a" and "b" become
     * ["a","b"]. Global service only.
     */
    public static Call<List<TickerFractionInfo>> checkTickersFrac(List<String> tickerIds, ApiCallback<List<TickerFractionInfo>> callback) {
        RequestBody body = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(tickerIds));
        Call<List<TickerFractionInfo>> call = globalApi.checkTickersFrac(body);
        call.enqueue(new ResultCallback2<>(callback));
        return call;
    }

    /**
     * tickerBase is dereferenced at once, so it must not be null. Its id and type are sent as
     * query parameters.
     */
    public static Call queryCryptoQuantityType(TickerBase tickerBase, ApiCallback<TickerQuantityCache> callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("tickerId", tickerBase.getTickerId());
        map.put("tickerType", tickerBase.getType());
        Call<TickerQuantityCache> call = globalApi.queryCryptoQuantityType(map);
        call.enqueue(new ResultCallback2<>(callback));
        return call;
    }
}
