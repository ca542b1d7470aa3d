/*
 * Shows deposit and withdraw buttons and sends each tap to a flow chosen from accountInfo and
 * paypalId. Callers set these public fields, and they are read only at tap time. A deposit tap
 * tries the lite deposit dialog first, then a mode-select fragment when paypalId is set, and
 * otherwise the trade deposit screen. A withdraw tap opens a web transfer page to another active
 * account when transfers are allowed and such an account exists, and otherwise the trade transfer
 * screen. Each tap reports a page event after it starts the flow.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.talvidor.commonmodule.webview.url.AccountWebUrl
import com.talvidor.core.framework.jump.FragmentJump
import com.talvidor.core.ktx.cast.orFalse
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.library.broker.common.home.HomeAccountManager
import com.talvidor.library.trade.R
import com.talvidor.library.trade.api.TalvidorTradeApi
import com.talvidor.library.trade.databinding.AssetsDepositWithdrawBinding
import com.talvidor.library.trade.funds.talvidor.DepositOrWithdrawModeSelectFragment
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.lite.deposit.LiteDepositHelper
import com.talvidor.lite.deposit.ui.dialog.LiteDepositTypeSelectDialogLauncher

class AssetsDepositWithdrawView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val binding by lazy { AssetsDepositWithdrawBinding.bind(this) }
    var accountInfo: AccountInfo? = null
    var paypalId: String? = null

    init {
        orientation = VERTICAL
        inflate(context, R.layout.assets_deposit_withdraw, this)
        // The two buttons are given different styles in init, before any data is set.
        binding.withdrawBtn.resetStyle()
        binding.depositBtn.applyNeutralStyle()
    }

    /**
     * Android calls onFinishInflate only when this view is inflated from XML, so an instance built
     * in code gets no tap handlers.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        binding.depositBtn.setOnClickListener {
            onDepositClick(it)
        }
        binding.withdrawBtn.setOnClickListener {
            onWithdrawClick(it)
        }
    }

    private fun onDepositClick(view: View) {
        openDeposit()
        TalvidorReportManager.reportPageWithExtra(
            "transferGuide",
            "deposit",
            null
        )
    }

    private fun onWithdrawClick(view: View) {
        openTransfer()
        TalvidorReportManager.reportPageWithExtra(
            "openAccount_doneStatus",
            "click",
            ReportParams.from("click_tab", "withdraw")
        )
    }

    private fun openDeposit() {
        // The dialog needs the fragment manager of the host FragmentActivity; if the context has
        // none, the tap opens nothing.
        if (LiteDepositHelper.isLiteDepositAvailable(accountInfo)) {
            context.findFragmentActivity()?.supportFragmentManager?.let {
                LiteDepositTypeSelectDialogLauncher.newInstance(accountInfo, 1)
                    .show(it)
            }
        } else {
            // Only whether paypalId is set matters here, since its value is not passed on; with a
            // null accountInfo nothing opens.
            if (paypalId != null) {
                context?.let { ctx ->
                    accountInfo?.let {
                        FragmentJump.jumpToFragment(
                            ctx,
                            binding.depositBtn,
                            DepositOrWithdrawModeSelectFragment.Factory.newInstance(1, it.brokerId),
                            "DepositAndWithdrawModeSelectFragment"
                        )
                    }
                }
            } else {
                // When accountInfo is null, a tap on this path opens no screen.
                accountInfo?.let {
                    TalvidorTradeApi.tryOpenDepositActivity(context, it.brokerId, "")
                }
            }
        }
    }

    private fun openTransfer() {
        // From accounts with broker ids 8 and 80, drops those sharing the current broker id and
        // keeps the last active one, with a null isActive counting as inactive; for example, with
        // [A broker 8 active, B broker 80 active] and a current broker of 8, this picks B.
        val accounts = HomeAccountManager.getAccountsByBrokerIds(8, 80)
        val lastAccount = accounts.filter { accountInfo == null || it.brokerId != accountInfo?.brokerId }
            .lastOrNull { it.isActive().orFalse() }
        if (LiteDepositHelper.canDepositBetweenAccounts(accountInfo) && lastAccount != null) {
            // A null accountInfo gives an empty source id; the format fills the source id first
            // and the destination id second.
            val accId = accountInfo?.secAccountId?.toString() ?: ""
            val destSecAccountId = lastAccount.secAccountId.toString()
            val url = AccountWebUrl.TRANSFER_BY_TALVIDOR.toUrl()
            TalvidorTradeWebViewActivity.start(
                context,
                String.format(url, accId, destSecAccountId),
                "", DeviceUtils.getDeviceId()
            )
        } else {
            // Used when transfers between accounts are not allowed or no other active account is
            // found.
            accountInfo?.apply {
                TalvidorTradeApi.tryOpenTransferActivity(context, brokerId)
            }
        }
    }
}
