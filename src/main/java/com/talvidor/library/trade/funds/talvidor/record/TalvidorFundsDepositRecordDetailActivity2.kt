/*
 * Shows the detail of one deposit transfer: it loads the record by secAccountId and transferId
 * through the view model, then renders it in a finished or pending container chosen from its
 * status. onCreate registers the record observer and starts the first load. Pull-to-refresh, the
 * empty-state retry and a cancel result all call the same loadDepositDetail, so every result comes
 * back through renderTransfer. The current record and container sit in fields that later callbacks
 * read. Cancelling takes two steps: showCancelConfirm opens a dialog, and its positive button runs
 * submitCancel, which reports a success through setResult and AccountStore and then reloads.
 */
package com.talvidor.library.trade.funds.talvidor.record

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.talvidor.commonmodule.utils.CommonDialogBuilder
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager
import com.talvidor.core.framework.databus.SafeObserver
import com.talvidor.core.statistics.StatisticsManager
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.base.activity.TradeBaseActivityV2
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.RecurringHint
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.ActivityDepositDetailBinding
import com.talvidor.library.trade.funds.talvidor.account.AccountStore
import com.talvidor.library.trade.funds.talvidor.deposit.DepositLauncher
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.DepositMessage
import com.talvidor.library.tradenetwork.bean.TransferRecord2
import java.io.Serializable

