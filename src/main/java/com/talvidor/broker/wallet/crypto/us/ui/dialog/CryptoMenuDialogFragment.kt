/*
 * Bottom sheet offering two crypto actions for one ticker: sending out of the account and
 * receiving into it. It must be opened through showWithAuthHelper, which stores the two-factor
 * guard before showing. onViewCreated then closes the sheet if the guard, ticker or account is
 * missing; otherwise it reports a page view with the ticker's symbol and id, styles both icons and
 * fills both summaries with the coin unit. A tap starts the matching transfer through a
 * CryptoTransferHelper that is created on first use and then reused, and the sheet is dismissed.
 */
package com.talvidor.broker.wallet.crypto.us.ui.dialog

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.talvidor.broker.wallet.crypto.us.fees.CoinUnitUtils
import com.talvidor.broker.wallet.crypto.us.utils.CryptoTransferHelper
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.DialogFragmentCryptoMenuBinding
import com.talvidor.library.trade.setting.tfa.bind.auth.TfaAuthGuard
import com.talvidor.library.tradenetwork.bean.AccountInfo

/**
 * 离场， 入场菜单选择
 */
class CryptoMenuDialogFragment : AppBottomWithTopDialogFragment<DialogFragmentCryptoMenuBinding>() {
    var ticker: TickerBase? = null
    var account: AccountInfo? = null

    private var authBindHelper: TfaAuthGuard? = null
    private var transferHelper: CryptoTransferHelper? = null

    private val category = "Stock"
    private val eventName = "crypto_transfer"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // authBindHelper is set only by showWithAuthHelper, so a plain show() or a framework
        // recreation of the fragment ends here.
        if (authBindHelper == null || ticker == null || account == null) {
            dismissAllowingStateLoss()
            return
        }

        buildTrackParams()?.let { params ->
            TalvidorReportManager.reportPageWithExtra(category, eventName, params)
        }

        // The black theme gets a stronger press alpha, 0.16 against 0.1, on both icon backgrounds.
        val btnRippleAlpha = if (ThemeUtils.isBlackThemeActive()) 0.16f else 0.1f
        binding?.cryptoReceiveIntoTalvidorIcon?.run {
            delegate.setPressAlpha(btnRippleAlpha)
            delegate.updateBackground()
        }
        binding?.cryptoSendFromTalvidorIcon?.run {
            delegate.setPressAlpha(btnRippleAlpha)
            delegate.updateBackground()
        }

        val coinUnit = ticker?.let { CoinUnitUtils.getCoinUnit(it) } ?: ""
        binding?.sendCryptoSummary?.text = getFormattedString(R.string.Coin_In_Trade_1004, coinUnit)
        binding?.receiveCryptoSummary?.text = getFormattedString(R.string.Coin_In_Trade_1003, coinUnit)

        bindClickListeners()
    }

    private fun bindClickListeners() {
        val safeBinding = binding ?: return
        // The transfer is started first and the sheet closed afterwards; startSend returns quietly
        // if the context or ticker is gone.
        safeBinding.sendCryptoLayout.setOnClickNotDoubleListener {
            startSend()
            dismiss()
        }

        safeBinding.receiveCryptoLayout.setOnClickNotDoubleListener {
            startReceive()
            dismiss()
        }
    }

    private fun startSend() {
        val ctx = context ?: return
        val t = ticker ?: return
        // The helper is built on the first tap from the guard set in showWithAuthHelper and the
        // current account, then reused.
        if (transferHelper == null) {
            transferHelper = CryptoTransferHelper(authBindHelper!!, account)
        }
        transferHelper!!.startCryptoTransfer(ctx, account, isTransferIn = false, t)
    }

    private fun startReceive() {
        val ctx = context ?: return
        val t = ticker ?: return
        if (transferHelper == null) {
            transferHelper = CryptoTransferHelper(authBindHelper!!, account)
        }
        transferHelper!!.startCryptoTransfer(ctx, account, isTransferIn = true, t)
    }

    /**
     * Returns null without a ticker, in which case no page report is sent.
     */
    private fun buildTrackParams(): ReportParams? {
        val t = ticker ?: return null
        return ReportParams.from("symbol", t.symbol)
            .addKeyMap("tickerid", t.tickerId)
    }

    /**
     * Use this instead of show() so the guard is in place before onViewCreated checks it.
     */
    fun showWithAuthHelper(authBindHelper: TfaAuthGuard, manager: FragmentManager, tag: String?) {
        this.authBindHelper = authBindHelper
        super.show(manager, tag)
    }
}
