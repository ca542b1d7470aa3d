/*
 * Switch row that mirrors a per-account on/off status kept on the server through JpTradeApi.
 * Building the row starts a status fetch. Until that fetch answers, checkedState stays null,
 * isChecked reports false and user toggles are dropped. A toggle sends the new state to the server
 * and stores it only after success. Both outcomes push the stored value back into menuItemView.
 */
package com.talvidor.library.broker.common.home.page.fragment.setting.item

import android.content.Context
import android.widget.CompoundButton
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.utils.ToastHelper
import com.talvidor.library.trade.R
import com.talvidor.library.tradenetwork.ApiCallback
import com.talvidor.library.tradenetwork.ErrorResponse
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.tradeapi.jp.JpTradeApi

class AccountToggleSetting(accountInfo: AccountInfo?) : BaseSettingItem(accountInfo) {

    override fun getTitle(context: Context): CharSequence = getSubtitleText(context)

    open fun getSubtitleText(context: Context) = context.getString(R.string.JP_Accoun_Withdrawcode_0001)

    /**
     * Null means the server status is not yet known. Once set, it is never put back to null.
     */
    private var checkedState: Boolean? = null

    override fun isChecked(): Boolean {
        return checkedState.orElse(false)
    }

    /**
     * Stops a second status request while one is already in flight.
     */
    private var fetching = false

    init {
        fetchCheckedState()
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        syncCheckedState(isChecked)
    }

    private fun fetchCheckedState() {
        if (fetching) return
        fetching = true
        // A null accountInfo sends -1 as the account id.
        JpTradeApi.getWithdrawCaptchaStatus(accountInfo?.secAccountId.orElse(-1L), object : ApiCallback<Map<String, String>> {
            override fun onSuccess(call: retrofit2.Call<Map<String, String>>?, response: Map<String, String>?) {
                fetching = false

                val result = response?.get("result")?.uppercase()
                // A missing or empty result means on, and any other value means off. For example,
                // "off" becomes "OFF" and gives false. This matches the "" and "OFF" values that
                // syncCheckedState sends.
                checkedState = result.orElse("") == ""
                menuItemView?.setCheckedImmediatelyNoEvent(checkedState!!)
                // The switch is enabled only after a successful read. The error path does not
                // touch it.
                menuItemView?.setSwitchEnabled(true)
            }

            override fun onError(errorCode: ErrorResponse) {
                fetching = false
                errorCode.msg.takeIf { !it.isNullOrEmpty() }?.also { ToastHelper.showToast(it) }
                // When the read fails, the row falls back to showing on.
                checkedState = true
                menuItemView?.setCheckedImmediatelyNoEvent(checkedState!!)
            }
        })
    }

    private fun syncCheckedState(isChecked: Boolean) {
        // Toggles that arrive before the first status answer are ignored.
        if (checkedState == null) return
        JpTradeApi.switchWithdrawCaptcha(accountInfo?.secAccountId.orElse(-1L), if (isChecked) "" else "OFF", object : ApiCallback<Void> {
            override fun onSuccess(call: retrofit2.Call<Void>?, v: Void?) {
                checkedState = isChecked
                menuItemView?.setCheckedImmediatelyNoEvent(checkedState!!)
            }

            override fun onError(errorCode: ErrorResponse) {
                errorCode.msg.takeIf { !it.isNullOrEmpty() }?.also { ToastHelper.showToast(it) }
                // Puts back the last confirmed state, so the switch does not stay in the position
                // the server rejected.
                menuItemView?.setCheckedImmediatelyNoEvent(checkedState!!)
            }
        })
    }

    companion object
}
