/*
 * Shows a dismissible banner for an account's pending deposit, driven by the pendingDeposit field
 * of the shared LiteDepositViewModel. The view starts hidden and observes that field from init. It
 * appears only when the deposit has a non-empty id. Tapping it opens a detail page chosen by
 * transfer method, while the close icon hides the banner and clears the field. Accounts for which
 * TradeHelper.isBroker88 is true have the banner closed again whenever the account or the deposit
 * changes.
 */
package com.talvidor.lite.deposit.ui.deposit.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.observeSafe
import androidx.transition.TransitionManager
import com.talvidor.core.framework.baseui.views.life.AppLifecycleLayout
import com.talvidor.core.framework.jump.jumpToFragment
import com.talvidor.core.framework.text.span.DrawableSuffixSpan
import com.talvidor.core.ktx.cast.ifBothNotNull
import com.talvidor.core.ktx.cast.orFalse
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.span.appendSpan
import com.talvidor.library.trade.databinding.ViewLastDepositLayoutBinding
import com.talvidor.library.trade.funds.talvidor.paypal.PayPalDepositDetailFragmentLauncher
import com.talvidor.library.trade.funds.talvidor.record.TalvidorFundsDepositRecordDetailActivity2Launcher
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.lite.deposit.ui.deposit.viewmodel.LiteDepositViewModel
import com.talvidor.robot.advisor.ui.RobotTransferDetailFragmentLauncher

class LiteLastDepositBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppLifecycleLayout(context, attrs, defStyleAttr) {
    /**
     * Set by the host. For accounts where TradeHelper.isBroker88 is true, the setter clicks the
     * close icon, which hides the banner and clears the pending deposit.
     * bindFragmentLifecycleOwner also reads it to route the tap.
     */
    var accountInfo: AccountInfo? = null
        set(value) {
            field = value
            if (TradeHelper.isBroker88(field)) {
                binding.closeIv.performClick()
            }
        }

    /**
     * Looked up again through fromView on every read, so it follows whatever activity or store
     * owner hosts this view at that moment.
     */
    private val viewModel: LiteDepositViewModel
        get() = LiteDepositViewModel.fromView(this)

    /**
     * Inflating into this view on first use also wires both click listeners and the tip text, so
     * none of them exist until something reads binding.
     */
    private val binding: ViewLastDepositLayoutBinding by lazy {
        ViewLastDepositLayoutBinding.inflate(
            LayoutInflater.from(context),
            this
        ).also {
            it.closeIv.setOnClickListener {
                this.visibility = View.GONE
                // Clearing the value also removes the deposit that bindFragmentLifecycleOwner
                // needs, so a tap after closing does nothing.
                viewModel.pendingDeposit.value = null
            }
            it.root.setOnClickListener {
                bindFragmentLifecycleOwner()
            }
            // The tip is the first string, a space, then the second string carrying a
            // DrawableSuffixSpan.
            it.depositTips.text = SpannedString(
                SpannableStringBuilder().apply {
                    append(getFormattedString(com.talvidor.library.trade.R.string.States_Account_Deposit_0010))
                    append(" ")
                    appendSpan(
                        text = getFormattedString(com.talvidor.library.trade.R.string.States_Account_Deposit_0011),
                        span = DrawableSuffixSpan(),
                    )
                }
            )
        }
    }

    init {
        // Any exception from the view model lookup or the observer registration is swallowed, and
        // the banner stays hidden.
        runCatching {
            visibility = View.GONE
            viewModel.pendingDeposit.observeSafe(this@LiteLastDepositBannerView) { deposit ->
                (parent as? ViewGroup)?.apply {
                    // Starting a delayed transition on the parent animates the show or hide that
                    // follows.
                    TransitionManager.beginDelayedTransition(this)
                }
                visibility = if (deposit.id.isNotEmpty()) View.VISIBLE else View.GONE
                if (visibility == View.VISIBLE) {
                    binding.root.visibility = View.VISIBLE
                }
                // Repeated here because the setter's close can run before a deposit arrives;
                // without this check, a later deposit would show the banner again.
                if (TradeHelper.isBroker88(accountInfo)) {
                    binding.closeIv.performClick()
                }
            }
        }
    }

    // Opens the detail page that matches the pending deposit's transfer method.
    private fun bindFragmentLifecycleOwner() {
        // Does nothing unless both a pending deposit and an account are present. The `or`
        // evaluates both the ACH and wire checks, and a null flag counts as false.
        ifBothNotNull(viewModel.pendingDeposit.value, viewModel.account.value) { (deposit, account) ->
            if (deposit.isDepositByACH().orFalse() or deposit.isDepositByWire().orFalse()) {
                if (TradeHelper.isBroker88(accountInfo)) {
                    context.jumpToFragment(
                        null,
                        RobotTransferDetailFragmentLauncher.newInstance(deposit.id, accountInfo)
                    )
                } else {
                    // Bank transfers for other accounts pass the view model's account rather than
                    // accountInfo.
                    TalvidorFundsDepositRecordDetailActivity2Launcher.startActivity(context, deposit.id, account, null, false)
                }
            } else if (deposit.isDepositByPayPal().orFalse()) {
                val fragment = PayPalDepositDetailFragmentLauncher.newInstance(
                    deposit.id,
                    account.secAccountId,
                    false,
                    true,
                    false
                )
                context?.let { ctx ->
                    ctx.jumpToFragment(
                        this,
                        fragment
                    )
                }
            }
        }
    }
}
