/*
 * A fragment that shows one account's money-movement page: deposit, withdraw, stock transfer,
 * crypto, currency exchange and scheduled-deposit entry points, the default bank card, and a list
 * of transfer records. onCreateView creates the view binding and onDestroyView clears it, and
 * every other method reaches views only through that nullable binding and the accountInfo held by
 * the base class. onViewReady styles the icons, builds the record adapter and picks the head
 * layout, while initListener wires the refresh, scroll and click handlers. onAccountUpdated shows
 * or hides sections by broker type and subscribes to the view model's live data. loadTradeData
 * starts the view model refresh and the network queries, whose callbacks write straight into the
 * binding.
 */
package com.talvidor.library.broker.common.home.page.fragment.bank

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.observeSafe
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.talvidor.broker.wallet.crypto.us.utils.CryptoTransferHelper
import com.talvidor.commonmodule.abtest.ABTestManager
import com.talvidor.commonmodule.abtest.user.UserFeatures
import com.talvidor.commonmodule.imageloader.loadImage
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.views.scollable.ScrollableHelper
import com.talvidor.commonmodule.webview.url.HelpFaqUrl
import com.talvidor.commonmodule.webview.url.HkAccountUrl
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.kotlin.BaseViewModel
import com.talvidor.core.framework.baseui.activity.kotlin.ViewModelFactory
import com.talvidor.core.framework.databus.SafeObserver
import com.talvidor.core.framework.jump.FragmentJump
import com.talvidor.core.ktx.cast.ifBothNotNull
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.cast.orFalse
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.shell.ErrorReporter
import com.talvidor.core.ktx.ui.view.removeFromParent
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.common.abtest.BrokerABTestManager
import com.talvidor.library.broker.common.home.HomeAccountManager
import com.talvidor.library.broker.common.home.page.fragment.BaseTradePageFragment
import com.talvidor.library.broker.wbhk.ExchangeCurrencyActivity
import com.talvidor.library.trade.R
import com.talvidor.library.trade.api.TalvidorTradeApi
import com.talvidor.library.trade.databinding.FragmentTradePageBankingBinding
import com.talvidor.library.trade.funds.talvidor.DepositOrWithdrawModeSelectFragment
import com.talvidor.library.trade.funds.talvidor.account.AccountStore
import com.talvidor.library.trade.funds.talvidor.manager.AccountLoadCallback
import com.talvidor.library.trade.funds.talvidor.record.adapter.TransferRecordAdapter
import com.talvidor.library.trade.funds.talvidor.bank.BankAccountListActivity
import com.talvidor.library.trade.funds.talvidor.bank.SelectMethodActivity
import com.talvidor.library.trade.funds.talvidor.bank.ach.ACHBankDetailsActivity
import com.talvidor.library.trade.funds.talvidor.bank.card.BankCardUtils
import com.talvidor.library.trade.funds.talvidor.bank.wire.WireBankDetailsActivity
import com.talvidor.library.trade.funds.talvidor.deposit.DepositLauncher
import com.talvidor.library.trade.funds.talvidor.record.TalvidorFundsDepositRecordDetailActivity2Launcher
import com.talvidor.library.trade.funds.talvidor.record.TalvidorFundsWithdrawRecordDetailActivity
import com.talvidor.library.trade.funds.talvidor.recordnew.TalvidorFundsRecordNewActivity
import com.talvidor.library.trade.setting.tfa.bind.auth.TfaAuthGuard
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity
import com.talvidor.library.tradenetwork.ApiCallback
import com.talvidor.library.tradenetwork.ErrorResponse
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.AchAccount
import com.talvidor.library.tradenetwork.bean.AvailableFundsInfo
import com.talvidor.library.tradenetwork.bean.IraContributionSummary
import com.talvidor.library.tradenetwork.bean.RecurringDeposit
import com.talvidor.library.tradenetwork.bean.TransferRecord2
import com.talvidor.library.tradenetwork.tradeapi.us.UsTradeRequests
import com.talvidor.lite.deposit.LiteDepositHelper
import com.talvidor.lite.deposit.ui.dialog.LiteDepositBindCardDialogLauncher
import com.talvidor.lite.deposit.ui.dialog.LiteDepositTypeSelectDialogLauncher
import retrofit2.Call

/**
 * 银行页面
 */
