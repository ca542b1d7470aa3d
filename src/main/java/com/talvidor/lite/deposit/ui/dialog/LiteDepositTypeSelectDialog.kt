/*
 * Bottom sheet listing ways to move money for one account: deposit methods when mode is 1 and
 * withdrawal methods when mode is 2. On view creation it sets the title and the ACH, wire, PayPal
 * and Talvidor items, then asks the broker's AccountStore to load accounts. It also has the lazily
 * built view model load cards and binds a RobotAdvisorWithdrawViewModel to the fragment arguments.
 */
package com.talvidor.lite.deposit.ui.dialog

import android.os.Bundle
import android.view.View
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.DialogLiteDepositTypeSelectLayoutBinding
import com.talvidor.library.trade.funds.talvidor.account.AccountStore
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.lite.deposit.LiteDepositHelper
import com.talvidor.lite.deposit.ui.dialog.data.RobotAdvisorWithdrawViewModel
import com.talvidor.lite.deposit.ui.dialog.data.RobotAdvisorWithdrawViewModelLauncher
import com.talvidor.lite.deposit.ui.dialog.viewmodel.LiteDepositTypeSelectViewModel

class LiteDepositTypeSelectDialog : AppBottomWithTopDialogFragment<DialogLiteDepositTypeSelectLayoutBinding>() {
    /**
     * 当前选择入金的账户信息
     */
    var account: AccountInfo = AccountInfo()
    /**
     * 1: 入金方式
     * 2: 出金方式
     */
    var mode = 1
    var depositType = ""
    var onSelected: (Any?) -> Unit = {}

    /**
     * Built on first access from the bound root view. If first read while binding is null it stays
     * null, and every viewModel?. call is then skipped.
     */
    val viewModel: LiteDepositTypeSelectViewModel? by lazy {
        binding?.root?.let { LiteDepositTypeSelectViewModel.create(it, account) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindTypeItems()
        AccountStore.forBroker(account.brokerId).loadAccounts(context, null)
        viewModel?.loadCards()
        // Add-payment-info tracking fires only in deposit mode.
        if(mode==1) {
            LiteDepositHelper.trackAddPaymentInfo()
        }
        RobotAdvisorWithdrawViewModelLauncher.bind(RobotAdvisorWithdrawViewModel.create(view, account), arguments)
    }

    /**
     * Returns an empty string when there are no arguments or no "type" entry.
     */
    fun getTypeFromArguments(): String {
        return arguments?.getString("type").orEmpty()
    }

    private fun bindTypeItems() {
        binding?.run {
            // Mode 2 gets the withdrawal title and every other mode the deposit title, before any
            // "title" argument replaces it.
            titleTv.setText(if (mode == 2) R.string.States_Account_Withdrawal_0005 else R.string.States_Account_Deposit_0001)
            this@LiteDepositTypeSelectDialog.initAch(achLayout)
            this@LiteDepositTypeSelectDialog.initWire(wireLayout)
            this@LiteDepositTypeSelectDialog.initPaypal(paypalLayout)
            this@LiteDepositTypeSelectDialog.initTalvidor(talvidorLayout)

            // A non-empty "title" argument overrides the default title
            arguments?.getString("title")
                .orEmpty()
                .takeIf { it.isNotEmpty() }
                ?.let { titleTv.text = it }
        }
        beginPerformanceTrace()

    }

    override fun getPageName(): String {
        return "Transfer_chooseDepositMethod"
    }
}
