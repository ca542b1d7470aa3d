package com.talvidor.accountmodule.network.api;

import com.talvidor.accountmodule.network.bean.response.AddAccountResult;
import com.talvidor.accountmodule.network.bean.response.PreDrawCashResult;
import com.talvidor.accountmodule.network.bean.response.WalletHistoryResult;
import com.talvidor.accountmodule.network.bean.response.WalletListResult;
import com.talvidor.accountmodule.network.bean.response.WithdrawAccount;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.config.HostTarget;

import d.b.f;
import d.b.o;
import d.b.s;
import d.b.u;
import d.b_2;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * The host type on this annotation covers every endpoint below.
 */
@HostTarget(type = HostConfig.ApiType.MULTI_ACT_BROKER_API)
public interface WalletApiInterface {

    /**
     * 钱包列表
     */
    @f(a = "api/wallet/list")
    b_2<WalletListResult> getWalletList();

    /**
     * 我的钱包流水
     *
     * @param currency 当前的钱包id
     * @param params   查询参数
     */
    @f(a = "api/wallet/detail/{currencySymbol}")
    b_2<WalletHistoryResult> getMyWalletHistory(@s(a = "currencySymbol") String currency, @u Map<String, String> params);

    /**
     * 提现预处理
     *
     * @param currencySymbol 当前的钱包id
     * @param params         查询参数
     */
    @f(a = "api/wallet/preDrawCash/{currencySymbol}")
    b_2<PreDrawCashResult> preDrawCash(@s(a = "currencySymbol") String currencySymbol, @u Map<String, String> params);

    /**
     * 获取提现账户列表
     *
     * @param params 查询参数
     */
    @f(a = "api/wallet/withdrawals/account/list")
    b_2<List<WithdrawAccount>> getAccountList(@u Map<String, String> params);

    /**
     * Takes a prebuilt RequestBody, so the caller serializes the account fields and picks the
     * media type.
     */
    @o(a = "api/wallet/withdrawals/account")
    b_2<AddAccountResult> addAccount(@d.b.a_2 RequestBody json);

    /**
     * The response is taken as a plain String rather than a result bean.
     */
    @d.b.b_2(a = "api/wallet/withdrawals/account/{id}")
    b_2<String> deleteAccount(@s(a = "id") String id);

    @f(a = "api/wallet/realName/list")
    b_2<List<String>> queryRealNameList();

    /**
     * Body is built by the caller, as for addAccount.
     */
    @o(a = "api/wallet/drawCash")
    b_2<String> drawCash(@d.b.a_2 RequestBody body);

}
