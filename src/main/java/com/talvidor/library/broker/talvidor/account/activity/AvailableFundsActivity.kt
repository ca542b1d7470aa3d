/*
 * Shows how much an account can withdraw and sends the withdraw button to the right next screen.
 * onCreate sets up the title bar and the refresh layout, observes the view model's data, registers
 * withdrawCallback with the broker's AccountStore and then asks the view model to reload. Each
 * AvailableFundsInfo that arrives is drawn by bindFundsInfo. A tap on the button is reported, the
 * trade token is verified, and then a deposit-type dialog or startWithdraw runs; startWithdraw
 * picks a screen from the stored ACH data. onDestroy removes the listener, using the same
 * broker-id lookup that added it.
 */
package com.talvidor.library.broker.talvidor.account.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.talvidor.commonmodule.abtest.ABTestManager
import com.talvidor.commonmodule.utils.JumpUrlUtils
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout
import com.talvidor.core.framework.jump.FragmentJump
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.ui.view.addSubtitle
import com.talvidor.core.ktx.ui.view.setImageResourceOrFallback
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.base.activity.TradeBaseActivityV2
import com.talvidor.library.broker.talvidor.account.viewmodel.AvailableFundsViewModel
import com.talvidor.library.trade.databinding.ActivityAvailableFundsBinding
import com.talvidor.library.trade.funds.talvidor.DepositOrWithdrawModeSelectFragment
import com.talvidor.library.trade.funds.talvidor.account.AccountChangeListener
import com.talvidor.library.trade.funds.talvidor.account.AccountStore
import com.talvidor.library.trade.funds.talvidor.bank.BankAccountListActivity
import com.talvidor.library.trade.funds.talvidor.bank.SelectMethodActivity
import com.talvidor.library.trade.funds.talvidor.bank.ach.nativeverify.CreateACHBankSecondStepActivity
import com.talvidor.library.trade.funds.talvidor.record.TalvidorFundsRecordActivity
import com.talvidor.library.trade.funds.talvidor.recordnew.TalvidorFundsRecordNewActivity
import com.talvidor.library.trade.funds.talvidor.withdraw.WithdrawSubmitActivity
import com.talvidor.library.trade.mananger.TradeTokenGuard
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.AchAccount
import com.talvidor.library.tradenetwork.bean.AvailableFundsInfo
import com.talvidor.lite.deposit.LiteDepositHelper
import com.talvidor.lite.deposit.ui.dialog.LiteDepositTypeSelectDialogLauncher
import java.math.BigDecimal

class AvailableFundsActivity : TradeBaseActivityV2<ActivityAvailableFundsBinding, AvailableFundsViewModel>() {
    /**
     * bindFundsInfo, checkWithdrawPermission and startWithdraw all return early while this is
     * null. It also supplies the broker id for every AccountStore lookup and is passed to the view
     * model and to each screen opened from here.
     */
    var account: AccountInfo? = null
    /**
     * When non-empty, the history icon opens the newer record screen, and this is one of the three
     * conditions for the mode-select fragment in startWithdraw.
     */
    var accountNumber: String? = null

    /**
     * Read from binding on first use, then reused by getSwipeRefreshLayout.
     */
    private val swipeRefreshLayout4 by lazy { binding.swipeRefreshLayout }

    override fun getSwipeRefreshLayout(): WbSwipeRefreshLayout = swipeRefreshLayout4

    override fun getInitialViewModel() = obtainViewModel()

    /**
     * Built once, so the same object is passed to addListener in onCreate and to removeListener in
     * onDestroy.
     */
    private val withdrawCallback by lazy {
        object : AccountChangeListener {
            override fun onLoadStart() {}

            override fun onLoadFailed() {}

            /**
             * Refetches the funds each time the store reports a successful load.
             */
            override fun onLoadSuccess() {
                viewModel.reload()
            }

            /**
             * Looks the account up again by broker id in TradeAccountDataManager instead of using
             * the field; nothing happens if either value is null. A PENDING ACH opens its second
             * verification step, and any other status, including a null achAccount, opens the bank
             * list.
             */
            override fun onAchAccountUnavailable(achAccount: AchAccount?) {
                account?.let { originalAccount ->
                    val account = TradeAccountDataManager.getInstance().getAccountByBrokerId(originalAccount.brokerId)
                    account?.let {
                        if ("PENDING" == achAccount?.status) {
                            CreateACHBankSecondStepActivity.start(
                                this@AvailableFundsActivity,
                                it,
                                achAccount
                            )
                        } else {
                            BankAccountListActivity.openBankAccountList(this@AvailableFundsActivity, it, 2)
                        }
                    }
                }
            }

            override fun onAchAccountRemoved(id: String) {}

            override fun onAchAccountCanceled(id: String) {}

            /**
             * Selecting an ACH and adding one both go straight to the submit screen with that ACH.
             */
            override fun onAchAccountSelected(account: AchAccount?) {
                launchWithdrawSubmit(account)
            }

            override fun onAchAccountAdded(account: AchAccount?) {
                launchWithdrawSubmit(account)
            }

            override fun onAchAccountUpdated(id: String) {}
        }
    }

