/*
 * Declares the Retrofit endpoints for the wallet: listing wallets, a wallet's history and
 * pre-withdrawal check by currency symbol, listing, adding and deleting withdrawal accounts,
 * listing real names, and submitting a withdrawal. Each method only builds a Call, so nothing is
 * sent until the caller executes or enqueues it, and a Retrofit Call can run only once.
 */
package com.talvidor.accountmodule.network.api;

import com.talvidor.accountmodule.network.bean.response.AddAccountResult;
import com.talvidor.accountmodule.network.bean.response.PreDrawCashResult;
import com.talvidor.accountmodule.network.bean.response.WalletHistoryResult;
import com.talvidor.accountmodule.network.bean.response.WalletListResult;
import com.talvidor.accountmodule.network.bean.response.WithdrawAccount;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.config.HostTarget;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.Call;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * The paths below are relative, so the base URL comes from whatever creates this interface; the
 * annotation tags it with one API type from HostConfig.
 */
@HostTarget(type = HostConfig.ApiType.MULTI_ACT_BROKER_API)
public interface WalletApiInterface {

    /**
     * 钱包列表
     */
    @GET("api/wallet/list")
    Call<WalletListResult> getWalletList();

    /**
     * 我的钱包流水
     *
     * @param currency 当前的钱包id
     * @param params   查询参数
     */
    @GET("api/wallet/detail/{currencySymbol}")
    Call<WalletHistoryResult> getMyWalletHistory(@Path("currencySymbol") String currency, @QueryMap Map<String, String> params);

    /**
     * 提现预处理
     *
     * @param currencySymbol 当前的钱包id
     * @param params         查询参数
     */
    @GET("api/wallet/preDrawCash/{currencySymbol}")
    Call<PreDrawCashResult> preDrawCash(@Path("currencySymbol") String currencySymbol, @QueryMap Map<String, String> params);

    /**
     * 获取提现账户列表
     *
     * @param params 查询参数
     */
    @GET("api/wallet/withdrawals/account/list")
    Call<List<WithdrawAccount>> getAccountList(@QueryMap Map<String, String> params);

    /**
     * The body is sent exactly as the caller built it, so the caller sets both its JSON content
     * and its media type.
     */
    @POST("api/wallet/withdrawals/account")
    Call<AddAccountResult> addAccount(@retrofit2.http.Body RequestBody json);

    @retrofit2.http.DELETE("api/wallet/withdrawals/account/{id}")
    Call<String> deleteAccount(@Path("id") String id);

    @GET("api/wallet/realName/list")
    Call<List<String>> queryRealNameList();

    @POST("api/wallet/drawCash")
    Call<String> drawCash(@retrofit2.http.Body RequestBody body);

}
