/*
 * A bottom-sheet dialog for writing a post about a ticker: the user picks a post type and a
 * bullish, neutral or bearish strategy, types text, and sends it together with a chart snapshot.
 * The chart is built in setupChart only once both the views (initViews) and the ticker with its
 * ChartViewModel (applyChartSettings) exist, whichever of the two arrives last. setupChart asks
 * the presenter for a PaintServerSnapshot, and updateChart copies its layers, indicators and
 * settings into the view model before handing both to the share container. The edit text starts
 * with a "$name " prefix that is stripped from the content on send. The presenter reports back
 * through the PostView callbacks for loading and errors.
 */
package com.talvidor.ticker.detailsub.view.pop

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ScrollView
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.comment.ideas.service.IdeasNavigationService
import com.talvidor.commonmodule.comment.model.CommentCategory
import com.talvidor.commonmodule.dialog.BaseBottomV7Dialog
import com.talvidor.commonmodule.share.chart.TradeShareContainerLayout
import com.talvidor.commonmodule.ticker.chart.common.color.ChartConfigManager
import com.talvidor.commonmodule.ticker.chart.common.color.ChartTipHelper
import com.talvidor.commonmodule.ticker.chart.common.color.ChartUtils
import com.talvidor.commonmodule.ticker.chart.common.color.UsChartUtil
import com.talvidor.commonmodule.ticker.chart.paintserver.ChartParams
import com.talvidor.commonmodule.ticker.chart.paintserver.PaintDataConverter
import com.talvidor.commonmodule.ticker.chart.paintserver.PaintServerSnapshot
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.widget.shadow.ShadowButton
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.settings.FeatureSettings
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.ui.span.applyClickableToFirstMatch
import com.talvidor.core.ktx.ui.span.toSpannable
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.KeyboardUtils
import com.talvidor.core.utils.ScreenUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.financechats.chart.share.mini.ShareChartContentLayout
import com.talvidor.financechats.chart.viewmodel.ChartViewModel
import com.talvidor.financechats.common.PeriodTypeUtils
import com.talvidor.financechats.indicator2.IndicatorInfoProvider
import com.talvidor.resource.R as ResR
import com.talvidor.ticker.R
import com.talvidor.ticker.detailsub.view.pop.itemview.ItemCheckView
import com.talvidor.ticker.detailsub.view.pop.presenter.PostPointPresenter

/**
 * Acts as the PostView for its own PostPointPresenter, and as the click listener for the five
 * option items and the send button.
 */
