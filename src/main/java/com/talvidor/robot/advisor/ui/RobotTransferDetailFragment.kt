/*
 * Shows the details of one robot-advisor deposit transfer in a single shared layout, filled from
 * either of two view-model streams: a TransferRecord2 from transferDetail or a TransferDetail from
 * cashTransferStateLive. The view model is built from sessionId, accountNo and accountInfo, so
 * those fields must be set before createViewModel runs. Pull-to-refresh and the cancel flow both
 * call refreshDetail, and showContent stops the refresh spinner. A pending deposit can be
 * cancelled through a confirmation dialog. When that succeeds, the activity result carries the
 * transfer id and the broker's AccountStore is told the transfer finished.
 */
package com.talvidor.robot.advisor.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.view.View
import androidx.core.view.isVisible
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager
import com.talvidor.core.framework.baseui.fragment.AppBaseVisibleFragment
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.text.span.DrawableSuffixSpan
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.ktx.ui.span.appendSpan
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.FragmentRobotTransferDetailLayoutBinding
import com.talvidor.library.trade.funds.talvidor.account.AccountStore
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.TransferRecord2
import com.talvidor.lite.deposit.ui.showConfirmDialog
import com.talvidor.lite.deposit.ui.dialog.LiteDepositTypeSelectDialogLauncher
import com.talvidor.robot.advisor.request.TransferDetail
import com.talvidor.robot.advisor.ui.viewmodel.RobotTransferDepositViewModel
import java.util.HashMap

