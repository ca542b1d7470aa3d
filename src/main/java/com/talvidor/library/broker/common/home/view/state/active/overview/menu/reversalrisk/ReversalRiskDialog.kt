/*
 * Bottom dialog that shows a reversal risk notice and links to a web page for the account.
 * setRiskInfo and setAccountInfo must be called before the view is created, because onViewCreated
 * reads them once to fill the content text and add one row per risk tip. They are plain fields,
 * not fragment arguments, so a dialog recreated by the system starts with both null.
 */
package com.talvidor.library.broker.common.home.view.state.active.overview.menu.reversalrisk

import android.os.Bundle
import android.view.View

import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.library.base.AccountMaskSwitch
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.LayoutDialogReversalRiskTipBinding
import com.talvidor.library.trade.databinding.LayoutReversalRiskDialogBinding
import com.talvidor.library.trade.funds.talvidor.deposit.risk.DepositRiskFormatter
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.ReversalRiskInfo
import com.talvidor.library.tradenetwork.bean.RiskTip

class ReversalRiskDialog : AppBottomWithTopDialogFragment<LayoutReversalRiskDialogBinding>() {

    private var riskInfo: ReversalRiskInfo? = null
    private var accountInfo: AccountInfo? = null

    fun setRiskInfo(riskInfo: ReversalRiskInfo?) {
        this.riskInfo = riskInfo
    }

    fun setAccountInfo(accountInfo: AccountInfo?) {
        this.accountInfo = accountInfo
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.btnClose?.resetStyle()
        binding?.btnClose?.setBold(false)
        binding?.btnClose?.setOnClickListener(::onCloseClicked)
        binding?.btnMore?.applyEmptyStyle()
        binding?.btnMore?.setOnClickListener(::onMoreClicked)
        binding?.tvContent?.text = context?.getString(
            R.string.JY_Deposit_Link_1089,
            NumberUtils.format(riskInfo?.creditDtbp)
        )
        // Only the tip at index size - 1 hides its divider; for three tips, index 2. A tip skipped
        // by addRiskTip still counts toward size, so if the final tip is skipped the row before it
        // keeps its divider.
        riskInfo?.riskTips?.forEachIndexed { index, tip ->
            addRiskTip(tip, index == riskInfo?.riskTips?.size.orElse(0) - 1)
        }
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    private fun onMoreClicked(view: View) {
        // Nothing opens when accountInfo is null. The URL is built from the account's secAccountId
        // and brokerId, and the current mask state is passed as text.
        accountInfo?.run {
            TalvidorTradeWebViewActivity.start(
                context,
                TradeHelper.getReversalRiskUrl(secAccountId, brokerId),
                "",
                AccountMaskSwitch.currentState().toString()
            )
        }
    }

    private fun addRiskTip(riskTip: RiskTip?, isLast: Boolean) {
        // A tip without a code or a message adds no row.
        if (riskTip?.code.isNullOrEmpty() || riskTip?.message.isNullOrEmpty()) {
            return
        }
        val binding = LayoutDialogReversalRiskTipBinding.inflate(layoutInflater)
        // The icon is set only when the formatter returns a positive resource id; otherwise the
        // layout's default image stays.
        DepositRiskFormatter.getIconRes(riskTip?.code)?.takeIf {
            it > 0
        }?.apply(binding.ivTip::setImageResource)
        binding.tvTip.text = riskTip?.message ?: ""
        // INVISIBLE, unlike GONE, keeps the divider's space in the layout.
        binding.divider.visibility = if (isLast) View.INVISIBLE else View.VISIBLE
        // The local binding shadows the dialog's own, so this.binding is needed to reach the
        // container that holds the tip rows.
        this.binding?.llRiskTips?.addView(binding.root)
    }
}