    /**
     * The factory reads account as it is when the view model is built.
     */
    fun obtainViewModel() = getViewModel<AvailableFundsViewModel>(AvailableFundsViewModel::class.java, "") {
        AvailableFundsViewModel(account)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initTitleBar()
        binding.ivWithdraw.setImageResourceOrFallback(
            com.talvidor.library.trade.R.drawable.bg_withdraw_light,
            com.talvidor.library.trade.R.drawable.bg_withdraw_dark,
            com.talvidor.library.trade.R.drawable.bg_withdraw_black
        )
        getSwipeRefreshLayout().apply {
            // Only the CN legacy build gets the nc102 theme background; a null application
            // instance counts as false.
            if (BaseApplication.instance?.isCnLegacy().orElse(false)) {
                setBackgroundColor(
                    ThemeUtils.resolveThemeColor(this@AvailableFundsActivity, com.talvidor.resource.R.attr.nc102)
                )
            }

            // The listener reloads the view model, and setEnableRefresh(false) then switches the
            // pull gesture off.
            setOnRefreshListener { ->
                viewModel.reload()
            }
            setEnableRefresh(false)
        }

        // 绑定viewmodel
        viewModel.data.observe(this) {
            bindFundsInfo(it)
        }

        binding.availableFundsBtn.setOnClickListener {
            checkWithdrawPermission()
        }

        // Both lookups fall back to broker id -1 when account is null, and the ?. skips loading
        // and listening when no store is returned for that id.
        AccountStore.forBroker(account?.brokerId.orElse(-1))?.loadAccounts(this, null)
        AccountStore.forBroker(account?.brokerId.orElse(-1))?.addListener(withdrawCallback)

        // First fetch; its result arrives through the data observer above.
        viewModel.reload()
    }

    private fun initTitleBar() {
        setTitle(com.talvidor.library.trade.R.string.States_Account_Withdrawal_0006)
        actionBar.addRightIcon(com.talvidor.core.R.string.icon_bangzhu_24) {
            TalvidorReportManager.reportPageWithExtra(
                getPageName(),
                "click",
                ReportParams.from("click_tab", "faq")
            )
            // Reports the FAQ click, then opens the URL that JumpUrlUtils maps to that code.
            JumpRouter.jump(
                this,
                JumpUrlUtils.getUrlByCode("CJ-101")
            )
        }
        // A null or empty accountNumber opens TalvidorFundsRecordActivity and any other value
        // opens TalvidorFundsRecordNewActivity; the account goes along as the "account" extra.
        actionBar.addRightIcon(com.talvidor.core.R.string.icon_feed_history) {
            TalvidorReportManager.reportPageWithExtra(
                getPageName(),
                "click",
                ReportParams.from("click_tab", "asset_record")
            )
            val intent = Intent()
            val activityClass: Class<*> =
                if (TextUtils.isEmpty(accountNumber)) TalvidorFundsRecordActivity::class.java else TalvidorFundsRecordNewActivity::class.java
            intent.setClass(this@AvailableFundsActivity, activityClass)
            intent.putExtra("account", account)
            startActivity(intent)
        }

        // The subtitle is the broker name alone when brokerAccountId is null or empty, otherwise
        // the name followed by the id in brackets, e.g. name X with id 123 gives "X (123)". A null
        // broker name becomes an empty string.
        account?.let {
            if (it.brokerAccountId.isNullOrEmpty()) {
                actionBar.addSubtitle().apply {
                    text = it.brokerName ?: ""
                }
            } else {
                actionBar.addSubtitle().apply {
                    text = String.format(
                        "%s (%s)",
                        it.brokerName ?: "",
                        it.brokerAccountId
                    )
                }
            }
        }
    }

