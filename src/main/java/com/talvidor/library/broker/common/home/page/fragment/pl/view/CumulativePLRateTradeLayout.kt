/*
 * Draws a cumulative profit and loss chart from a list of DailyYield entries, setting each day's
 * cash-weighted or time-weighted rate against the comparison's index rate. The headline shows the
 * last point's value as a signed percent. The weighting choice is read from AppSettings at
 * construction and flipped by a tap, which redraws from the stored dataList and comparisonDesc, so
 * a chart appears only after setChartData has run. Tapping the comparison area opens a selection
 * popup fed from a cached or model-loaded list plus search history, and activity results with
 * request code 1003 refresh that list.
 */
package com.talvidor.library.broker.common.home.page.fragment.pl.view

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.infoapi.beans.SearchResultTuple
import com.talvidor.commonmodule.search.SearchHistoryManager
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.webview.url.HelpFaqUrl
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.callback.ActivityResultListener
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.baseui.views.FontUtils
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.ui.span.appendClickable
import com.talvidor.core.ktx.ui.span.toSpannable
import com.talvidor.core.ktx.ui.view.enableLinkMovement
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.ContextUtils
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.financechats.trade.model.ChartPoint
import com.talvidor.financechats.util.ChartValueParser
import com.talvidor.library.broker.common.home.page.fragment.pl.PLTradePageFragment
import com.talvidor.library.broker.common.home.page.fragment.pl.vm.SelectIndexOrStockModel
import com.talvidor.library.broker.common.home.view.pop.IndexOrStockSelectPopWindow
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.LayoutCumulativePlRateTradeBinding
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.DailyYield
import com.talvidor.networkapi.logging.AppSettings