class TalvidorFundsDepositRecordDetailActivity2 : TradeBaseActivityV2<ActivityDepositDetailBinding, DepositDetailViewModel>(),
    OnRefreshListener, DepositPageActions {

    /**
     * Together with transferId, this must be set before onCreate runs; otherwise the activity
     * finishes at once.
     */
    var accountInfo: AccountInfo? = null

    var transferId: String? = null

    /**
     * Passed unchanged into every container's bindTransfer.
     */
    var shouldShowHint: Boolean? = null

    /**
     * Passed to DepositLauncher when a delete succeeds; it may be null.
     */
    var depositConfig: DepositMessage? = null

    /**
     * The container currently attached; renderTransfer compares its runtime type to decide whether
     * to build a new one or reuse it.
     */
    private var container: BaseDepositRecordView<*>? = null
    /**
     * The last record delivered, or null after an empty result; submitCancel reads its type and
     * id.
     */
    private var transfer: TransferRecord2? = null

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! uses further down depend on this guard.
        if (accountInfo == null || TextUtils.isEmpty(transferId)) {
            finish()
            return
        }
        TalvidorReportManager.reportPageWithExtra("Transfer_depositResult", null, null)
        binding.refreshLayout.setOnRefreshListener(this)
        binding.refreshLayout.setPrimaryColorsId(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx009))
        // Auto load-more depends on the app not being a CN legacy build and the account being an
        // arms broker, while manual load-more is turned off.
        binding.refreshLayout.setEnableAutoLoadMore(!BaseApplication.instance.isCnLegacy()
                && TradeHelper.isArmsBroker(accountInfo))
        binding.refreshLayout.setEnableLoadMore(false)
        // The observer is registered once, so the first load, refreshes, retries and post-cancel
        // reloads all arrive here.
        viewModel.data.observe(this, object : SafeObserver<TransferRecord2>() {
            override fun onDataReceived(record: TransferRecord2) {
                renderTransfer(record)
                observeTradeGuide()
            }
        })

        showLoading()
        viewModel.loadDepositDetail(accountInfo!!.secAccountId, transferId!!)
        StatisticsManager.reportEvent("US_R2")
        StatisticsManager.reportEventToFirebase("US_R2", null)
    }

    /**
     * Runs only when the container type changes, so the title and menu are not reset on every
     * refresh.
     */
    private fun setupActionBar(showRecord: Boolean) {
        if (TradeHelper.isIraBroker(accountInfo)) {
            titleBarBinding.appActionBar.appTitleTv.setText(R.string.IRA_Deposit_1034)
        } else {
            titleBarBinding.appActionBar.appTitleTv.setText(R.string.Deposit_Detail_BP_1001)
        }
        // Pending transfers get a history icon that opens the record list for this account;
        // finished ones hide the menu icon.
        if (showRecord) {
            titleBarBinding.appActionBar.appMenuIcon.setTextColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.nc301))
            titleBarBinding.appActionBar.setMenuIcon(com.talvidor.core.R.string.icon_history) {
                val intent = Intent(this@TalvidorFundsDepositRecordDetailActivity2, TalvidorFundsRecordActivity::class.java)
                intent.putExtra("account", accountInfo as Serializable?)
                startActivity(intent)
            }
        } else {
            titleBarBinding.appActionBar.appMenuIcon.visibility = View.GONE
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        viewModel.loadDepositDetail(accountInfo!!.secAccountId, transferId!!)
    }

    private fun showEmptyState() {
        super.showError(getString(R.string.Android_no_data_on_click_load)) {
            viewModel.loadDepositDetail(accountInfo!!.secAccountId, transferId!!)
        }
    }

    /**
     * Refresh and load-more are ended before the null check, so the spinner stops even when the
     * result is empty.
     */
    private fun renderTransfer(record: TransferRecord2?) {
        transfer = record
        binding.refreshLayout.finishRefresh()
        binding.refreshLayout.finishLoadMore()

        if (record == null) {
            showEmptyState()
            return
        }

        hideLoading()
        // A container is rebuilt only on a change of state, for example when a pending record
        // becomes finished after a refresh; otherwise the existing one is rebound.
        if (isTransferFinished(record)) {
            if (container !is FundsDepositFinishedContainer) {
                container = FundsDepositFinishedContainer(this, accountInfo!!)
                setupActionBar(false)
                container!!.attachTo(findViewById<ViewGroup>(R.id.container))
            }
        } else if (container !is FundsDepositPendingContainer) {
            container = FundsDepositPendingContainer(this, accountInfo!!)
            setupActionBar(true)
            container!!.attachTo(findViewById<ViewGroup>(R.id.container))
        }
        container!!.bindTransfer(record, shouldShowHint)
    }

    /**
     * Cancel status is checked first, so status CANCELED with cancelStatus CANCELING is still
     * pending. COMPLETED counts as finished unless the type is "ACH" and the direction is "IN",
     * which then needs one of the four end statuses; otherwise it stays pending.
     */
    private fun isTransferFinished(record: TransferRecord2): Boolean {
        if("CANCELING" == record.cancelStatus){
            return false
        }
        if(record.status == "COMPLETED" && !(TextUtils.equals(record.type,"ACH") && TextUtils.equals(record.direction,"IN"))){
            return true
        }
        return record.status == "AVAILABLE" || record.status == "CANCELED"
                || record.status == "REJECTED" || record.status == "RETURNED"
    }

    /**
     * Reopens the deposit flow for the same account once a delete has succeeded.
     */
    override fun onDeleteSuccess() {
        DepositLauncher.launchWithMessage(this, accountInfo, depositConfig)
    }

    override fun showCancelNote() {
        DialogHelper.showTextDialog(
            this,
            getString(R.string.JY_Deposit_Link_1050),
            getString(R.string.Account_Amt_Chck_1069),
            getString(R.string.States_Deposit_CancelNote_0000)
        )
    }

    override fun showCancelConfirm() {
        showCancelDialog()
    }

    /**
     * For an IRA broker, the title, message and both buttons all switch to their IRA strings
     * together.
     */
    private fun showCancelDialog() {
        val title = if (TradeHelper.isIraBroker(accountInfo)) R.string.IRA_Deposit_1035 else R.string.Account_Amt_Chck_1036
        val message = if (TradeHelper.isIraBroker(accountInfo)) R.string.IRA_Deposit_1036 else R.string.JY_Deposit_Link_1058
        val positive = if (TradeHelper.isIraBroker(accountInfo)) R.string.GGXQ_Alert_List_1009 else R.string.JY_Deposit_Link_1061
        val negative = if (TradeHelper.isIraBroker(accountInfo)) R.string.GGXQ_Alert_List_1008 else R.string.JY_Deposit_Link_1060

        CommonDialogBuilder(this)
            .setTitleRes(title)
            .setMessageRes(message)
            .setPositiveButtonRes(positive) { _, _ -> submitCancel() }
            .setNegativeButtonRes(negative, null)
            .show()
    }

    /**
     * Runs after each render and does nothing unless the account is an arms broker. The hint is
     * bound into whichever container is current when it arrives.
     */
    private fun observeTradeGuide() {
        if (accountInfo == null || !TradeHelper.isArmsBroker(accountInfo)) {
            return
        }
        viewModel.loadRecurringOrders(accountInfo!!.secAccountId)
            .observe(this, object : SafeObserver<RecurringHint>() {
                override fun onDataReceived(depositTradeGuideData: RecurringHint) {
                    if (container is FundsDepositPendingContainer) {
                        (container as FundsDepositPendingContainer).depositTradeView.bind(depositTradeGuideData, "DepositTradeGuideView2x", accountInfo?.brokerId)
                    } else if (container is FundsDepositFinishedContainer) {
                        (container as FundsDepositFinishedContainer).tradeGuideView.bind(depositTradeGuideData, "DepositTradeGuideView2x", accountInfo?.brokerId)
                    }
                }
            })
    }

    /**
     * Matches the page key reported in onCreate.
     */
    override fun getPageName(): String {
        return "Transfer_depositResult"
    }

    /**
     * Without a rendered record there is no type or id to send, so the cancel request is skipped.
     */
    private fun submitCancel() {
        if (accountInfo == null || transfer == null) {
            return
        }
        LoadingDialogManager.showLoading(this, "")
        // The loading dialog stays up until this observer fires.
        viewModel.queryDepositStatus(accountInfo!!.secAccountId, transfer!!.type, transfer!!.id)
            .observe(this, object : SafeObserver<Boolean>() {
                override fun onDataReceived(result: Boolean) {
                    onCancelResult(result)
                }

                // On success, the transfer id goes back to the caller as RESULT_OK and the
                // broker's account store is told; the page reloads in either case, so the status
                // shown comes from the server.
                private fun onCancelResult(success: Boolean) {
                    if (success) {
                        var intent = Intent()
                        intent.putExtra("transfer_id", transfer!!.id)
                        setResult(Activity.RESULT_OK, intent)
                        AccountStore.forBroker(accountInfo!!.brokerId).onTransferCancelled(transfer!!.id)
                    }
                    LoadingDialogManager.hideLoading()
                    viewModel.loadDepositDetail(accountInfo!!.secAccountId, transferId!!)
                }
            })
    }
}
