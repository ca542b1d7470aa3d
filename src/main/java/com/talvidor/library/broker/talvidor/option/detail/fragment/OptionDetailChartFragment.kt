/*
 * Shows an option's mini chart, its Greeks and risk lists, a BBO quote view and, for logged-in
 * users, a child fragment with transaction details. onCreate pushes a theme-based grid style into
 * the shared ChartSettings. onViewCreated first runs initGreeksHint, which installs the details
 * child, builds the Greeks hint text and ends by creating chartLayout in initMiniChart. It then
 * runs initViews, which ties the chart to lifecycle events and LiveData from activity-scoped view
 * models. onPause writes the chart's zoom and centre into the KLineCache singleton, and onDestroy
 * calls reset on that same cache.
 */
package com.talvidor.library.broker.talvidor.option.detail.fragment

import com.talvidor.core.ktx.ui.lifecycle.observeLifecycleEvents

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.CharacterStyle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.observeSafe
import androidx.lifecycle.observeSafeOrNull
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService
import com.talvidor.commonmodule.option.viewmodel.TickerOptionRealTimeSubscriberViewModel
import com.talvidor.commonmodule.ticker.chart.common.MiniChartListener
import com.talvidor.commonmodule.ticker.chart.common.color.KLineCache
import com.talvidor.commonmodule.ticker.chart.option.MiniOptionContainerLayout
import com.talvidor.commonmodule.views.scollable.ScrollableViews
import com.talvidor.commonmodule.webview.url.HelpFaqUrl
import com.talvidor.core.framework.baseui.fragment.AppBaseVisibleFragment
import com.talvidor.core.framework.bean.TickerType
import com.talvidor.core.framework.databus.SafeObserver
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.text.span.DrawableSuffixSpan
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.ui.span.ColorClickableSpan
import com.talvidor.core.ktx.ui.view.enableLinkMovement
import com.talvidor.core.utils.AccountUtils
import com.talvidor.core.utils.ActivityUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.financechats.common.ChartStyle
import com.talvidor.financechats.config.ChartSettings
import com.talvidor.financechats.util.ChartUtils
import com.talvidor.library.broker.talvidor.option.detail.viewmodel.OptionDetailActivityDataViewModel
import com.talvidor.library.broker.talvidor.option.detail.viewmodel.OptionDetailActivityViewModel
import com.talvidor.library.broker.talvidor.option.detail.viewmodel.OptionDetailChartFragmentViewModel
import com.talvidor.library.broker.talvidor.option.nbbo.OptionNbboViewModel
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.FragmentOptionDetailChartBinding

class OptionDetailChartFragment : AppBaseVisibleFragment<FragmentOptionDetailChartBinding, OptionDetailChartFragmentViewModel>(), ScrollableViews.Scrollable, ChartRefreshListener {
    /**
     * Built on first read through the getter below, so no view model lookup happens while the
     * fragment is being constructed.
     */
    private val activityDataModelLazy = lazy {
        OptionDetailActivityDataViewModel.create(
            this,
            true,
            "create OptionDetailActivity_Data_ViewModel from OptionDetailChartFragment"
        )
    }
    private val activityDataViewModel: OptionDetailActivityDataViewModel get() = activityDataModelLazy.value
    private val activityModelLazy = lazy {
        OptionDetailActivityViewModel.create(
            this,
            "create OptionDetailActivityViewModel from OptionDetailChartFragment",
            false
        )
    }
    private val activityViewModel: OptionDetailActivityViewModel get() = activityModelLazy.value
    /**
     * Scoped to the hosting activity, so this instance is shared with the activity's other
     * fragments; requireActivity throws if the first read happens while the fragment is detached.
     */
    private val realTimeSubscriberLazy = lazy {
        ViewModelProvider(requireActivity()).get(TickerOptionRealTimeSubscriberViewModel::class.java)
    }
    private val realTimeSubscriberViewModel: TickerOptionRealTimeSubscriberViewModel
        get() = realTimeSubscriberLazy.value
    /**
     * If the fragment has no activity on first read, lazy caches null for the rest of the
     * fragment's life, and every later read also returns null.
     */
    private val nbboModelLazy = lazy {
        activity?.getViewModel(OptionNbboViewModel::class.java)
    }
    private val nbboViewModel: OptionNbboViewModel? get() = nbboModelLazy.value

