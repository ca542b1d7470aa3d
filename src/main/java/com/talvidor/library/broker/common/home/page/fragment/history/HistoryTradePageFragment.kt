/*
 * Hosts one page of trade history for an account and switches between history kinds (orders, IPO,
 * dividends, option exercise, funds, fund orders, crypto transfers, position transfers) by
 * replacing a child fragment in a container. The list of kinds offered is built lazily from the
 * broker checks in TradeHelper and the account's fund flag, and may later gain a crypto transfer
 * entry from an asynchronous opened check. The current kind in selectedHistoryType drives the
 * title, the child fragment, whether the filter and download controls show, which filter dialog
 * opens and which download screen starts. Kinds can be chosen from a launch argument, from the
 * shared tab key in TradeTabSelectViewModel, from setIpoSelected or from the type dialog.
 */
package com.talvidor.library.broker.common.home.page.fragment.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.talvidor.commonmodule.abtest.ABTestManager
import com.talvidor.commonmodule.datepick.TradeTimeRangePickerDialog
import com.talvidor.commonmodule.datepick.TradeTimeRangePickerDialogLauncher
import com.talvidor.commonmodule.overlay.DropMenuV7Popup
import com.talvidor.core.framework.baseui.activity.kotlin.BaseViewModel
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.ui.view.removeFromParent
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.library.broker.common.abtest.BrokerABTestManager
import com.talvidor.library.broker.common.home.page.fragment.BaseTradePageFragment
import com.talvidor.library.broker.common.home.page.fragment.history.guide.GuideTipHelper
import com.talvidor.library.broker.common.home.page.fragment.history.child.HistoryBaseChildFragment
import com.talvidor.library.broker.common.home.page.fragment.history.child.HistoryCryptoTransferFragment
import com.talvidor.library.broker.common.home.page.fragment.history.child.HistoryDividendChildFragment
import com.talvidor.library.broker.common.home.page.fragment.history.child.HistoryFundsChildFragment
import com.talvidor.library.broker.common.home.page.fragment.history.child.HistoryIPOChildFragment
import com.talvidor.library.broker.common.home.page.fragment.history.child.HistoryIPOHKChildFragment
import com.talvidor.library.broker.common.home.page.fragment.history.child.HistoryOptionChildFragment
import com.talvidor.library.broker.common.home.page.fragment.history.child.HistoryOrderChildFragment
import com.talvidor.library.broker.common.home.page.fragment.history.child.HistoryPositionTransferFragment
import com.talvidor.library.broker.common.home.page.fragment.history.dialog.CryptoTransferHistoryFilterDialogFragment
import com.talvidor.library.broker.common.home.page.fragment.history.dialog.FundsFiltersDialogFragmentLauncher
import com.talvidor.library.broker.common.home.page.fragment.history.dialog.IPOFiltersDialogFragmentLauncher
import com.talvidor.library.broker.common.home.page.fragment.history.dialog.OptionFiltersDialogFragmentLauncher
import com.talvidor.library.broker.common.home.page.fragment.history.dialog.OrderFiltersDialogFragment
import com.talvidor.library.broker.common.home.page.fragment.history.dialog.OrderTypeDialogFragment
import com.talvidor.library.broker.common.home.page.viewmodel.TradeTabSelectViewModel
import com.talvidor.library.broker.talvidor.account.model.BaseGetCapitalDetailsModel
import com.talvidor.library.broker.talvidor.crypto.CryptoOnceOpenedManager
import com.talvidor.library.broker.talvidor.order.download.DownLoadOrderHistoryActivity
import com.talvidor.library.broker.talvidor.profit.profitv6.common.period.ProfitPeriodHelper
import com.talvidor.library.broker.wbhk.fund.history.HistoryFundOrderFragment
import com.talvidor.library.broker.wbhk.order.download.HKDownLoadOrderHistoryActivityLauncher
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.FragmentTradePageHistoryBinding
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap

/**
 * Keeps the selected kind and the live child fragment in step: every change goes through
 * showHistoryType, which reads selectedHistoryType indirectly via updateDownloadButton, so the
 * field must be assigned before that call.
 */
