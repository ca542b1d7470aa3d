/*
 * Shows an account's profit and loss per ticker over a chosen period. The screen is one list whose
 * header holds a period picker, ticker-type tabs, a search box, a total value and a pie chart.
 * Period choices, tab clicks, typed searches, sort taps and pull-to-refresh all go to
 * ProfitTickerAllViewModel. Its LiveData for ticker type, items, state and hasData then redraws
 * the header and TickerProfitAdapter. A period change fills startDateText and endDateText, and
 * refreshTimeLabel relabels the header and starts the load. Typed text is debounced by
 * SearchHandler on the main looper before it reaches the view model.
 */
package com.talvidor.library.broker.common.home.page.fragment.pl.all

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.observeSafe
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.talvidor.commonmodule.datepick.TradeTimeRangePickerDialog
import com.talvidor.commonmodule.datepick.TradeTimeRangePickerDialogLauncher
import com.talvidor.commonmodule.overlay.DropMenuV7Popup
import com.talvidor.commonmodule.position.view.HeaderSortListener
import com.talvidor.commonmodule.search.SearchUtils
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.library.base.activity.TradeBaseActivityV2
import com.talvidor.library.broker.common.home.page.fragment.pl.all.adapter.TickerProfitAdapter
import com.talvidor.library.broker.common.home.page.fragment.pl.all.adapter.TickerProfitAdapter.OnTickerActionListener
import com.talvidor.library.broker.common.home.page.fragment.pl.all.vm.ProfitTickerAllViewModel
import com.talvidor.library.broker.common.home.page.fragment.pl.all.vm.ProfitTickerState
import com.talvidor.library.broker.common.home.page.fragment.pl.detail.ProfitTickerDetailActivityV7
import com.talvidor.library.broker.talvidor.profit.fragment.TickerOptionProfitActivity
import com.talvidor.library.broker.talvidor.profit.profitv6.common.period.ProfitPeriodHelper
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.ActivityProfitAllLayoutBinding
import com.talvidor.library.trade.databinding.TickerProfitAllHeaderBinding
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.ProfitLossSummary
import com.talvidor.library.tradenetwork.bean.TickerProfitItem
import com.talvidor.networkapi.logging.CollectionUtils
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Date
import java.util.Locale

