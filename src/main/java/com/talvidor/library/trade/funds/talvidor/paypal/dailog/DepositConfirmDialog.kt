/*
 * Shows a bottom-sheet summary of a pending deposit and passes the confirm tap back to the caller.
 * The caller stores display strings and a submit handler through the setters. setupBottomSheet
 * copies the strings into the views. onViewCreated wires the button so a tap logs a "confirm"
 * event under this page's name and then calls the handler.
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
import com.talvidor.library.trade.databinding.DialogPaypalDepositConfirmBinding

class DepositConfirmDialog : AppBottomWithTopDialogFragment<DialogPaypalDepositConfirmBinding>() {

    private var amount: String? = null
    private var account: String? = null
    private var estTime: String? = null
    private var limit: String? = null
    private var fee: String? = null

    /**
     * Receives the tapped view cast to SubmitButton, or null when the cast fails. When this is
     * unset, a tap only reports the event.
     */
    private var onSubmit: ((SubmitButton?) -> Unit)? = null

    fun setAmount(amount: String?) {
        this.amount = amount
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

    fun setOnSubmit(onSubmit: ((SubmitButton?) -> Unit)?) {
        this.onSubmit = onSubmit
    }

    fun getOnSubmit(): ((SubmitButton?) -> Unit)? {
        return this.onSubmit
    }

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
                // The handler is read at tap time, so setOnSubmit may still be called after the
                // view exists.
                onSubmit?.invoke(v as? SubmitButton)
            }

        })
    }

    override fun setupBottomSheet() {
        super.setupBottomSheet()
        // Values are copied into the views only here, so a setter called after this runs does not
        // change what is shown. Limit and fee go through formatted string resources, and the other
        // values are shown as given.
        binding?.depositAmount?.text = amount
        binding?.depositEstTime?.text = estTime
        binding?.depositLimit?.text = getFormattedString(
            R.string.PayPal_1033,
            limit
        )
        binding?.depositFee?.text = getFormattedString(
            R.string.PayPal_1034,
            fee
        )
        binding?.account?.text = account
        // The account row is hidden for a null, empty or whitespace-only account. For example, " "
        // gives GONE.
        binding?.groupAccount?.visibility = if (account.isNullOrBlank()) View.GONE else View.VISIBLE
    }

    override fun getDialogWidth(config: Configuration): Int {
        // In landscape the width is 500 dp when the app instance reports isCnLegacy, and 375 dp
        // otherwise or when there is no instance, converted to pixels. Any other orientation
        // returns -1.
        return if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            (if (BaseApplication.instance?.isCnLegacy.orElse(false)) 500 else 375).dpToPx()
        } else {
            -1
        }
    }

    override fun onResume() {
        super.onResume()
        // The trace begins each time the dialog resumes and ends in onStop.
        beginPerformanceTrace()
    }

    override fun onStop() {
        super.onStop()
        endPerformanceTrace()
    }

    override fun getPageName() = "paypalAccountsIn_confirm"
}