    /**
     * Draws nothing while account is null, so data that arrives before the account is set is
     * dropped.
     */
    private fun bindFundsInfo(data: AvailableFundsInfo) {
        val account = account ?: return run {
            return
        }

        val myData = data
        // 默认展示美金
        val currencyId = CurrencyUtils.USD_ID
        val unit = CurrencyUtils.getCurrencySymbol(currencyId)

        // The amount is formatted to two decimals and prefixed with the USD symbol.
        binding.availableFunds.text = "${unit}${
            NumberUtils.formatNumber(myData.availableToWithdraw, 2)
        }"

        // 需要满足提现金额>0
        binding.availableFundsBtn.isClickable =
            NumberUtils.parseBigDecimal(myData.availableToWithdraw) > BigDecimal.ZERO

        // Cash accounts fill cashView; every other account fills marginView with the same data and
        // unit.
        if (TradeHelper.isCashAccount(account)) {
            binding.cashView.updateFunds(myData, unit)
        } else {
            binding.marginView.bindAvailable(myData, unit)
        }
    }

    /**
     * The click is reported before the null check, so it is logged even when there is no account.
     * The token check calls back later, so onSuccess checks again that the activity is alive
     * before showing anything. A failed check does nothing.
     */
    private fun checkWithdrawPermission() {
        TalvidorReportManager.reportPageWithExtra(getPageName(), "click", ReportParams.from("click_tab", "withdraw"))
        val currentAccount = account ?: return

        TradeTokenGuard.verifyToken(this@AvailableFundsActivity, object : TradeTokenGuard.TokenCallback {
            override fun onSuccess() {
                if (!isActivityAlive()) return
                // Accounts with lite deposit available get the deposit-type dialog instead of the
                // withdraw flow.
                if (LiteDepositHelper.isLiteDepositAvailable(currentAccount)) {
                    LiteDepositTypeSelectDialogLauncher.newInstance(currentAccount, 2).showByClassName(supportFragmentManager)
                } else {
                    startWithdraw()
                }
            }

            override fun onFailure() {
            }
        })
    }

    private fun startWithdraw() {
        val account = account ?: return
        // The mode-select fragment needs all three conditions together: a non-empty accountNumber,
        // the PayPal withdrawal A/B flag, and a global-region app.
        if (!accountNumber.isNullOrEmpty() && ABTestManager.getInstance().isPaypalWithdrawalEnabled && BaseApplication.instance.isGlobalRegion) {
            FragmentJump.jumpToFragment(
                this,
                binding.availableFundsBtn,
                DepositOrWithdrawModeSelectFragment.newInstance(2, account.brokerId),
                "DepositAndWithdrawModeSelectFragment"
            )
        } else {
            // Otherwise the latest ACH, if there is one, goes straight to submit. If there is
            // none, the ACH list decides: null or empty opens method selection, exactly one opens
            // that ACH's second verification step, and more than one opens the bank list.
            AccountStore.forBroker(account.brokerId).getLatestAch(false)?.let {
                launchWithdrawSubmit(it)
            } ?: run {
                val achList =
                    AccountStore.forBroker(account.brokerId).getAchList(false)
                if (achList.isNullOrEmpty()) {
                    SelectMethodActivity.open(
                        this,
                        account,
                        2
                    )
                } else if (achList.size == 1) {
                    CreateACHBankSecondStepActivity.startForResult(
                        this,
                        account,
                        achList[0],
                        200
                    )
                } else {
                    BankAccountListActivity.openBankAccountList(
                        this@AvailableFundsActivity,
                        account,
                        2
                    )
                }
            }
        }
    }

    /**
     * Shared by the listener and startWithdraw; passes the given ACH and the current account field
     * on unchanged.
     */
    private fun launchWithdrawSubmit(achAccount: AchAccount?) {
        WithdrawSubmitActivity.start(this@AvailableFundsActivity, achAccount, account)
    }

    /**
     * Removes the listener before super.onDestroy, with the same -1 fallback as onCreate so the
     * same store is addressed.
     */
    override fun onDestroy() {
        AccountStore.forBroker(account?.brokerId.orElse(-1))?.removeListener(withdrawCallback)
        super.onDestroy()
    }

    /**
     * Page name sent with every report call on this screen.
     */
    override fun getPageName(): String {
        return "availablewithdraw"
    }
}
