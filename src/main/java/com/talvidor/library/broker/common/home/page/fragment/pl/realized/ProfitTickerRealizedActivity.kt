/*
 * Shows one account's realized profit and loss per ticker over a chosen period, with a total at
 * the top and a sortable list below. initData reads the account id from the launching intent and
 * hands it to the object returned by onSucceeded(). initListeners and initViews build the views
 * and load the current period from the shared ProfitPeriodHelper state. loadData3 pushes the date
 * range to that same object and refreshes it. The observer in initObservers fills in the total and
 * the list, and the list is then sorted through onSortChange. A period can change through the
 * drop-down menu, through the custom range picker, or when onResume finds that ProfitPeriodHelper
 * was changed elsewhere.
 */
package com.talvidor.library.broker.common.home.page.fragment.pl.realized

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.talvidor.commonmodule.datepick.TradeTimeRangePickerDialog
import com.talvidor.commonmodule.datepick.TradeTimeRangePickerDialogLauncher
import com.talvidor.commonmodule.networkinterface.socialapi.beans.trade.DateTimeBean
import com.talvidor.commonmodule.overlay.DropMenuV7Popup
import com.talvidor.commonmodule.position.view.HeaderSortListener
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.kotlin.BaseActivityKt
import com.talvidor.core.framework.baseui.activity.kotlin.ViewModelFactory
import com.talvidor.core.framework.databus.SafeObserver
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.StatusBarUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.common.home.page.fragment.pl.detail.ProfitTickerDetailActivityV7
import com.talvidor.library.broker.common.home.page.fragment.pl.realized.adapter.RealizedPlAdapter
import com.talvidor.library.broker.common.home.page.fragment.pl.realized.vm.ProfitTickerRealizedViewModel
import com.talvidor.library.broker.talvidor.profit.profitv6.common.period.ProfitPeriodHelper
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.ActivityProfitRealizedLayoutBinding
import com.talvidor.library.tradenetwork.bean.TickerRealizedItem
import com.talvidor.library.tradenetwork.bean.TickerRealizedResponse
import com.talvidor.networkapi.logging.Logger
import java.util.Collections
import java.util.Date

class ProfitTickerRealizedActivity : BaseActivityKt<ProfitTickerRealizedViewModel>(), SwipeRefreshLayout.OnRefreshListener, HeaderSortListener, RealizedPlAdapter.OnRealizedItemClickListener {

    /**
     * Holds 0 until initData reads the intent; a missing extra shows up as -1, which closes the
     * screen.
     */
    private var accountId: Long = 0
    private var adapter: RealizedPlAdapter? = null
    private var binding: ActivityProfitRealizedLayoutBinding? = null
    private var changeDateLabelRes: Int = 0
    /**
     * Period code taken from ProfitPeriodHelper; 7007 marks a custom date range, read from
     * ProfitPeriodHelper.startDate and endDate.
     */
    private var chartType: Int = 0
    /**
     * Together with startDateText, this is what loadData3 passes to setTicker, so both must be
     * updated before it runs.
     */
    private var endDateText: String? = null
    /**
     * Makes the first onResume a no-op; only later resumes compare this screen's period with the
     * shared helper state.
     */
    private var firstResume: Boolean = true
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Starts as a mutable list so the cast in onSortChange succeeds. Once replaced by
     * response.items, it is sorted in place only if that list is also a MutableList; otherwise the
     * cast gives null and the adapter receives null.
     */
    private var items: List<TickerRealizedItem> = mutableListOf()
    private var popupWindow: DropMenuV7Popup? = null
    private var startDateText: String? = null
    /**
     * Position highlighted in the period popup; it is recomputed from
     * ProfitPeriodHelper.getPeriodCode whenever the period changes.
     */
    private var selectedSortIndex: Int = 1
    /**
     * Set by applyTheme from the sign of the total and returned by getDefaultBarColor, so it stays
     * 0 until the first non-null response.
     */
    private var backgroundColor = 0

    /**
     * The custom range dates; they also seed the date picker, so reopening it starts from the last
     * chosen range.
     */
    private var rangeStart: Date? = null
    private var rangeEnd: Date? = null

    /**
     * Returns no layout id because the content view comes from the binding inflated in postCreate.
     */
    override fun getLayoutResId(): Int = 0

    override fun getCustomContentView(): View? = binding?.root

    override fun getStatusBarColor(): Int = 0

    override fun getShimmerImageResId(): Int = R.drawable.bg_trade_profit_secound_skeleton