class HistoryTradePageFragment : BaseTradePageFragment<BaseViewModel>(), View.OnClickListener {
    /**
     * Built on first read, so any flag read by buildHistoryTypes, such as cryptoTransferVisible,
     * must be set before the first getHistoryTypeList call to take effect there; the list stays
     * mutable so CryptoTransfer can be inserted later.
     */
    private val historyTypesLazy: Lazy<MutableList<HistoryType>> = lazy { buildHistoryTypes() }
    private var selectedHistoryType: HistoryType = HistoryType.Order
    private var binding: FragmentTradePageHistoryBinding? = null
    /**
     * The child currently placed in the container; filter, download, refresh and scroll handling
     * all dispatch on its concrete type.
     */
    private var childFragment: HistoryBaseChildFragment<*>? = null
    /**
     * Kept across opens so the order filter keeps its own state; it is never cleared when the
     * child changes.
     */
    private var orderFilterDialog: OrderFiltersDialogFragment? = null
    /**
     * Holds the last IPO, option or funds filter dialog so it can be dismissed when the page
     * becomes invisible.
     */
    private var childFilterDialog: DialogFragment? = null
    private var datePopWindow: DropMenuV7Popup? = null
    private var cryptoFilterDialog: DialogFragment? = null
    /**
     * Set by setCryptoTransferEnabled; read once by buildHistoryTypes when the list is first
     * built.
     */
    private var cryptoTransferVisible = false

    /**
     * Dividend date range shown by the dividend child, recomputed from selectedProfitType when a
     * period is picked or a custom range is confirmed.
     */
    private var startDate: String = ProfitPeriodHelper.getPeriodStartDate(ProfitPeriodHelper.selectType)
    private var endDate: String = ProfitPeriodHelper.getTodayEst()
    /**
     * Period type used by the dividend date popup; 7007 is the custom range that opens the date
     * picker.
     */
    private var selectedProfitType: Int = 8008
    /**
     * Index of the current option in the dividend date popup, derived from the initial period type
     * through getPeriodCode.
     */
    private var profitTabIndex: Int = ProfitPeriodHelper.getPeriodCode(selectedProfitType)

    /**
     * Evaluated once: the current year minus the record year TradeHelper reports for the account's
     * broker, using brokerId -1 when there is no account; the result is a count of years handed to
     * the date picker, not a calendar year.
     */
    private val yearRangeLazy = lazy {
        val calendar = Calendar.getInstance()
        calendar.setTime(Date())
        val currentYear = calendar.get(Calendar.YEAR)
        val brokerMinYear = TradeHelper.getBrokerRecordYear(this@HistoryTradePageFragment.accountInfo?.brokerId.orElse(-1))
        currentYear - brokerMinYear
    }