class ProfitTickerAllActivity :
    TradeBaseActivityV2<ActivityProfitAllLayoutBinding, ProfitTickerAllViewModel>(),
    HeaderSortListener,
    OnTickerActionListener {

    companion object {
        /**
         * Bundle key under which SearchHandler stores the search text and later reads it back.
         */
        private const val SEARCH_KEY_STR = "search_key_str"
    }

    /**
     * Period code currently applied. The value 7007 routes to the custom date range; any other
     * value is resolved as a preset by ProfitPeriodHelper.
     */
    private var timeType: Int = 6006

    private var account: AccountInfo? = null

    /**
     * Set, with endDate, only by the range picker callback. Both seed the picker the next time it
     * opens and feed the custom-range labels.
     */
    private var startDate: Date? = null

    private var endDate: Date? = null

    /**
     * The date strings that loadProfitData sends to the view model and that are passed to the
     * option profit screen. The preset path and the custom path each set both strings together.
     */
    private var startDateText: String? = null

    private var endDateText: String? = null

    private var adapter: TickerProfitAdapter? = null

    private var layoutManager: LinearLayoutManager? = null

    // 默认时间类型
    private var defaultTimeType = 6006

    /**
     * Stays true until the first onResume has shown loading and requested the first load.
     */
    private var firstLoad = true

    /**
     * Records whether loadingLayout5 is currently attached as a footer. The items observer
     * therefore adds or removes it only when the list switches between empty and non-empty, and
     * never attaches it twice.
     */
    private var emptyFooterAdded = false

    private val sortPopup by lazy { createSortPopupInstance() }

    private val searchHandler by lazy { SearchHandler(this) }

    /**
     * Inflated without a parent, because it becomes the adapter's header row rather than part of
     * the activity layout.
     */
    private val headerBinding by lazy { TickerProfitAllHeaderBinding.inflate(LayoutInflater.from(this)) }

    /**
     * Empty-state view added as an extra list footer when there are no items; it is full width and
     * 300dp tall.
     */
    private val loadingLayout5 by lazy {
        LoadingLayoutV2(this).apply {
            layoutParams = RecyclerView.LayoutParams(-1, 300.dpToPx())
            showEmptyWithIcon(skipClear = true)
            clearBackgrounds()
        }
    }


    /**
     * Only stores the account. onCreate passes account?.secAccountId to the view model once, while
     * the detail and option screens read this field again on each click.
     */
    fun setAccount(account: AccountInfo?) {
        this.account = account
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.JY_ZHZB_YK_1210)
        viewModel.setAccountId(account?.secAccountId)
        // Reading root forces the lazy header to inflate before initListeners and initContentViews
        // bind to its child views.
        this.headerBinding.root
        initListeners()
        initContentViews()
    }

    /**
     * Popup entries are the titles of ProfitPeriodHelper.getPeriodOptions(true), in the same order
     * the click listener uses to map a position back to a period. The popup is 100dp wide.
     */
    private fun createSortPopupInstance(): DropMenuV7Popup {
        val listData = ArrayList<String>()
        for (profitPeriod in ProfitPeriodHelper.getPeriodOptions(true)) {
            listData?.add(getString(profitPeriod.titleRes))
        }
        return DropMenuV7Popup(this, listData, DensityUtils.dpToPx(this, 100f), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun initContentViews() {
        headerBinding.profitLayout.setOnSortChangeListener(this)
        headerBinding.profitLayout.setSortType(viewModel.getSortOrder())
        //选择日期
        headerBinding.layoutChangeDate.setOnClickNotDoubleListener {
            SearchUtils.hideSoftInput(this)
            // Highlights the entry for the current timeType before the popup opens.
            sortPopup.setSelectedPosition(ProfitPeriodHelper.getPeriodCode(timeType))
            // The clicked position i is read as 1-based: for example, i = 1 selects the first
            // entry of getPeriodOptions(true), which is then applied through applyTimeType.
            sortPopup.setListener { i, _ -> applyTimeType(ProfitPeriodHelper.getPeriodOptions(true)[i - 1].periodValue) }
            // A tap while the popup is open closes it, so the date row acts as a toggle. The popup
            // opens shifted 10dp to the left of the row.
            if (!sortPopup.isShowing) {
                sortPopup.showAsDropDown(headerBinding.layoutChangeDate, -DensityUtils.dpToPx(this, 10f), 0)
            } else {
                sortPopup.dismiss()
            }
        }

        layoutManager = LinearLayoutManager(this)
        binding.stockRecyclerView.layoutManager = layoutManager
        (binding.stockRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        adapter = TickerProfitAdapter(this, true)
        adapter?.setListener(this)
        binding.stockRecyclerView.adapter = adapter
        // The header row sits above all items, and the item_empty_end footer sits below them. The
        // empty-state footer added later follows after it.
        adapter?.addHeaderView(this.headerBinding.root)
        adapter?.addFooterView(
            LayoutInflater.from(this)
                .inflate(R.layout.item_empty_end, binding.stockRecyclerView as ViewGroup?, false)
        )
    }

    /**
     * On the first resume, or when timeType differs from defaultTimeType, the period is reset to
     * defaultTimeType, its date strings are rebuilt and the data is reloaded. Both the preset path
     * and the picker callback update defaultTimeType together with timeType, so later resumes
     * normally skip the reload.
     */
    override fun onResume() {
        super.onResume()
        if (firstLoad) {
            showLoading()
        }
        if (firstLoad || timeType != defaultTimeType) {
            timeType = defaultTimeType
            // A custom range reuses the stored Dates instead of recomputing a preset range.
            if (timeType == 7007) {
                startDateText = ProfitPeriodHelper.formatDateLocal(startDate)
                endDateText = ProfitPeriodHelper.formatDateLocal(endDate)
            } else {
                applyPresetTimeRange(timeType)
            }
            refreshTimeLabel()
            // Cleared after the first load request, so later resumes no longer show the loading
            // view.
            firstLoad = false
        }
    }

    fun initListeners() {
        headerBinding.ivSearch.setOnClickListener {
            enterSearchMode()
        }
        headerBinding.ivSearchUp.setOnClickListener {
            enterSearchMode()
        }
        headerBinding.tvCancel.setOnClickListener {
            exitSearchMode()
        }
        headerBinding.clearIv.setOnClickListener {
            headerBinding.searchInput.setText("")
        }
        headerBinding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun afterTextChanged(editable: Editable) {
                // Spaces are removed and the text is lowercased; for example, "Ab c" becomes
                // "abc".
                val content = editable.toString().replace(" ", "").lowercase(Locale.ROOT)
                if (CollectionUtils.isEmpty(content)) {
                    headerBinding.clearIv.visibility = View.GONE
                } else {
                    headerBinding.clearIv.visibility = View.VISIBLE
                }
                // Every edit restarts the debounce, including one that empties the box, so an
                // empty keyword is also sent and the filter is reset.
                searchHandler.sendSearchDelayed(content)
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
        })
        headerBinding.searchInput.setOnEditorActionListener { textView, actionId, keyEvent ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Blocking descendant focus takes focus off the input as the keyboard closes.
                // enterSearchMode restores FOCUS_AFTER_DESCENDANTS.
                headerBinding.layoutParent.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
                SearchUtils.hideSoftInput(this)
                return@setOnEditorActionListener true
            }
            // Editor actions other than search fall through to default handling.
            false
        }

        bindTickerTypeButton(headerBinding.tickerTypeAll, "All")
        bindTickerTypeButton(headerBinding.tickerTypeStock, "Stock")
        bindTickerTypeButton(headerBinding.tickerTypeOptions, "Option")
        bindTickerTypeButton(headerBinding.tickerTypeCrypto, "Crypto")
        // Starts with every tab deselected and "All" highlighted, before the view model delivers
        // its first ticker type.
        initTickerTypeViews()
        selectTickerType(headerBinding.tickerTypeAll)
        // Repaints the whole tab row on each ticker type change. Null or unknown values fall back
        // to the All tab.
        viewModel.getTickerType().observeSafe(this) {
            initTickerTypeViews()
            when (it) {
                "Option" -> selectTickerType(headerBinding.tickerTypeOptions)
                "Stock" -> selectTickerType(headerBinding.tickerTypeStock)
                "Crypto" -> selectTickerType(headerBinding.tickerTypeCrypto)
                else -> selectTickerType(headerBinding.tickerTypeAll)
            }
        }

        viewModel.getItems().observeSafe(this) { items ->
            val mAdapter = adapter ?: return@observeSafe
            // The adapter receives the current keyword and ticker type along with the items.
            mAdapter.setData(items, viewModel.getSearchKeyword(), viewModel.getTickerType().value)
            when {
                items.isEmpty() && !emptyFooterAdded -> {
                    loadingLayout5.showEmptyWithIcon(skipClear = true)
                    mAdapter.addFooterView(loadingLayout5)
                    emptyFooterAdded = true
                }

                items.isNotEmpty() && emptyFooterAdded -> {
                    mAdapter.removeFooterView(loadingLayout5)
                    emptyFooterAdded = false
                }
            }
        }

        viewModel.getState().observeSafe(this) { state ->
            when (state) {
                is ProfitTickerState.Success -> {
                    // Refresh is finished on both success and error, so the pull-to-refresh
                    // spinner never stays visible.
                    binding.SwipeRefreshLayout.finishRefresh()
                    hideLoading()
                    showProfitSummary(state.data)
                }

                is ProfitTickerState.Error -> {
                    binding.SwipeRefreshLayout.finishRefresh()
                    // If a summary was already loaded, the current content stays on screen and
                    // only a toast is shown. Otherwise a full error view appears whose retry shows
                    // loading and reloads the same date range.
                    if (viewModel.getSummary() != null) {
                        ToastHelper.showToast(state.errorMsg)
                    } else {
                        showError("") {
                            showLoading()
                            loadProfitData()
                        }
                    }
                }
            }
        }

        // hasData switches the header between its full layout and its collapsed layout.
        viewModel.getHasData().observeSafe(this) {
            updateHeaderVisibility(it)
        }
        // Pull-to-refresh reloads the currently selected date strings unchanged.
        binding.SwipeRefreshLayout.setOnRefreshListener { ->
            loadProfitData()
        }
    }

    /**
     * Clearing the text here also schedules a debounced empty search. Focus is then requested so
     * the soft keyboard has a target.
     */
    private fun enterSearchMode() {
        headerBinding.layoutParent.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        headerBinding.searchInput.setText("")
        headerBinding.layoutRadioGroup.visibility = View.GONE
        headerBinding.searchHeader.visibility = View.VISIBLE
        headerBinding.searchInput.requestFocus()
        SearchUtils.showSoftInput2(this, headerBinding.searchInput)
    }

    /**
     * Clearing the text sends an empty keyword after the debounce, so the list returns to
     * unfiltered once the tabs reappear.
     */
    private fun exitSearchMode() {
        headerBinding.layoutRadioGroup.visibility = View.VISIBLE
        headerBinding.searchHeader.visibility = View.GONE
        headerBinding.searchInput.setText("")
        SearchUtils.hideSoftInput(this)
    }

    override fun onPause() {
        super.onPause()
        // Hides the soft keyboard whenever the screen leaves the foreground.
        SearchUtils.hideSoftInputView(this, headerBinding.searchInput)
    }

    /**
     * With data, the header shows the tabs, pie chart and description. Without data it collapses
     * to the duration label and the total value.
     */
    private fun updateHeaderVisibility(hasData: Boolean) {
        if (hasData) {
            headerBinding.ivSearchUp.visibility = View.GONE
            headerBinding.ivSearch.visibility = View.VISIBLE
            headerBinding.tvTimeDuration.visibility = View.GONE
            headerBinding.tvPlValue.visibility = View.GONE
            headerBinding.layoutRadioGroup.visibility = View.VISIBLE
            headerBinding.pieLayoutDesc.visibility = View.VISIBLE
            headerBinding.rlPieChartView.visibility = View.VISIBLE
        } else {
            headerBinding.ivSearchUp.visibility = View.VISIBLE
            // Only the search icon shown in the collapsed header stays usable. The other one stays
            // INVISIBLE rather than GONE, so it keeps its space, until the hasData branch makes it
            // visible again.
            headerBinding.ivSearch.visibility = View.INVISIBLE
            headerBinding.tvTimeDuration.visibility = View.VISIBLE
            headerBinding.tvPlValue.visibility = View.VISIBLE
            headerBinding.layoutRadioGroup.visibility = View.GONE
            headerBinding.pieLayoutDesc.visibility = View.GONE
            headerBinding.rlPieChartView.visibility = View.GONE
        }
        // Applies the same rule as updateDescriptions: this hint shows only for a custom range
        // that has data. Both date changes and data changes therefore keep it consistent.
        headerBinding.pieLayoutDescHintTitle.visibility =
            if (timeType == 7007 && viewModel.getHasData().value == true) View.VISIBLE else View.GONE
    }

    /**
     * A click only updates the view model; the ticker type observer repaints the tabs.
     */
    private fun bindTickerTypeButton(textView: TalvidorTextView, type: String) {
        textView.setOnClickListener { viewModel.setTickerType(type) }
    }

    /**
     * Resets all four tabs so that the one selected afterwards is the only highlighted tab.
     */
    private fun initTickerTypeViews() {
        deselectTickerType(headerBinding.tickerTypeAll)
        deselectTickerType(headerBinding.tickerTypeStock)
        deselectTickerType(headerBinding.tickerTypeOptions)
        deselectTickerType(headerBinding.tickerTypeCrypto)
    }

    /**
     * Assumes each tab view is a TalvidorTextView, since it is cast for bold and background.
     */
    private fun deselectTickerType(textView: TextView) {
        (textView as TalvidorTextView).setBold(false)
        (textView as TextView).setTextColor(
            ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx001)
        )
        (textView as TalvidorTextView).setBackground(unselectedTickerBackground())
    }

    private fun selectTickerType(textView: View) {
        (textView as TalvidorTextView).setBold(true)
        (textView as TextView).setTextColor(
            ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.cg006)
        )
        (textView as TalvidorTextView).setBackground(selectedTickerBackground())
    }

    /**
     * The selected tab is filled with cg006 at a 0.2 alpha ratio in the black theme and 0.1
     * otherwise, with dd08 rounded corners. A fresh drawable is built on each call.
     */
    private fun selectedTickerBackground(): Drawable =
        GradientDrawable().apply {
            setColor(
                ThemeUtils.resolveThemeColorAlphaRatio(
                    this@ProfitTickerAllActivity,
                    com.talvidor.resource.R.attr.cg006,
                    if (ThemeUtils.isBlackThemeActive()) 0.2f else 0.1f
                )
            )
            cornerRadius = resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd08).toFloat()
        }

    private fun unselectedTickerBackground(): Drawable =
        GradientDrawable().apply {
            setColor(ThemeUtils.resolveThemeColor(this@ProfitTickerAllActivity, com.talvidor.resource.R.attr.zx007))
            cornerRadius = resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd08).toFloat()
        }

    /**
     * For 7007, every state change is left to the picker callback. Dismissing the dialog without
     * choosing a range leaves the period untouched, because onDialogDismissed is empty.
     */
    private fun applyTimeType(type: Int) {
        if (type == 7007) {
            showCustomRangePicker()
        } else {
            applyPresetTimeRange(type)
            refreshTimeLabel()
        }
    }

    /**
     * The range runs from the helper's period start up to today from getTodayEst. startDate and
     * endDate are left alone, so the picker still opens on the last custom range.
     */
    private fun applyPresetTimeRange(type: Int) {
        timeType = type
        setDefaultTimeType(type)
        startDateText = ProfitPeriodHelper.getPeriodStartDate(type)
        endDateText = ProfitPeriodHelper.getTodayEst()
    }

    private fun showCustomRangePicker() {
        // The picker opens seeded with the last custom range; both dates are null on first use.
        TradeTimeRangePickerDialogLauncher.newInstance(null, startDate, endDate, 1)
            .setRangeCallback(object : TradeTimeRangePickerDialog.DateRangeCallback {
                override fun onDateRangeSelected(startDate: Date, endDate: Date) {
                    timeType = 7007
                    setDefaultTimeType(timeType)
                    setCustomRange(startDate, endDate)
                    startDateText = ProfitPeriodHelper.formatDateLocal(startDate)
                    endDateText = ProfitPeriodHelper.formatDateLocal(endDate)
                    refreshTimeLabel()
                }

                override fun onDialogDismissed() {}
            }).show(supportFragmentManager)
    }

    /**
     * Every period change passes through here. It updates the label, then the descriptions, then
     * starts the network load, in that order.
     */
    private fun refreshTimeLabel() {
        headerBinding.tvChangeDate.text = getString(ProfitPeriodHelper.getPeriodTitleRes(timeType))
        updateDescriptions()
        loadProfitData()
    }

    /**
     * The date range is set before loading so that the request uses the latest strings.
     */
    private fun loadProfitData() {
        viewModel.setDateRange(startDateText, endDateText)
        viewModel.loadProfitTicker()
    }

    /**
     * The total is formatted in the view model's currency and colored by its sign, using the
     * parsed amount.
     */
    private fun updateProfitValue() {
        val amount = viewModel.getTotalProfitLoss()
        headerBinding.tvPlValue.text = NumberUtils.formatCurrency(
            amount,
            viewModel.getCurrencyId(),
            true
        )
        headerBinding.tvPlValue.setTextColor(
            ColorUtils.getChangeColor(this, NumberUtils.parseDouble(amount))
        )
    }

    /**
     * A custom range shows "start- end" from the stored Dates in plain 11dp text. A preset shows
     * the helper's summary plus a suffix string in bold 16dp text.
     */
    private fun updateDescriptions() {
        val isCustomRange = timeType == 7007
        val summary = if (isCustomRange) {
            "${DateUtils2.formatDate(startDate, DateUtils2.getDateFormat())}- ${DateUtils2.formatDate(endDate, DateUtils2.getDateFormat())}"
        } else {
            ProfitPeriodHelper.getPeriodSummary(this, timeType)
        }
        headerBinding.pieLayoutDescHintTitle.visibility = if (isCustomRange && viewModel.getHasData().value == true) View.VISIBLE else View.GONE
        headerBinding.profitListDescHintTitle.visibility = if (isCustomRange) View.VISIBLE else View.GONE
        headerBinding.tvTimeDuration.text = "$summary ${getString(R.string.JY_ZHZB_YK_1209)}"
        if (isCustomRange) {
            headerBinding.pieLayoutDesc.text = summary
            headerBinding.profitListDesc.text = summary
        } else {
            headerBinding.pieLayoutDesc.text = "$summary ${getString(R.string.JY_ZHZB_YK_1211)}"
            headerBinding.profitListDesc.text = "$summary ${getString(R.string.JY_ZHZB_YK_1210)}"
        }
        val textSize = if (isCustomRange) 11f else 16f
        headerBinding.pieLayoutDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)
        headerBinding.pieLayoutDesc.setBold2(!isCustomRange)
        headerBinding.profitListDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)
        headerBinding.profitListDesc.setBold2(!isCustomRange)
    }

    fun showProfitSummary(data: ProfitLossSummary?) {
        if (data == null) {
            return
        }
        updateProfitValue()
        // Only an explicit false collapses the header. A null hasData falls into the else branch
        // and loads the pie chart.
        if (viewModel.getHasData().value == false) {
            headerBinding.tvTimeDuration.visibility = View.VISIBLE
            headerBinding.tvPlValue.visibility = View.VISIBLE
            headerBinding.pieLayoutDesc.visibility = View.GONE
            headerBinding.rlPieChartView.visibility = View.GONE
        } else {
            headerBinding.tvTimeDuration.visibility = View.GONE
            headerBinding.tvPlValue.visibility = View.GONE
            headerBinding.pieLayoutDesc.visibility = View.VISIBLE
            headerBinding.rlPieChartView.visibility = View.VISIBLE
            // The pie chart is given the equity, option, crypto and other-derivative profit with
            // the summary's currency.
            headerBinding.rlPieChartView.loadProfitLoss(
                this.account,
                data.equityProfitLoss,
                data.optionProfitLoss,
                data.cryptoProfitLoss,
                data.otherDerivativeProfitLoss,
                data.currencyId
            )
        }
    }

    override fun onContentClick(item: TickerProfitItem?) {
        if (item != null) {
            // -1L is sent as the account id when no account is set.
            ProfitTickerDetailActivityV7.start(
                this,
                orElse(account?.secAccountId, -1L),
                item.ticker
            )
        }
    }

    override fun onOptionClick(item: TickerProfitItem?) {
        item?.ticker?.let {
            // Passes the current date strings so that the option screen shows the same period.
            TickerOptionProfitActivity.start(
                this,
                orElse(account?.secAccountId, -1L),
                it.tickerId,
                item.symbol,
                startDateText,
                endDateText
            )
        }
    }

    fun onSearchKeyword(keyword: String?) {
        viewModel.setSearchKeyword(keyword)
    }

    /**
     * Sort taps go straight to the view model. The header's initial sort comes from getSortOrder
     * in initContentViews.
     */
    override fun onSortChange(view: View?, sortType: Int) {
        viewModel.setSortOrder(sortType)
    }

    override val emptyStateOverride: Int
        get() = com.talvidor.library.trade.R.drawable.bg_trade_profit_all_skeleton

    private fun setDefaultTimeType(timeType: Int) {
        defaultTimeType = timeType
    }

    private fun setCustomRange(startDate: Date?, endDate: Date?) {
        this.startDate = startDate
        this.endDate = endDate
    }

    /**
     * Debounces search on the main looper. The weak reference keeps a pending message from holding
     * the activity, and the keyword is dropped if the activity is already gone.
     */
    private class SearchHandler(activity: ProfitTickerAllActivity) : Handler(
        Looper.getMainLooper()
    ) {
        private val mActivity: WeakReference<ProfitTickerAllActivity> = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            // Only messages with what 100 and a Bundle are handled; the keyword is read from the
            // Bundle.
            if (msg.what == 100 && msg.data != null) {
                val activity = mActivity.get()
                activity?.onSearchKeyword(msg.data.getString(SEARCH_KEY_STR))
            }
        }

        fun sendSearchDelayed(searchKey: String) {
            // Cancels any pending message, so only the last text typed within 200ms is delivered.
            // For example, "a" then "ap" typed within that window delivers only "ap".
            removeCallbacksAndMessages(null)
            val msg = obtainMessage(100)
            msg.obj = searchKey
            val bundle = Bundle()
            bundle.putString(SEARCH_KEY_STR, searchKey)
            msg.data = bundle
            sendMessageDelayed(msg, 200L)
        }
    }
}