    /**
     * Assigned only in initMiniChart and null before then; all uses go through ?. except in
     * onPause, which relies on its try block.
     */
    private var chartLayout: MiniOptionContainerLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            ActivityUtils.initActivity(it)
            ActivityUtils.initContext(it)
        }
        // Runs before any view exists, so the global grid style is already set when initMiniChart
        // builds the chart in onViewCreated.
        initChartStyle()
    }

    /**
     * Writes into the ChartSettings singleton, so the style reaches every chart that reads those
     * settings. The colour fields are set only when an activity is present; otherwise they keep
     * GridStyle's defaults. The text colour is theme colour c133 scaled by an alpha ratio of 0.1.
     */
    private fun initChartStyle() {
        val gridStyle = ChartStyle.GridStyle().also { grid ->
            grid.rowHeight = ChartUtils.dp2px(15f)
            grid.labelTextSize = ChartUtils.dp2px(3f)
            activity?.let { context ->
                grid.textColor = ThemeUtils.applyAlphaRatio(0.1f, ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c133))
                grid.backgroundColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c101)
                grid.axisColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c636)
                grid.axisLabelColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c635)
                grid.upColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c301)
                grid.downColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c609)
            }
        }
        gridStyle.titleSize = ChartUtils.dp2px(3f)
        gridStyle.headerSize = ChartUtils.dp2px(4f)
        ChartSettings.getInstance().applyGridStyle(gridStyle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: initGreeksHint ends by calling initMiniChart, which creates chartLayout
        // before initViews registers observers that use it.
        initGreeksHint()
        initViews()
    }

    /**
     * Hides the place-order control in the NBBO model, which is skipped if that model is null. It
     * then installs the details child and builds the hint text. It returns early when context is
     * null, which also skips initMiniChart, so chartLayout stays null.
     */
    private fun initGreeksHint() {
        nbboViewModel?.showPlaceOrder?.value = false
        updateTransactionDetails()
        val tvGreeksHint = binding.optionBboView
        val tvGreeksTips = binding.tvGreeksHint
        val contextNotNull = context ?: return
        // A missing subscription service yields null, and orElse(false) treats that the same as
        // not subscribed.
        val isOpraSubscribed = getService<ISubscriptionService>()?.isUserSubscribed("OPRA").orElse(false)
        val prefixText = if (isOpraSubscribed) {
            getString(R.string.Options_Greeks_Update_1001) + " "
        } else {
            getString(R.string.Options_Greeks_Update_1003) + " "
        }
        val fullSpannableString = SpannableStringBuilder(prefixText)
        val textHint = getFormattedString(com.talvidor.commonmodule.R.string.Options_Greeks_Update_1002)
        // The spans start right after the prefix. For example, a 4-character prefix followed by a
        // 10-character hint gives a span range of 4 to 14.
        val startSpannablePos = fullSpannableString.length
        fullSpannableString.append(textHint)

        // Both spans share the same range and the fz011 colour. The clickable span opens the
        // Greeks FAQ URL using the non-null context captured above.
        listOf<CharacterStyle>(
            DrawableSuffixSpan(com.talvidor.resource.R.attr.fz011.resolveColor()),
            ColorClickableSpan(com.talvidor.resource.R.attr.fz011.resolveColor(), false) {
                JumpRouter.jump(
                    contextNotNull,
                    HelpFaqUrl.getOptionGreeksJumpUrl()
                )
            }).forEach {
            fullSpannableString.setSpan(
                it,
                startSpannablePos,
                fullSpannableString.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        tvGreeksTips.text = fullSpannableString
        // Without link movement, the ClickableSpan would never receive taps.
        tvGreeksTips.enableLinkMovement()
        initMiniChart()
    }

    override fun initViews() {
        super.initViews()
        // These hooks forward resume, pause and destroy to the chart; each one is a no-op while
        // chartLayout is null.
        observeLifecycleEvents(onResume = {
            chartLayout?.refresh()
        }, onPause = {
            chartLayout?.pauseOptionChart()
        }, onDestroy = {
            chartLayout?.releaseChart()
        })
        // All registrations share one try block, so if any step throws, the stack trace is printed
        // and the registrations after it are skipped.
        try {
            // Hands the primary derivative and ticker type to the chart, then rewrites the display
            // symbol. It becomes close and change ratio joined by two spaces, but only when both
            // are non-blank; for example "1.25" and "+3.10%" give "1.25  +3.10%".
            activityDataViewModel.dataReadyLiveData.observeSafeOrNull(viewLifecycleOwner) {
                chartLayout?.setTickerOption(
                    activityDataViewModel.primaryDerivative,
                    activityDataViewModel.detailInfo?.tickerType
                )
                val tickerEntry = chartLayout?.tickerEntry ?: return@observeSafeOrNull
                val headVM = activityDataViewModel.detailModel.closeText
                val loopTimer = activityDataViewModel.detailModel.changeRatioText
                if (!headVM.isNullOrBlank() && !loopTimer.isNullOrBlank()) {
                    tickerEntry.tickerKey?.disSymbol = headVM + "  " + loopTimer
                }
            }
            // Each refresh event repopulates both lists from the current detail model.
            activityDataViewModel.refreshLiveData.observe(viewLifecycleOwner) {
                binding.viewGreeks.setData(activityDataViewModel.detailModel.viewList)
                binding.viewRisk.setData(activityDataViewModel.detailModel.lists)
            }

            // Each option data event builds a strategy and a realtime bean from it; when the
            // strategy is null, the bean is null and that null is passed to updateQuote.
            activityViewModel.observeOptionData(viewLifecycleOwner, object : SafeObserver<Boolean>() {
                override fun onDataReceived(t: Boolean?) {
                    val strategy = activityViewModel.createStrategy(true)
                    val realtimeBean = strategy?.buildTickerRealtime(false)
                    chartLayout?.updateQuote(realtimeBean)
                }
            })
            realTimeSubscriberViewModel.mergedTickerData.observeSafe(viewLifecycleOwner) {
                binding.optionBboView.bindTicker(it)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun reloadChart(){
        // Delegates to pauseChart; this does nothing before initMiniChart has run.
        chartLayout?.pauseChart()
    }

    private fun initMiniChart() {
        // The key applies the same close/change-ratio rule for disSymbol as the dataReady
        // observer. This gives the chart a label even before that observer fires.
        val tickerKey = TickerKey(activityDataViewModel.exchangeCode).also {
            it.template = TickerType.option.name
            it.belongTickerId = activityDataViewModel.symbol
            it.tickerType = "7"
            it.symbol = activityDataViewModel.defaultTitle
            it.tickerOptionBean = activityDataViewModel.selectedOption
            it.paperId = activityDataViewModel.tickerId

            val headVM = activityDataViewModel.detailModel.closeText
            val loopTimer = activityDataViewModel.detailModel.changeRatioText
            if (!headVM.isNullOrBlank() && !loopTimer.isNullOrBlank()) {
                it.disSymbol = headVM + "  " + loopTimer
            }
        }
        val tickerData = TickerData(tickerKey).also {
            // stockId copies belongTickerId, so it also ends up as the view model's symbol;
            // paperId is set to tickerId on both the key and the data.
            it.stockId = tickerKey.belongTickerId
            it.paperId = activityDataViewModel.tickerId
        }
        val chartContent = binding.chartContent
        // Width matches the parent and height wraps the chart's content inside the chartContent
        // FrameLayout.
        chartLayout = MiniOptionContainerLayout(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        chartContent.addView(chartLayout)
        // The bottom layout is looked up in the activity and is null when the fragment is detached
        // or the activity has no ll_bottom. Region selections are ignored because onRegionSelected
        // is empty.
        chartLayout?.bindTicker(tickerData, object : MiniChartListener {
            override fun getBottomLayout(): LinearLayout? {
                return activity?.findViewById(R.id.ll_bottom)
            }

            override fun onRegionSelected(position: Int, regionId: String, exchangeCode: String) {

            }
        }, MiniOptionContainerLayout.OptionChartType.NormalOption, true)
    }


    /**
     * Restarts the chart, then looks up the details child by the same tag that
     * updateTransactionDetails uses. When the user is logged out, no child exists, so only the
     * chart restarts.
     */
    override fun refreshDetails() {
        chartLayout?.startChart()
        val fragment =
            childFragmentManager.findFragmentByTag("OptionDealDetailsFragment") as OptionDealDetailsFragment?
        fragment?.registerBackStackListener()
    }

    private fun updateTransactionDetails() {
        // A logged-out user gets a hidden container and no child fragment.
        if (!AccountUtils.checkLoggedIn(false)) {
            binding.flTransactionDetails.visibility = View.GONE
            return
        }
        binding.flTransactionDetails.visibility = View.VISIBLE
        val fragment = OptionDealDetailsFragment.newInstance(
            activityDataViewModel.exchangeCode,
            activityDataViewModel.titleOverride,
            activityDataViewModel.subtitleOverride
        )
        // Replace swaps out any earlier details child in the container. commitNow runs
        // synchronously, so the child can be found by its tag as soon as this returns.
        childFragmentManager.beginTransaction()
            .replace(
                binding.flTransactionDetails.id,
                fragment,
                "OptionDealDetailsFragment"
            )
            .commitNow()
    }

    override fun getScrollableView(): View? {
        // Returns null until the binding exists, so callers may ask for this view before
        // onViewCreated without crashing.
        return if (isBindingInitialized()) {
            binding.optionDetailChartScrollLayout
        } else {
            null
        }
    }

    fun setChartDisabled(disabled: Boolean) {
        // Reads the binding, so this must only be called once the view has been created.
        binding.optionDetailChartScrollLayout.disableChart = disabled
    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()
        startStatistics()
    }

    override fun onFragmentInvisible() {
        super.onFragmentInvisible()
        endStatistics()
    }

    override fun onPause() {
        try {
            // The viewport is saved before super.onPause. If chartLayout is still null, the !!
            // throws, the exception is caught and printed, and nothing is stored. minScale gets
            // the horizontal zoom factor. For the mid value, visible x from 10 to 30 gives 20.
            KLineCache.getInstance().minScale =
                chartLayout!!.chartLayout.chartLayout.combinedChartView.viewPortHandler.scaleX
            // maxScale holds the x value at the middle of the visible range (read back as the
            // chart's last mid x).
            KLineCache.getInstance().maxScale =
                chartLayout!!.chartLayout.chartLayout.combinedChartView.let { (it.lowestVisibleX + it.highestVisibleX) / 2 }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onPause()
    }

    override fun onDestroy() {
        // Calls reset on the shared cache that onPause writes to, before the base class tears
        // down.
        KLineCache.getInstance().reset()
        super.onDestroy()
    }

    override fun getPageName(): String = "Option_chart"
}