    override fun postCreate(savedInstanceState: Bundle?) {
        super.postCreate(savedInstanceState)
        // Every later binding access is null-safe, so calls made after onDestroy clears the
        // binding do nothing instead of crashing.
        binding = ActivityProfitRealizedLayoutBinding.inflate(LayoutInflater.from(this))
    }

    override fun onNoHardware(): ProfitTickerRealizedViewModel =
        provideViewModel()

    override fun refreshActionBar() {
        super.refreshActionBar()
        setTitle(getString(R.string.JY_ZHZB_GGYK_1003))
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun getDefaultBarColor(): Int = backgroundColor

    override fun loadData() = loadData3()

    override fun initData() {
        // The !! throws if PreferenceService is not registered; the theme depends on its count
        // value.
        val preferenceService = ServiceRegistry.getInstance().getService(PreferenceService::class.java)!!
        setTheme(ThemeUtils.getTransparentNoTitleThemeRes(preferenceService.count))
        val intent: Intent? = getIntent()
        if (intent == null) {
            Logger.log("打已实现盈亏页  参数不对")
            finish()
            return
        }
        // -1 is the fallback for a missing extra, which the next check treats as invalid input.
        accountId = intent.getLongExtra("sec_account_id", -1)
        if (accountId == -1L) {
            Logger.log("打已实现盈亏页  参数不对")
            finish()
            return
        }
        onSucceeded()?.setTickerId(accountId)
    }

    /**
     * Swaps the list for a loading view, updates the period label, sends the current start and end
     * texts to the object returned by onSucceeded(), refreshes it, then syncs the duration text
     * and the popup highlight. Results arrive later through the observer in initObservers.
     */
    private fun loadData3() {
        binding?.stockRecyclerView?.visibility = View.GONE
        binding?.listLoadingLayout?.visibility = View.VISIBLE
        binding?.listLoadingLayout?.showLoading()
        binding?.tvChangeDate?.text = getString(ProfitPeriodHelper.getPeriodTitleRes(chartType))
        changeDateLabelRes = ProfitPeriodHelper.getPeriodTitleRes(chartType)
        onSucceeded()?.setTicker(startDateText, endDateText)
        onSucceeded()?.refresh()
        binding?.tvChangeDate?.text = getString(changeDateLabelRes)
        updateDurationText(chartType)
        popupWindow?.setSelectedPosition(selectedSortIndex)
    }

    /**
     * Another screen may have changed ProfitPeriodHelper.selectType while this one was paused. A
     * reload happens when that type differs from chartType, or when it is 7007, because a custom
     * range can change while the type stays the same.
     */
    override fun onResume() {
        super.onResume()
        if (firstResume) {
            firstResume = false
        } else if (chartType != ProfitPeriodHelper.selectType || ProfitPeriodHelper.selectType == 7007) {
            chartType = ProfitPeriodHelper.selectType
            selectedSortIndex = ProfitPeriodHelper.getPeriodCode(chartType)
            if (chartType == 7007) {
                val start = ProfitPeriodHelper.formatDateLocal(ProfitPeriodHelper.startDate)
                val end = ProfitPeriodHelper.formatDateLocal(ProfitPeriodHelper.endDate)
                // Skip reloading when the saved custom range has not changed
                if (start == startDateText && end == endDateText) {
                    return
                }
                startDateText = start
                endDateText = end
            } else {
                // Preset periods always end at getTodayEst, so only the start depends on the type.
                startDateText = ProfitPeriodHelper.getPeriodStartDate(chartType)
                endDateText = ProfitPeriodHelper.getTodayEst()
            }
            loadData3()
        }
    }

    override fun initListeners() {
        binding?.profitLayout?.setOnSortChangeListener(this)
        // 2 picks the descending comparator in onSortChange, so the list starts with the largest
        // profit first.
        binding?.profitLayout?.sortType = 2
        initViews()
        binding?.llActionBarLayout?.visibility = View.GONE
        binding?.SwipeRefreshLayout?.visibility = View.GONE
        binding?.customLoadingLayout?.visibility = View.VISIBLE
        binding?.customLoadingLayout?.setShimmerImageResId(getShimmerImageResId())
        binding?.customLoadingLayout?.showShimmer()
        // Titles are added in the same order as getPeriodOptions(true), which onChartTypeSelected
        // relies on when it maps a popup position back to an option.
        val options: ArrayList<String> = ArrayList()
        for (periodOption in ProfitPeriodHelper.getPeriodOptions(true)) {
            options.add(getString(periodOption.titleRes))
        }
        binding?.layoutChangeDate?.setOnClickListener { view1 ->
            onChangeDateClick(view1, options)
        }
        binding?.SwipeRefreshLayout?.setOnRefreshListener(this)
        binding?.stockRecyclerView?.let { recyclerView ->
            layoutManager = LinearLayoutManager(this)
            recyclerView.layoutManager = layoutManager
        }
        (binding?.stockRecyclerView?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // The screen itself is the click listener, so a row tap reaches onRealizedItemClick.
        adapter = RealizedPlAdapter(this, true)
        adapter?.setListener(this)
        binding?.stockRecyclerView?.adapter = adapter
        // Shows the empty state until the first response replaces it.
        binding?.listLoadingLayout?.showEmpty()
    }

    /**
     * Hides the base action bar in favour of the layout's own title bar, then loads the period and
     * date texts from the shared helper.
     */
    private fun initViews() {
        hideActionBar()
        getStatusBarView().visibility = View.GONE
        binding?.ivBack?.setOnClickListener { onBackClick(it) }
        if (BaseApplication.instance.isCnLegacy) {
            val ivBack = findViewById<AppCompatImageView>(R.id.iv_back)
            ivBack.setImageResource(com.talvidor.resource.R.drawable.ic_vector_nav_cancel_c312)
        }
        chartType = ProfitPeriodHelper.selectType
        selectedSortIndex = ProfitPeriodHelper.getPeriodCode(chartType)
        // 7007 is the custom date range
        if (ProfitPeriodHelper.selectType == 7007) {
            rangeStart = ProfitPeriodHelper.startDate
            rangeEnd = ProfitPeriodHelper.endDate
            startDateText = ProfitPeriodHelper.formatDateLocal(rangeStart)
            endDateText = ProfitPeriodHelper.formatDateLocal(rangeEnd)
        } else {
            startDateText = ProfitPeriodHelper.getPeriodStartDate(chartType)
            endDateText = ProfitPeriodHelper.getTodayEst()
        }
        binding?.tvTitle?.text = getString(R.string.JY_ZHZB_GGYK_1003)
        binding?.tvChangeDate?.text = getString(ProfitPeriodHelper.getPeriodTitleRes(chartType))
        // The status bar height is read once and applied in the first layout pass; removing the
        // listener right away keeps later layouts from resetting it.
        val systemBarHeight = StatusBarUtils.getStatusBarHeightPx(this)
        binding?.topView?.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                binding?.topView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                val layoutParams = binding?.topView?.layoutParams
                layoutParams?.height = systemBarHeight
                binding?.topView?.layoutParams = layoutParams
            }
        })
    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * For 7007 the summary is the two custom dates joined by "-" in the default pattern; otherwise
     * it comes from getPeriodSummary. The realized profit title is appended after a space.
     */
    private fun updateDurationText(period: Int) {
        val summary: String = if (period == 7007) {
            DateUtils2.formatDate(
                ProfitPeriodHelper.startDate,
                DateUtils2.getDefaultPattern()
            ) + "-" + DateUtils2.formatDate(
                ProfitPeriodHelper.endDate,
                DateUtils2.getDefaultPattern()
            )
        } else {
            ProfitPeriodHelper.getPeriodSummary(this, period)
        }
        binding?.tvDuration?.text = "$summary ${getString(R.string.JY_ZHZB_GGYK_1003)}"
    }