class PostPointDialogFragment : BaseBottomV7Dialog(),
        View.OnClickListener,
        View.OnLayoutChangeListener,
        PostPointPresenter.PostView {

    private var scrollParent: ScrollView? = null
    private var typeAnalysisView: ItemCheckView? = null
    private var typeTutorialsView: ItemCheckView? = null
    private var strategyBullishView: ItemCheckView? = null
    private var strategyNeutralView: ItemCheckView? = null
    private var strategyBearishView: ItemCheckView? = null
    private var editText: EditText? = null
    private var sendButton: ShadowButton? = null

    /**
     * 0 means analysis and 1 means tutorials; strategyIndex uses 0 for bullish, 1 for neutral and
     * 2 for bearish.
     */
    private var typeIndex = 0
    private var strategyIndex = 0

    private var chartContentLayout: ShareChartContentLayout? = null
    private var shareContainer: TradeShareContainerLayout? = null
    private var ticker: TickerKey? = null
    private var chartDataHelper: TickerData? = null

    private var chartViewModel: ChartViewModel? = null
    private var presenter: PostPointPresenter? = null
    private var paintServerFactory: ChartParams? = null
    private var paintServerData: PaintServerSnapshot? = null

    /**
     * Readable from outside but only assigned in initViews; the layout must contain this view,
     * because initViews dereferences it with !!.
     */
    public var shareGroupLayout: FrameLayout? = null
        private set

    /**
     * Filled by the navigation callback bound in initViews; when non-null, the send button takes
     * the topic path.
     */
    public var ideaId: String? = null

    public interface ChartViewModelProvider {
        fun getChartViewModel(): ChartViewModel?
    }

    public interface ShowStateListener {
        fun onShowStateChanged(isShow: Boolean)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_edit_post_point_ticker
    }

    override fun getDialogWidth(): Int {
        // On CN legacy builds the dialog is fixed to half the screen width; otherwise it wraps its
        // content.
        if (BaseApplication.instance.isCnLegacy()) {
            return ScreenUtils.getScreenWidth(context) / 2
        }
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun getThemeStyle(): Int {
        return com.talvidor.commonmodule.R.style.TransInputDialogStyle2
    }

    override fun initViews(view: View?) {
        scrollParent = view?.findViewById(R.id.scroll_parent)
        chartContentLayout = view?.findViewById<ShareChartContentLayout>(R.id.chart_content)
        // The container is created in code, not inflated; applyChartSettings uses its non-null
        // state as the sign that the views are ready.
        val container = TradeShareContainerLayout(context)
        shareContainer = container
        chartContentLayout?.addView(container)

        typeAnalysisView = view?.findViewById(R.id.item_type_analysis)
        typeTutorialsView = view?.findViewById(R.id.item_type_tutorials)
        strategyBullishView = view?.findViewById(R.id.item_strategy_bullish)
        strategyNeutralView = view?.findViewById(R.id.item_strategy_neutral)
        strategyBearishView = view?.findViewById(R.id.item_strategy_bearish)

        editText = view?.findViewById(R.id.edt_main)

        shareGroupLayout = view?.findViewById(R.id.shareGroupLayout)

        editText?.requestFocus()
        KeyboardUtils.showKeyboard(editText, true)

        sendButton = view?.findViewById(R.id.btn_send)
        sendButton?.applyDefaultStyle()
        sendButton?.setOnClickListener(this)
        scrollParent?.addOnLayoutChangeListener(this)
        initItemViews()

        presenter = PostPointPresenter()
        presenter?.attachView(this)
        // The chart can only be built here if applyChartSettings already supplied the ticker;
        // otherwise that later call builds it.
        if (ticker != null) {
            setupChart()
        }
        
        // The 500 ms delay lets the keyboard and the first layout settle before scrolling to the
        // bottom.
        scrollParent?.postDelayed({ scrollParent?.fullScroll(View.FOCUS_DOWN) }, 500)

        var ideasService: IdeasNavigationService? = getService(IdeasNavigationService::class.java)
        // The first callback stores the chosen idea id. The second swaps in the view it is given
        // as the only child of shareGroupLayout, and any exception from that swap is ignored.
        ideasService?.bindNavigationClick(shareGroupLayout!!,
                CommentCategory.PROFITLOSS_INSIGHTS.type,
                {
                    s -> ideaId = s
                },
                { it ->
                    try {
                        shareGroupLayout?.removeAllViews()
                        shareGroupLayout?.addView(it)
                    } catch (e: Exception) {
                    }
                })

        applyTickerPrefix()
    }

    /**
     * Does nothing without a ticker. For a name such as AAPL it builds "$AAPL ", makes its first
     * match clickable in the fz011 colour, replaces the whole text with it, and puts the cursor
     * after it at position 6.
     */
    private fun applyTickerPrefix() {
        val ticker = this.ticker ?: return
        val tickerName = "$${ticker.name} ";
        this.tickerPrefix = tickerName

        this.editText?.apply {
            var spannableString = tickerName.toSpannable()

            spannableString.applyClickableToFirstMatch(
                    tickerPrefix,
                    ResR.attr.fz011.resolveColor())

            setText(spannableString)
        }

        this.editText?.setSelection(tickerPrefix.length.orElse(0))
    }

    /**
     * This is the minimum change in pixels of the scroll view's bottom edge that triggers an
     * auto-scroll.
     */
    private var scrollThreshold = 50
    private var tickerPrefix = ""

    /**
     * Ignores the first layout (oldBottom 0), a zero bottom, a disabled threshold and small
     * jitter. For example, a keyboard moving the bottom from 1800 to 1100 differs by 700, so it
     * scrolls, while 1800 to 1830 does not.
     */
    override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        if (oldBottom == 0 || bottom == 0 || scrollThreshold <= 0 || Math.abs(bottom - oldBottom) <= scrollThreshold) {
            return
        }
        scrollParent?.postDelayed({ scrollParent?.fullScroll(View.FOCUS_DOWN) }, 500)
    }

    /**
     * Entry point for the host. If the views already exist, the chart and prefix are rebuilt at
     * once, so calling it again redraws with the new ticker.
     */
    fun applyChartSettings(ticker: TickerKey?, viewModel: ChartViewModel?) {
        this.ticker = ticker
        this.chartViewModel = viewModel
        if (shareContainer != null) {
            setupChart()
            applyTickerPrefix()
        }
    }

    /**
     * Needs both ticker and chartViewModel to be non-null, because both are dereferenced with !!.
     * The period is forced to 16 and the share time range is reloaded before the chart type is
     * picked.
     */
    private fun setupChart() {
        chartDataHelper = TickerData(ticker)
        chartViewModel?.period = 16
        chartViewModel?.timeRange = ChartUtils.loadShareTimeRange()
        paintServerFactory = PaintDataConverter.convert(chartViewModel?.paintData, false)
        var q = this.ticker!!
        // Options get 501 for a minute or group-200 time range and 503 otherwise. For example, an
        // option on a minute range takes the first branch and gets 501. Other tickers reuse the
        // last period saved in ChartConfigManager.
        var chartType = if (q.isOption) {
            if (UsChartUtil.isMinuteChartType(chartViewModel!!.timeRange)) {
                501
            } else if (PeriodTypeUtils.isGroup200(chartViewModel!!.timeRange)) {
                501
            } else {
                503
            }
        } else {
            ChartConfigManager.getInstance().lastPeriod
        }

        chartViewModel?.chartType = chartType
        // 构造数据
        paintServerData = presenter?.buildChartData(ticker, chartViewModel!!, chartType, chartViewModel!!.timeRange, strategyIndex, paintServerFactory)
        updateChart()
    }

    /**
     * Order matters: tickerId is set before applyMainIndicators, which keys indicator values and
     * colours by it. Extended trading is on only when showExtendTrading equals exactly 1.
     */
    private fun updateChart() {
        chartViewModel?.layers = paintServerData?.layers
        chartViewModel?.refresh()
        chartViewModel?.tickerId = ticker?.tickerId
        chartViewModel?.extendedTrading = paintServerData?.showExtendTrading == 1
        applyMainIndicators()
        applyChartSettings(chartViewModel, paintServerData)

        if (chartViewModel!!.isShowEvents) {
            try {
                // The period code comes from the first cycle title. Any failure while showing the
                // event tip is only logged and does not stop the chart from reaching the share
                // container.
                val periodCode = UsChartUtil.getPeriodCode(UsChartUtil.getCycleTitleRes(0))
                val rangeCode = UsChartUtil.getRangeCode(periodCode)
                ChartTipHelper.getInstance().showTip(rangeCode, context)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The share container gets its data last, after the view model is fully configured.
        shareContainer?.setChartData(chartDataHelper, chartViewModel)
        shareContainer?.setPaintData(paintServerData?.getPaintServerData(), false)
    }

    private fun applyMainIndicators() {
        // setCurrentTicker receives the ticker id stored by the previous applyIndicators run,
        // before this run replaces it.
        ChartConfigManager.getInstance().setCurrentTicker(ChartConfigManager.currentTickerId)
        applyIndicators(paintServerData?.getMainIndicators(), true)
    }

    /**
     * Leaves the view model unchanged when it, the snapshot or its chartSetting is null. Events
     * and the assist line are passed through only when the view model has them enabled; otherwise
     * an empty string is passed.
     */
    private fun applyChartSettings(vm: ChartViewModel?, data: PaintServerSnapshot?) {
        if (vm == null || data == null) return
        val setting = data.chartSetting ?: return
        // Candle mode corresponds to chartType 0, and kStyle is on only for 1.
        vm.isCandle = setting.chartType == 0
        val preAfterMarketType: Int = setting.preAfterMarketType
        vm.preAfterMarketType = vm.convertPreAfterMarketType(preAfterMarketType)
        vm.setCompanyEvents(if (vm.isShowEvents) setting.companyEvents else "")
        vm.drawSyn = setting.drawSyn
        vm.isKStyle = setting.kStyle == 1
        vm.setAssistLine(if (vm.isShowAssistLine) setting.assistLine else "")
        vm.yAxisType = vm.convertYAxisType(setting.yAxisType)
        vm.regionId = setting.regionId
    }


    /**
     * Each indicator type is mapped back to a code, and its values and colours are stored under
     * the ticker id joined with that code. For example, ticker 42 with code 3000 gives the key
     * "423000", or "null3000" when tickerId is null.
     */
    private fun applyIndicators(list: List<PaintServerSnapshot.IndicatorBean>?, isMain: Boolean) {
        if (list.isNullOrEmpty()) return
        val codes: MutableList<Int> = ArrayList()
        for (indicator in list) {
            val indicatorType: Int = indicator.type
            val indicatorCode = if (isMain) PaintServerSnapshot.revMainIndicatorCode(indicatorType)
            else PaintServerSnapshot.revSubIndicatorCode(indicatorType)
            codes.add(indicatorCode)

            val values = indicator.values
            val tickerId = chartViewModel?.tickerId
            val regionCode = indicatorCode
            // For code 3000 with exactly two values, the second is scaled by 100, so ["20","2"] is
            // stored as ["20","200"].
            if (regionCode == 3000 && values != null && values.size == 2) {
                var values2 = arrayOf<String?>(values[0], (NumberUtils.parseInt(values[1]) * 100).toString())
                IndicatorInfoProvider.setValues("$tickerId$regionCode", values2)
            } else {
                IndicatorInfoProvider.setValues("$tickerId$regionCode", values)
            }

            IndicatorInfoProvider.setColors("$tickerId$indicatorCode", indicator.colors)
        }
        if (codes.isNotEmpty()) {
            if (isMain) {
                // Both lookups use !!, so a missing FeatureSettings service throws. When settings
                // are not editable, caching is switched on.
                if (!(ServiceRegistry.getInstance().getService(FeatureSettings::class.java)!!.isEditable)) {
                    ServiceRegistry.getInstance().getService(FeatureSettings::class.java)!!.isCacheEnabled = true
                }
                chartViewModel?.mainIndicatorCodes = codes
                // The static current ticker id is updated before the codes are saved for that
                // ticker.
                ChartConfigManager.currentTickerId = chartViewModel?.tickerId
                ChartConfigManager.getInstance()
                        .saveIndicators(chartViewModel?.mainIndicatorCodes, chartViewModel?.tickerId)
            } else {
                chartViewModel?.subIndicatorCodes = codes
                ChartConfigManager.currentTickerId = chartViewModel?.tickerId
                ChartConfigManager.getInstance()
                        .saveHiddenIndicators(chartViewModel?.subIndicatorCodes, chartViewModel?.tickerId)
            }
        }
    }

    /**
     * Sets the labels, colours bullish and bearish with the up and down change colours and the
     * rest with cg006, then applies the current selections before attaching click listeners.
     */
    private fun initItemViews() {
        typeTutorialsView?.setText(getString(R.string.SQ_NRCJ_TBGD_005))
        typeAnalysisView?.setText(getString(R.string.SQ_NRCJ_TBGD_004))

        strategyNeutralView?.setText(getString(R.string.SQ_NRCJ_TBGD_008))
        strategyBullishView?.setText(getString(R.string.SQ_NRCJ_TBGD_007))
        strategyBearishView?.setText(getString(R.string.SQ_NRCJ_TBGD_009))

        typeTutorialsView?.setColors(ThemeUtils.resolveThemeColor(context, ResR.attr.cg006))
        typeAnalysisView?.setColors(ThemeUtils.resolveThemeColor(context, ResR.attr.cg006))
        strategyBullishView?.setColors(ColorUtils.getChangeColor(context, true, false))
        strategyNeutralView?.setColors(ThemeUtils.resolveThemeColor(context, ResR.attr.cg006))
        strategyBearishView?.setColors(ColorUtils.getChangeColor(context, false, false))

        setTypeSelection(typeIndex)
        setStrategySelection(strategyIndex)

        typeAnalysisView?.setOnClickListener(this)
        typeTutorialsView?.setOnClickListener(this)
        strategyBearishView?.setOnClickListener(this)
        strategyBullishView?.setOnClickListener(this)
        strategyNeutralView?.setOnClickListener(this)
    }

    /**
     * Works like a radio group: only the item matching the index is checked, and an index outside
     * 0..1 checks none.
     */
    private fun setTypeSelection(index: Int) {
        typeIndex = index
        typeAnalysisView?.isChecked = (index == 0)
        typeTutorialsView?.isChecked = (index == 1)
    }

    /**
     * Same radio-group rule over the three strategy items; an index outside 0..2 checks none.
     */
    private fun setStrategySelection(index: Int) {
        strategyIndex = index
        strategyBullishView?.isChecked = (index == 0)
        strategyNeutralView?.isChecked = (index == 1)
        strategyBearishView?.isChecked = (index == 2)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.item_type_analysis -> {
                setTypeSelection(0)
            }
            R.id.item_type_tutorials -> {
                setTypeSelection(1)
            }
            R.id.item_strategy_bullish -> {
                setStrategySelection(0)
            }
            R.id.item_strategy_neutral -> {
                setStrategySelection(1)
            }
            R.id.item_strategy_bearish -> {
                setStrategySelection(2)
            }
            R.id.btn_send -> {
                val ideaStr = this.ideaId
                // Every occurrence of the trimmed prefix is removed, not only the leading one, and
                // the result is trimmed. For example, "$AAPL looks strong" becomes "looks strong".
                val contentStr = this.editText?.text.toString().replace(this.tickerPrefix.trim(),"").trim()
                // With an idea id, the topic variant runs first; if it returns null, or if there
                // is no idea id, prepareSnapshot is called instead.
                if(ideaStr != null && presenter?.prepareSnapshotWithTopic(contentStr,strategyIndex,ideaStr) != null){
                } else {
                    presenter?.prepareSnapshot((contentStr), strategyIndex)
                }
                // The click is reported on every send, whichever path ran.
                TalvidorReportManager.reportPageWithExtra("StockFullchart",
                    "click",
                    ReportParams.from("content_type", "share_btn"))
            }
            else -> {
            }
        }

    }

    /**
     * An empty or null message shows a generic toast and closes the dialog; a non-empty message is
     * shown and the dialog stays open.
     */
    override fun showError(tips: String?) {
        if (TextUtils.isEmpty(tips)) {
            ToastHelper.showToast(R.string.GGXQ_Comments_21010_1065)
            dismiss()
        }else{
            ToastHelper.showToast(tips)
        }
    }

    override fun hideLoading() {
        LoadingDialogManager.dismissLoading()
    }

    override fun showLoading() {
        LoadingDialogManager.showLoading(context, "")
    }

    /**
     * Closes any loading dialog still showing and detaches the presenter, so it stops calling back
     * into this view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        LoadingDialogManager.dismissLoading()
        presenter?.detachView()
    }

    override fun shouldDismissOnTouchOutside(): Boolean {
        return true
    }

    override fun getHeaderView(): View? {
        return null
    }

}