class BankingTradePageFragment : BaseTradePageFragment<BaseViewModel>(), View.OnClickListener,
    OnRefreshListener, ScrollableHelper.Scrollable {

    /**
     * Non-null only between onCreateView and onDestroyView. Calls made through ?. do nothing
     * outside that window, and the places that use !! on it need a live view.
     */
    private var binding: FragmentTradePageBankingBinding? = null
    /**
     * Built in onViewReady. The transferData observer in onAccountUpdated dereferences it with !!,
     * so records must not be delivered before onViewReady has run.
     */
    private var transferRecordAdapter: TransferRecordAdapter? = null

    /**
     * Read from the current binding on each access; null while no view exists.
     */
    private val bankBinding get() = binding?.bankLayout
    private val operationBinding get() = binding?.layoutOpration
    /**
     * Lazy, so the helper keeps whatever accountInfo held at its first use.
     */
    private val cryptoTransferHelper by lazy { CryptoTransferHelper(TfaAuthGuard(this), accountInfo) }
    /**
     * Every other member reaches the view model with an as? cast to BankingTradePageViewModel, so
     * those calls are skipped if a different type is returned here.
     */
    override fun createViewModel(): BaseViewModel {
        return createBankingViewModel()
    }

    /**
     * The view model is scoped to this fragment through ViewModelProvider, so it outlives
     * configuration changes of this fragment's host.
     */
    protected fun createBankingViewModel(): BankingTradePageViewModel {
        return ViewModelProvider(this, ViewModelFactory())[BankingTradePageViewModel::class.java]
    }

    /**
     * The view is built in onCreateView from the generated binding, not from a layout id.
     */
    override fun getLayoutId(): Int {
        return 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val mBinding = FragmentTradePageBankingBinding.inflate(inflater, container, false).also {
            binding = it
        }
        val view: RelativeLayout = mBinding.root
        // Detaches the inflated root from any parent before it is handed back to the fragment
        // manager.
        view.removeFromParent()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here turns later network or observer callbacks that touch views
        // into no-ops.
        binding = null
    }

    /**
     * The same string is used as the report page name when the deposit entry is clicked in
     * initListener.
     */
    fun getPageName(): String {
        return "Transfer"
    }

    /**
     * Runs the full reload: view model refresh, account queries, last deposit, operation buttons,
     * crypto entry visibility and the margin transfer entry, in that order.
     */
    override fun loadTradeData() {
        (viewModel as? BankingTradePageViewModel)?.refresh()
        loadAccountData()
        operationBinding?.lastDepositAccountView?.loadLastDeposit()
        operationBinding?.operationView?.setOperationData(accountInfo, null)

        updateCryptoVisibility()

        operationBinding?.marginTransferLayout?.let { layout ->
            val marginAccount = HomeAccountManager
                .getAccountsByBrokerIds(8, 80)
                .filter {
                    !(accountInfo != null && it.brokerId == accountInfo?.brokerId) && it.isActive().orFalse()
                }
                .firstOrNull()
            operationBinding?.marginTransferTitleTv?.text = if (TradeHelper.isCashAccount(marginAccount)) {
                getFormattedString(R.string.US_C2M_0001)
            } else {
                getFormattedString(R.string.US_C2M_0002)
            }
            // Visibility depends only on canDepositBetweenAccounts, not on whether a margin
            // account was found above.
            layout.isVisible = LiteDepositHelper.canDepositBetweenAccounts(accountInfo)
            // A new handler is attached on each load, so it always holds the marginAccount chosen
            // in this call.
            layout.setOnClickNotDoubleListener(
                isNotDoubleClick = TransferClickHandler(marginAccount, this, layout)
            )
        }

        // getDefaultBankAccount dereferences accountInfo with !!, so this needs an account to be
        // set.
        if (getDefaultBankAccount() == null && observeViewModel()) {
            // The same report is also sent by updateBankCard when it renders the empty bank
            // layout.
            TalvidorReportManager.reportPageWithExtra("transfer_bankAccount", null, null)
        }

    }

    private fun updateCryptoVisibility() {
        // True only when all three hold: the account supports advanced orders, crypto is open on
        // it, and the app crypto wallet flag is on. A null account gives false. The
        // non-short-circuit and evaluates all three checks.
        val showSplite = accountInfo?.let { BrokerABTestManager.getInstance().supportsAdvancedOrder(it) }
            .orElse(false) and (accountInfo?.isOpenCrypto() ?: false) and
                ABTestManager.getInstance().isAppCryptoWalletEnabled()
        operationBinding?.let {
            it.cryptoReceiveIntoTalvidorParent.isVisible = showSplite
            it.cryptoSendFromTalvidorParent.isVisible = showSplite
        }
    }

    override fun initListener() {

        binding?.refreshLayout?.setOnRefreshListener(this)
        // The refresh indicator color is taken from the current theme attribute, so it follows
        // theme switches made before listeners are set up.
        binding?.refreshLayout?.setSkinColorId(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx009))
        // Pull-to-refresh is on only for ARMS-broker accounts outside the CN legacy mode. A
        // missing application instance counts as not legacy.
        binding?.refreshLayout?.setEnableRefresh(
            !BaseApplication.instance?.isCnLegacy.orElse(false) && TradeHelper.isArmsBroker(accountInfo)
        )
        binding?.refreshLayout?.isRefreshing = false
        // Enables refresh only when the list is at y 0, the helper reports top, and refresh is
        // currently off. It disables refresh when it is on and the list has either scrolled or
        // left the top. Example: scrolling to y 120 turns refresh off, and returning to y 0 at the
        // top turns it back on.
        binding?.scrollableLayout?.setOnScrollListener { currentY, maxY ->
            if (currentY == 0 && binding?.scrollableLayout?.helper?.isAtTop == true && binding?.refreshLayout?.isEnabled == false) {
                binding?.refreshLayout?.isEnabled = true
            } else if (binding?.refreshLayout?.isEnabled == true) {
                if (currentY != 0 || binding?.scrollableLayout?.helper?.isAtTop == false) {
                    binding?.refreshLayout?.isEnabled = false
                }
            }
        }
        // Click handlers are attached only if an account is present when listeners are set up. The
        // handlers below that use accountInfo!! rely on it still being non-null at click time.
        accountInfo?.let {
            operationBinding?.let { opBinding ->
                opBinding.lastDepositAccountView.pendVisibleBack =
                    LayoutHeightUpdater(opBinding)

                // The deposit entry first routes through handleDepositClick and then logs a report
                // under the "Transfer" page with empty params.
                opBinding.llTransfer.setOnClickListener { v ->
                    handleDepositClick(v)
                    val params = ReportParams.builder()
                    TalvidorReportManager.reportPageWithExtra("Transfer", "deposit", params)
                }
            }

            operationBinding?.llDepositContinue?.setOnClickListener {
                // Any exception thrown while launching the deposit flow is caught and handed to
                // ErrorReporter instead of escaping the click.
                ErrorReporter.report(runCatching {
                    accountInfo?.let { accountInfo ->
                        DepositLauncher.launch(context, accountInfo)
                    }
                }.exceptionOrNull())
            }
            operationBinding?.llWithdrawal?.setOnClickListener {
                // The bank account id is passed only when the view model's payPalInfoData value
                // reports it is bound. Otherwise the withdraw screen gets a null id.
                val userBankAccount = (viewModel as? BankingTradePageViewModel)?.payPalInfoData?.value?.takeIf { account ->
                    account.isBind()
                }
                TalvidorTradeApi.tryOpenWidthdrawActivity(context, accountInfo!!.brokerId, userBankAccount?.id)
            }
            operationBinding?.llStockTransfer?.setOnClickListener { _ ->
                TalvidorTradeApi.tryOpenTransferActivity(context, accountInfo!!.brokerId)
            }

            binding?.layoutTransferDetail?.setOnClickListener { _ ->
                TalvidorFundsRecordNewActivity.start(context, accountInfo)
            }
            operationBinding?.llStockTransferOut?.setOnClickListener {
                // Broker-9 accounts open the transfer-out URL with secAccountId formatted in and
                // an empty title. Other accounts open the help FAQ transfer-out URL titled
                // Transfer_1021.
                if (TradeHelper.isBroker9(accountInfo)) {
                    TalvidorTradeWebViewActivity.start(
                        requireView().context,
                        String.format(
                            HkAccountUrl.TRANSFER_OUT.toUrl(),
                            accountInfo!!.secAccountId
                        ),
                        "",
                        DeviceUtils.getDeviceType()
                    )
                } else {
                    TalvidorTradeWebViewActivity.start(
                        context,
                        String.format(
                            HelpFaqUrl.WB_TRANSFER_OUT.toUrl(),
                            accountInfo!!.secAccountId
                        ),
                        getFormattedString(R.string.Transfer_1021),
                        DeviceUtils.getDeviceType()
                    )
                }
            }

            // The first click creates the lazy helper. The boolean selects receiving into the
            // account (true) or sending from it (false).
            operationBinding?.cryptoReceiveIntoTalvidorParent?.setOnClickListener {
                cryptoTransferHelper.startCryptoTransfer(context, accountInfo, true)
            }
            operationBinding?.cryptoSendFromTalvidorParent?.setOnClickListener {
                cryptoTransferHelper.startCryptoTransfer(context, accountInfo, false)
            }

            bankBinding?.apply {
                // The list opens only when the more icon is visible. updateBankCard shows that
                // icon under lite deposit when more than one wire account exists, and onViewReady
                // hides it under lite deposit.
                layoutParent.setOnClickListener {
                    if (bankCardMoreIv.isVisible) {
                        BankAccountListActivity.openBankAccountList(context, accountInfo)
                    }
                }
                layoutBankEmptyLayout.setOnClickListener {
                    // With lite deposit available, an empty bank slot opens the bind-card dialog.
                    // Otherwise it opens the bank list and logs the add_account report.
                    if (LiteDepositHelper.isLiteDepositAvailable(accountInfo)) {
                        LiteDepositBindCardDialogLauncher.newInstance(accountInfo)
                            .show(childFragmentManager)
                    } else {
                        BankAccountListActivity.openBankAccountList(context, accountInfo)
                        TalvidorReportManager.reportPageWithExtra("transfer_bankAccount", "add_account", null)
                    }
                }
            }


            operationBinding?.llCurrencyExchange?.setOnClickListener {
                // The exchange screen receives secAccountId as a string.
                ExchangeCurrencyActivity.launch(context, accountInfo!!.secAccountId.toString())
            }
        }
        binding?.mLoadingView?.adjustLayoutConstraints()
    }

    override fun onViewReady(view: View?, savedInstanceState: Bundle?) {
        // One rounded drawable with an 18 corner radius is tinted from the cg006 color with an
        // alpha that depends on the theme: 0.12 for black, 0.16 for default, 0.08 otherwise.
        val drawable = DrawableUtils.createRoundDrawable(
            ThemeUtils.applyAlphaRatio(
                when {
                    ThemeUtils.isBlackThemeActive() -> 0.12f
                    ThemeUtils.isDefaultThemeActive() -> 0.16f
                    else -> 0.08f
                }, ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006)
            ), floatArrayOf(18f)
        )
        if (LiteDepositHelper.isLiteDepositAvailable(accountInfo)) {
            bankBinding?.bankCardMoreIv?.isGone = true
        }
        operationBinding?.iconLayoutDeposit?.background = drawable
        operationBinding?.iconLayoutDepositContinue?.background = drawable
        operationBinding?.iconLayoutDeposit?.background = drawable
        operationBinding?.iconLayoutDepositContinue?.background = drawable
        // Every icon background below is set to the same drawable instance created above.
        operationBinding?.iconLayoutWithDraw?.background = drawable
        operationBinding?.iconLayoutTransferIn?.background = drawable
        operationBinding?.iconLayoutTransferOut?.background = drawable
        operationBinding?.iconCurrencyExchange?.background = drawable
        operationBinding?.iconLayoutCryptoIn?.background = drawable
        operationBinding?.iconLayoutCryptoOut?.background = drawable
        // IRA customers get a different recurring-deposit title. Other customers get the standard
        // one.
        val title = if (TradeHelper.isIraCustomer(accountInfo)) {
            R.string.Recurring_DPS_Pln_1064
        } else {
            R.string.Recurring_DPS_Pln_1001
        }
        operationBinding?.layoutDepositContinueTitle?.setText(
            title
        )
        // Registering this fragment as the Scrollable lets the scrollable layout's helper query
        // getScrollableView, which is the record list.
        binding?.scrollableLayout?.helper?.setScrollable(this)
        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
        // Record clicks go by direction. "IN" opens the deposit detail and "OUT" opens the
        // withdraw detail, each with 256 passed. Null items and any other direction do nothing.
        transferRecordAdapter = TransferRecordAdapter(context, object : TransferRecordAdapter.OnRecordClickListener {
            override fun onRecordClick(position: Int, item: TransferRecord2?) {
                item?.let {
                    if (it.direction == "IN") {
                        TalvidorFundsDepositRecordDetailActivity2Launcher.startForResult(
                            this@BankingTradePageFragment.activity,
                            it.id,
                            accountInfo,
                            null,
                            256
                        )
                    } else if (it.direction == "OUT") {
                        TalvidorFundsWithdrawRecordDetailActivity.start(
                            requireActivity(),
                            accountInfo,
                            it.id,
                            256
                        )
                    }
                }
            }
        }, accountInfo)

        binding?.mLoadingView?.applySmallStyle()
        binding?.mLoadingView?.clearBackgrounds()
        binding?.recyclerView?.adapter = transferRecordAdapter
        // These views are only ever shown here, never hidden. With the feature flag off they keep
        // whatever visibility the layout gives them.
        if (UserFeatures.getInstance().isScheduledTransferEnabled) {
            operationBinding?.llDepositContinue?.isVisible = true
            operationBinding?.scheduleDepositLine?.isVisible = true
            binding?.scheduledTransferViewGap?.isVisible = true
            binding?.scheduledTransferView?.isVisible = true
        }
        adjustHeadLayout()
    }

    /**
     * ARMS-broker accounts keep the scrollable layout with the record list. For all other accounts
     * the head view moves into the plain scroll container, which is then shown instead.
     */
    private fun adjustHeadLayout() {
        if (TradeHelper.isArmsBroker(accountInfo)) {
            return
        }
        // Remove head view
        binding?.scrollableLayout?.removeView(binding?.headView)
        // Put the head view into the plain scroll content
        binding?.flScrollContent?.addView(binding?.headView)
        binding?.scrollableLayout?.isVisible = false
        binding?.scrollView?.isVisible = true
    }

    override fun onAccountUpdated() {
        // Nothing here runs without an account. The three broker branches below decide which
        // sections stay visible.
        accountInfo?.let {
            if (TradeHelper.isIraCustomer(accountInfo)) {
                operationBinding?.layoutDepositTitle?.setText(getFormattedString(R.string.IRA_Deposit_1045))
                operationBinding?.layoutWithDrawTitle?.setText(getFormattedString(R.string.IRA_Deposit_1027))
            }
            if (TradeHelper.isArmsBroker(accountInfo)) {
                (viewModel as? BankingTradePageViewModel)?.setSecAccount(it)
                binding?.scheduledTransferView?.setAccountInfo(it)
                (viewModel as? BankingTradePageViewModel)?.transferData?.removeObservers(this)
                (viewModel as? BankingTradePageViewModel)?.transferData
                    ?.observe(this, object : SafeObserver<List<TransferRecord2>>() {
                        override fun onDataReceived(newsList: List<TransferRecord2>) {
                            transferRecordAdapter!!.setRecords(newsList)
                        }
                    })
                (viewModel as? BankingTradePageViewModel)?.scheduledTransfers?.removeObservers(this)
                (viewModel as? BankingTradePageViewModel)?.scheduledTransfers?.observe(
                    this, object : SafeObserver<List<RecurringDeposit?>>() {
                        override fun onDataReceived(records: List<RecurringDeposit?>) {
                            binding?.scheduledTransferView?.setData(records.filterNotNull())
                        }
                    }
                )
                // Shows the withdraw label with a "--" placeholder, which queryAvailableToWithdraw
                // in loadAccountData later replaces with the amount.
                operationBinding?.tvWithdraw?.isVisible = true
                operationBinding?.tvWithdraw?.text =
                    getFormattedString(R.string.Transfer_1012) + "--"
                operationBinding?.llCurrencyExchange?.isVisible = false
                operationBinding?.currencySplite?.isVisible = false
            } else if (TradeHelper.isBroker9(accountInfo)) {
                // Broker-9 accounts hide the bank card, the transfer detail entry and the record
                // list, but keep the stock transfer and currency entries.
                bankBinding?.layoutParent?.isVisible = false
                binding?.layoutTransferDetail?.isVisible = false
                binding?.layoutTransferList?.isVisible = false
            } else {
                // All other non-ARMS accounts hide the stock transfer, currency exchange, bank
                // card and record sections.
                operationBinding?.llStockTransfer?.isVisible = false
                operationBinding?.llStockTransferOut?.isVisible = false
                operationBinding?.llCurrencyExchange?.isVisible = false
                operationBinding?.currencySplite?.isVisible = false
                bankBinding?.layoutParent?.isVisible = false
                binding?.layoutTransferDetail?.isVisible = false
                binding?.layoutTransferList?.isVisible = false
            }
            // The paypal section and its gap are shown only when the view model reports a link.
            // Only then is the info observer attached and the account handed to the view.
            val isLinkedPayPal: Boolean =
                (viewModel as? BankingTradePageViewModel)?.isPayPalLinked().orElse(false)
            if (isLinkedPayPal) {
                observePayPalInfo()
                binding?.paypalTransferView?.mAccountInfo = it
            }
            binding?.paypalTransferViewGap?.isVisible = isLinkedPayPal
            binding?.paypalTransferView?.isVisible = isLinkedPayPal
            if (LiteDepositHelper.isLiteDepositAvailable(accountInfo)) {
                // Under lite deposit, the last-deposit view is given the account's secAccountId.
                operationBinding?.lastDepositAccountView?.secAccountId = accountInfo?.secAccountId
            }
        }



    }

    /**
     * Removing observers before observing again means repeated calls leave exactly one observer
     * from this method on payPalInfoData.
     */
    private fun observePayPalInfo() {
        (viewModel as? BankingTradePageViewModel)?.payPalInfoData?.removeObservers(this)
        (viewModel as? BankingTradePageViewModel)?.payPalInfoData?.observeSafe(this) {
            binding?.paypalTransferView?.updatePayPalInfo(it)
        }
    }


    private fun loadAccountData() {
        // Only ARMS-broker accounts load funds and bank data here. The other broker types hide
        // these sections in onAccountUpdated.
        if (!TradeHelper.isArmsBroker(accountInfo)) {
            return
        }
        if (TradeHelper.isIraCustomer(accountInfo)) {
            UsTradeRequests.queryLast2YearContribution(
                accountInfo!!.secAccountId, object : ApiCallback<List<IraContributionSummary>> {
                    override fun onSuccess(call: Call<List<IraContributionSummary>>, data: List<IraContributionSummary>?) {
                        // An empty result, or a fragment being removed, leaves the deposit area
                        // unchanged. Errors are ignored the same way.
                        if (data.isNullOrEmpty() || isRemoving) {
                            return
                        }
                        // Newest contribution year wins; entries without a year count as -1
                        val newestData = data.maxByOrNull { item ->
                            item?.contributionYear?.toInt() ?: -1
                        }
                        newestData?.let {
                            // Replaces the last-deposit view with a line built from the
                            // contribution year and the total formatted as USD.
                            operationBinding?.tvDeposit?.isVisible = true
                            operationBinding?.lastDepositAccountView?.isVisible = false
                            operationBinding?.tvDeposit?.text = getFormattedString(
                                R.string.IRA_Deposit_210705_1001,
                                it.contributionYear,
                                NumberUtils.formatAmount(
                                    it.totalAmount,
                                    CurrencyUtils.USD_ID
                                )
                            )
                        }
                    }

                    override fun onError(error: ErrorResponse) {
                    }
                }, null
            )
        }

        UsTradeRequests.queryAvailableToWithdraw(
            accountInfo!!.secAccountId,
            object : ApiCallback<AvailableFundsInfo> {
                override fun onSuccess(
                    call: Call<AvailableFundsInfo>,
                    data: AvailableFundsInfo?
                ) {
                    // A null payload or a removing fragment leaves the "--" placeholder set by
                    // onAccountUpdated in place. Errors are ignored.
                    data ?: return
                    if (isRemoving) return
                    operationBinding?.tvWithdraw?.let {
                        // The label is followed by the amount formatted to 2 decimals, replacing
                        // the "--" placeholder.
                        it.text = getFormattedString(R.string.Transfer_1012) + NumberUtils.formatDecimal(
                            data.availableToWithdraw,
                            2
                        )
                    }
                }

                override fun onError(error: ErrorResponse) {
                }
            })
        // The first pass uses whatever the store already holds with hide set to true, so a missing
        // account does not flash the empty state. After loadAccounts finishes, the second pass
        // with hide false may show the empty layout. A failed load leaves the first pass's result.
        updateBankCard(getDefaultBankAccount(), true)
        AccountStore.forBroker(accountInfo?.brokerId.orElse(0)).loadAccounts(activity, object : AccountLoadCallback {
            override fun onLoaded() {
                updateBankCard(getDefaultBankAccount(), false)
            }

            override fun onLoadFailed(msg: String?) {

            }
        })
    }


    private fun updateBankCard(bankAccount: AchAccount?, hide: Boolean) {
        // Skips all work once the fragment is detached from its activity, since network callbacks
        // can arrive late.
        if (activity == null) {
            return
        }
        // With hide set and no account, the current card UI is left untouched.
        if (hide && bankAccount == null) {
            return
        }

        bankBinding?.apply {
            if (LiteDepositHelper.isLiteDepositAvailable(accountInfo)) {
                // Under lite deposit, the more icon shows only when more than one wire account is
                // stored. Example: 2 wire accounts show it, 1 hides it.
                val size = AccountStore.forBroker(accountInfo?.brokerId.orElse(0)).wireAccounts.orEmpty().size
                bankCardMoreIv.isVisible = size > 1
            }
            if (bankAccount != null) {
                // The state label is shown for frozen or PENDING accounts. Its text follows the
                // order PENDING first, then unfreezing, then frozen. Example: a frozen account
                // with PENDING status shows the pending text.
                cardStateTv.isVisible = (bankAccount.isFrozen || bankAccount.status == "PENDING")
                if (bankAccount.status == "PENDING") {
                    cardStateTv.setText(R.string.States_Account_Info_0000)
                    cardStateTv.isSelected = false
                } else if (bankAccount.isUnFreezing) {
                    cardStateTv.isSelected = true
                    cardStateTv.setText(R.string.States_Account_Unfreeze_0010)
                } else if (bankAccount.isFrozen) {
                    cardStateTv.isSelected = false
                    cardStateTv.setText(R.string.States_Account_Unfreeze_0001)
                }
            } else {
                cardStateTv.isVisible = false
            }
            // The card is dimmed to half opacity whenever the state label is shown.
            cardInfoLayout.alpha = if (cardStateTv.isVisible) 0.5f else 1F
            val talvidorBankAccount = bankAccount
            if (talvidorBankAccount == null) {
                layoutBankEmptyLayout.isVisible = true
                layoutBankContent.isVisible = false
                addAchCardLayout.isVisible = false
                if (observeViewModel()) {
                    TalvidorReportManager.reportPageWithExtra("transfer_bankAccount", null, null)
                }
            } else {
                layoutBankEmptyLayout.isVisible = false
                layoutBankContent.isVisible = true
                // The add-ACH entry appears only when no ACH accounts are stored, which means the
                // shown card came from the wire list in getDefaultBankAccount.
                addAchCardLayout.isVisible =
                    layoutBankContent.isVisible && AccountStore.forBroker(accountInfo?.brokerId.orElse(0)).getAchAccounts()
                        .orEmpty()
                        .isEmpty()

                // Loads the bank's image, with the account's default icon for an empty or missing
                // URL.
                ivBankCard.loadImage(talvidorBankAccount.talvidorBank?.img.orEmpty(),
                    talvidorBankAccount.bankDefaultIcon())
                tvBankCardName.text = talvidorBankAccount.name
                // The tag is drawn selected for "WIRE" accounts and unselected for any other type.
                tvBankCardTag.isSelected = talvidorBankAccount.type == "WIRE"
                val cardNumber = StringBuilder()
                // Example: achTypeName "Checking" gives "Checking " followed by the masked number.
                // An empty or null name gives the masked number alone.
                if (talvidorBankAccount.achTypeName.orEmpty().isNotEmpty()) {
                    cardNumber.append("${talvidorBankAccount.achTypeName} ")
                }
                cardNumber.append(BankCardUtils.getMaskedAccountNumber(talvidorBankAccount))
                tvBankCardNumber.text = cardNumber.toString()
                operationBinding?.lastDepositAccountView?.setAchAccount(talvidorBankAccount)

                // "ACH" accounts open the ACH details with the full account. Any other type opens
                // the wire details by id.
                layoutBankContent.setOnClickListener {
                    if (TextUtils.equals(talvidorBankAccount.type, "ACH")) {
                        ACHBankDetailsActivity.launch(context, accountInfo, talvidorBankAccount)
                    } else {
                        WireBankDetailsActivity.launch(context, accountInfo, talvidorBankAccount.id)
                    }
                }
                // Opens the method picker with 0 and records the add-payment tracking event.
                addAchCardLayout.setOnClickListener {
                    SelectMethodActivity.open(context, accountInfo, 0)
                    LiteDepositHelper.trackAddPaymentInfo()
                }
            }
        }
    }

    /**
     * ACH accounts win over wire accounts, and the first entry of the chosen list is used.
     * Example: ACH [A, B] and wire [W] gives A; ACH empty and wire [W] gives W; both empty gives
     * null. Requires accountInfo to be non-null.
     */
    private fun getDefaultBankAccount(): AchAccount? {
        var bankAccounts: List<AchAccount>? = AccountStore.forBroker(accountInfo!!.brokerId).achAccounts
        if (bankAccounts != null && bankAccounts.isNotEmpty()) {
            return bankAccounts[0]
        }
        bankAccounts = AccountStore.forBroker(accountInfo!!.brokerId).wireAccounts
        if (bankAccounts != null && bankAccounts.isNotEmpty()) {
            return bankAccounts[0]
        }
        return null
    }


    override fun onClick(view: View?) {
    }

    /**
     * Shared by pull-to-refresh and error retry. It refreshes only the view model and the last
     * deposit, not the queries in loadAccountData.
     */
    private fun refreshAccountData() {
        (viewModel as? BankingTradePageViewModel)?.refresh()
        operationBinding?.lastDepositAccountView?.loadLastDeposit()
    }

    private fun openDepositFlow() {
        ifBothNotNull(context, accountInfo) { }
    }

    private fun isBankBound(): Boolean {
        // No payPalInfoData value counts as unbound. Under lite deposit the account must also not
        // be frozen, and the non-short-circuit and evaluates both checks.
        val bindBankAccployEntity =
            (viewModel as? BankingTradePageViewModel)?.payPalInfoData?.value ?: return false;
        return if (LiteDepositHelper.isLiteDepositAvailable(accountInfo)) {
            bindBankAccployEntity.isBind() and !bindBankAccployEntity.isFrozen()
        } else {
            bindBankAccployEntity.isBind()
        }
    }

    private fun handleDepositClick(anchor: View) {
        // Lite deposit always goes to the type-select dialog with 1, whether or not a bank is
        // bound.
        if (LiteDepositHelper.isLiteDepositAvailable(accountInfo)) {
            LiteDepositTypeSelectDialogLauncher.newInstance(accountInfo, 1)
                .show(childFragmentManager)
            return
        }
        if (isBankBound()) {
            val account = accountInfo ?: return
            val ctx = context ?: return
            // A bound bank opens the mode-select fragment in mode 1 for this broker, anchored on
            // the clicked view. A missing account or context stops silently.
            FragmentJump.jumpToFragment(
                ctx,
                anchor,
                DepositOrWithdrawModeSelectFragment.newInstance(
                    1, account.brokerId
                ),
                "DepositAndWithdrawModeSelectFragment"
            )
        } else {
            openDepositFlow()
        }
    }

    override fun showContent() {
        // Each state method ends any running pull-to-refresh except showLoading.
        // mTradeLoadingLayout is reached with !!, so all of them need a live view.
        binding?.refreshLayout?.finishRefresh()
        binding?.mLoadingView?.isVisible = false
        binding?.mTradeLoadingLayout!!.isVisible = false
        binding?.recyclerView?.isVisible = true
    }

    override fun showEmptyMessage(message: String?) {
        binding?.refreshLayout?.finishRefresh()
        binding?.mLoadingView?.isVisible = true
        binding?.mTradeLoadingLayout!!.isVisible = true
        binding?.mLoadingView?.showEmpty()
        // Invisible rather than gone, so the list keeps its space in the layout while the empty
        // view shows.
        binding?.recyclerView?.isInvisible = true
    }

    override fun showLoading() {
        // Shows the spinner without hiding the list or ending a refresh in progress.
        binding?.mTradeLoadingLayout!!.isVisible = true
        binding?.mLoadingView?.showLoading()
    }

    override fun showError(message: String?) {
        binding?.refreshLayout?.finishRefresh()
        binding?.mTradeLoadingLayout!!.isVisible = true
        binding?.recyclerView?.isInvisible = true
        binding?.mLoadingView?.showErrorMessage(message)
        // Retry shows the spinner again and reruns refreshAccountData. It relies on a later state
        // call to hide it.
        binding?.mLoadingView?.setRetryClickListener {
            binding?.mLoadingView?.showLoading()
            refreshAccountData()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Also resets the operation buttons from the current account, as loadTradeData does.
        refreshAccountData()
        operationBinding?.operationView?.setOperationData(accountInfo, null)
    }

    override fun getScrollableView(): View {
        // The scroll helper registered in onViewReady calls this, and it requires a live binding.
        return binding?.recyclerView!!
    }

    companion object BankingFragmentFactory {
        /**
         * Stores the account under the "accountInfo" key as a Serializable argument, so it is
         * restored when the system re-creates the fragment.
         */
        fun create(accountInfo: AccountInfo): BankingTradePageFragment {
            return BankingTradePageFragment().apply {
                val bundle = Bundle()
                bundle.putSerializable("accountInfo", accountInfo)
                arguments = bundle
            }
        }
    }
}
