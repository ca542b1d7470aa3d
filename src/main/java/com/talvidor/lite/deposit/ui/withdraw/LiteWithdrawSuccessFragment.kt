/*
 * Shows the outcome of a submitted withdrawal. It loads the transfer record through
 * DepositDetailViewModel and writes its create and available times into two rows. The caller must
 * set withdrawResult, account and serialId before the view is created, because onViewCreated and
 * the click handlers read them. For broker88 accounts it closes any tracked withdraw container
 * activity and sends "view detail" to a wealth-management web page; other accounts open the native
 * record detail activity. When the result asks for a selfie check, a dialog offers to open a web
 * check page. System back is swallowed, so the user can leave only through the two buttons, which
 * both finish the host activity.
 */
package com.talvidor.lite.deposit.ui.withdraw

import android.os.Bundle
import android.view.View
import com.talvidor.commonmodule.webview.analytics.WebViewConfig
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.webview.url.AccountWebUrl
import com.talvidor.commonmodule.webview.url.WealthManagementUrl
import com.talvidor.core.framework.handler.ActivityTracker
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.codec.appendParams
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.ktx.ui.view.setImageResourceOrFallback
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.library.base.fragment.TradeTokenBaseFragment
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.FragmentWithdrawSuccessLayoutBinding
import com.talvidor.library.trade.funds.talvidor.deposit.risk.DepositRiskFormatter
import com.talvidor.library.trade.funds.talvidor.record.DepositDetailViewModel
import com.talvidor.library.trade.funds.talvidor.record.TalvidorFundsWithdrawRecordDetailActivity
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.TransferRecord2
import com.talvidor.library.tradenetwork.bean.TransferResult

class LiteWithdrawSuccessFragment :  TradeTokenBaseFragment<FragmentWithdrawSuccessLayoutBinding,DepositDetailViewModel>() {

    var withdrawResult = TransferResult()
    var account = AccountInfo()

    var serialId: String = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.cardLogoImg.setImageResourceOrFallback(
            R.drawable.lite_card_order_light,
            R.drawable.lite_card_order_dark,
            R.drawable.lite_card_order_black
        )
        // A null result id is sent as an empty string, so the load still runs.
        viewModel.loadDepositDetail(account.secAccountId, withdrawResult.id ?: "")
        if (TradeHelper.isBroker88(account)) {
            // Broker88 accounts close every tracked LiteWithdrawContainerActivity here.
            ActivityTracker.finishActivities { it is LiteWithdrawContainerActivity }
        }
        if (withdrawResult.needSelfieCheck) {
            activity?.let {
                // The dialog is shown only while the fragment is attached to an activity. Its OK
                // action fills the URL template with secAccountId and then transferId, in that
                // order, before opening the web view.
                it.showAlertDialogWithDefaults(
                    getFormattedString(R.string.Withdraw_Selfie_1008, context),
                    getFormattedString(R.string.Withdraw_Selfie_1001, context),
                    getFormattedString(R.string.Withdraw_Selfie_1009, context),
                    "",
                    false,
                    okBack = {
                    val url = String.format(
                        AccountWebUrl.WB_ACH_SELF_CHECK.toUrl(),
                        account.secAccountId,
                        withdrawResult.transferId
                    )
                    TalvidorTradeWebViewActivity.start(context, url, "", DeviceUtils.getLanguage())
                })
            }
        }
    }

    override fun initViews() {
        super.initViews()
        binding.viewDetailTv.setOnClickListener {
            if (TradeHelper.isBroker88(account)) {
                // The query carries a fixed entryPage of manualWithdraw, the order id (empty if
                // null), serialId and the account id as text.
                val url =
                    WealthManagementUrl.WITHDRAW_DETAIL.toUrl()
                        .appendParams(
                            "entryPage" to "manualWithdraw",
                            "orderId" to (withdrawResult.id ?: ""),
                            "serialId" to serialId,
                            "secAccountId" to account.secAccountId.toString()
                        )

                // The page opens with silent styling, a hidden navigation bar and theme support.
                val config = WebViewConfig().also {
                    it.isSilentStyle = true
                    it.isHideNav = true
                    it.supportTheme = true
                }
                JumpRouter.jump(context, ActionCollection.webViewUrlWithConfig(url, config))
            }else{
                TalvidorFundsWithdrawRecordDetailActivity.start(
                    activity,
                    account,
                    withdrawResult.id,
                    -1
                )
            }
            // The host activity finishes after either branch has started its navigation.
            activity?.finish()
        }
        binding.withdrawOverTv.setOnClickListener {
            activity?.finish()
        }
    }

    /**
     * With the back callback enabled and an empty handleBackPress, a system back press does
     * nothing.
     */
    override fun isBackCallbackEnabled() = true

    override fun hasBackStack() = true

    override fun handleBackPress() {
        // Back presses are ignored on this page.
    }

    override fun observePageState() {
        super.observePageState()
        // Bound to viewLifecycleOwner, so the rows update only while the view exists.
        viewModel.data.observe(viewLifecycleOwner) {
            bindResultText(it)
        }
    }

    private fun bindResultText(dm: TransferRecord2?) {

        // A null record or null times become empty strings, and both go to DepositRiskFormatter
        // with the account's brokerId.
        val createTime = dm?.createTime ?: ""
        val availableTime = dm?.availableTime ?: ""

        binding.run {
            rowValueTv1.text =  getFormattedString(R.string.Deposit_ZH_BP_1036, DepositRiskFormatter.format(createTime,account.brokerId))
            rowValueTv2.text =  getFormattedString(R.string.Deposit_ZH_BP_1006, DepositRiskFormatter.format(availableTime,account.brokerId))
        }

    }

}
