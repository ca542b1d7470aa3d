/*
 * Turns trade API error responses into ErrorResponse callbacks and token-expiry notices.
 * handleHttpError parses an HTTP error body and feeds it to dispatchResponse. For the
 * "trade.token.expire" code, dispatchResponse and handleTokenExpire both enable AccountMaskSwitch,
 * send a local broadcast with a TradeLockInfo and notify TradeTokenStore. The broadcasts use the
 * static appContext, so setAppContext has to be called before any expiry is handled.
 */
package com.talvidor.library.tradenetwork;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.talvidor.library.base.AccountMaskSwitch;
import com.talvidor.library.tradenetwork.bean.ApiResponse2;
import com.talvidor.library.tradenetwork.bean.ParameterizedTypeImpl;
import com.talvidor.library.tradenetwork.bean.SecurityTokenInfo;
import com.talvidor.library.tradenetwork.broadcast.LocalBroadcastSender;
import com.talvidor.library.tradenetwork.session.TradeTokenStore;
import com.talvidor.networkapi.http.NetworkError;
import com.talvidor.networkapi.logging.JsonUtils;

import java.lang.reflect.Type;

/**
 * Handle the response from trade api, dispatch data to callback or update token store.
 */
public class TradeResponseHandler {
    /**
     * Shared by every static method here and handed to LocalBroadcastSender; it stays null until
     * setAppContext runs.
     */
    private static Context appContext;

    /**
     * Init the app context
     */
    public static void setAppContext(Context context) {
        appContext = context;
    }