    companion object {
        /**
         * Stores the account under the "accountInfo" key, the same key showHistoryType uses when
         * it passes the account on to each child fragment.
         */
        fun create(accountInfo: AccountInfo): HistoryTradePageFragment {
            val fragment = HistoryTradePageFragment()
            val bundle = Bundle()
            bundle.putSerializable("accountInfo", accountInfo)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentTradePageHistoryBinding.inflate(inflater, container, false)
        // The inflated root is detached from any parent before being returned as the fragment's
        // view.
        binding!!.root.removeFromParent()
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding after the view is gone makes every later binding?. access a no-op
        // instead of touching a dead view.
        binding = null
    }

    override fun getLayoutId(): Int {
        return 0 // 使用ViewBinding，不需要布局ID
    }

    override val simpleClassName: String get() = "TradeAccountOrderHistory"

    override fun onPreInit() {
        super.onPreInit()
        // Maps the launch argument to the first kind shown: 0 gives Order, 1 Ipo, 16 Dividends, 17
        // OptionExercise, 18 to 20 all give Funds, 21 OrderFund; a missing or unknown value falls
        // back to Order. For example 19 opens Funds.
        val value = getIntArgument("keyHistoryType", 0)
        selectedHistoryType = when (value) {
            17 -> HistoryType.OptionExercise
            1  -> HistoryType.Ipo
            0  -> HistoryType.Order
            16 -> HistoryType.Dividends
            18, 19, 20 -> HistoryType.Funds
            21 -> HistoryType.OrderFund
            else -> HistoryType.Order
        }
    }

    override fun initView() {
        binding?.rlType?.setOnClickListener(this)
        binding?.rlFilter?.setOnClickListener(this)
        binding?.ivDownload?.setOnClickListener(this)
    }

    /**
     * Opens the filter for the current child only while the filter control is visible, so kinds
     * that hide it (HK IPO, fund orders, position transfers) ignore this call.
     */
    fun triggerFilterClick() {
        binding?.rlFilter?.let {
            if (it.visibility == View.VISIBLE) {
                it.performClick()
            }
        }
    }

    override fun initListener() {
        // Starts the crypto check before the first child is shown; if its callback runs before the
        // list is first built, CryptoTransfer is included by buildHistoryTypes itself.
        setupCryptoTransferToggle()
        // Shows the kind chosen in onPreInit without checking that the broker's list contains it.
        showHistoryType(selectedHistoryType)
        
        // 类型不超过一种时，隐藏选择框
        if (getHistoryTypeList().size <= 1) {
            binding?.rlType?.visibility = View.GONE
        }
        
        // The tab key lets another screen request a history kind by name; observing with
        // viewLifecycleOwner stops delivery once the view is destroyed.
        val tabSelection = TradeTabSelectViewModel.instance
        val tabKey = tabSelection.tabKey
        val selectHistoryType: () -> Unit = {
            val value = tabKey.value
            val type = when (value) {
                "order"     -> HistoryType.Order
                "ipo"       -> HistoryType.Ipo
                "dividends" -> HistoryType.Dividends
                "option"    -> HistoryType.OptionExercise
                "funds"     -> HistoryType.Funds
                else -> null
            }
            if (type != null) {
                // A requested kind the broker does not offer is ignored and the key is left as it
                // was.
                val selectType = type.takeIf(getHistoryTypeList()::contains)
                selectType?.let {
                    // Clearing the key marks the request as consumed; the resulting null emission
                    // maps to no kind and does nothing.
                    tabKey.setValue(null)
                    selectedHistoryType = selectType
                    showHistoryType(it)
                }
            }
        }

        tabKey.observe(viewLifecycleOwner) {
            selectHistoryType()
        }
    }

    /**
     * Selecting moves to Ipo only when the broker offers it and it is not already shown;
     * deselecting always returns to Order, without checking the list, unless Order is already
     * shown.
     */
    fun setIpoSelected(isSelect: Boolean) {
        if (isSelect) {
            if (getHistoryTypeList().contains(HistoryType.Ipo) && selectedHistoryType != HistoryType.Ipo) {
                selectedHistoryType = HistoryType.Ipo
                showHistoryType(selectedHistoryType)
            }
        } else {
            if (selectedHistoryType != HistoryType.Order) {
                selectedHistoryType = HistoryType.Order
                showHistoryType(selectedHistoryType)
            }
        }
    }

    /**
     * Only ever adds CryptoTransfer; passing false clears the flag but leaves an entry already in
     * the list.
     */
    private fun setCryptoTransferEnabled(enabled: Boolean) {
        this.cryptoTransferVisible = enabled
        val historyTypeList = getHistoryTypeList()
        if (enabled && !historyTypeList.contains(HistoryType.CryptoTransfer)) {
            // Inserts before the last entry: for the five-entry Arms list the index is 4, so
            // CryptoTransfer lands before Funds; for an empty list the index is 0 and it becomes
            // the only entry.
            val indexToAdd = maxOf(0, historyTypeList.size - 1)
            historyTypeList.add(indexToAdd, HistoryType.CryptoTransfer)
        }
    }

    private fun getHistoryTypeList(): MutableList<HistoryType> = historyTypesLazy.value

    /**
     * Broker checks are tried in order and the first match wins, so an account matching several
     * checks gets the earliest list; an account matching none starts empty.
     */
    private fun buildHistoryTypes(): MutableList<HistoryType> {
        val accountInfo = this@HistoryTradePageFragment.accountInfo
        val historyTypes: MutableList<HistoryType> = when {
            TradeHelper.isArmsBroker(accountInfo)  -> mutableListOf(HistoryType.Order, HistoryType.Ipo, HistoryType.Dividends, HistoryType.OptionExercise, HistoryType.Funds)
            TradeHelper.isBroker9(accountInfo)     -> mutableListOf(HistoryType.Order, HistoryType.Ipo, HistoryType.OptionExercise, HistoryType.Funds)
            TradeHelper.isSingaporeBroker(accountInfo) -> mutableListOf(HistoryType.Order, HistoryType.OptionExercise, HistoryType.Funds)
            TradeHelper.isBrokerGroup13(accountInfo) -> mutableListOf(HistoryType.Order, HistoryType.Funds, HistoryType.PositionTransfer)
            TradeHelper.isAuBroker(accountInfo)    -> mutableListOf(HistoryType.Order, HistoryType.OptionExercise, HistoryType.Funds)
            else -> arrayListOf()
        }
        // OrderFund is appended after the broker kinds, so when crypto is already enabled
        // CryptoTransfer is placed just before OrderFund.
        if (accountInfo?.isOpenFund() == true) {
            historyTypes.add(HistoryType.OrderFund)
        }
        // Same before-last rule as setCryptoTransferEnabled, which relies on contains to avoid
        // adding a second copy once this has run.
        if (this.cryptoTransferVisible) {
            val last = maxOf(0, historyTypes.size - 1)
            historyTypes.add(last, HistoryType.CryptoTransfer)
        }
        return historyTypes
    }

    /**
     * Sets the title, builds a fresh child for the kind, swaps it into the container, then updates
     * the filter and download controls; each call creates a new child, so a child's filter state
     * does not survive a switch.
     */
    private fun showHistoryType(historyType: HistoryType) {
        // Without an account nothing changes: the title, child and controls stay as they were.
        val accountInfo = this@HistoryTradePageFragment.accountInfo ?: return
        // The transaction is made on parentFragmentManager, while the filter dialogs are shown on
        // childFragmentManager.
        val trans = parentFragmentManager.beginTransaction()
        val fragment: HistoryBaseChildFragment<*> = when (historyType) {
            HistoryType.Order -> {
                binding?.tvType?.text = getString(R.string.JY_ZHZB_ZH_2165)
                HistoryOrderChildFragment::class.java.newInstance()
            }
            HistoryType.Ipo -> {
                binding?.tvType?.text = getString(R.string.JY_ZHZB_ZH_2166)

                // Broker 9 accounts get the HK IPO child, which has no filter control; every other
                // broker gets the standard IPO child.
                if (TradeHelper.isBroker9(accountInfo)) {
                    HistoryIPOHKChildFragment::class.java.newInstance()
                } else {
                    HistoryIPOChildFragment::class.java.newInstance()
                }
            }
            HistoryType.Dividends -> {
                binding?.tvType?.text = getString(R.string.JY_ZHZB_ZH_2167)
                HistoryDividendChildFragment::class.java.newInstance()
            }
            HistoryType.OptionExercise -> {
                binding?.tvType?.text = getString(R.string.JY_ZHZB_ZH_2168)
                HistoryOptionChildFragment::class.java.newInstance()
            }
            HistoryType.Funds -> {
                binding?.tvType?.text = getString(R.string.JY_ZHZB_ZH_2169)
                HistoryFundsChildFragment::class.java.newInstance()
            }
            HistoryType.OrderFund -> {
                binding?.tvType?.text = getString(R.string.JY_ZHZB_ZH_2190)
                HistoryFundOrderFragment::class.java.newInstance()
            }
            HistoryType.CryptoTransfer -> {
                binding?.tvType?.text = getString(R.string.Coinout_Record_Transfer_1001)
                HistoryCryptoTransferFragment::class.java.newInstance()
            }
            HistoryType.PositionTransfer -> {
                binding?.tvType?.text = getString(R.string.RBWA_Asset_1045)
                HistoryPositionTransferFragment::class.java.newInstance()
            }
        }
        // Each child receives the account through its own arguments under the same key used by
        // create.
        fragment.arguments = Bundle().apply { putSerializable("accountInfo", accountInfo) }
        // Copies the parent's current visibility so the new child starts in the same state;
        // setUserVisibleHint keeps it in step afterwards.
        fragment.userVisibleHint = userVisibleHint
        trans.replace(R.id.trade_page_fragment_container, fragment)
        // Allowing state loss lets a switch happen after the state is saved, at the cost that the
        // switch may not be restored with the activity.
        trans.commitAllowingStateLoss()
        childFragment = fragment
        // Children that take no filter hide the filter control; triggerFilterClick and the click
        // handler then have nothing to open.
        binding?.rlFilter?.visibility = if (fragment is HistoryIPOHKChildFragment || fragment is HistoryFundOrderFragment || fragment is HistoryPositionTransferFragment) {
            View.GONE
        } else {
            View.VISIBLE
        }
        
        // 根据不同的历史类型控制下载按钮的显示/隐藏
        updateDownloadButton()
    }

    /**
     * Forwards visibility changes to the current child only; a child created later gets the value
     * in showHistoryType.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        childFragment?.userVisibleHint = isVisibleToUser
    }

    /**
     * Decides the download control from broker and selected kind: Arms shows it on Ipo and Order,
     * broker 9 on Funds and Order, all other brokers never.
     */
    private fun updateDownloadButton() {
        val accountInfo = this@HistoryTradePageFragment.accountInfo
        val shouldHide = when {
            TradeHelper.isArmsBroker(accountInfo) -> {
                // Arms券商：只在IPO和Order页面显示下载按钮
                selectedHistoryType != HistoryType.Ipo && selectedHistoryType != HistoryType.Order
            }
            TradeHelper.isBroker9(accountInfo) -> {
                // Broker9券商：只在Funds和Order页面显示下载按钮，其他页面隐藏
                when (selectedHistoryType) {
                    HistoryType.Funds -> false // Funds页面显示下载按钮
                    HistoryType.Order -> false // Order页面也显示下载按钮
                    else -> true // 其他页面全部隐藏
                }
            }
            else -> {
                // 其他券商不显示下载按钮
                true
            }
        }
        val shouldShow = !shouldHide
        
        binding?.ivDownload?.visibility = if (shouldShow) View.VISIBLE else View.GONE
        // The guide tip is posted one second later and only while the page is visible.
        if (shouldShow && isUserVisible()) {
            binding?.ivDownload?.postDelayed({
                try {
                    // Visibility is checked again because the page may have been hidden during the
                    // delay; any exception from showing the guide is swallowed.
                    if (!isUserVisible()) return@postDelayed
                    val historyType = this@HistoryTradePageFragment.selectedHistoryType
                    GuideTipHelper.showGuide(binding?.ivDownload, historyType)
                } catch (ignore: Exception) {}
            }, 1000)
        }
    }

    override fun onClick(v: View?) {
        if (v == null) return

        when (v.id) {
            R.id.rlType -> {
                val dialog = OrderTypeDialogFragment()
                // The dialog receives the live list, so a CryptoTransfer entry added after
                // creation is included the next time it opens.
                dialog.setTypes(getHistoryTypeList())
                dialog.onFieldChanged(selectedHistoryType)
                // The choice is stored before showHistoryType runs so the download control
                // reflects the new kind.
                dialog.setOnTypeSelected { type ->
                    selectedHistoryType = type
                    showHistoryType(selectedHistoryType)
                }
                dialog.show(childFragmentManager)
            }
            R.id.rlFilter -> {
                showFilterDialog()
            }
            R.id.ivDownload -> {
                downloadOrderHistory()
            }
        }
    }

    /**
     * Opens the filter that matches the current child's concrete type and routes the result back
     * to that child; a null child or a type not listed here opens nothing.
     */
    private fun showFilterDialog() {
        val fragment = childFragment ?: return
        if (fragment is HistoryOrderChildFragment) {
            // Created once and reused; its listener applies the filter to the order child that is
            // current at that time. The other filter dialogs are rebuilt on every open.
            if (orderFilterDialog == null) {
                orderFilterDialog = OrderFiltersDialogFragment().apply {
                    orderType = fragment.getDateType()
                    dateRange = fragment.getDateValue()
                    statusFilter = fragment.getStatus()
                    sideFilter = fragment.getAction()
                    marketFilter = fragment.getMarket()
                    account = this@HistoryTradePageFragment.accountInfo
                    customStartTime = fragment.getStartTime()
                    customEndTime = fragment.getEndTime()
                    filterCallback = { dateType, dateValue, startTime, endTime, status, action, market ->
                        (this@HistoryTradePageFragment.childFragment as? HistoryOrderChildFragment)?.applyFilter(dateType, dateValue, startTime, endTime, status, action, market)
                        dismiss()
                    }
                }
            }
            // Showing only when not already visible avoids adding the same reused dialog twice.
            if (orderFilterDialog?.dialog?.isShowing != true) {
                orderFilterDialog?.show(childFragmentManager)
            }
        } else if (fragment is HistoryIPOChildFragment) {
            // The IPO filter is seeded with the child's date value, status and first and last
            // order ids, and the result is applied to the child captured when it opened.
            val dialog = IPOFiltersDialogFragmentLauncher
                .newInstance(fragment.dateValue, fragment.status, fragment.getFirstOrderId(), fragment.getLastOrderId())
            dialog.setResultCallback { dateValue, startTime, endTime, status ->
                fragment.setFilter(dateValue, startTime, endTime, status)
                dialog.dialog?.dismiss()
            }
            // Remembered so onUserInvisible can dismiss it.
            childFilterDialog = dialog as DialogFragment
            childFilterDialog?.show(childFragmentManager, "IPOFiltersDialogFragment")
        } else if (fragment is HistoryDividendChildFragment) {
            showProfitDatePopup()
        } else if (fragment is HistoryOptionChildFragment) {
            val dialog = OptionFiltersDialogFragmentLauncher.newInstance(
                fragment.getStatusFilter(), fragment.getCategoryFilter(), fragment.getStartTime(), fragment.getEndTime())
            dialog.listener = { dateType, dateValue, startTime, endTime, status ->
                fragment.filterRecords(dateType, dateValue, startTime, endTime, status)
                dialog.dialog?.dismiss()
            }
            childFilterDialog = dialog as DialogFragment
            childFilterDialog?.show(childFragmentManager, "OptionFiltersDialogFragment")
        } else if (fragment is HistoryFundsChildFragment) {
            // Funds filters are seeded with the broker id (-1 without an account), the child's
            // condition groups, current selections and time range; the confirm result only updates
            // the time range.
            val brokerId = this@HistoryTradePageFragment.accountInfo?.brokerId.orElse(-1)
            val dialog = FundsFiltersDialogFragmentLauncher.newInstance(
                brokerId, fragment.getFilterConditionGroups(), fragment.getFilterSelectMap(), fragment.getBeginTime(), fragment.getEndTime())
            dialog.confirmListener = { startTime, endTime ->
                fragment.setTimeRange(startTime, endTime)
                dialog.dismiss()
            }
            childFilterDialog = dialog as DialogFragment
            childFilterDialog?.show(childFragmentManager, "FundsFiltersDialogFragment")
        } else if (fragment is HistoryCryptoTransferFragment) {
            val dialog = CryptoTransferHistoryFilterDialogFragment()
            // The crypto filter reads from and writes to the child's presenter: typeFilter feeds
            // the date key, symbolFilter the side key, directionFilter the status key.
            val presenter = fragment.transferPresenter
            dialog.setDateKey(presenter.typeFilter)
            dialog.setSideKey(presenter.symbolFilter)
            dialog.setStatusKey(presenter.directionFilter)
            dialog.setStartTime(presenter.startTime)
            dialog.setEndTime(presenter.endTime)
            // On confirm, status goes to directionFilter and side to symbolFilter, matching how
            // the dialog was seeded.
            dialog.setOnConfirmListener { typeFilter, startTime, endTime, statusFilter, sideFilter ->
                presenter.typeFilter = typeFilter
                presenter.startTime = startTime
                presenter.endTime = endTime
                presenter.directionFilter = statusFilter
                presenter.symbolFilter = sideFilter
                // Reset runs after all fields are assigned so the reload uses the new filter
                // values.
                presenter.reset()
                dialog.dismiss()
            }
            cryptoFilterDialog = dialog as DialogFragment
            cryptoFilterDialog?.show(childFragmentManager, "CryptoTransferHistoryFilterDialogFragment")
        }
    }

    /**
     * Toggles a dropdown of period options for the dividend child: choosing one stores the period
     * and refreshes the range, and choosing the custom range opens a date picker.
     */
    private fun showProfitDatePopup() {
        val options = ProfitPeriodHelper.getPeriodOptions(true, false)
        // The popup and its labels are built once, from the options of the first call; a missing
        // context gives empty labels.
        if (datePopWindow == null) {
            val list = ArrayList<String>(options.size)
            options.forEach { list.add(context?.getString(it.titleRes) ?: "") }
            datePopWindow = DropMenuV7Popup(context, list, DensityUtils.dpToPx(context, if (DeviceUtils.isPad()) 120f else 100f), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        
        // The listener is replaced on every open; it captures the options list from this call for
        // index lookup.
        datePopWindow!!.setSelectedPosition(profitTabIndex)
        datePopWindow!!.setListener { position, content ->
            profitTabIndex = position - 1
            val optionNumber = options.getOrNull(profitTabIndex)
            val periodRes = optionNumber?.periodValue
            // 自定义区间（7007）总是弹出日期选择
            if (periodRes == 7007 || selectedProfitType != periodRes) {
                // Choosing the period already selected does nothing unless it is the custom range,
                // which reopens the picker each time.
                selectedProfitType = periodRes ?: ProfitPeriodHelper.selectType
                if (periodRes == 7007) {
                    showCustomDatePicker()
                } else {
                    refreshDividendRange()
                }
            }
        }
        
        if (!datePopWindow!!.isShowing) {
            datePopWindow!!.showAsDropDown(binding?.rlFilter, -DensityUtils.dpToPx(context, 38f), 0)
        } else {
            datePopWindow!!.dismiss()
        }
    }

    /**
     * Recomputes both dates from the selected period and pushes them to the dividend child if it
     * is the current one.
     */
    private fun refreshDividendRange() {
        startDate = ProfitPeriodHelper.getPeriodStartText(selectedProfitType, true)
        endDate = ProfitPeriodHelper.getTodayText(true)
        (childFragment as? HistoryDividendChildFragment)?.updateDateRange(startDate, endDate)
    }

    private fun getMinYear(): Int = yearRangeLazy.value

    /**
     * Starts the picker from the range last saved in ProfitPeriodHelper and limits how far back it
     * reaches with getMinYear.
     */
    private fun showCustomDatePicker() {
        val initialStartDate = ProfitPeriodHelper.startDate
        val initialEndDate = ProfitPeriodHelper.endDate
        val pickerLauncher = TradeTimeRangePickerDialogLauncher.newInstance(
            null, initialStartDate, initialEndDate, 1,
            context?.getString(R.string.History_Filter_CustomSubTitle_0001, "2"),
            getMinYear(), true)
        pickerLauncher.setRangeCallback(object : TradeTimeRangePickerDialog.DateRangeCallback {
            override fun onDateRangeSelected(fromDate: Date, toDate: Date) {
                // A confirmed range saves 7007 and the dates in ProfitPeriodHelper before
                // formatting them for the dividend child; dismissing without confirming changes
                // nothing.
                selectedProfitType = 7007
                ProfitPeriodHelper.saveSelectType(selectedProfitType)
                ProfitPeriodHelper.saveDateRange(fromDate, toDate)
                startDate = ProfitPeriodHelper.formatDateLocal(fromDate)
                endDate = ProfitPeriodHelper.formatDateLocal(toDate)
                (childFragment as? HistoryDividendChildFragment)?.updateDateRange(startDate, endDate)
            }
            override fun onDialogDismissed() {}
        })
        pickerLauncher.show(childFragmentManager)
    }

    override fun loadTradeData() {
        super.loadTradeData()
        // Rechecks the download control whenever trade data loads, which also gives the guide tip
        // another chance to appear once the page is visible.
        updateDownloadButton()
    }

    /**
     * Only the IPO, option or funds dialog and the crypto dialog are dismissed here; the reused
     * order dialog and the date popup are left alone.
     */
    override fun onUserInvisible() {
        super.onUserInvisible()
        childFilterDialog?.dismiss()
        cryptoFilterDialog?.dismiss()
    }

    /**
     * Collects what the current child can give for an export and starts one of two download
     * screens; values the child does not supply stay at "" and -1.
     */
    private fun downloadOrderHistory() {
        val fragment = childFragment
        var orderFilterDateType = ""
        var orderFilterStartTime = -1L
        var orderFilterEndTime = -1L
        var fundFilters: ArrayList<BaseGetCapitalDetailsModel.FilterGroup>? = null
        var orderedFilter: HashMap<String, Any>? = null
        if (fragment != null) {
            when (fragment) {
                is HistoryIPOChildFragment -> {
                    // For IPO the start and end slots carry the first and last order ids instead
                    // of times.
                    orderFilterStartTime = fragment.getFirstOrderId()
                    orderFilterEndTime = fragment.getLastOrderId()
                }
                is HistoryOrderChildFragment -> {
                    orderFilterDateType = fragment.getDateType()
                    orderFilterStartTime = fragment.getStartTime()
                    orderFilterEndTime = fragment.getEndTime()
                    // Broker 9 order exports use the child's full query map instead of the date
                    // fields.
                    if (TradeHelper.isBroker9(this@HistoryTradePageFragment.accountInfo) && selectedHistoryType == HistoryType.Order) {
                        orderedFilter = fragment.getQueryParams()
                    }
                }
                is HistoryFundsChildFragment -> {
                    fundFilters = BaseGetCapitalDetailsModel.buildConditions(fragment.getFilterSelectMap())
                }
            }
        }
        val accountInfo = this@HistoryTradePageFragment.accountInfo
        // Broker 9 Funds and Order go to the HK download screen; for Order the map is null if the
        // current child is not the order child. All other cases use the generic screen with the
        // date type and times.
        if (TradeHelper.isBroker9(accountInfo) && selectedHistoryType == HistoryType.Funds) {
            HKDownLoadOrderHistoryActivityLauncher.startActivity(activity, accountInfo, selectedHistoryType, fundFilters, null)
        } else if (TradeHelper.isBroker9(accountInfo) && selectedHistoryType == HistoryType.Order) {
            HKDownLoadOrderHistoryActivityLauncher.startActivity(activity, accountInfo, selectedHistoryType, null, orderedFilter)
        } else {
            DownLoadOrderHistoryActivity.start(activity, accountInfo, orderFilterDateType, orderFilterStartTime, orderFilterEndTime)
        }
    }

    /**
     * Scrolling is delegated to the current child's content view; with no child there is none.
     */
    override fun getScrollableView(): View? {
        return childFragment?.getContentView()
    }

    override fun onRefresh2() {
        super.onRefresh2()
        // A pull to refresh reloads only the current child.
        childFragment?.onRefreshData()
    }

    /**
     * Enables crypto transfer history only when the broker supports advanced orders and the wallet
     * test is on; the opened check's result is then passed straight to setCryptoTransferEnabled.
     */
    private fun setupCryptoTransferToggle() {
        val account = this@HistoryTradePageFragment.accountInfo
        val isAdvancedOrderEnabled = account?.let { BrokerABTestManager.getInstance().supportsAdvancedOrder(it) } ?: false
        if (isAdvancedOrderEnabled && ABTestManager.getInstance().isAppCryptoWalletEnabled()) {
            CryptoOnceOpenedManager.getLazyInstance().checkOpened(this@HistoryTradePageFragment.accountInfo) { isOpened ->
                setCryptoTransferEnabled(isOpened)
            }
        }
    }
}
