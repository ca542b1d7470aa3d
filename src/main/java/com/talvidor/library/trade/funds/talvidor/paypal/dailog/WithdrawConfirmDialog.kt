/*
 * Shows a bottom-sheet summary of a pending withdrawal and reports the confirm tap to a
 * no-argument callback. Display strings are stored through the setters and copied into the views
 * by setupBottomSheet. onViewCreated wires the submit button to log a "confirm" event under this
 * page's name before invoking the callback. Callers that need the button itself read submitButton.
 */
package com.talvidor.library.trade.funds.talvidor.paypal.dailog

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import com.talvidor.commonmodule.views.DebouncedClickListener
import com.talvidor.commonmodule.widget.shadow.SubmitButton
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.DialogPaypalWithdrawConfirmBinding

class WithdrawConfirmDialog : AppBottomWithTopDialogFragment<DialogPaypalWithdrawConfirmBinding>() {

    companion object

    private var amountText: String? = null
    private var account: String? = null
    private var estTime: String? = null
    private var limit: String? = null
    private var fee: String? = null

    fun setAmount(amount: String?) {
        this.amountText = amount
    }

    fun setAccount(account: String?) {
        this.account = account
    }

    fun setEstTime(estTime: String?) {
        this.estTime = estTime
    }

    fun setLimit(limit: String?) {
        this.limit = limit
    }

    fun setFee(fee: String?) {
        this.fee = fee
    }

    /**
     * Resolved on the first read and cached, so the value seen at that first access is kept for
     * the dialog's lifetime.
     */
    val submitButton: SubmitButton? by lazy { binding?.submit }

    private var confirmCallback: (() -> Unit)? = null

    fun setConfirmCallback(callback: (() -> Unit)?) {
        confirmCallback = callback
    }

    fun getConfirmCallback(): (() -> Unit)? = confirmCallback

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.submit?.applyEmptyStyle()
        binding?.submit?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                TalvidorReportManager.reportPageWithExtra(
                    getPageName(),
                    "confirm",
                    null
                )
                // The callback is read at tap time and is skipped when null.
                confirmCallback?.invoke()
            }
        })
    }

    override fun setupBottomSheet() {
        super.setupBottomSheet()
        // Only the limit passes through a formatted string resource here. The fee is shown as
        // given, unlike the deposit dialog, which formats its fee.
        binding?.amount?.text = amountText
        binding?.estTime?.text = estTime
        binding?.limit?.text = getFormattedString(
            R.string.PayPal_1067,
            limit
        )
        binding?.fee?.text = fee
        binding?.account?.text = account
        // The account row is GONE for a null, empty or blank account and VISIBLE otherwise.
        binding?.groupAccount?.visibility = if (account.isNullOrBlank()) View.GONE else View.VISIBLE
    }

    override fun getDialogWidth(config: Configuration): Int {
        // In landscape the width is 500 dp, or 375 dp when the isCnLegacy flag or the app instance
        // is missing, in pixels. Portrait and any other orientation return -1.
        return if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            (if (BaseApplication.instance?.isCnLegacy.orElse(false)) 500 else 375).dpToPx()
        } else {
            -1
        }
    }

    override fun onResume() {
        super.onResume()
        beginPerformanceTrace()
    }

    override fun onStop() {
        super.onStop()
        endPerformanceTrace()
    }

    override fun getPageName() = "paypalAccountsOut_confirm"
}
