/*
 * Lets the user pick PayPal or a bank card to move funds for one broker account, either as a
 * deposit or as a withdrawal. newInstance writes the mode and broker id into the arguments, and
 * onCreate reads them back. The title, page name and both click handlers then branch on that mode.
 * A PayPal tap opens the matching PayPal fragment for the account's securities id. A bank tap
 * opens the deposit screen, or for a withdrawal uses the broker's stored ACH accounts to choose
 * the next screen.
 */
package com.talvidor.library.trade.funds.talvidor

import android.os.Bundle
import android.view.View
import com.talvidor.core.framework.jump.FragmentJump
import com.talvidor.core.framework.model.EmptyViewModel
import com.talvidor.core.ktx.cast.ifBothNotNull
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.view.addSubtitle
import com.talvidor.library.trade.R
import com.talvidor.library.trade.api.TalvidorTradeApi
import com.talvidor.library.trade.databinding.FragmentDepositOrWithdrawModeSelectBinding
import com.talvidor.library.trade.funds.talvidor.account.AccountStore
import com.talvidor.library.trade.funds.talvidor.bank.BankAccountListActivity
import com.talvidor.library.trade.funds.talvidor.bank.SelectMethodActivity
import com.talvidor.library.trade.funds.talvidor.bank.ach.nativeverify.CreateACHBankSecondStepActivity
import com.talvidor.library.trade.funds.talvidor.paypal.PayPalDepositFragment
import com.talvidor.library.trade.funds.talvidor.paypal.PayPalWithdrawFragment
import com.talvidor.library.trade.funds.talvidor.withdraw.WithdrawSubmitActivity
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.AchAccount
import com.talvidor.networkapi.logging.CollectionUtils

class DepositOrWithdrawModeSelectFragment :
    BaseFundTransferFragment<FragmentDepositOrWithdrawModeSelectBinding, EmptyViewModel>() {
    // 1: deposit, 2: withdraw
    private var mode = 1
    /**
     * This stays null only when the fragment has no arguments, and then both click handlers open
     * nothing.
     */
    private var brokerId: Int? = null
    override fun isContentRequired(): Boolean = false

    /**
     * Only deposit mode reports its own page name; withdraw and any other value use the base name.
     */
    override fun getPageName() = if (mode == 1) "Transfer_selectType" else super.getPageName()

    /**
     * This is fixed at first access with whatever brokerId holds then, falling back to 0 while it
     * is null, so nothing may read it before readArguments runs.
     */
    private val account: AccountInfo? by lazy {
        TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId.orElse(0))
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This sets mode and brokerId, which the title bar, page name and click handlers all read.
        readArguments()
    }

    override fun initViews() {
        super.initViews()
        binding.bindPayPal.setOnClickListener(this::onPayPalSelected)
        binding.bankCard.setOnClickListener { onBankCardSelected() }
    }

    override fun setupTitleBar() {
        super.setupTitleBar()
        actionBar.appTitleTv.setText(if (mode == 1) R.string.PayPal_1017.getFormattedString() else R.string.PayPal_1051.getFormattedString())
        // No subtitle appears when no account matches the broker; otherwise it shows the broker
        // name alone when the account id is empty, or the name followed by the id in parentheses.
        account?.let {
            actionBar.addSubtitle(11.dpToFloat()).setText(
                if (it.brokerAccountId.isEmpty()) it.brokerName else String.format("%s (%s)", it.brokerName, it.brokerAccountId)
            )
        }
    }

    private fun readArguments() {
        arguments?.let {
            mode = it.getInt("type", 1)
            // getInt returns 0 for a missing key, so once arguments exist brokerId is never null.
            brokerId = it.getInt("brokerId")
        }
    }

    private fun onBankCardSelected() {
        // The event is reported before the null check, so it is sent even when no screen opens.
        sendEventReport("BankCard")
        ifBothNotNull(context, brokerId) {
            when (mode) {
                1 -> {
                    // The pair carries the context as first and the broker id as second; the third
                    // argument is an empty string.
                    TalvidorTradeApi.tryOpenDepositActivity(it.first, it.second, "")
                }
                2 -> {
                    startWithdrawFlow()
                }
                else -> {}
            }
        }
    }

    private fun onPayPalSelected(view: View) {
        sendEventReport("PayPal")
        ifBothNotNull(context, brokerId) {
            when (mode) {
                1 -> {
                    FragmentJump.jumpToFragment(
                        it.first, view,
                        PayPalDepositFragment.newInstance(account?.secAccountId.orElse(0L)),
                        "PayPalDepositFragment"
                    )
                }
                2 -> {
                    FragmentJump.jumpToFragment(
                        it.first, view, PayPalWithdrawFragment.newInstance(account?.secAccountId.orElse(0L)),
                        "PayPalWithdrawFragment"
                    )
                }
                else -> {}
            }
        }
    }

    /**
     * A default account goes straight to the withdrawal form. Otherwise the ACH list decides: an
     * empty list opens method selection, exactly one entry opens its second setup step with
     * request code 200, and more than one opens the account list. Method selection and the account
     * list both get mode 2.
     */
    private fun startWithdrawFlow() {
        val first = AccountStore.forBroker(brokerId.orElse(0)).getDefaultAccount(false)
        if (first == null) {
            val list: List<AchAccount>? = AccountStore.forBroker(brokerId.orElse(0)).getAchList(false)
            if (CollectionUtils.isEmpty(list)) {
                // Each branch returns without opening anything when the fragment has no context or
                // activity.
                SelectMethodActivity.open(context ?: return, account, 2)
            } else if (list?.size == 1) {
                CreateACHBankSecondStepActivity.startForResult(
                    activity ?: return,
                    account,
                    list[0],
                    200
                )
            } else {
                BankAccountListActivity.openBankAccountList(
                    context ?: return,
                    account,
                    2
                )
            }
        } else {
            WithdrawSubmitActivity.start(context ?: return, first, account)
        }
    }

    companion object Factory {
        /**
         * These keys must match the ones readArguments reads; type uses 1 for deposit and 2 for
         * withdraw.
         */
        fun newInstance(type: Int, brokerId: Int) = DepositOrWithdrawModeSelectFragment().apply {
            arguments = Bundle().apply {
                putInt("type", type)
                putInt("brokerId", brokerId)
            }
        }
    }
}
