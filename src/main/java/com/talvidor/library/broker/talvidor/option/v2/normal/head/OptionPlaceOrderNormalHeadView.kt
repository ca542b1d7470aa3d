/*
 * Builds the header of an option order screen, with the underlying symbol, the strategy label and
 * description, a list of legs and a mini option chart. The layout is inflated and attached as a
 * child when the view is constructed, and the ViewModel comes lazily from the nearest
 * ViewModelStoreOwner. On attach the view observes the ViewModel's LiveData to show, style, pause
 * and refresh the chart switch, the chart and the legs list, and ties the chart to the owner's
 * resume, pause and destroy events. Callers bind a strategy through the bind and load methods:
 * strategies with more than one leg fill the legs list, while a single leg binds the chart to a
 * ticker key. Outside code folds, refreshes or stops the chart through collapse, refresh and
 * resetChart.
 */
package com.talvidor.library.broker.talvidor.option.v2.normal.head

import com.talvidor.core.ktx.ui.lifecycle.observeLifecycleEvents

import com.talvidor.core.ktx.ui.lifecycle.findLifecycleOwner

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.observeSafe
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg
import com.talvidor.commonmodule.option.strategy.OptionStrategyBean
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager
import com.talvidor.commonmodule.ticker.chart.option.MiniOptionContainerLayout
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.viewmodel.getViewModelStoreOwner
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.OptionPlaceOrderNormalHeaderViewBinding
import com.talvidor.networkapi.logging.Logger

class OptionPlaceOrderNormalHeadView constructor(context: Context, attributeSet: AttributeSet?) : FrameLayout(context, attributeSet) {
    /**
     * Inflating with attachToRoot true adds the layout to this FrameLayout on first access, and
     * init reads it, so inflation happens during construction.
     */
    private val viewBindingLazy = lazy { OptionPlaceOrderNormalHeaderViewBinding.inflate(LayoutInflater.from(context), this, true) }
    /**
     * Throws if no ViewModelStoreOwner is found. ViewModelProvider returns one instance per owner
     * and class, so other views under the same owner share this state.
     */
    private val viewModelLazy = lazy { ViewModelProvider(this.getViewModelStoreOwner()!!)[OptionPlaceOrderNormalHeadViewModel::class.java] }

    val viewBinding by viewBindingLazy
    val viewModel by viewModelLazy

    /**
     * Called with the bean's strategy when legs are bound from bindStrategyDetail or
     * bindStrategyWithLegs. Its result becomes supportCustomSymbolWithType, and it is null when no
     * listener is set.
     */
    var supportCustomListener: ((String) -> Boolean)? = null

    // Lifecycle owner the observers and lifecycle hooks are currently registered with.
    private var observedOwner: Any? = null

    //是否展示图表下单按钮
    var showChartOrder = false