    private fun onChangeDateClick(view: View, options: ArrayList<String>) {
        // The popup is created on the first tap only, 100dp wide, with height -2, which is
        // wrap-content in Android layout params.
        if (popupWindow == null) {
            val width = DensityUtils.dpToPx(this, 100.0f)
            popupWindow = DropMenuV7Popup(this, options, width, -2)
            popupWindow?.setSelectedPosition(selectedSortIndex)
        }
        popupWindow?.let {
            // The listener is set again on every tap; later taps toggle the popup between shown
            // and dismissed.
            it.setListener { position, option ->
                onChartTypeSelected(position, option)
            }
            if (!it.isShowing) {
                // Shifted 10dp to the left of the date label.
                val xOffset = -DensityUtils.dpToPx(this, 10.0f)
                it.showAsDropDown(binding?.layoutChangeDate, xOffset, 0)
            } else {
                it.dismiss()
            }
        }
    }

    override fun initObservers() {
        onSucceeded()?.getRealizedLiveData()?.observe(this, object :
            SafeObserver<TickerRealizedResponse?>() {
            // Every response ends the pull-to-refresh. A null response only shows the empty state
            // and leaves the shimmer and hidden bars as they were.
            override fun onDataReceived(response: TickerRealizedResponse?) {
                binding?.SwipeRefreshLayout?.finishRefresh()
                if (response == null) {
                    binding?.listLoadingLayout?.visibility = View.VISIBLE
                    binding?.listLoadingLayout?.showEmpty()
                    return
                }
                binding?.customLoadingLayout?.visibility = View.GONE
                binding?.SwipeRefreshLayout?.visibility = View.VISIBLE
                binding?.llActionBarLayout?.visibility = View.VISIBLE
                binding?.customLoadingLayout?.stopAnimation()
                binding?.tvValue?.text = NumberUtils.formatAmount(response.totalRealizedProfitLoss)
                // Passes true when the total is not negative, so the bar colours follow the sign
                // of the total.
                applyTheme(!NumberUtils.isNegative(response.totalRealizedProfitLoss))
                if (response.items.isNullOrEmpty()) {
                    binding?.listLoadingLayout?.visibility = View.VISIBLE
                    binding?.listLoadingLayout?.showEmpty()
                } else {
                    binding?.listLoadingLayout?.visibility = View.GONE
                    binding?.stockRecyclerView?.visibility = View.VISIBLE
                    items = response.items
                    binding?.profitLayout?.let {
                        // The new items are sorted by the header's current sort type before the
                        // adapter sees them.
                        onSortChange(view = binding?.profitLayout, sortType = it.sortType)
                    }
                }
            }
        })
    }

