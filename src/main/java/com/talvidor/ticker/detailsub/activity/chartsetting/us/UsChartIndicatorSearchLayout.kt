/*
 * Shows a searchable list of chart indicators and lets the user switch each one on or off in
 * ChartConfigManager's main or sub indicator lists. Nothing is listed until setCrypto loads the
 * indicators and builds the adapter, and until then text changes are ignored. Typing rebuilds
 * displayItems, the list shared with the adapter, as either a header plus every indicator or the
 * filtered results, and switches between the RecyclerView and the empty view. Star clicks save the
 * new selection and post EventBus events. Row clicks open the indicator's detail page.
 */
package com.talvidor.ticker.detailsub.activity.chartsetting.us

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.ticker.chart.common.model.ChartIndicatorItem
import com.talvidor.commonmodule.ticker.chart.common.color.ChartConfigManager
import com.talvidor.core.framework.baseui.views.LoadingLayout
import com.talvidor.core.framework.baseui.views.TintableImageView
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.utils.ContextUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.ticker.R
import com.talvidor.ticker.chartsetting.adapter.IndicatorItem
import com.talvidor.ticker.chartsetting.adapter.IndicatorListAdapter
import org.greenrobot.eventbus.EventBus

/**
 * Serves as its own text watcher, as the click listener for the clear and cancel views, and as the
 * adapter's listener for star, row and history actions.
 */
