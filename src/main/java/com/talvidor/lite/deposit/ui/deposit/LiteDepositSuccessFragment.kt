/*
 * Shows the confirmation screen after a deposit is submitted and loads that deposit's detail to
 * show its created and expected-arrival times. result and account must be set before the view is
 * created, because onViewCreated, the click handlers and observePageState all read them. Accounts
 * for which TradeHelper.isBroker88 is true get a different layout and different navigation: the
 * container activity is closed, the time rows are hidden, the detail link opens a robot transfer
 * detail fragment and "done" jumps to the trade home. Every button except the arrival-time help
 * row finishes the host activity. Back presses are routed to a handler with an empty body.
 */
package com.talvidor.lite.deposit.ui.deposit

import android.os.Bundle
import android.view.View
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.webview.url.HelpFaqUrl
import com.talvidor.core.framework.handler.ActivityTracker
import com.talvidor.core.framework.jump.FragmentJump
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.view.setImageResourceOrFallback
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.library.base.fragment.TradeTokenBaseFragment
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.FragmentDepositSuccessLayoutBinding
import com.talvidor.library.trade.funds.talvidor.deposit.DepositLauncher
import com.talvidor.library.trade.funds.talvidor.deposit.risk.DepositRiskFormatter
import com.talvidor.library.trade.funds.talvidor.record.DepositDetailViewModel
import com.talvidor.library.trade.funds.talvidor.record.TalvidorFundsDepositRecordDetailActivity2Launcher
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.TransferRecord2
import com.talvidor.library.tradenetwork.bean.TransferResult
import com.talvidor.robot.advisor.ui.RobotTransferDetailFragmentLauncher

class LiteDepositSuccessFragment : TradeTokenBaseFragment<FragmentDepositSuccessLayoutBinding, DepositDetailViewModel>() {
    var result: TransferResult = TransferResult()

    var account: AccountInfo = AccountInfo()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Passes three drawable variants of the card-order logo, and the extension picks one of
        // them.
        binding.cardLogoImg.setImageResourceOrFallback(R.drawable.lite_card_order_light, R.drawable.lite_card_order_dark, R.drawable.lite_card_order_black)
        // A null result id is sent as an empty string.
        viewModel.loadDepositDetail(account.secAccountId, result.id ?: "")

        if (TradeHelper.isBroker88(account)) {
            // Closes every open LiteDepositContainerActivity so the deposit form is not left below
            // this screen.
            ActivityTracker.finishActivities { it is LiteDepositContainerActivity }

            binding.regularDepositTv.visibility = View.GONE
            binding.rowGroup3.visibility = View.VISIBLE
            binding.rowValueTv1.visibility = View.GONE
            binding.rowLayout2.visibility = View.GONE
            binding.descTv.setText(R.string.Funds_Trd_Prf_US_robo_1161)
        }
    }

    override fun initViews() {
        super.initViews()
        binding.apply {
            rowLayout2.setOnClickListener {
                // The help page language follows the device: the CN arrival-time FAQ on Chinese
                // devices, the EN one otherwise.
                val helpUrl = if (DeviceUtils.isChinese()) {
                    HelpFaqUrl.WB_Deposit_Arrival_Time_CN.toUrl(false)
                } else {
                    HelpFaqUrl.WB_Deposit_Arrival_Time_EN.toUrl(false)
                }
                TalvidorTradeWebViewActivity.start(context, helpUrl, "", DeviceUtils.getLanguage())
            }

            viewDetailTv.setOnClickListener {
                TalvidorReportManager.reportPageWithExtra(
                    getPageName(),
                    "click",
                    ReportParams.from("click_type", "view")
                )

                // Broker 88 accounts get a detail fragment opened through FragmentJump. Other
                // accounts get the record detail activity, opened with its last argument set to
                // true.
                if (TradeHelper.isBroker88(account)) {
                    context?.let { ctx ->
                        val targetFragment = RobotTransferDetailFragmentLauncher.newInstance(
                            result.id,
                            account,
                            result.achId,
                            "depositSuccess"
                        )
                        FragmentJump.jumpToFragment(ctx, null, targetFragment)
                    }
                } else {
                    TalvidorFundsDepositRecordDetailActivity2Launcher.startActivity(context, result.id, account, null, true)
                }
                // Runs after either branch, so the success screen closes once the detail is
                // opened.
                activity?.finish()
            }

            depositOverTv.setOnClickListener {
                TalvidorReportManager.reportPageWithExtra(
                    getPageName(),
                    "click",
                    ReportParams.from("click_type", "donw")
                )
                // Only broker 88 accounts are sent to the trade home. Other accounts simply leave
                // when the activity finishes.
                if (TradeHelper.isBroker88(account)) {
                    JumpRouter.jump(
                        context,
                        ActionCollection.tradeHomeUrl(account.brokerId.toString(), hashMapOf())
                    )

                }
                activity?.finish()
            }

            regularDepositTv.setOnClickListener {
                // Starts a fresh deposit for the same account with a false flag, then closes this
                // screen.
                DepositLauncher.launchDeposit(context, account, false)
                activity?.finish()
            }
        }
    }

    override fun observePageState() {
        super.observePageState()
        // The account is checked once, when the observer is registered. Broker 88 accounts never
        // get the times filled in, which matches rowValueTv1 being hidden for them.
        if (!TradeHelper.isBroker88(account)) {
            viewModel.data.observe(viewLifecycleOwner) {
                refreshTimes(it)
            }
        }
    }

    /**
     * A null record, or a null time on it, is formatted as an empty string. Both rows use the
     * account's brokerId for formatting.
     */
    private fun refreshTimes(record: TransferRecord2?) {
        binding.rowValueTv1.text = getFormattedString(
            R.string.Deposit_ZH_BP_1036,
            DepositRiskFormatter.format(record?.createTime.orEmpty(), account.brokerId)
        )

        binding.rowValueTv2.text = getFormattedString(
            R.string.Deposit_ZH_BP_1006,
            DepositRiskFormatter.format(record?.availableTime.orEmpty(), account.brokerId)
        )
    }

    override fun getPageName(): String {
        return "Transfer_ACHDeposit_submit"
    }

    /**
     * Turns on the base class back callback, which leads to handleBackPress below.
     */
    override fun isBackCallbackEnabled(): Boolean {
        return true
    }

    /**
     * Returns true unconditionally, whatever the fragment manager actually holds.
     */
    override fun hasBackStack(): Boolean {
        return true
    }

    override fun handleBackPress() {
        // Do nothing
    }
}
