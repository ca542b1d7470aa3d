/*
 * Bottom sheet that lets the user pick one of two ways to link a bank account to an account, then
 * starts the matching flow. setupViews fills the two option cards and keeps exactly one selected.
 * It also wires the next button and asks AchChannelRequest whether the micro option should be
 * shown. onViewCreated registers bindListener with the broker's AccountStore, and a verification
 * or success callback then moves the user on and dismisses the dialog. Callers must set account,
 * mode, needsVerify and resultCallback before the view is created.
 */
package com.talvidor.lite.deposit.ui.dialog

import com.talvidor.core.ktx.ui.lifecycle.observeOnEvent

import android.os.Bundle
import android.view.View
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.framework.baseui.views.state.StateConstraintLayout
import com.talvidor.core.framework.handler.ActivityTracker
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.codec.toJson2
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ToastHelper
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.DialogLiteDepositCardBindLayoutBinding
import com.talvidor.library.trade.funds.talvidor.account.AccountStore
import com.talvidor.library.trade.funds.talvidor.account.TransferCallback
import com.talvidor.library.trade.funds.talvidor.bank.ach.nativeverify.CreateACHBankFirstStepActivity
import com.talvidor.library.trade.funds.talvidor.bank.ach.nativeverify.CreateACHBankSecondStepActivity
import com.talvidor.library.trade.funds.talvidor.bank.ach.plaid.PlaidWebViewActivity
import com.talvidor.library.trade.funds.talvidor.deposit.DepositSubmitActivity
import com.talvidor.library.trade.funds.talvidor.withdraw.WithdrawSubmitActivity
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.AchAccount
import com.talvidor.library.tradenetwork.bean.IavChannelInfo
import com.talvidor.lite.deposit.ui.dialog.data.RobotAdvisorWithdrawViewModel
import com.talvidor.lite.deposit.ui.dialog.request.AchChannelRequest
import com.talvidor.lite.deposit.ui.withdraw.viewmodel.WithdrawPage

/**
 * 银行卡类型选择（快捷绑定/微额绑定）
 */
class LiteDepositBindCardDialog : AppBottomWithTopDialogFragment<DialogLiteDepositCardBindLayoutBinding>() {
    /**
     * Decides what follows a successful bind: 1 opens deposit submission, 2 opens withdrawal
     * submission and 3 hands the bound AchAccount to resultCallback. Any other value only shows
     * the toast and dismisses.
     */
    var mode = 0
    var needsVerify = false
    var account: AccountInfo = AccountInfo()
    var resultCallback: (Any?) -> Unit = {}


    /**
     * Starts as a PLAID channel, so the real-time path has channel info before AchChannelRequest
     * answers and after it returns null.
     */
    private var linkInfo: IavChannelInfo? = IavChannelInfo().apply {
        iavChannel = "PLAID"
    }

    /**
     * Lazy, so its first read must come after binding exists. Read while binding is null, it would
     * stay an empty list and no card would react to clicks.
     */
    private val layouts: List<StateConstraintLayout> by lazy {
        listOfNotNull(
            binding?.bindQuickCardView?.root,
            binding?.bindMicroCardView?.root
        )
    }


    fun setupViews() {
        binding?.bindQuickCardView?.apply {
            titleTv.setText(R.string.States_Account_Link_0002)
            contentTv.text = getFormattedString(R.string.States_Account_Link_0004)
            root.isSelected = true
        }
        binding?.bindMicroCardView?.apply {
            titleTv.setText(R.string.States_Account_Link_0005)
            contentTv.text = getFormattedString(R.string.States_Account_Link_0006)
            recommendView.visibility = View.GONE
            root.isSelected = false
        }

        // Only the clicked option stays selected
        layouts.forEach { checked ->
            checked.setOnClickListener {
                layouts.forEach {
                    it.isSelected = it == checked
                }
            }
        }

        binding?.apply {
            nextBtn.setOnClickListener {
                // The micro card's selection decides the route. Anything else, including the
                // default state, goes to the Plaid flow with linkInfo serialized to JSON.
                if (bindMicroCardView.root.isSelected) {
                    TalvidorReportManager.reportPageClick(getPageName(), "next", ReportParams.from("method", "micro"))
                    CreateACHBankFirstStepActivity.launchWithAccountCheck(it.context, account, needsVerify)
                } else {
                    TalvidorReportManager.reportPageClick(getPageName(), "next", ReportParams.from("method", "realTime"))
                    PlaidWebViewActivity.start(it.context, account, linkInfo.toJson2(), needsVerify)
                }
            }
        }

        // The request is tied to viewLifecycleOwner. A null result keeps the default linkInfo, and
        // orElse(true) keeps the micro card visible when no microDeposit value comes back.
        AchChannelRequest(account.secAccountId, {
            if (it != null) {
                linkInfo = it
            }
            binding?.apply {
                bindMicroCardView.root.visibility = if (it?.microDeposit.orElse(true)) View.VISIBLE else View.GONE
                // If the micro card is hidden while selected, the selection moves to the quick
                // card, so the next button cannot route to an invisible option.
                if (bindMicroCardView.root.visibility == View.GONE) {
                    bindMicroCardView.root.isSelected = false
                    bindQuickCardView.root.isSelected = true
                }
            }
        }).refresh(viewLifecycleOwner)
    }

    /**
     * Its account parameter shadows the dialog's account field, which is why the dialog's own
     * members are reached through this@LiteDepositBindCardDialog.
     */
    private val bindListener = object : TransferCallback {
        override fun onVerifyRequired(account: AchAccount?) {
            super.onVerifyRequired(account)
            // The dialog closes first, and the second verification step opens on whichever
            // activity is on top.
            this@LiteDepositBindCardDialog.dismissWithCancelable(false)
            ActivityTracker.getTopActivity()?.let { activity ->
                CreateACHBankSecondStepActivity.start(activity, this@LiteDepositBindCardDialog.account,
                    account
                )
            }
        }

        override fun onBindSuccess(account: AchAccount?) {
            super.onBindSuccess(account)
            ToastHelper.showToast(R.string.States_Account_Link_0010)
            // Routing needs both a context and a bound account. Without either, the dialog still
            // shows the toast and dismisses.
            if (context != null && account != null) {
                when (mode) {
                    1 -> DepositSubmitActivity.start(context, account, this@LiteDepositBindCardDialog.account)
                    2 -> {
                        WithdrawSubmitActivity.startWithAmount(context, account, this@LiteDepositBindCardDialog.account, "",
                            WithdrawPage.Card) { intent ->
                                this@LiteDepositBindCardDialog.view?.let { RobotAdvisorWithdrawViewModel.create(it, this@LiteDepositBindCardDialog.account)?.addIntent(intent) }
                                null
                            }
                    }
                    3 ->  resultCallback(account)
                }
            }
            this@LiteDepositBindCardDialog.dismissWithCancelable(false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        // The removal is registered through observeOnEvent on viewLifecycleOwner, so the listener
        // follows the view lifecycle. setupViews runs first so binding-based lazies see a bound
        // view.
        AccountStore.forBroker(account.brokerId).addListener(bindListener)
        viewLifecycleOwner.observeOnEvent {
            AccountStore.forBroker(account.brokerId).removeListener(bindListener)
        }
        beginPerformanceTrace()
    }

    override fun getPageName(): String {
        return "transfer_bankAccount_chooseMethod"
    }
}