    /**
     * A custom range does not change any state here; it only opens the picker, and the state
     * changes once a range is picked.
     */
    private fun selectChartType(chartType: Int, sortIndex: Int) {
        if (chartType == 7007) {
            showCustomDatePicker(sortIndex)
            return
        }
        // The choice is written to ProfitPeriodHelper so onResume on this and other screens can
        // see it.
        ProfitPeriodHelper.saveSelectType(chartType)
        this.chartType = chartType
        selectedSortIndex = sortIndex
        startDateText = ProfitPeriodHelper.getPeriodStartDate(chartType)
        endDateText = ProfitPeriodHelper.getTodayEst()
        loadData3()
    }

    private fun showCustomDatePicker(sortIndex: Int) {
        val launcher = TradeTimeRangePickerDialogLauncher.newInstance(
            null as String?,
            rangeStart,
            rangeEnd,
            1
        )
        launcher.setRangeCallback(object : TradeTimeRangePickerDialog.DateRangeCallback {
            // Saves type 7007 and both dates to the helper before reloading, which keeps the
            // onResume comparison consistent with what is shown.
            override fun onDateRangeSelected(from: Date, due: Date) {
                chartType = 7007
                ProfitPeriodHelper.saveSelectType(chartType)
                selectedSortIndex = sortIndex
                rangeStart = from
                rangeEnd = due
                ProfitPeriodHelper.saveDateRange(rangeStart, rangeEnd)
                setDateRange(
                    ProfitPeriodHelper.formatDateLocal(from),
                    ProfitPeriodHelper.formatDateLocal(due)
                )
            }

            // Dismissing the picker without a selection keeps the previous period and range.
            override fun onDialogDismissed() {
            }
        })
        launcher.show(getSupportFragmentManager())
    }

    /**
     * Popup positions are offset by one from the option list, so position 1 maps to options[0].
     */
    private fun onChartTypeSelected(position: Int, option: String?) {
        val options = ProfitPeriodHelper.getPeriodOptions(true)
        val index: Int = position - 1
        val chartType = options[index].periodValue
        // For index 7, the popup highlight is set back to selectedSortIndex, which selectChartType
        // changes only for a non-custom period or after a range is picked.
        if (index == 7) {
            popupWindow?.setSelectedPosition(selectedSortIndex)
        }
        selectChartType(chartType, index)
    }

    /**
     * Does nothing before initListeners creates the adapter. Sort type 1 sorts ascending; any
     * other value sorts descending.
     */
    override fun onSortChange(view: View?, sortType: Int) {
        val adapter = adapter ?: return
        val list = (items as? MutableList<TickerRealizedItem>)?.also { sortedList ->
            when (sortType) {
                1 -> Collections.sort(sortedList, AscProfitComparator())
                2 -> Collections.sort(sortedList, DescProfitComparator())
                else -> Collections.sort(sortedList, DescProfitComparator())
            }
        }
        adapter.setItems(list)
    }

