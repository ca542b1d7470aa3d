/*
 * Shows a PayPal funding card that switches between an unbound prompt and a bound summary with
 * email and frozen state. Callers set mAccountInfo and push approval data through
 * updatePayPalInfo. Each assignment of the info refreshes texts, selection, opacity and group
 * visibility. All four clickable views share one listener. It opens the verify web page when
 * unbound and the PayPal detail fragment when bound, reading mAccountInfo at tap time.
 */
package com.talvidor.library.broker.common.home.page.fragment.bank.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.core.view.doOnLayout
import androidx.core.view.isVisible
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.webview.url.HelpFaqUrl
import com.talvidor.core.framework.jump.FragmentJump
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.databinding.PaypalTransferViewBinding
import com.talvidor.library.trade.funds.talvidor.paypal.PayPalDetailFragmentLauncher
import com.talvidor.library.tradenetwork.bean.AccountApprovalInfo
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.lite.deposit.LiteDepositHelper
import com.talvidor.resource.R

class PayPalTransferView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, style: Int = 0) :
    ConstraintLayout(context, attributeSet, style), View.OnClickListener {

    /**
     * The two-argument inflate adds the layout's views directly to this view instead of returning
     * a detached root.
     */
    private val binding: PaypalTransferViewBinding =
        PaypalTransferViewBinding.inflate(LayoutInflater.from(context), this)

    var mAccountInfo: AccountInfo? = null

    /**
     * The setter runs on every assignment and updates content first, then visibility, so the card
     * always matches the latest info object.
     */
    private var paypalInfo: AccountApprovalInfo? = null
        set(value) {
            field = value
            refreshPayPalState()
            updateBindVisibility()
        }

    init {
        setBackgroundColor(ThemeUtils.resolveThemeColor(context, R.attr.zx009))
    }

    fun updatePayPalInfo(palInfo: AccountApprovalInfo) {
        this.paypalInfo = palInfo
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding.iftvAdd.setOnClickListener(this)
        binding.tvAdd.setOnClickListener(this)
        binding.bindPayPal.setOnClickListener(this)
        binding.tvPayPalState.setOnClickListener(this)
        // Copies the state label's width to stateSpace once the label is laid out, so the space
        // reserves the same room as the label.
        binding.tvPayPalState.doOnLayout { label ->
            binding.stateSpace.layoutParams?.let { lp ->
                lp.width = label.width
                binding.stateSpace.layoutParams = lp
            }
        }
    }

    /**
     * Reapplies visibility on attach. With no info set, isBound() is false, so the unbound group
     * shows and the state label stays hidden.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateBindVisibility()
    }

    override fun onClick(v: View?) {
        handleClick()
    }

    private fun refreshPayPalState() {
        binding.tvName.text = context.getString(com.talvidor.library.trade.R.string.PayPal_1012)
        binding.tvEmail.text = paypalInfo?.email
        binding.tvEmail.isVisible = !paypalInfo?.email.isNullOrBlank()
        // Selected unless the info reports an unfreeze application. With null info the comparison
        // is also true, so the label is selected.
        binding.tvPayPalState.isSelected = paypalInfo?.isUnfrozenApply() != true
        binding.bindPayPal.children.forEach {
            // Frozen info dims every child of the bound row to 0.5 alpha. Any other case,
            // including null info, restores full opacity.
            it.alpha = if (paypalInfo?.isFrozen() == true) 0.5f else 1f
        }
    }

    private fun updateBindVisibility() {
        binding.unbindGroup.isVisible = !isBound()
        binding.bindPayPalGroup.isVisible = isBound()
        // The state label appears only when the info is present and frozen.
        binding.tvPayPalState.isVisible = paypalInfo?.isFrozen() == true
    }

    private fun handleClick() {
        if (!isBound()) {
            openVerifyPage()
        } else {
            openDetailPage()
        }
    }

    private fun openVerifyPage() {
        context?.let {
            val url =
                String.format(HelpFaqUrl.PAYPAL_VERIFY.toUrl(), mAccountInfo?.secAccountId ?: 0L)
            JumpRouter.jump(context, ActionCollection.appendParams(url, ""))
            // Reporting and add-payment tracking run after the jump is requested, inside the same
            // context check.
            TalvidorReportManager.reportPageWithExtra("Account_transfer_paypalAccounts", "link_paypalAccounts", null)
            LiteDepositHelper.trackAddPaymentInfo()
        }
    }

    private fun openDetailPage() {
        context?.let {
            // Opens the detail fragment under the tag PayPalDetailFragment, built from the current
            // mAccountInfo, which may be null.
            FragmentJump.jumpToFragment(
                context,
                this,
                PayPalDetailFragmentLauncher.newInstance(mAccountInfo),
                "PayPalDetailFragment"
            )
        }

    }

    private fun isBound(): Boolean {
        // With no info set the null-safe comparison yields false, so the card counts as unbound.
        return paypalInfo?.isBind() == true
    }


}