class UsChartIndicatorSearchLayout constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs), TextWatcher, View.OnClickListener,
    IndicatorListAdapter.IndicatorActionListener {

    private var adapter: IndicatorListAdapter? = null
    /**
     * Holds every indicator loaded for the current crypto flag, with isSelect set from the saved
     * main and sub lists.
     */
    private val allIndicators = mutableListOf<ChartIndicatorItem>()
    /**
     * Holds the rows shown by the adapter. The same list object goes to the constructor and to
     * setItems, so it is cleared and refilled in place.
     */
    private val displayItems = mutableListOf<IndicatorItem<*>>()
    private var recentIndicators: MutableList<ChartIndicatorItem> = mutableListOf()

    private var imm: InputMethodManager? = null

    /**
     * Called when the cancel text is tapped.
     */
    var cancelListener: (() -> Unit)? = null
    private var isCrypto: Boolean = false

    /**
     * Runs once, on the first layout pass. It focuses the input, forces the soft keyboard open,
     * then unregisters itself so later layouts don't reopen the keyboard.
     */
    private val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            searchInput.requestFocus()
            val manager = ContextUtils.getActivity(context)?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            manager?.showSoftInput(searchInput, InputMethodManager.SHOW_FORCED)
            searchInput.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    }

    private val searchHeader by lazy { findViewById<LinearLayout>(R.id.search_header) }
    private val llSearchLayout by lazy { findViewById<LinearLayout>(R.id.llSearchLayout) }
    private val searchInput by lazy { findViewById<AppCompatEditText>(R.id.search_input) }
    private val clear by lazy { findViewById<TintableImageView>(R.id.clear) }
    private val tvCancel by lazy { findViewById<TalvidorTextView>(R.id.tvCancel) }
    private val rvIndicatorList by lazy { findViewById<RecyclerView>(R.id.rv_indicator_list) }
    private val loadingLayout by lazy { findViewById<LoadingLayout>(R.id.loading_layout) }

    init {
        inflate(context, R.layout.layout_us_chart_add, this)
        setupSearchInput()
        bindListeners()
    }

    /**
     * Searching only works after this call, because it creates the adapter that afterTextChanged
     * checks for.
     */
    fun setCrypto(isCrypto: Boolean) {
        this.isCrypto = isCrypto
        refreshIndicatorList()
    }

    private fun setupSearchInput() {
        imm = ContextUtils.getActivity(context)?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        searchInput.isFocusable = true
        searchInput.isFocusableInTouchMode = true
        searchInput.requestFocus()
        searchInput.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        // Only the Enter key-down is consumed, and it hides the keyboard if the manager is active.
        // Every other key, including Enter key-up, falls through to the EditText's default
        // handling.
        searchInput.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
                imm?.takeIf { it.isActive }?.hideSoftInputFromWindow(searchInput.applicationWindowToken, 0)
                true
            } else {
                false
            }
        }
        llSearchLayout.background = DrawableUtils.createStrokeDrawable(
            ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc124_tran32),
            ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc103),
            com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(1.0f),
            floatArrayOf(3f)
        )
    }

    private fun bindListeners() {
        clear.setOnClickListener(this)
        searchInput.addTextChangedListener(this)
        tvCancel.setOnClickListener(this)
    }

    private fun refreshIndicatorList() {
        allIndicators.clear()
        val indicators = ChartConfigManager.getInstance().getAllIndicator(isCrypto)
        allIndicators.addAll(indicators)
        // An indicator counts as selected if its type appears in either the main or the sub list.
        allIndicators.forEach { it.isSelect = isIndicatorSelected(it.mIndicatorType) }
        populateIndicatorList()
        // Each call attaches a new layout manager and a new adapter built over the current
        // displayItems.
        rvIndicatorList.layoutManager = LinearLayoutManager(context)
        rvIndicatorList.setHasFixedSize(true)
        adapter = IndicatorListAdapter(displayItems).also {
            it.setListener(this)
            it.setHistoryListener { clearRecentIndicators() }
        }
        rvIndicatorList.adapter = adapter
        adapter?.notifyDataSetChanged()
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.clear) {
            // Setting empty text triggers afterTextChanged, which hides the clear icon and
            // restores the full list.
            searchInput.setText("")
            searchInput.requestFocus()
        } else if (v?.id == R.id.tvCancel) {
            cancelListener?.invoke()
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if (adapter == null) return
        // Trims leading and trailing characters at or below space. Input made only of blanks is
        // therefore treated as empty and brings back the full list.
        val keyword = s.toString().trim { it <= ' ' }

        clear.visibility = if (TextUtils.isEmpty(keyword)) View.GONE else View.VISIBLE
        displayItems.clear()
        if (TextUtils.isEmpty(keyword)) {
            populateIndicatorList()
        } else {
            displayItems.addAll(filterIndicators(keyword))
        }
        // The empty view appears only when a non-empty keyword has no matches. An empty keyword
        // always shows the list.
        if (displayItems.isEmpty() && !TextUtils.isEmpty(keyword)) {
            showEmptyState()
        } else {
            showResultList()
        }
        adapter?.setItems(displayItems)
        adapter?.notifyDataSetChanged()
    }

    private fun showEmptyState() {
        rvIndicatorList.visibility = View.GONE
        loadingLayout.setEmptyViewText(context.getString(R.string.Search_History_Rcrd_1004))
        loadingLayout.emptyView.setBackgroundColor(
            ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc104)
        )
        loadingLayout.visibility = View.VISIBLE
    }

    private fun showResultList() {
        rvIndicatorList.visibility = View.VISIBLE
        loadingLayout.visibility = View.GONE
    }

    // Search results use item type 30
    private fun filterIndicators(keyword: String): List<IndicatorItem<*>> {
        return allIndicators.filter {
            // Matches substrings without regard to case. For example, keyword "ol" becomes "OL"
            // and matches the text "Boll" as "BOLL".
            it.text.uppercase().contains(keyword.uppercase())
        }.map { IndicatorItem(30, it) }
    }

    private fun isIndicatorSelected(type: Int): Boolean {
        val mainIndicators = ChartConfigManager.getInstance().mainIndicatorList
        val subIndicators = ChartConfigManager.getInstance().subIndicatorList
        return mainIndicators.any { it == type } || subIndicators.any { it == type }
    }

    override fun onStarClick(item: ChartIndicatorItem, position: Int) {
        // Turning an indicator off is refused with a toast when its group (main or sub) would be
        // left with none selected. Turning one on is never blocked here.
        if (item.isSelect()) {
            when {
                ChartConfigManager.isMainIndicator(item.mIndicatorType) && ChartConfigManager.getInstance().getMainIndicatorCount() <= 1 -> {
                    ToastHelper.showToast(context.getString(R.string.Android_keep_at_last_one))
                    return
                }
                !ChartConfigManager.isMainIndicator(item.mIndicatorType) && ChartConfigManager.getInstance().getSubIndicatorCount() <= 1 -> {
                    ToastHelper.showToast(context.getString(R.string.GGXQ_Chart_ZB_1008))
                    return
                }
            }
        }

        // The flag flips before saving, so saveIndicatorSelection sees the new state.
        item.isSelect = !item.isSelect()
        adapter!!.notifyItemChanged(position)
        saveIndicatorSelection(item)

        // Only a sub indicator that was just turned off posts its type. The general layout event
        // follows every accepted click.
        if (!item.isSelect() && !ChartConfigManager.isMainIndicator(item.indicatorType)) {
            EventBus.getDefault().post(IntValueHolder(item.indicatorType))
        }
        EventBus.getDefault().post(ChartLayoutFlag())
    }

    override fun onItemClick(item: ChartIndicatorItem, position: Int) {
        // Opens the detail page using the indicator type as a string, then records the item as
        // recent.
        JumpRouter.jump(context, ActionCollection.indicatorDetailUrl(item.mIndicatorType.toString()))
        addRecentIndicator(item)
    }

    /**
     * Rebuilds the item's group list from the stored one. Turning off drops every entry equal to
     * the item's indicatorType, while turning on keeps all entries and appends the type at the
     * end. For example, with a main list of [1, 3], turning off 3 saves [1] and turning on 5 saves
     * [1, 3, 5].
     */
    private fun saveIndicatorSelection(item: ChartIndicatorItem) {
        val saved = mutableListOf<Int>()
        val selectedIndicators = if (ChartConfigManager.isMainIndicator(item.mIndicatorType)) {
            ChartConfigManager.getInstance().mainIndicatorList
        } else {
            ChartConfigManager.getInstance().subIndicatorList
        }

        for (indicatorId in selectedIndicators) {
            if (item.isSelect() || indicatorId != item.indicatorType) {
                saved.add(indicatorId)
            }
        }

        if (item.isSelect()) {
            saved.add(item.indicatorType)
        }

        ChartConfigManager.getInstance().saveIndicatorList(ChartConfigManager.isMainIndicator(item.mIndicatorType), saved)
    }

    // Header row uses item type 10, indicator rows use item type 20
    private fun populateIndicatorList() {
        // recentIndicators is set to the allIndicators list itself, not a copy. The header is
        // therefore followed by one row per loaded indicator, and nothing is added when no
        // indicators are loaded.
        recentIndicators = allIndicators
        if (recentIndicators.isNotEmpty()) {
            displayItems.add(IndicatorItem<Any>(10))
            recentIndicators.forEach { displayItems.add(IndicatorItem(20, it)) }
        }
    }

    /**
     * Appends to recentIndicators and saves the whole list. Null items are ignored.
     */
    private fun addRecentIndicator(item: ChartIndicatorItem?) {
        if (item != null) {
            recentIndicators.add(item)
            ChartConfigManager.getInstance().saveRecentIndicators(recentIndicators)
        }
    }

    /**
     * Called from the adapter's history callback. It empties the visible rows first, then clears
     * recentIndicators and saves the empty list.
     */
    private fun clearRecentIndicators() {
        displayItems.clear()
        adapter?.setItems(displayItems)
        adapter?.notifyDataSetChanged()
        recentIndicators.clear()
        ChartConfigManager.getInstance().saveRecentIndicators(recentIndicators)
    }
}
