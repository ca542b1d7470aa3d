/*
 * Shows the result page after a PayPal transfer and routes the user to its details. The transfer
 * and account ids set on the fragment are passed into the detail view model when it is built, and
 * onViewCreated starts loading. Each loaded detail is bound to the view with texts chosen by
 * transfer direction. Both buttons end the hosting activity. The detail button first opens either
 * the in-app deposit detail page for incoming transfers or a help web page for any other
 * direction.
 */
package com.talvidor.lite.deposit.ui.paypal

import android.os.Bundle
import android.view.View
import androidx.lifecycle.observeSafe
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.webview.url.HelpFaqUrl
import com.talvidor.core.framework.jump.FragmentJump
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.view.setImageResourceOrFallback
import com.talvidor.library.base.fragment.TradeTokenBaseFragment
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.FragmentLitePaypalTransferSuccessBinding
import com.talvidor.library.trade.funds.talvidor.paypal.PayPalDepositDetailFragmentLauncher
import com.talvidor.library.trade.funds.talvidor.paypal.PayPalDirection
import com.talvidor.library.trade.funds.talvidor.paypal.payout.PayPalTransferDetail
import com.talvidor.library.trade.funds.talvidor.paypal.viewmodel.PayPalTransferDetailViewModel

class LitePayPalTransferSuccessFragment : TradeTokenBaseFragment<FragmentLitePaypalTransferSuccessBinding, PayPalTransferDetailViewModel>() {

    /**
     * Read by the view model factory, so it has to be set before the first getDetailViewModel
     * call; it is also placed into both detail links.
     */
    var transferId: String? = null

    var secAccountId: Long? = null

    override fun getCustomViewModel(): PayPalTransferDetailViewModel? {
        return getDetailViewModel()
    }

    /**
     * Returns the view model registered under the empty-string key; the factory lambda reads the
     * ids as they are when it runs.
     */
    fun getDetailViewModel(): PayPalTransferDetailViewModel {
        return this.getViewModel(PayPalTransferDetailViewModel::class.java, "") {
            // Missing ids get fallback values here instead of null: 0 for secAccountId, and a blank
            // string for transferId.
            PayPalTransferDetailViewModel(secAccountId.orElse(0), transferId ?: "")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.cardLogoImg.setImageResourceOrFallback(
            R.drawable.lite_card_order_light,
            R.drawable.lite_card_order_dark,
            R.drawable.lite_card_order_black
        )
        // Starts fetching the transfer detail; results reach bindData through viewModel.data.
        viewModel.loadData()
    }

    override fun initViews() {
        super.initViews()
        binding.viewDetailTv.setOnClickListener {
            onViewDetailClick(it)
        }
        binding.btnDone.setOnClickListener {
            onDoneClick(it)
        }
    }

    private fun onViewDetailClick(v: View) {
        val curData = viewModel.data.value
        // A detail that has not loaded yet is null, fails this check and falls into the web page
        // branch.
        if (curData?.direction == PayPalDirection.IN.direction) {
            val context = this.context
            if (context != null) {
                PayPalDepositDetailFragmentLauncher.newInstance(
                    transferId,
                    secAccountId,
                    true,
                    true,
                    false
                ).let {
                    FragmentJump.jumpToFragment(context, this.view, it, "PayPalDepositDetailFragment")
                }
            }
        } else {
            // Unlike the deposit branch, a missing context here returns before the activity is
            // finished.
            val context = this.context ?: return
            val url = HelpFaqUrl.PAYPAL_WITHDRAW_DETAIL.toUrl()
                .format(secAccountId, transferId)
            JumpRouter.jump(context, ActionCollection.getWebViewAction(url, getString(R.string.PayPal_1074)))
        }
        // Ends the hosting activity once the detail page has been requested, whichever branch ran.
        activity?.finish()
    }

    private fun onDoneClick(v: View) {
        activity?.finish()
    }

    override fun observePageState() {
        super.observePageState()
        viewModel.data.observeSafe(viewLifecycleOwner) { data ->
            bindData(data)
        }
    }

    private fun bindData(data: PayPalTransferDetail) {
        // Any direction other than IN gets the withdrawal texts.
        if (data.direction == PayPalDirection.IN.direction) {
            //deposit
            binding.apply {
                tvTransferDirection.setText(R.string.States_Account_Deposit_0007)
                tvTransferDesc.setText(R.string.PayPal_1041)
                rowTitleTv1.setText(R.string.Deposit_ZH_BP_1002)
                rowTitleTv2.setText(R.string.Deposit_ZH_BP_1005)
            }
        } else {
            //withdraw
            binding.apply {
                tvTransferDirection.setText(R.string.States_Account_Withdrawal_0001)
                tvTransferDesc.setText(R.string.States_PayPal_0000)
                rowTitleTv1.setText(R.string.States_Account_Withdrawal_0003)
                rowTitleTv2.setText(R.string.States_Account_Withdrawal_0004)
            }
        }
        binding.apply {
            // When formatDate returns null, "--" is inserted into the row's template in place of
            // the date.
            rowValueTv1.text = getFormattedString(R.string.Deposit_ZH_BP_1036, DateUtils2.formatDate(data.createTime).orElse("--"))
            rowValueTv2.text =  getFormattedString(R.string.Deposit_ZH_BP_1006, DateUtils2.formatDate(data.estimatedSettlementDate).orElse("--"))
        }
    }
}
