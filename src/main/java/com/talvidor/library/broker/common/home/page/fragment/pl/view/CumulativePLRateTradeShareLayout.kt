/*
 * Renders a shareable cumulative profit-rate card: a chart comparing the account's daily yield
 * against a chosen comparison index, a large signed headline rate, and labels for the period and
 * weighting mode. updateComparisonData turns a list of DailyYield rows into two parallel chart
 * series and derives the headline value from the last row. A SelectIndexOrStockModel reports held
 * positions through onLoadFinish, which refills searchResults and rebuilds the candidate list for
 * the index-or-stock pop window. While attached to a window, the view registers itself as an
 * activity-result listener on the hosting SuperBaseActivity, so onResult can refresh that list.
 */
package com.talvidor.library.broker.common.home.page.fragment.pl.view

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt
import androidx.core.view.isVisible
import com.talvidor.commonmodule.networkinterface.infoapi.beans.SearchResultTuple
import com.talvidor.commonmodule.search.SearchHistoryManager
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.callback.ActivityResultListener
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.financechats.trade.model.ChartPoint
import com.talvidor.financechats.util.ChartValueParser
import com.talvidor.library.broker.common.home.page.fragment.pl.vm.SelectIndexOrStockModel
import com.talvidor.library.broker.common.home.view.pop.IndexOrStockSelectPopWindow
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.LayoutCumulativePlRateTradeShareBinding
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.DailyYield

/**
 * @ContentDescription : 累计收益率卡片
 */
class CumulativePLRateTradeShareLayout constructor(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs), ActivityResultListener, BaseModel.ModelListener {

    interface Callback
    private lateinit var callBack: Callback

    companion object {
        const val WEIGHTED_TYPE_CASH = 1
    }

    /**
     * Inflated into this layout with attachToRoot set to true; the first access happens in init,
     * so the child views exist before any public method runs.
     */
    private val viewBinding by lazy {
        LayoutCumulativePlRateTradeShareBinding.inflate(
            LayoutInflater.from(
                context
            ), this, true
        )
    }
    private var accountInfo: AccountInfo? = null
    private var popWindow: IndexOrStockSelectPopWindow? = null
    private var comparisonDesc: String? = null
    private var searchResults = ArrayList<SearchResultTuple>()
    /**
     * The model is registered with this view as its listener at construction, so its load results
     * arrive in onLoadFinish.
     */
    private var model: SelectIndexOrStockModel? = SelectIndexOrStockModel().apply {
        register(this@CumulativePLRateTradeShareLayout)
    }
    var mDataList: List<DailyYield?>? = null
    /**
     * Selects which yield field feeds the chart and which label is shown; changing it has no side
     * effects, so updateWeightedCashText and updateComparisonData must be called again to redraw.
     */
    var mWeightedType = WEIGHTED_TYPE_CASH

    /**
     * Paints the tag dot in a fixed orange, sets the weighting label for the default cash mode,
     * and caps the headline text at 30dp in bold.
     */
    init {
        viewBinding.ivTagItem.background = DrawableUtils.createRoundDrawable("#FF9212".toColorInt())
        updateWeightedCashText()
        viewBinding.tvPlValue.setMaxTextSizeInUnit(0, dpToPx(30))
        viewBinding.tvPlValue.setBold2(true)
    }

    fun setAccountInfo(accountInfo: AccountInfo?) {
        this.accountInfo = accountInfo
        viewBinding.iconHelpPl.isVisible = false
    }

    fun setCallBack(callBack: Callback) {
        this.callBack = callBack
    }

    fun updateTimeDuration(periodDesc: String) {
        // Appends a fixed resource suffix directly to the given period text, with no separator.
        viewBinding.tvTimeDuration.text = String.format("%s%s", periodDesc, context.getString(R.string.JY_ZHZB_YK_1201))
    }

    fun updateWeightedCashText() {
        viewBinding.tvWeightedCash.text = if (mWeightedType == WEIGHTED_TYPE_CASH) {
            getFormattedString(R.string.Account_Pnl_Ast_1007)
        } else {
            getFormattedString(R.string.Account_Pnl_Ast_1006)
        }
    }

