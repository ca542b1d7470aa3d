/*
 * Shows the result screen after a deposit or transfer is submitted. The caller supplies
 * transferResult, depositResult and accountInfo through public properties, since nothing in this
 * class assigns them. onViewCreated sets the card logo and fills the time row from whichever
 * result is present. It then changes the description and row visibility depending on the broker
 * checks in TradeHelper. The two buttons wired in initViews each send a click report and then
 * finish the hosting activity.
 */
package com.talvidor.lite.deposit.ui.talvidor

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.core.framework.handler.ActivityTracker
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.jump.jumpToFragment
import com.talvidor.core.framework.model.EmptyViewModel
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.view.setImageResourceOrFallback
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.library.base.fragment.TradeTokenBaseFragment
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.FragmentWbDepositSuccessLayoutBinding
import com.talvidor.library.trade.funds.talvidor.deposit.risk.DepositRiskFormatter
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.lite.deposit.request.bean.TransferRecord
import com.talvidor.lite.deposit.ui.deposit.LiteDepositContainerActivity
import com.talvidor.robot.advisor.request.InnerTransferResult
import com.talvidor.robot.advisor.ui.RobotTransferDetailFragmentLauncher

class LiteTalvidorDepositSuccessFragment : TradeTokenBaseFragment<FragmentWbDepositSuccessLayoutBinding, EmptyViewModel>() {
    /**
     * Only transferResult enables the jump to the transfer detail page. Either result can fill the
     * time row.
     */
    var transferResult: InnerTransferResult? = null
    var depositResult: TransferRecord? = null

    /**
     * Defaults to a fresh AccountInfo, so the broker checks run against its default values unless
     * the caller replaces it.
     */
    var accountInfo = AccountInfo()

    override fun isBackCallbackEnabled(): Boolean = true

    override fun hasBackStack(): Boolean = true

    /**
     * Back handling does nothing here, which leaves the two buttons below as the exits this class
     * provides.
     */
    override fun handleBackPress() {}

    override fun getPageName(): String
        = "Transfer_TalvidorDeposit_submit"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.cardLogoImg.setImageResourceOrFallback(
            R.drawable.lite_card_order_light,
            R.drawable.lite_card_order_dark,
            R.drawable.lite_card_order_black
        )
        // Runs before the broker branch so that the isBroker88 case can hide rowValueTv1 after it
        // has been filled.
        updateRowValue()
        // If neither check matches, the description keeps its layout default and no activity is
        // closed.
        when {
            TradeHelper.isBroker88(accountInfo) -> {
                binding.descTv.setText(R.string.Funds_Trd_Prf_US_robo_1161)
                binding.rowValueTv1.isVisible = false
                binding.rowGroup3.isVisible = true
                // Closes any open LiteDepositContainerActivity so it is not left behind this
                // screen.
                ActivityTracker.finishActivities { it is LiteDepositContainerActivity }
            }
            TradeHelper.isBroker8Or80(accountInfo) -> {
                binding.descTv.setText(R.string.US_C2M_0032)
                binding.viewDetailTv.isVisible = false
                binding.rowGroup3.isVisible = false
                ActivityTracker.finishActivities { it is LiteDepositContainerActivity }
            }
        }
    }


    override fun initViews() {
        super.initViews()
        binding.viewDetailTv.setOnClickListener {
            // The detail jump happens only when transferResult is non-null. Otherwise the click
            // just finishes the activity.
            transferResult?.let {
                TalvidorReportManager.reportPageWithExtra(getPageName(), "click", ReportParams.from("click_type","view"))
                context?.let { it1 ->
                    it1.jumpToFragment(null, RobotTransferDetailFragmentLauncher.newInstance(
                        it.id,
                        accountInfo,
                        "TALVIDOR",
                        "depositSuccess"
                    ))
                }
            }
            // Runs after the jump call and also when transferResult is null.
            activity?.finish()
        }

        binding.depositOverTv.setOnClickListener {
            TalvidorReportManager.reportPageWithExtra(getPageName(), "click",ReportParams.from("click_type", "down"))
            // Only this broker case opens trade home; every other case simply finishes.
            if (TradeHelper.isBroker88(accountInfo)) {
                JumpRouter.jump(context, ActionCollection.tradeHomeUrl(accountInfo.brokerId.toString(), HashMap<String, String>()))
            }
            activity?.finish()
        }
    }
    /**
     * When both results are set, depositResult wins because it is applied second. The
     * transferResult path never changes the row's visibility.
     */
    private fun updateRowValue() = binding.run {
        transferResult?.let {
            rowValueTv1.text = getFormattedString(R.string.Deposit_ZH_BP_1036, DepositRiskFormatter.format(it.createTime.toString(), accountInfo.brokerId))
        }

        depositResult?.let {
            val format = DepositRiskFormatter.format(it.createTime, accountInfo.brokerId)
            // Both a null and an empty formatted time hide the row.
            val display = format?.isNotEmpty() ?: false
            rowValueTv1.text = getFormattedString(R.string.Deposit_ZH_BP_1036, format.orEmpty())
            rowValueTv1.isVisible = display
        }
    }
}