class CumulativePLRateTradeLayout(context: Context?, attrs: AttributeSet?) :
    LinearLayout(context, attrs),
    ActivityResultListener,
    BaseModel.ModelListener {

    companion object

    /**
     * Inflated into this view with attach set to true; the init block touches it first, so the
     * child views exist from construction onward.
     */
    private val viewBinding by lazy {
        LayoutCumulativePlRateTradeBinding.inflate(LayoutInflater.from(context), this, true)
    }
    private var accountInfo: AccountInfo? = null
    private var selectPopWindow: IndexOrStockSelectPopWindow? = null
    private var comparisonDesc: String? = null
    /**
     * The last list given to setChartData, kept so a weighting toggle can redraw without new
     * input.
     */
    private var dataList: List<DailyYield?>? = null
    private var callBack: Callback? = null
    /**
     * Cache of popup candidates; while it is empty, opening the popup triggers a model load
     * instead of reusing it.
     */
    private val searchResults = arrayListOf<SearchResultTuple>()
    /**
     * 1 draws totalCashYieldRate and 0 draws yieldRate; updateWeightedButtons selects the matching
     * button.
     */
    private var weightedType = 1
    /**
     * Registered with this view in init, so its load results arrive through onLoadFinish.
     */
    private var selectModel: SelectIndexOrStockModel? = SelectIndexOrStockModel()

    init {
        selectModel?.register(this)
        viewBinding.layoutComparionContentLayout.setOnClickListener { view ->
            showSelectPopup(context, view)
        }
        // The comparison's tag takes the colour the share layout gives the same tag (an empty colour
        // string cannot be parsed).
        viewBinding.ivTagItem.background = DrawableUtils.createColorDrawable(Color.parseColor("#FF9212"))
        // Read once here with default 1; the toggle below changes only the in-memory value and
        // does not write it back.
        weightedType = AppSettings.getInstance().getInt("sp_key_weighted_type_selected", 1)
        updateWeightedButtons()
        viewBinding.layoutWeightedType.setOnClickListener {
            // 切换 weightedType
            weightedType = if (weightedType == 1) 0 else 1
            updateWeightedButtons()
            // 更新图表数据
            setChartData(dataList, comparisonDesc)
        }
        // Both weighting buttons get the same width: 100dp normally, 60dp in the CN region.
        var width = 100.dpToPx()
        if (DeviceUtils.isCnRegion()) {
            width = 60.dpToPx()
        }
        viewBinding.tvWeightedCash.setViewWidth(width)
        viewBinding.tvWeightedTime.setViewWidth(width)
        // Appends a clickable FAQ link to the description; the region decides whether the CN page
        // or the generic detail page is opened.
        viewBinding.tvDesc.text = R.string.First_Pg_Info_1060.getFormattedString().toSpannable().appendClickable(
            "" + R.string.JY_XD_Quick_Trade_1066.getFormattedString(),
            com.talvidor.resource.R.attr.fz011.resolveColor()
        ) { view, clickSpan ->
            if (DeviceUtils.isCnRegion()) {
                JumpRouter.jump(view.context, ActionCollection.buildWebViewUrl(HelpFaqUrl.PL_EXPLANATION_FAQ_CN.toUrl(), ""))
            } else {
                // The generic FAQ URL is a format pattern, filled here with the page key for this
                // explanation.
                JumpRouter.jump(
                    view.context,
                    ActionCollection.buildWebViewUrl(
                        HelpFaqUrl.TC_DETAIL_FAQ.toUrl().format(
                            "Profit_and_Loss_Explanation"
                        ), ""
                    )
                )
            }
        }
        // The chevron icon goes after the link text and uses the same theme colour as the link.
        FontUtils.appendIconFontColored(
            viewBinding.tvDesc,
            com.talvidor.core.R.string.icon_chevron_right,
            com.talvidor.resource.R.attr.fz011.resolveColor()
        )
        viewBinding.tvDesc.enableLinkMovement()
        // The selected-button colour depends on whether a light theme family is active.
        val checked = if (ThemeUtils.isLightFamilyThemeActive()) {
            ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx009)
        } else {
            ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx006)
        }
        viewBinding.tvWeightedCash.delegate.setSelectedColor(checked)
        viewBinding.tvWeightedTime.delegate.setSelectedColor(checked)
        viewBinding.tvPlValue.setMaxTextSizeInUnit(0, 30.dpToPx().toFloat())
        viewBinding.tvPlValue.setBold2(true)
    }

    /**
     * Stores the account and always hides the help icon next to the value.
     */
    fun setAccountInfo(accountInfo: AccountInfo?) {
        this.accountInfo = accountInfo
        viewBinding.iconHelpPl.visibility = View.GONE
    }

    /**
     * Replacing the list here does not redraw; it only changes what the next weighting toggle
     * renders.
     */
    var mDataList
        get() = dataList
        set(value) {
            dataList = value
        }

    fun setCallBack(callBack: Callback) {
        this.callBack = callBack
    }

    /**
     * Setting this does not update the buttons or the chart; call setChartData afterwards to apply
     * it.
     */
    var mWeightedType
        get() = weightedType
        set(value) {
            weightedType = value
        }

    fun setDurationText(periodDesc: String, days: Int) {
        viewBinding.tvTimeDuration.text = String.format(
            "",
            periodDesc,
            context.getString(R.string.JY_ZHZB_YK_1201)
        )
    }

    /**
     * Exactly one button is selected and bold when weightedType is 0 or 1; with any other value
     * neither is.
     */
    private fun updateWeightedButtons() {
        viewBinding.tvWeightedCash.isSelected = weightedType == 1
        viewBinding.tvWeightedCash.setBold(weightedType == 1)
        viewBinding.tvWeightedTime.isSelected = weightedType == 0
        viewBinding.tvWeightedTime.setBold(weightedType == 0)
    }

    /**
     * Builds two date-aligned point lists, the account line and the index line, skipping null
     * entries in both. It then renders them, colours the headline by the sign of the final value
     * and switches the empty state.
     */
    fun setChartData(dataList: List<DailyYield?>?, comparison: String?) {
        this.dataList = dataList
        viewBinding.layoutComparionDesc.text = comparison
        viewBinding.comparionChatLayout.setComparisonName(comparison, !ThemeUtils.isDarkThemeActive())
        this.comparisonDesc = comparison
        var total = 0.0
        val chartListData = arrayListOf<ChartPoint>()
        val indexListData = arrayListOf<ChartPoint>()
        dataList?.forEachIndexed { index, it ->
            if (it != null) {
                // Both lists use the same date parse, so the account and index points share x
                // positions.
                val yieldRate = if (weightedType == 1) it.totalCashYieldRate else it.yieldRate
                val chartData = ChartPoint(
                    ChartValueParser.parseValue(yieldRate),
                    DateUtils2.parseDate(it.date, "yyyy-MM-dd")
                )
                chartListData.add(chartData)
                indexListData.add(
                    ChartPoint(
                        ChartValueParser.parseValue(it.indexYieldRate),
                        DateUtils2.parseDate(it.date, "yyyy-MM-dd")
                    )
                )
                // the last point holds the cumulative value
                if (index == dataList.size - 1) {
                    total = chartData.value
                }
            }
        }
        viewBinding.comparionChatLayout.setShowComparison(true)
        // Direction and colour come from the final cumulative value only, not from any
        // intermediate point.
        val isUp = NumberUtils.isUp(total.toString())
        val rateColor = ColorUtils.getChangeColor(context, isUp)
        // The main line takes the gain or loss colour; the remaining theme colours go to the
        // chart's other elements.
        viewBinding.comparionChatLayout.setLineData(
            chartListData,
            indexListData,
            true,
            rateColor,
            ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx002),
            ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx005),
            ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx004),
            ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx014)
        )
        // Only positive totals get an explicit "+" in front of the formatted percent; zero and
        // negatives show formatPercent's output as is.
        val isPositiveValue = NumberUtils.isPositive(total.toString())
        val valueStr = (if (isPositiveValue) "+" else "") + NumberUtils.formatPercent(total.toString())
        viewBinding.tvPlValue.text = valueStr
        viewBinding.tvPlValue.setTextColor(ColorUtils.getChangeColor(context, total))
        viewBinding.layoutComparionDesc.text = comparison
        viewBinding.comparionChatLayout.setComparisonName(comparison, !ThemeUtils.isDarkThemeActive())
        // The chart is still fed empty lists above; this only overlays the empty state when there
        // is no data.
        if (dataList.isNullOrEmpty()) {
            viewBinding.emptyLayout.showEmptyWithIcon(showIcon = true)
        } else {
            viewBinding.emptyLayout.hideAll()
        }
    }

    /**
     * Creates LinearLayout params with a 24dp height when none exist yet; otherwise only the width
     * changes and the existing height is kept.
     */
    private fun View.setViewWidth(width: Int) {
        val layoutParams = this.layoutParams ?: LinearLayout.LayoutParams(width, 24.dpToPx())
        layoutParams.width = width
        this.layoutParams = layoutParams
    }

    /**
     * Reuses a single popup instance and shows it before its list is filled. The list then comes
     * either from an asynchronous model load (via onLoadFinish) or from the cache straight away.
     */
    private fun showSelectPopup(context: Context?, view: View) {
        if (selectPopWindow == null) selectPopWindow = IndexOrStockSelectPopWindow.newInstance("trade_profit_id")
        selectPopWindow?.setSelectedSymbol(comparisonDesc)
        selectPopWindow?.setCancelable(true)
        val activity = ContextUtils.getAppCompatActivity(context)
        // A DialogFragment that is already added, visible or being removed must not be shown
        // again, since FragmentManager rejects adding the same fragment twice.
        if (!selectPopWindow!!.isAdded && !selectPopWindow!!.isVisible && !selectPopWindow!!.isRemoving) {
            selectPopWindow?.show(activity.supportFragmentManager, "Trade_Index_Or_Stock_Select_Dialog")
        }
        // The chosen tuple is not handled here; callBack.onComplete is the only signal passed on.
        selectPopWindow?.setOnStockSelectListener(object : IndexOrStockSelectPopWindow.OnStockSelectListener {
            override fun onStockSelected(searchResultTuple: SearchResultTuple) {
                callBack?.onComplete()
            }
        })
        if (searchResults.isEmpty()) {
            selectModel?.load()
        } else {
            updatePopupData()
        }
    }

    /**
     * Shows at most the first three candidates, then appends the first overlap ticker unless a
     * match on validName or disSymbol is already listed. Five results plus a new ticker give four
     * entries.
     */
    private fun updatePopupData() {
        val resultArray = ArrayList<SearchResultTuple>()
        // Once the defaults fill the cache, later popup openings skip the model load.
        if (searchResults.isEmpty()) {
            searchResults.addAll(SearchHistoryManager.getDefaultIndexTickers("trade_profit_id"))
        }
        // at most the first three results, plus the latest one if not already listed
        searchResults.forEachIndexed { index, value ->
            if (index < 3) {
                resultArray.add(value)
            }
        }
        val recentSearchStocks =
            SearchHistoryManager.getOverlapTickers("trade_profit_id")?.getOrNull(0)
        if (recentSearchStocks != null) {
            var isSizeExceeded = false
            resultArray.forEach {
                if (it.validName == recentSearchStocks.validName || it.disSymbol == recentSearchStocks.disSymbol) {
                    isSizeExceeded = true
                }
            }
            if (!isSizeExceeded) {
                resultArray.add(recentSearchStocks)
            }
        }
        selectPopWindow?.updateData(resultArray, comparisonDesc)
    }

    override fun onLoadFinish(
        model: BaseModel<*>,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        // Only response code 1 replaces the cache; null positions leave it empty, so
        // updatePopupData falls back to the default tickers.
        if (model is SelectIndexOrStockModel) {
            if (responseCode == 1) {
                searchResults.clear()
                val positions = model.getPositions()
                positions?.let {
                    searchResults.addAll(it)
                }
                updatePopupData()
            }
        }
    }

    override fun onResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Request code 1003 with RESULT_OK reloads the popup list so it picks up any change in
        // search history.
        if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {
            updatePopupData()
        }
    }

    /**
     * Registration uses the first SuperBaseActivity found by unwrapping ContextWrapper layers; if
     * none is found, no listener is added.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // walk up the wrapped contexts to the hosting activity
        var current: Context? = context
        var activity: SuperBaseActivity? = null
        while (current is ContextWrapper) {
            if (current is SuperBaseActivity) {
                activity = current
                break
            }
            current = current.baseContext
        }
        activity?.addActivityResultListener(this)
    }

    /**
     * Mirrors the attach walk so the activity stops holding this view once it leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // walk up the wrapped contexts to the hosting activity
        var current: Context? = context
        var activity: SuperBaseActivity? = null
        while (current is ContextWrapper) {
            if (current is SuperBaseActivity) {
                activity = current
                break
            }
            current = current.baseContext
        }
        activity?.removeActivityResultListener(this)
    }

    /**
     * Invoked after the user picks an entry in the comparison popup.
     */
    interface Callback {
        fun onComplete()
    }

    /**
     * Makes the share button visible even when callback is null; a tap then calls onShare with 1.
     */
    fun setShareCallBack(callback: PLTradePageFragment.ShareCallback?) {
        viewBinding.plShare.visibility = View.VISIBLE
        viewBinding.plShare.setOnClickNotDoubleListener {
            callback?.onShare(1)
        }
    }
}
