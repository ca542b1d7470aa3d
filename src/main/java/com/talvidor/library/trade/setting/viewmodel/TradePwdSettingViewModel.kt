/*
 * Asks the trade API for the withdraw captcha status of the account found by getSecAccountId and
 * publishes a Boolean into the inherited data. A reply with no value under "result" publishes true
 * and any non-empty value publishes false, while a failed request shows its message and publishes
 * true.
 */
package com.talvidor.library.trade.setting.viewmodel

import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.utils.ToastHelper
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.tradenetwork.ApiCallback
import com.talvidor.library.tradenetwork.ErrorResponse
import com.talvidor.library.tradenetwork.tradeapi.jp.JpTradeApi
import retrofit2.Call

class TradePwdSettingViewModel : AppViewModel<Boolean>() {

    companion object

    fun fetchPwdSetting() {
        // The account id falls back to -1 when neither broker lookup finds an account.
        JpTradeApi.getWithdrawCaptchaStatus(
            getSecAccountId().orElse(-1.toLong()),
            object : ApiCallback<Map<String, String>> {
                override fun onSuccess(
                    call: Call<Map<String, String>>?,
                    settingMap: Map<String, String>?
                ) {
                    // A null map, a missing key or an empty string all reduce to "" and give true;
                    // for example "y" becomes "Y" and gives false.
                    val source = settingMap?.get("result")?.uppercase()
                    data.value = ("" == source.orElse(""))
                }

                override fun onError(result: ErrorResponse) {
                    result.msg?.takeIf { it.isNotEmpty() }?.let {
                        ToastHelper.showToast(it)
                    }
                    data.value = true
                }
            })
    }

    private fun getSecAccountId(): Long? {
        val accountManager = TradeAccountDataManager.getInstance()
        // The first broker id is tried first and the second only when it finds nothing, so the
        // result is null only when both lookups miss.
        var accountInfo = accountManager.getAccountByBrokerId(120001)
        if(accountInfo == null) {
            accountInfo =  accountManager.getAccountByBrokerId(120002)
        }
        return accountInfo?.secAccountId
    }

}