    init {
        viewBinding.editor.setOnClickListener(::onEditorClick)
        viewBinding.chartSwitch.setOnClickListener(::onChartSwitchClick)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs on every attach, before the owner check, so the editor padding is reapplied even
        // when observers are not re-registered.
        DensityUtils.setViewPadding(
            viewBinding.editor,
            intArrayOf(
                resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd08),
                resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd08),
                0,
                resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd08)
            )
        )
        // With no lifecycle owner found, no observers or lifecycle hooks are registered.
        // They are registered once per owner, so re-attaching to the same owner adds nothing.
        findLifecycleOwner()?.takeIf { it !== observedOwner }?.run {
            // Set before registering, so a later attach under this same owner skips the whole
            // block.
            observedOwner = this
            viewModel.chartEnabled.observeSafe(this) {
                viewBinding.chartSwitch.isVisible = it
            }

            // Open state flips the switch 180 degrees and tints it with cg006. The fill alpha
            // ratio is 0.16 on the default theme, 0.20 on the black theme and 0.08 otherwise, and
            // the border ratio is 0.35, 0.40 or 0.20.
            viewModel.chartIconOpen.observeSafe(this) {
                viewBinding.chartSwitch.apply {
                    if (it) {
                        //展开
                        rotation = 180f
                        setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006))
                        background = DrawableUtils.shapeDrawable(
                            ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.cg006, if (ThemeUtils.isDefaultThemeActive()) 0.16F else if (ThemeUtils.isBlackThemeActive()) 0.20F else 0.08F),
                            ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.cg006, if (ThemeUtils.isDefaultThemeActive()) 0.35F else if (ThemeUtils.isBlackThemeActive()) 0.40F else 0.20F),
                            0.5F, 6F
                        )
                    } else {
                        //关闭
                        rotation = 0f
                        setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx002))
                        background = DrawableUtils.shapeDrawable(
                            Color.TRANSPARENT,
                            ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx004),
                            0.5F, 6F
                        )
                    }
                }
            }

            // Hiding the chart also pauses it, and showing it refreshes it at once only when the
            // owner is resumed. Otherwise the onResume hook below restarts it.
            viewModel.chartLayoutVisible.observeSafe(this) {
                viewBinding.optionChartLayout.isVisible = it
                if (it) {
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        viewBinding.optionChartLayout.refresh()
                    }
                } else {
                    viewBinding.optionChartLayout.pauseOptionChart()
                }
            }
            // Turning the sub-indicator off pauses the chart even while the chart layout stays
            // visible.
            viewModel.strategyIconEnabled.observeSafe(this) {
                viewBinding.optionChartLayout.setSubIndicatorIsShow(it)
                if (it) {
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        viewBinding.optionChartLayout.refreshOnResume(true)
                    }
                } else {
                    viewBinding.optionChartLayout.pauseOptionChart()
                }
            }
            viewModel.tickerInfoVisible.observeSafe(this) {
                viewBinding.legList.isVisible = it
            }

            // On resume the chart restarts only if chartLayoutVisible is true. On pause it is
            // always paused, and on destroy it is released.
            observeLifecycleEvents(onResume = {
                // 如果开启chart，重启图表
                if (viewModel.chartLayoutVisible.value == true) {
                    viewBinding.optionChartLayout.refreshOnResume(true)
                }
            }, onPause = {
                // 暂停时停止图表
                viewBinding.optionChartLayout.pauseOptionChart()
            }, onDestroy = {
                viewBinding.optionChartLayout.releaseChart()
            })
        }
    }

    fun updateChart(tickQuote: TickerQuote?) {
        // Quotes are dropped unless the ViewModel reports a selected ticker. A null quote is
        // ignored.
        if (viewModel.tickerSelected && tickQuote != null) {
            viewBinding.optionChartLayout.updateQuote(tickQuote)
        }
    }

    fun loadStrategy(strategy: String?, legs: List<OptionLeg>?, attachTicker: String?, initPrice: Long?) {
        // If the strategy cannot be built from these legs (createFromLegs returns null), nothing
        // is bound and the header keeps its previous content.
        OptionStrategyManager.getStrategyByName(strategy).createFromLegs(legs)?.let {
            bindStrategyDetail(bean = it, attachTicker = attachTicker, initPrice = initPrice, isOriginStrategyUI = false, strategyName = "")
        }
    }

    fun bindStrategy(bean: OptionStrategyBean?, attachTicker: String?) {
        bindStrategyDetail(bean, attachTicker = attachTicker, initPrice = null, isOriginStrategyUI = false, strategyName = "")
    }

    /**
     * Both early paths return after different amounts of work. A null bean changes nothing, while
     * a single-leg bean with the same chart key has already updated the ViewModel and the texts.
     */
    fun bindStrategyDetail(bean: OptionStrategyBean?, attachTicker: String?, initPrice: Long?, isOriginStrategyUI: Boolean, strategyName: String) {
        if (bean == null) {
            return
        }
        // Runs before the same-ticker check below, so the ViewModel sees every bean even when the
        // chart is not rebound.
        viewModel.onTickerChanged(bean)
        viewBinding.tvTitle.text = bean.unSymbol
        viewBinding.editorLabel.text = if (isOriginStrategyUI) strategyName else OptionStrategyManager.getStrategyDisplayName(bean.strategy)
        viewBinding.editorIcon.text =
            if (isOriginStrategyUI) {
                // When the given strategyName equals the Option_Discover_1013 string, the
                // "CoveredCalls" description is used instead of the bean's own strategy.
                if (strategyName == resources.getString(R.string.Option_Discover_1013)) {//备兑看涨
                    OptionStrategyManager.getStrategyDescription("CoveredCalls")
                } else {
                    OptionStrategyManager.getStrategyDescription(bean.strategy)
                }
            } else {
                OptionStrategyManager.getStrategyDescription(bean.strategy)
            }
        viewBinding.tvSubTitle.text = bean.formatOptionStrike.plus(" ").plus(bean.subTitle)
        viewBinding.amFlag.isVisible = bean.isShowAMFlag

        // A null list counts as 0 legs. So 0 or 1 leg takes the single-leg chart branch, and 2 or
        // more fill the legs list.
        if (bean.optionLegList?.size.orElse(0) > 1) {//多腿策略组合
            bean.optionLegList?.let {
                bindLegs(it, supportCustomListener?.invoke(bean.strategy), strategy = bean.strategy)
            }
        } else {//单腿期权
            val attachTickerKey = TickerKey(bean.tickerId).also {
                it.belongTickerId = attachTicker
                // A null or non-numeric regionId falls back to 6.
                it.regionId = bean.regionId?.toIntOrNull().orElse(6)
            }
            //tickerId、attachTicker、regionId 一致，不加载
            if (viewBinding.optionChartLayout.tickerEntry?.tickerKey?.let {
                    it.tickerId != attachTickerKey.tickerId || it.belongTickerId != attachTickerKey.belongTickerId || it.regionId != attachTickerKey.regionId
                }.orElse(true)
                    .not()
            ) {
                Logger.d("option_OptionPlaceOrderNormalHeadView", "not need init same id:${attachTickerKey.tickerId}")
                return
            }

            val tickerEntry = TickerData(
                attachTickerKey
            ).also {
                // initPrice is written as a string paperId on both the entry and its key, for
                // example 1500 becomes "1500".
                initPrice?.let { paperId ->
                    it.paperId = paperId.toString()
                    attachTickerKey.paperId = paperId.toString()
                }
            }

            // The chart is bound only when a first option leg can be found in the bean's leg list.
            if (OptionStrategyManager.getSortedFirstOptionLeg(bean.optionLegList, false) != null) {
                // An unset strategyIconEnabled is passed as false.
                viewBinding.optionChartLayout.bindTickerWithOptions(tickerEntry, null, MiniOptionContainerLayout.OptionChartType.TradeOption, viewModel.strategyIconEnabled.value.orElse(false), showChartOrder, true)
                bean.let {
                    viewBinding.optionChartLayout.setTickerOption(it, null)
                }
            }
        }
    }

    /**
     * Unlike bindStrategyDetail, this uses a separately supplied leg list and an optional custom
     * subtitle, and it never binds the chart.
     */
    fun bindStrategyWithLegs(
        bean: OptionStrategyBean?,
        optionLegList: ArrayList<OptionLeg>?,
        attachTicker: String?,
        initPrice: Long?,
        isOriginStrategyUI: Boolean,
        strategyName: String,
        customTitle: String?
    ) {
        if (bean == null) {
            return
        }
        viewModel.onTickerChanged(bean)
        viewBinding.tvTitle.text = bean.unSymbol
        viewBinding.editorLabel.text = if (isOriginStrategyUI) strategyName else OptionStrategyManager.getStrategyDisplayName(bean.strategy)
        viewBinding.editorIcon.text =
            if (isOriginStrategyUI) {
                if (strategyName == resources.getString(R.string.Option_Discover_1013)) {//备兑看涨
                    OptionStrategyManager.getStrategyDescription("CoveredCalls")
                } else {
                    OptionStrategyManager.getStrategyDescription(bean.strategy)
                }
            } else {
                OptionStrategyManager.getStrategyDescription(bean.strategy)
            }

        // A null, empty or whitespace-only customTitle falls back to the strike and subtitle text.
        if (customTitle.isNullOrBlank()) {
            viewBinding.tvSubTitle.text = bean.formatOptionStrike.plus(" ").plus(bean.subTitle)
        } else {
            viewBinding.tvSubTitle.text = customTitle.toString()
        }
        viewBinding.amFlag.isVisible = bean.isShowAMFlag

        // The legs list is updated only for more than one leg, so a null, empty or single-leg list
        // leaves its previous content.
        if (optionLegList?.size.orElse(0) > 1 && optionLegList != null) {//多腿策略组合
            bindLegs(optionLegList, supportCustomListener?.invoke(bean.strategy), strategy = bean.strategy)
        }
    }

    private fun onEditorClick(view: View) {
        // While showPriceInfo is false, tapping the editor only shows a toast and leaves the chart
        // hidden.
        if (viewModel.showPriceInfo) {
            viewModel.requestChartVisibility(true)
        } else {
            ToastHelper.showToast(R.string.Options_Opt_Order_1004)
        }
    }

    private fun onChartSwitchClick(view: View) {
        viewModel.toggleChartIcon()
    }

    fun resetChart() {
        // Stops the chart without changing chartLayoutVisible, so a later resume can restart it
        // while that value is true.
        viewBinding.optionChartLayout.stopChart()
    }

    fun setPaperId(paperId: String?) {
        // Forwarded as is to the legs list. A null value is passed through unchanged.
        viewBinding.legList.paperId = paperId
    }

    fun bindLegs(optionLeg: List<OptionLeg>, supportCustomSymbolWithType: Boolean? = null, customStrikeText: ((String) -> Unit)? = null, strategy: String? = null) {
        val legsView = viewBinding.legList
        // For diagonal or calendar strategies, paired legs are shown when getPairedLegs returns a
        // non-empty list. Otherwise the legs keep their given order.
        if (OptionStrategyManager.isDiagonal(strategy) || OptionStrategyManager.isCalendarName(strategy)) {
            // 对角/日历策略优先使用排序后的腿
            val paired = OptionStrategyManager.getPairedLegs(optionLeg)
            if (paired.isNullOrEmpty().not()) {
                legsView.setDataWithCallback(paired, supportCustomSymbolWithType, customStrikeText)
            } else {
                legsView.setDataWithCallback(optionLeg, supportCustomSymbolWithType, customStrikeText)
            }
        } else {
            legsView.setDataWithCallback(optionLeg, supportCustomSymbolWithType, customStrikeText)
        }
    }

    fun setQuantity(quantity: String?) {
        // Forwarded as is to the legs list, null included.
        viewBinding.legList.mQuantity = quantity
    }

    fun hideEditor() {
        // Only hides the editor. Its click listener stays set.
        viewBinding.editor.isVisible = false
    }

    /**
     * Folds the header chart away (leg-out and modified orders, chart turned off); the chart
     * layout observer then hides and pauses it.
     */
    fun collapse() {
        // Assigns the LiveData value directly, so this must run on the main thread.
        viewModel.chartLayoutVisible.value = false
    }

    /**
     * Pull-down refresh: reloads the header chart when it is shown.
     */
    fun refresh() {
        if (viewModel.chartLayoutVisible.value == true) {
            viewBinding.optionChartLayout.refresh()
        }
    }

    companion object
}