    override fun onRefresh() {
        onSucceeded()?.refresh()
    }

    /**
     * Stores the new range texts and reloads through loadData3 without changing chartType.
     */
    fun setDateRange(start: String?, end: String?) {
        startDateText = start
        endDateText = end
        loadData3()
    }

    override fun onRealizedItemClick(position: Int, item: TickerRealizedItem?, tickerInfo: DateTimeBean?) {
        // Rows without an item are ignored; others open the detail screen for this account and the
        // item's ticker.
        if (item == null) return
        ProfitTickerDetailActivityV7.start(this, accountId, item.ticker)
    }

    /**
     * Picks the bar colour from the sign flag and applies it to the status area, title bar and
     * refresh layout, then calls refreshTheme.
     */
    private fun applyTheme(isDark: Boolean) {
        StatusBarUtils.setTransparentStatusBar(window)
        backgroundColor = ColorUtils.getColorBySign(
            BaseApplication.instance,
            isDark,
            false
        )
        binding?.SwipeRefreshLayout?.setSkinColorId(backgroundColor)
        binding?.topView?.setBackgroundColor(backgroundColor)
        binding?.titleSpaceView?.setBackgroundColor(backgroundColor)
        binding?.llActionBarLayout?.setBackgroundColor(backgroundColor)
        binding?.tvTitle?.setTextColor(ContextCompat.getColor(this, com.talvidor.resource.R.color.nc306_dark))
        refreshTheme()
    }

    /**
     * Scoped to this activity through ViewModelProvider, so it lasts across configuration changes.
     */
    protected fun provideViewModel(): ProfitTickerRealizedViewModel = ViewModelProvider(
        this,
        ViewModelFactory()
    ).get(ProfitTickerRealizedViewModel::class.java)

    /**
     * Missing or invalid profit values count as -1.0, so they sort together with a real -1.0.
     * Example: "5", "2" and an invalid value sort as 5, 2, then the invalid one.
     */
    private class DescProfitComparator : Comparator<TickerRealizedItem?> {
        override fun compare(o1: TickerRealizedItem?, o2: TickerRealizedItem?): Int =
            compareProfit(o1, o2)

        fun compareProfit(a: TickerRealizedItem?, b: TickerRealizedItem?): Int {
            try {
                val profitA: Double =
                    if (NumberUtils.isValidNumber(a?.realizedProfitLoss)) {
                        NumberUtils.parseDouble(a?.realizedProfitLoss)
                    } else {
                        -1.0
                    }
                val profitB: Double = if (NumberUtils.isValidNumber(b?.realizedProfitLoss)) {
                    NumberUtils.parseDouble(b?.realizedProfitLoss)
                } else {
                    -1.0
                }
                // Returns 1 when a is smaller, which puts larger values first; any exception makes
                // the pair compare as equal.
                return if (profitA == profitB) 0 else if (profitA < profitB) 1 else -1
            } catch (_: Exception) {
                return 0
            }
        }
    }

    /**
     * The same parsing as the descending comparator, but with the result reversed, so smaller
     * values come first and invalid values count as -1.0.
     */
    private class AscProfitComparator : Comparator<TickerRealizedItem?> {
        override fun compare(o1: TickerRealizedItem?, o2: TickerRealizedItem?): Int =
            compareProfit(o1, o2)

        fun compareProfit(a: TickerRealizedItem?, b: TickerRealizedItem?): Int {
            try {
                val profitA: Double =
                    if (NumberUtils.isValidNumber(a?.realizedProfitLoss)) {
                        NumberUtils.parseDouble(a?.realizedProfitLoss)
                    } else {
                        -1.0
                    }
                val profitB: Double = if (NumberUtils.isValidNumber(b?.realizedProfitLoss)) {
                    NumberUtils.parseDouble(b?.realizedProfitLoss)
                } else {
                    -1.0
                }
                return if (profitA == profitB) 0 else if (profitA < profitB) -1 else 1
            } catch (_: Exception) {
                return 0
            }
        }
    }

    companion object {
        /**
         * Entry point for this screen; the account id is passed under the same extra key that
         * initData reads.
         */
        fun start(context: Context, accountId: Long) {
            val intent = Intent(context,  ProfitTickerRealizedActivity::class.java)
            intent.putExtra("sec_account_id", accountId)
            context.startActivity(intent)
        }
    }
}