class RobotTransferDetailFragment :
    AppBaseVisibleFragment<FragmentRobotTransferDetailLayoutBinding, RobotTransferDepositViewModel>() {

    /**
     * These three values are read only in createViewModel and passed to the view model's
     * constructor, so reassigning them afterwards does not reach it.
     */
    var sessionId: String = ""
    var accountNo: String = ""
    var accountInfo = AccountInfo()
    /**
     * Read only in handleBackPress, where the value "depositSuccess" changes what the back button
     * does.
     */
    var resultAction: String = ""

    override fun createViewModel(): RobotTransferDepositViewModel {
        return RobotTransferDepositViewModel(sessionId, accountNo, accountInfo)
    }

    override fun isTitleBarVisible(): Boolean {
        return true
    }

    override fun isBackCallbackEnabled(): Boolean {
        return true
    }

    override fun hasBackStack(): Boolean {
        return true
    }

    override fun handleBackPress() {
        // For example, with resultAction "depositSuccess" and an account for which isBroker88 is
        // true, back opens the trade home page instead of popping the back stack. Any other pair
        // falls through to the default back handling.
        if (resultAction == "depositSuccess" && TradeHelper.isBroker88(accountInfo)) {
            // The broker id is turned into a string and an empty query map is passed, so the URL
            // carries no extra parameters.
            val url = ActionCollection.tradeHomeUrl(accountInfo.brokerId.toString(), HashMap())
            JumpRouter.jump(context, url)
        } else {
            super.handleBackPress()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        appActionBar.appTitleTv.setText(R.string.Deposit_Detail_BP_1001)

        (binding as FragmentRobotTransferDetailLayoutBinding).apply {
            // The type-select dialog opens only from inside the showConfirmDialog callback. It is
            // shown on childFragmentManager, which ties it to this fragment.
            depositTv.setOnClickNotDoubleListener {
                it.context.showConfirmDialog {
                    LiteDepositTypeSelectDialogLauncher.newInstance(accountInfo).showByClassName(childFragmentManager)
                }
            }
        }
    }

    override fun initViews() {
        super.initViews()
        (binding as FragmentRobotTransferDetailLayoutBinding).apply {
            swipeRefresh.setOnRefreshListener { ->
                viewModel.refreshDetail()
            }
        }
    }

    override fun observePageState() {
        super.observePageState()
        viewModel.transferDetail.observe(viewLifecycleOwner) {
            // Null emissions are skipped, so the views keep whatever the previous value drew.
            it?.run {
                showDepositDetail(this)
            }
        }
        viewModel.cashTransferStateLive.observe(viewLifecycleOwner) {
            it?.run {
                showStatusDetail(this)
            }
        }
    }

    /**
     * Ends the spinner started by the pull-to-refresh in initViews once content is shown again.
     */
    override fun showContent() {
        super.showContent()
        (binding as FragmentRobotTransferDetailLayoutBinding).swipeRefresh.isRefreshing = false
    }

    private fun showStatusDetail(state: TransferDetail) {
        // takeLast(4) masks the card: "1234567890125678" gives "**** **** **** 5678". A number
        // shorter than four characters is shown whole.
        val account = "**** **** **** " + state.bankCardNumber.takeLast(4)
        (binding as FragmentRobotTransferDetailLayoutBinding).apply {
            accountTv.text = account
            depositAmountTv.text = NumberUtils.formatAmount(state.amount, 2)
            progressStateTv.text = state.statusName
            progressStateTv.setTextColor(statusColor(state.statusCode))
            // The tag's selected state tells WIRE transfers apart from all other types.
            cardTagView.isSelected = state.type == "WIRE"
            // For a TALVIDOR transfer the card tag is hidden and the masked card text is replaced by
            // a label plus the account number.
            if (state.type == "TALVIDOR") {
                cardTagView.isVisible = false
                // This label-plus-account text overwrites the masked card text set above.
                accountTv.text = SpannableStringBuilder().apply {
                    append(getFormattedString(R.string.Funds_Trd_Prf_US_robo_1295))
                    append("(${state.accountNo})")
                }.let { it1 -> SpannedString(it1) }
            }
        }
    }

    private fun showDepositDetail(transfer: TransferRecord2) {
        // A null bankAccount becomes "", which leaves only the mask prefix. The next line then
        // hides accountTv in that case.
        val account = "**** **** **** ${transfer.bankAccount.orEmpty().takeLast(4)}"

        (binding as FragmentRobotTransferDetailLayoutBinding).apply {
            accountTv.isVisible = transfer.bankAccount.orEmpty().isNotEmpty()
            // With achTypeName "ACH" and account 4321 this shows "ACH(**** **** **** 4321)". With
            // no type name it shows only the masked number.
            accountTv.text = if (transfer.achTypeName.isNullOrEmpty()) account else transfer.achTypeName + "(" + account + ")"
            // COMPLETED gets a fixed string; every other status uses the record's own
            // getStatusString.
            progressStateTv.text =
                if (transfer.status == "COMPLETED") getFormattedString(R.string.Funds_Trd_Prf_US_robo_1123) else transfer.getStatusString(
                    context
                )
            progressStateTv.setTextColor(statusColor(transfer.status))
            cardTagView.isSelected = transfer.type == "WIRE"
            depositAmountTv.text = NumberUtils.formatAmount(transfer.amountStr, 2)
            // reasonTv is touched only for these two statuses; for any other status it keeps its
            // earlier state.
            if (transfer.status == "REJECTED" || transfer.status == "RETURNED") {
                showFailureReason(transfer)
            }

            // The click listener below is attached for every status, but the button is visible
            // only while the transfer is PENDING.
            cancelDeposit.isVisible = transfer.status == "PENDING"
            cancelDeposit.setOnClickNotDoubleListener {
                // If the fragment is detached there is no activity to host the dialog, so the tap
                // does nothing.
                val activity = activity ?: return@setOnClickNotDoubleListener
                activity.showAlertDialogWithDefaults(
                    title = getFormattedString(R.string.Account_Amt_Chck_1036),
                    message = getFormattedString(R.string.JY_Deposit_Link_1058),
                    okTxt = getFormattedString(R.string.JY_Deposit_Link_1061),
                    cancelTxt = getFormattedString(R.string.JY_Deposit_Link_1060),
                    okBack = { _ ->
                        LoadingDialogManager.showLoading(context, "")
                        viewModel.fetchTransferResult(transfer)
                            .observe(viewLifecycleOwner) {
                                // it is the success flag from fetchTransferResult. On false, no
                                // result is set and the store is not told anything.
                                if (it) {
                                    // Hand the cancelled transfer id back to the calling screen
                                    this@RobotTransferDetailFragment.activity?.setResult(Activity.RESULT_OK, Intent().also { intent ->
                                        intent.putExtra("transfer_id", transfer.id)
                                    })
                                    AccountStore.forBroker(accountInfo.brokerId)
                                        .onTransferCompleted(transfer.id)
                                }
                                // Runs after both success and failure, so the page reloads the
                                // server's status and the loading dialog is always dismissed.
                                viewModel.refreshDetail()
                                LoadingDialogManager.hideLoading()
                            }
                    }
                )
            }
        }
    }

    /**
     * Maps a status to a theme colour attribute, then resolves it. For example, "REJECTED" gives
     * fz007 and "CANCELED" gives zx003. Null becomes "" through orEmpty and, like any unlisted
     * status, falls to cg001.
     */
    private fun statusColor(status: String?): Int {
        return when (status.orEmpty()) {
            "PENDING", "NEW" -> com.talvidor.resource.R.attr.cg003
            "RETURNED", "REJECTED", "FAILED" -> com.talvidor.resource.R.attr.fz007
            "CANCELED" -> com.talvidor.resource.R.attr.zx003
            else -> com.talvidor.resource.R.attr.cg001
        }.resolveColor()
    }

    private fun showFailureReason(transfer: TransferRecord2) {
        (binding as FragmentRobotTransferDetailLayoutBinding).reasonTv.let { view ->
            view.isVisible = transfer.failedReason.orEmpty().isNotEmpty()
            // The text is built and set even when the reason is empty; in that case the view is
            // hidden.
            SpannableStringBuilder().apply {
                append(transfer.failedReason.orEmpty())
                // The suffix span and the click handler are added only when a detail URL exists.
                // Without one, this method sets no listener on the view.
                if (transfer.failDetailPageUrl.orEmpty().isNotEmpty()) {
                    appendSpan(
                        getFormattedString(com.talvidor.commonmodule.R.string.Learning_Center_Concept_1004),
                        DrawableSuffixSpan()
                    )
                    view.setOnClickNotDoubleListener {
                        JumpRouter.jump(
                            view.context,
                            ActionCollection.urlOrDefault(transfer.failDetailPageUrl, "")
                        )
                    }
                }
            }.let {
                // Copies the builder into an immutable SpannedString before it is shown.
                view.text = SpannedString(it)
            }
        }
    }
}