    /**
     * Only retrofit2.HttpException throwables are handled. The error body is parsed as ApiResponse2 and dispatched
     * with an empty callback, so only the token-expiry side effects have any effect. Any exception
     * while reading or parsing is printed and dropped.
     */
    public static void handleHttpError(Throwable throwable) {
        if (throwable instanceof retrofit2.HttpException) {
            try {
                // A missing response or error body throws here and lands in the catch below, so
                // nothing is dispatched.
                String response = ((retrofit2.HttpException) throwable).response().errorBody().string();
                // Builds the type ApiResponse2<Object> by hand so the body can be read as that
                // generic type.
                Type type = new ParameterizedTypeImpl(ApiResponse2.class, new Type[]{new TypeToken<Object>() {
                }.getType()});
                dispatchResponse((ApiResponse2) JsonUtils.getGson().fromJson(response, type), new ApiCallback<Object>() {
                    @Override public void onSuccess(retrofit2.Call<Object> call, Object response) {
                    }

                    @Override public void onError(ErrorResponse response) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Dispatch the response to callback.
     */
    public static <T> void dispatchResponse(ApiResponse2 response, final ApiCallback<T> callback) {
        // Filled in only by the two error branches; the token-expiry branch never uses it.
        ErrorResponse errorResponse = new ErrorResponse();


        // On token expiry the callback gets neither onSuccess nor onError. The outcome is visible
        // only through the broadcast and TradeTokenStore.
        if ("trade.token.expire".equals(response.code)) {
            AccountMaskSwitch.setEnabled(true);
            if(response.data != null){
                // Round-trips data through a plain Gson, which turns any form it has, such as a
                // JsonElement from ResponseDeserializer, into SecurityTokenInfo. The result is
                // then stored back in response.data.
                JsonElement jsonElement = new Gson().toJsonTree(response.data);
                SecurityTokenInfo tokenInfo = new Gson().fromJson(jsonElement, SecurityTokenInfo.class);
                response.data = tokenInfo;

                // Traced: retry 0 with lock 300 gives TradeLockInfo(0) carrying lock 300. Retry 0
                // with lock 0 or null, or any retry other than 0, goes to the else branch.
                if (tokenInfo.retry == 0 && tokenInfo.lock != null && tokenInfo.lock.longValue() != 0) {
                    //广播锁定
                    TradeLockInfo lockInfo = new TradeLockInfo(0);
                    lockInfo.setLock(tokenInfo.lock);
                    LocalBroadcastSender.sendLocalBroadcast(appContext, "action_trade_token_expire", lockInfo);
                    TradeTokenStore.getInstance().notifyTokenExpire(lockInfo);
                }else {
                    //token过期
                    int tokenExpireType = tokenInfo.forceOffline ? 1 : 2;
                    TradeLockInfo lockInfo = new TradeLockInfo(tokenExpireType);
                    LocalBroadcastSender.sendLocalBroadcast(appContext, "action_trade_token_expire", lockInfo);
                    TradeTokenStore.getInstance().notifyTokenExpire(lockInfo);
                }
            }else {
                //token过期
                TradeLockInfo lockInfo = new TradeLockInfo(2);
                LocalBroadcastSender.sendLocalBroadcast(appContext, "action_trade_token_expire", lockInfo);
                TradeTokenStore.getInstance().notifyTokenExpire(lockInfo);
            }
        } else if ("trade.pwd.invalid".equals(response.code)) {
            // Unlike the branch below, this converts data even when it is null and does not copy
            // it into errorResponse.data, so callers get the token info only through pwdResult.
            JsonElement jsonElement = new Gson().toJsonTree(response.data);
            SecurityTokenInfo tokenInfo = new Gson().fromJson(jsonElement, SecurityTokenInfo.class);
            response.data = tokenInfo;
            errorResponse.code = response.code;
            errorResponse.msg = response.msg;
            if(TextUtils.isEmpty(response.msg) && !TextUtils.isEmpty(response.message)){
                errorResponse.msg = response.message;
            }
            errorResponse.pwdResult = tokenInfo;
            callback.onError(errorResponse);
        } else {
            // Every other code, including a null one, reaches onError; no path in this method
            // calls onSuccess.
            errorResponse.code = response.code;
            errorResponse.msg = response.msg;
            if(TextUtils.isEmpty(response.msg) && !TextUtils.isEmpty(response.message)){
                errorResponse.msg = response.message;
            }
            errorResponse.data = response.data;
            if(response.data != null){
                JsonElement jsonElement = new Gson().toJsonTree(response.data);
                // Any non-null data is parsed as SecurityTokenInfo too, whatever the code. Data
                // that is not a JSON object makes this fromJson throw out of dispatchResponse.
                errorResponse.pwdResult = new Gson().fromJson(jsonElement, SecurityTokenInfo.class);
            }
            callback.onError(errorResponse);
        }
    }

    /**
     * Runs the same token-expiry steps as dispatchResponse for a NetworkError, without rewriting
     * response.data and without any callback; other codes are ignored.
     */
    public static void handleTokenExpire(NetworkError response) {
        if ("trade.token.expire".equals(response.code)) {
            AccountMaskSwitch.setEnabled(true);
            if(response.data != null){
                JsonElement jsonElement = new Gson().toJsonTree(response.data);
                SecurityTokenInfo tokenInfo = new Gson().fromJson(jsonElement, SecurityTokenInfo.class);

                if (tokenInfo.retry == 0 && tokenInfo.lock != null && tokenInfo.lock.longValue() != 0) {
                    //广播锁定
                    TradeLockInfo lockInfo = new TradeLockInfo(0);
                    lockInfo.setLock(tokenInfo.lock);
                    LocalBroadcastSender.sendLocalBroadcast(appContext, "action_trade_token_expire", lockInfo);
                    TradeTokenStore.getInstance().notifyTokenExpire(lockInfo);
                }else {
                    //token过期
                    int tokenExpireType = tokenInfo.forceOffline ? 1 : 2;
                    TradeLockInfo lockInfo = new TradeLockInfo(tokenExpireType);
                    LocalBroadcastSender.sendLocalBroadcast(appContext, "action_trade_token_expire", lockInfo);
                    TradeTokenStore.getInstance().notifyTokenExpire(lockInfo);
                }
            }else {
                //token过期
                TradeLockInfo lockInfo = new TradeLockInfo(2);
                LocalBroadcastSender.sendLocalBroadcast(appContext, "action_trade_token_expire", lockInfo);
                TradeTokenStore.getInstance().notifyTokenExpire(lockInfo);
            }
        }
    }
}