    /**
     * Null rows are skipped in both series, so the yield and index lists always stay the same
     * length and date-aligned. lastDiffRate is taken only from the row at the final index; if that
     * row is null, or the list is null or empty, it stays 0.0.
     */
    fun updateComparisonData(dailyList: List<DailyYield?>?, desc: String?) {
        mDataList = dailyList
        viewBinding.layoutComparionDesc.text = desc
        viewBinding.comparionChatLayout.setComparisonName(desc, !ThemeUtils.isDarkThemeActive())
        comparisonDesc = desc
        val yieldPoints = ArrayList<ChartPoint>()
        val indexPoints = ArrayList<ChartPoint?>()
        var lastDiffRate = 0.0
        dailyList?.forEachIndexed { index, it ->
            if (it != null) {
                // In cash-weighted mode the total cash yield rate is plotted; any other value of
                // mWeightedType uses the plain yield rate.
                val yieldRate = if (mWeightedType == WEIGHTED_TYPE_CASH) {
                    it.totalCashYieldRate
                } else {
                    it.yieldRate
                }
                val mChartPoint = ChartPoint(
                    ChartValueParser.parseValue(
                        yieldRate
                    ), DateUtils2.parseDate(it.date, "yyyy-MM-dd")
                )
                yieldPoints.add(mChartPoint)
                indexPoints.add(
                    ChartPoint(
                        ChartValueParser.parseValue(
                            it.indexYieldRate
                        ), DateUtils2.parseDate(
                            it.date, "yyyy-MM-dd"
                        )
                    )
                )
                // Example: with three rows, only the row at index 2 sets lastDiffRate, so the
                // headline shows the last day's cumulative rate rather than a sum.
                if (index == dailyList.size - 1) {
                    lastDiffRate = mChartPoint.value
                }
            }
        }
        viewBinding.comparionChatLayout.setShareMode(true)

        // A zero rate counts as non-negative, so it takes the same change color as a gain.
        val isRed = !NumberUtils.isNegative(lastDiffRate.toString())
        val color = ColorUtils.getChangeColor(context, isRed)
        viewBinding.comparionChatLayout.setIsCardShareView(true)
        viewBinding.comparionChatLayout.setLineData(
            yieldPoints, indexPoints, true, color,
            ContextCompat.getColor(context, com.talvidor.resource.R.color.zx002_light),
            ContextCompat.getColor(context, com.talvidor.resource.R.color.zx005_light),
            ContextCompat.getColor(context, com.talvidor.resource.R.color.zx005_light),
            ContextCompat.getColor(context, com.talvidor.resource.R.color.zx014_light)
        )

        val isPositive = NumberUtils.isPositive(lastDiffRate.toString())
        // A "+" is prefixed only when NumberUtils reports the value as positive; negative values
        // keep the minus sign that formatRate produces.
        viewBinding.tvPlValue.text =  (if(isPositive) "+" else "") + NumberUtils.formatRate(lastDiffRate.toString())
        viewBinding.tvPlValue.setTextColor(ColorUtils.getChangeColor(context, lastDiffRate >= 0))

        viewBinding.layoutComparionDesc.text = desc
        viewBinding.comparionChatLayout.setComparisonName(desc, !ThemeUtils.isDarkThemeActive())

        // The empty-state layout is only hidden here and never shown again, so an empty update
        // leaves it in whatever state it was already in.
        if (!mDataList.isNullOrEmpty()) {
            viewBinding.emptyLayout.hideAll()
        }
    }

    private fun refreshPopWindowData() {
        val list = ArrayList<SearchResultTuple>()
        var haveHistory = false

        // Falls back to the default index tickers when no positions are loaded. These are written
        // into searchResults itself, so later calls reuse them until onLoadFinish clears the list.
        if (searchResults.isEmpty()) { // 防止没有持仓 的时候
            searchResults.addAll(SearchHistoryManager.getDefaultIndexTickers("trade_profit_id"))
        }

        // Example: with five results, indexes 0 to 2 become the recommendations and the other two
        // are dropped.
        searchResults.forEachIndexed { index, item ->
            if (index < 3) { // 取前3个搜索结果 作为推荐
                list.add(item)
            }
        }
        // Only the first overlap ticker is considered. It is appended when no recommendation
        // matches it by either validName or disSymbol, so the list holds at most four entries.
        SearchHistoryManager.getOverlapTickers("trade_profit_id")?.also { it ->
            it.getOrNull(0)?.also {
                list.forEach { history ->
                    if (history.validName == it.validName || history.disSymbol == it.disSymbol) { // 历史记录短名和搜索结果短名相同
                        haveHistory = true
                    }
                }
                if (!haveHistory) { // 如果没有 则添加 1个历史选择进去
                    list.add(it)
                }
            }
        }

        // Nothing is pushed unless a pop window instance is set.
        popWindow?.updateData(list, comparisonDesc)
    }

    override fun onLoadFinish(
        model: BaseModel<*>?, responseCode: Int, prompt: String?,
        isEmpty: Boolean, isFirstPage: Boolean, hasNextPage: Boolean,
    ) {
        if (model is SelectIndexOrStockModel) {
            // Only response code 1 replaces the cached results with the model's positions; every
            // other code leaves searchResults untouched.
            when (responseCode) {
                1 -> {
                    searchResults.clear()
                    model.getPositions()?.let {
                        searchResults.addAll(it)
                    }
                    refreshPopWindowData()
                }

                else -> {}
            }
        }
    }

    override fun onResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Rebuilds the candidate list only for request 1003 when it returns RESULT_OK; other
        // results are ignored.
        if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {
            refreshPopWindowData()
        }
    }

    /**
     * Registration is paired with removal in onDetachedFromWindow, so results are delivered only
     * while the view is attached. If no SuperBaseActivity is found in the chain, nothing is
     * registered.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        var current: Context? = context
        if (current != null) {
            // 沿 ContextWrapper 链查找宿主 SuperBaseActivity
            var activity: Activity? = null
            // The loop stops at the first SuperBaseActivity it reaches, or at the first context
            // that is not a ContextWrapper.
            while (current is ContextWrapper) {
                if (current is SuperBaseActivity) {
                    activity = current
                    break
                }
                current = current.baseContext
            }
            (activity as SuperBaseActivity?)?.addActivityResultListener(this)
        }
    }

    /**
     * The same chain walk must find the same activity that was registered on attach, so the
     * listener is removed from the correct host.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        var current: Context? = context
        if (current != null) {
            // 沿 ContextWrapper 链查找宿主 SuperBaseActivity
            var activity: Activity? = null
            while (current is ContextWrapper) {
                if (current is SuperBaseActivity) {
                    activity = current
                    break
                }
                current = current.baseContext
            }
            (activity as SuperBaseActivity?)?.removeActivityResultListener(this)
        }
    }
}
