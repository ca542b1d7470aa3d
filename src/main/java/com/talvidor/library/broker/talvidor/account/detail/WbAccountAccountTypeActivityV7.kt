/*
 * Shows an account's type and PDT status, and for some broker kinds offers a button that opens a
 * web page for changing the type. onCreate reads the public fields account, pdtStatus and
 * accountTypeText, so whatever they hold when it runs is what the screen shows. Tapping the button
 * first goes through TradeTokenGuard.ensureToken. Only its onSuccess callback picks one of two URL
 * templates, fills in the account's secAccountId and starts the trade web view.
 */
package com.talvidor.library.broker.talvidor.account.detail

import android.os.Bundle
import android.view.View
import com.talvidor.commonmodule.trade.TradeCallback
import com.talvidor.commonmodule.webview.url.AccountWebUrl
import com.talvidor.commonmodule.webview.url.HkAccountUrl
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.library.base.activity.TradeBaseActivityV2
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.LayoutWbAccountUserAccountTypeV7Binding
import com.talvidor.library.trade.mananger.TradeTokenGuard
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity
import com.talvidor.library.tradenetwork.bean.AccountInfo

class WbAccountAccountTypeActivityV7 :
    TradeBaseActivityV2<LayoutWbAccountUserAccountTypeV7Binding, TypeViewModel>() {
    /**
     * Null leaves the PDT row's extra text untouched, while true and false each pick one of two
     * strings.
     */
    var pdtStatus: Boolean? = null
    var account = AccountInfo()
    var accountTypeText: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.JY_ZHZB_ZH_1190)

        if (TradeHelper.isCashAccount(account)) {
            binding.pdtLayout.visibility = View.GONE
        } else {
            binding.pdtLayout.visibility = View.VISIBLE
        }

        // Runs after the cash check, so an account matching isBroker9 ends with the PDT row hidden
        // whatever the first branch chose.
        if (TradeHelper.isBroker9(account)) {
            binding.pdtLayout.visibility = View.GONE
        }

        accountTypeText?.let {
            binding.accountType.setExtraText(it)
        }
        // The button shows for an arms-broker account that is not IRA, or for any isBroker9
        // account; for example, an arms IRA account that is not broker 9 gets no button.
        binding.changeAccountType.visibility =
            if ((TradeHelper.isArmsBroker(account) && !TradeHelper.isIraBroker(account)) || TradeHelper.isBroker9(
                    account
                )
            ) View.VISIBLE else View.GONE
        if (pdtStatus != null) {
            if (pdtStatus == true) {
                binding.pdtLayout.setExtraText(resources.getString(R.string.JY_ZHZB_ZH_1086))
            } else {
                binding.pdtLayout.setExtraText(
                    resources.getString(
                        R.string.JY_ZHZB_ZH_1087
                    )
                )
            }
        }

        // Clicks go through openChangeDialog rather than opening the page directly, so the token
        // check always comes first.
        binding.changeAccountType.setOnClickListener { openChangeDialog(this,it) }
    }

    override fun onBackgroundClicked() {
        onBackPressed()
    }

    companion object {

        /**
         * Passes true to ensureToken and hands it a callback that holds the activity, so the page
         * opens only once that callback reports success.
         */
        private fun openChangeDialog(activity: WbAccountAccountTypeActivityV7, view: View) {
            TradeTokenGuard.ensureToken(
                activity,
                true,
                ChangeAccountTypeCallback(
                    activity
                )
            )
        }

        private class ChangeAccountTypeCallback(private val activity: WbAccountAccountTypeActivityV7) :
            TradeCallback {
            /**
             * On failure nothing happens and the screen stays as it is.
             */
            override fun onFailure() {}

            override fun onSuccess() {
                // Broker-9 accounts use the HK change-account-type template and all others the
                // general one; both substitute secAccountId through String.format and start the
                // web view with the same remaining arguments.
                if (TradeHelper.isBroker9(activity.account)) {
                    val url = String.format(
                        HkAccountUrl.TALVIDOR_HK_CHANGE_ACCOUNT_TYPE.toUrl(),
                        activity.account.secAccountId
                    )
                    TalvidorTradeWebViewActivity.start(
                        activity,
                        url,
                        "",
                        DeviceUtils.getDeviceType()
                    )
                } else {
                    val url = String.format(
                        AccountWebUrl.CHANGE_ACCOUNT_TYPE.toUrl(),
                        activity.account.secAccountId
                    )
                    TalvidorTradeWebViewActivity.start(
                        activity,
                        url,
                        "",
                        DeviceUtils.getDeviceType()
                    )
                }
            }
        }
    }
}
