/*
 * Shows a market card with three index quotes (name, price, change ratio), a comparison line
 * chart, a market-open countdown and an optional news banner. The quotes appear in either a
 * horizontal or a vertical row set; both sets are always filled, and setVerticalMode picks which
 * one is visible. setData stores the card model, fills both sets and passes the tickers with three
 * theme colors to IndexPkPresenter, which reports back through handleEvent with chart data, load
 * state, countdown visibility and countdown text. Clicking an index changes selectedIndex, redraws
 * the highlight in both sets and tells the presenter which ticker to select, while onDataLoaded
 * patches single quotes in place. bindViews, run from initViews, must finish before any other
 * method touches the lateinit view fields.
 */
package com.talvidor.marketmodule.list.view.index

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.utils.TrackUtils
import com.talvidor.commonmodule.utils.chart.mode.ChartModeUtils
import com.talvidor.commonmodule.views.cycleView.BannerViewHelper
import com.talvidor.commonmodule.views.cycleView.ViewPager2BannerView
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.MvpBaseLinearLayout
import com.talvidor.core.framework.baseui.interfaces.ActionListener
import com.talvidor.core.framework.baseui.interfaces.ItemView
import com.talvidor.core.framework.baseui.views.FadeyTextView
import com.talvidor.core.framework.baseui.views.LoadingLayout
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.list.view.base.CardActionListener
import com.talvidor.marketmodule.list.view.base.MarketDataCallback
import com.talvidor.marketmodule.list.viewmodel.QuoteTickerViewModel
import com.talvidor.networkapi.logging.CollectionUtils
import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * Serves as the MVP view for IndexPkPresenter and the item view for a MarketIndexCardViewModel,
 * and also receives card actions and realtime quote callbacks.
 */
class MarketIndexChartLayout(context: Context, attrs: AttributeSet?) :
    MvpBaseLinearLayout<IndexPkPresenter>(context, attrs), View.OnClickListener,
    ItemView<MarketIndexCardViewModel>, CardActionListener, MarketDataCallback, IndexPkView {

    /**
     * Dividers between the vertical items; onClick shows or hides them depending on which item is
     * selected.
     */
    private lateinit var firstSplitVertical: View
    private lateinit var secondSplitVertical: View
    /**
     * Horizontal row set: one container plus name, price and change views per index, filled in the
     * same order as tickerList.
     */
    private lateinit var llFirstIndex: LinearLayout
    private lateinit var tvTickerNameFirst: TalvidorTextView
    private lateinit var tvPriceFirst: FadeyTextView
    private lateinit var tvChangeRatioFirst: TalvidorTextView
    private lateinit var llSecondIndex: LinearLayout
    private lateinit var tvTickerNameSecond: TalvidorTextView
    private lateinit var tvPriceSecond: FadeyTextView
    private lateinit var tvChangeRatioSecond: TalvidorTextView
    private lateinit var llThirdIndex: LinearLayout
    private lateinit var tvTickerNameThird: TalvidorTextView
    private lateinit var tvPriceThird: FadeyTextView
    private lateinit var tvChangeRatioThird: TalvidorTextView
    private lateinit var chartContainLayout: FrameLayout
    private lateinit var indexPkLineChart: IndexPkLineChart
    private lateinit var loadingLayout: LoadingLayout
    private lateinit var chartEmptyText: TalvidorTextView
    private lateinit var marketOpenCountDownRoot: LinearLayout
    private lateinit var marketCountDownTime: TalvidorTextView
    /**
     * Vertical row set that mirrors the horizontal one; both are updated on every refresh, so
     * switching modes needs no rebind.
     */
    private lateinit var llFirstIndexVertical: LinearLayout
    private lateinit var tvNameFirstVertical: TalvidorTextView
    private lateinit var tvPriceFirstVertical: FadeyTextView
    private lateinit var tvChangeRatioFirstVertical: TalvidorTextView
    private lateinit var llSecondIndexVertical: LinearLayout
    private lateinit var tvNameSecondVertical: TalvidorTextView
    private lateinit var tvPriceSecondVertical: FadeyTextView
    private lateinit var tvChangeRatioSecondVertical: TalvidorTextView
    private lateinit var llThirdIndexVertical: LinearLayout
    private lateinit var tvNameThirdVertical: TalvidorTextView
    private lateinit var tvPriceThirdVertical: FadeyTextView
    private lateinit var tvChangeRatioThirdVertical: TalvidorTextView
    private lateinit var marketNewsBannerParent: View
    private lateinit var marketNewsBannerView: ViewPager2BannerView

    /**
     * The adapter is built only when the first non-empty news list arrives; a tap opens the detail
     * for the item at the tapped position in the adapter's data.
     */
    private val newsAdapterHolder: Lazy<MarketNewsAdapter> = lazy {
        MarketNewsAdapter().apply {
            setOnItemClickListener { _, view, position ->
                MarketNewsHelper.openNewsDetail(data[position], view)
            }
        }
    }
    private val marketNewsAdapter get() = newsAdapterHolder.value

    /**
     * One theme color per ticker, in list order, passed to the presenter with the tickers; they
     * are resolved once, when the view is constructed.
     */
    private val attrColors = intArrayOf(
        ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.fz011),
        ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.fz013),
        ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.fz008)
    )
    /**
     * Position (0 to 2) of the selected index, shared by the row highlight, the presenter
     * selection, the jump target in onClick and the ticker id stamped in handleEvent.
     */
    private var selectedIndex = 0
    /**
     * Holds the card's ticker list; onDataLoaded updates its items in place, so later redraws show
     * the newest quotes.
     */
    private var tickerList: List<QuoteTickerViewModel>? = null
    /**
     * Kept so that onClick can look up the jump URL and the ticker entries of the selected chart
     * model.
     */
    private var chartData: MarketIndexCardViewModel? = null

    constructor(context: Context) : this(context, null)

    public override fun createPresenter(): IndexPkPresenter {
        return IndexPkPresenter()
    }

    /**
     * Registers this view as the click listener for all six rows, the retry text, the chart and
     * the countdown root, so onClick has to tell the sources apart. In the legacy CN setup the
     * mode comes from ChartModeUtils; in every other setup the vertical mode is forced.
     */
    override fun initViews() {
        bindViews()
        llFirstIndex.setOnClickListener(this)
        llSecondIndex.setOnClickListener(this)
        llThirdIndex.setOnClickListener(this)
        llFirstIndexVertical.setOnClickListener(this)
        llSecondIndexVertical.setOnClickListener(this)
        llThirdIndexVertical.setOnClickListener(this)
        chartEmptyText.setOnClickListener(this)
        indexPkLineChart.setOnClickListener(this)
        // The countdown root is not matched by any index branch in onClick, so a tap on it goes to
        // the jump branch, just like a tap on the chart.
        findViewById<View>(R.id.market_open_count_down_root).setOnClickListener(this)
        BannerViewHelper.setupBanner(marketNewsBannerView, 0)
        if (BaseApplication.instance.isCnLegacy()) {
            val vertical = ChartModeUtils.isVerticalMode(context)
            setVerticalMode(vertical)
        } else {
            setVerticalMode(true)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_market_chart_index
    }

    /**
     * Price colors are refreshed before the size check, so they are applied even when the list is
     * rejected. Only a list of exactly three tickers goes on; a null list also returns here,
     * because null != 3.
     */
    override fun setData(data: MarketIndexCardViewModel) {
        Log.i("MarketIndexChartLayout", "setData: ${hashCode()}")
        chartData = data
        tickerList = data.tickerList
        refreshPriceColors()
        if (tickerList?.size != 3) {
            return
        }
        if (selectedIndex > (tickerList?.size
                ?: 0)
        ) {
            selectedIndex = 0
        }
        setLeftData(tickerList)
        // The presenter is cast as nullable, so a missing presenter skips this step; when setData
        // returns true the chart switches to the loading state (1) until a LoadStatusEvent changes
        // it.
        if ((presenter as IndexPkPresenter?)?.setData(tickerList, attrColors) == true) {
            showChartState(1)
        }
        // The legacy CN setup never shows the news banner, whatever news the model carries.
        if (BaseApplication.instance.isCnLegacy()) {
            marketNewsBannerView.isVisible = false
        } else {
            // The banner is shown only for a non-null, non-empty list; any other value hides it,
            // even if an earlier bind had shown it.
            var isNewsVisible = false
            data.marketNewsList?.let { newsList ->
                if (newsList.isNotEmpty()) {
                    marketNewsAdapter.setNews(newsList)
                    marketNewsBannerView.bindAdapter(marketNewsAdapter)
                    val indicator = findViewById<MagicIndicator>(R.id.bannerIndicator)
                    val selectedColor = com.talvidor.resource.R.attr.zx004.resolveColor()
                    // The unselected indicator dots use the selected color at half alpha.
                    val unselectedColor = ThemeUtils.applyAlphaRatio(0.5f, selectedColor)
                    BannerViewHelper.bindIndicator(marketNewsBannerView, indicator, selectedColor, unselectedColor)
                    isNewsVisible = true
                }
            }
            marketNewsBannerView.isVisible = isNewsVisible
        }
        // The parent mirrors the banner's visibility, so no empty container is left on screen when
        // there is no news.
        marketNewsBannerParent.isVisible = marketNewsBannerView.isVisible
    }

    /**
     * Sets the up, flat and down colors (signs 1, -1 and 0) on all six animated price views.
     * Because setData calls this on every bind, the colors are read again from ColorUtils each
     * time.
     */
    private fun refreshPriceColors() {
        tvPriceFirst.setChangeColors(
            ColorUtils.getColorBySign(context, 1),
            ColorUtils.getColorBySign(context, -1),
            ColorUtils.getColorBySign(context, 0)
        )
        tvPriceSecond.setChangeColors(
            ColorUtils.getColorBySign(context, 1),
            ColorUtils.getColorBySign(context, -1),
            ColorUtils.getColorBySign(context, 0)
        )
        tvPriceThird.setChangeColors(
            ColorUtils.getColorBySign(context, 1),
            ColorUtils.getColorBySign(context, -1),
            ColorUtils.getColorBySign(context, 0)
        )
        tvPriceFirstVertical.setChangeColors(
            ColorUtils.getColorBySign(context, 1),
            ColorUtils.getColorBySign(context, -1),
            ColorUtils.getColorBySign(context, 0)
        )
        tvPriceSecondVertical.setChangeColors(
            ColorUtils.getColorBySign(context, 1),
            ColorUtils.getColorBySign(context, -1),
            ColorUtils.getColorBySign(context, 0)
        )
        tvPriceThirdVertical.setChangeColors(
            ColorUtils.getColorBySign(context, 1),
            ColorUtils.getColorBySign(context, -1),
            ColorUtils.getColorBySign(context, 0)
        )
    }

    /**
     * Public so that callers can switch modes after setup. Vertical mode shows the vertical rows
     * with a 200dp chart container; horizontal mode shows the horizontal rows with a 215dp
     * container.
     */
    fun setVerticalMode(isVertical: Boolean) {
        if (isVertical) {
            llFirstIndex.visibility = GONE
            llSecondIndex.visibility = GONE
            llThirdIndex.visibility = GONE
            llFirstIndexVertical.visibility = VISIBLE
            llSecondIndexVertical.visibility = VISIBLE
            llThirdIndexVertical.visibility = VISIBLE
            // Assigning layoutParams back to the view makes it request a new layout, so the new
            // height takes effect.
            val layoutParams = chartContainLayout.layoutParams
            layoutParams.height = 200.dpToPx(context)
            chartContainLayout.layoutParams = layoutParams
        } else {
            llFirstIndex.visibility = VISIBLE
            llSecondIndex.visibility = VISIBLE
            llThirdIndex.visibility = VISIBLE
            llFirstIndexVertical.visibility = GONE
            llSecondIndexVertical.visibility = GONE
            llThirdIndexVertical.visibility = GONE
            val layoutParams = chartContainLayout.layoutParams
            layoutParams.height = 215.dpToPx(context)
            chartContainLayout.layoutParams = layoutParams
        }
    }

    /**
     * Reads items 0, 1 and 2 directly, so the caller must supply at least three items: setData
     * checks for exactly three and onClick for at least three.
     */
    private fun setLeftData(data: List<QuoteTickerViewModel>?) {
        if (data == null) return
        setFirstData(data[0])
        setSecondData(data[1])
        setThirdData(data[2])
        setFirstDataVertical(data[0])
        setSecondDataVertical(data[1])
        setThirdDataVertical(data[2])
    }

    /**
     * The change-ratio color comes from the sign that getChangeType derives from changeRatio and
     * change. When this item is selected its horizontal row gets the bordered drawable, otherwise
     * the plain rounded fill.
     */
    private fun setFirstData(l: QuoteTickerViewModel) {
        tvTickerNameFirst.text = l.tickerName
        tvPriceFirst.text = NumberUtils.formatPrice(l.lastTrade)
        tvChangeRatioFirst.text = NumberUtils.formatPercent(l.changeRatio)
        val trend = ColorUtils.getChangeType(l.changeRatio, l.change)
        val color = ColorUtils.getColorBySign(context, trend)
        tvChangeRatioFirst.setTextColor(color)
        if (selectedIndex == 0) {
            llFirstIndex.background = getBackgroundDrawable(false)
        } else {
            llFirstIndex.background = getUnCheckedDrawable()
        }
    }

    /**
     * Same as setFirstData, but for the item at position 1.
     */
    private fun setSecondData(l: QuoteTickerViewModel) {
        tvTickerNameSecond.text = l.tickerName
        tvPriceSecond.text = NumberUtils.formatPrice(l.lastTrade)
        tvChangeRatioSecond.text = NumberUtils.formatPercent(l.changeRatio)
        val trend = ColorUtils.getChangeType(l.changeRatio, l.change)
        val color = ColorUtils.getColorBySign(context, trend)
        tvChangeRatioSecond.setTextColor(color)
        if (selectedIndex == 1) {
            llSecondIndex.background = getBackgroundDrawable(false)
        } else {
            llSecondIndex.background = getUnCheckedDrawable()
        }
    }

    /**
     * Same as setFirstData, but for the item at position 2.
     */
    private fun setThirdData(l: QuoteTickerViewModel) {
        tvTickerNameThird.text = l.tickerName
        tvPriceThird.text = NumberUtils.formatPrice(l.lastTrade)
        tvChangeRatioThird.text = NumberUtils.formatPercent(l.changeRatio)
        val trend = ColorUtils.getChangeType(l.changeRatio, l.change)
        val color = ColorUtils.getColorBySign(context, trend)
        tvChangeRatioThird.setTextColor(color)
        if (selectedIndex == 2) {
            llThirdIndex.background = getBackgroundDrawable(false)
        } else {
            llThirdIndex.background = getUnCheckedDrawable()
        }
    }

    /**
     * In the vertical set only the selected item gets a background (the bordered drawable); the
     * others have their background cleared to null.
     */
    private fun setFirstDataVertical(l: QuoteTickerViewModel) {
        tvNameFirstVertical.text = l.tickerName
        tvPriceFirstVertical.text = NumberUtils.formatPrice(l.lastTrade)
        tvChangeRatioFirstVertical.text = NumberUtils.formatPercent(l.changeRatio)
        val trend = ColorUtils.getChangeType(l.changeRatio, l.change)
        val color = ColorUtils.getColorBySign(context, trend)
        tvChangeRatioFirstVertical.setTextColor(color)
        if (selectedIndex == 0) {
            llFirstIndexVertical.background = getBackgroundDrawable(true)
        } else {
            llFirstIndexVertical.background = null
        }
    }

    /**
     * Same as setFirstDataVertical, but for the item at position 1.
     */
    private fun setSecondDataVertical(l: QuoteTickerViewModel) {
        tvNameSecondVertical.text = l.tickerName
        tvPriceSecondVertical.text = NumberUtils.formatPrice(l.lastTrade)
        tvChangeRatioSecondVertical.text = NumberUtils.formatPercent(l.changeRatio)
        val trend = ColorUtils.getChangeType(l.changeRatio, l.change)
        val color = ColorUtils.getColorBySign(context, trend)
        tvChangeRatioSecondVertical.setTextColor(color)
        if (selectedIndex == 1) {
            llSecondIndexVertical.background = getBackgroundDrawable(true)
        } else {
            llSecondIndexVertical.background = null
        }
    }

    /**
     * Same as setFirstDataVertical, but for the item at position 2.
     */
    private fun setThirdDataVertical(l: QuoteTickerViewModel) {
        tvNameThirdVertical.text = l.tickerName
        tvPriceThirdVertical.text = NumberUtils.formatPrice(l.lastTrade)
        tvChangeRatioThirdVertical.text = NumberUtils.formatPercent(l.changeRatio)
        val trend = ColorUtils.getChangeType(l.changeRatio, l.change)
        val color = ColorUtils.getColorBySign(context, trend)
        tvChangeRatioThirdVertical.setTextColor(color)
        if (selectedIndex == 2) {
            llThirdIndexVertical.background = getBackgroundDrawable(true)
        } else {
            llThirdIndexVertical.background = null
        }
    }

    /**
     * Drawables created on first use and then reused, so repeated redraws do not allocate new
     * ones; the unchecked drawable is shared by every unselected horizontal row.
     */
    private var checkedDrawable: Drawable? = null
    private var uncheckedDrawable: Drawable? = null
    private var checkedVerticalDrawable: Drawable? = null

    /**
     * Returns the cached drawable for the requested orientation if there is one. Otherwise it
     * builds a rounded 8dp fill with a 1dp border and caches it in the matching slot, so each
     * orientation has its own instance even though both are configured the same way.
     */
    private fun getBackgroundDrawable(isVertical: Boolean): Drawable {
        if (isVertical) {
            checkedVerticalDrawable?.let {
                return it
            }
        } else {
            checkedDrawable?.let {
                return it
            }
        }
        val drawable = GradientDrawable()
        drawable.setColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx015))
        drawable.cornerRadius = 8.dpToFloat(context)
        drawable.setStroke(1.dpToPx(context), ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006))
        if (isVertical) {
            checkedVerticalDrawable = drawable
        } else {
            checkedDrawable = drawable
        }
        return drawable
    }

    /**
     * Same fill and 8dp radius as the checked drawable, but without a border, so selected and
     * unselected rows differ only in the outline.
     */
    private fun getUnCheckedDrawable(): Drawable {
        uncheckedDrawable?.let {
            return it
        }
        val drawable = GradientDrawable()
        drawable.setColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx015))
        drawable.cornerRadius = 8.dpToFloat(context)
        uncheckedDrawable = drawable
        return drawable
    }

    /**
     * Index rows set selectedIndex (0, 1 or 2), the retry text shows the loading state and
     * restarts the presenter, and every other source (the chart or the countdown root) records the
     * tickers and jumps to the selected chart model's URL, which is null when that model is
     * missing.
     */
    override fun onClick(v: View?) {
        val lastSelectedIndex = selectedIndex
        if (v == llFirstIndex || v == llFirstIndexVertical) {
            selectedIndex = 0
        } else if (v == llSecondIndex || v == llSecondIndexVertical) {
            selectedIndex = 1
        } else if (v == llThirdIndex || v == llThirdIndexVertical) {
            selectedIndex = 2
        } else if (v == chartEmptyText) {
            showChartState(1)
            (presenter as IndexPkPresenter).startRefresh()
        } else {
            TrackUtils.trackTickers(getTickerEntryList(), context.getString(R.string.Search_History_Rcrd_1012))
            JumpRouter.jump(
                this,
                context,
                chartData?.chartViewModelList?.getOrNull(selectedIndex)?.jumpUrl
            )
        }
        // Worked values: with selection 0 the first divider is INVISIBLE and the second VISIBLE;
        // with 1 both are INVISIBLE; with 2 the first is VISIBLE and the second INVISIBLE. The
        // dividers only change when the selection changes, so the layout's own values stay until
        // the first change.
        if (lastSelectedIndex != selectedIndex) {
            // Hide the splitters that border the selected item
            firstSplitVertical.visibility = if (selectedIndex != 2) INVISIBLE else VISIBLE
            secondSplitVertical.visibility = if (selectedIndex == 0) VISIBLE else INVISIBLE
        }
        // Runs after every click, including retry and jump clicks. It redraws both row sets with
        // the current highlight and passes the selected ticker id (null if there is none) to the
        // presenter.
        tickerList?.takeIf { it.size >= 3 }?.let { data ->
            setLeftData(data)
            val tickerId: String? = data.getOrNull(selectedIndex)?.tickerId
            (presenter as IndexPkPresenter).selectTicker(tickerId)
        }
    }

    /**
     * Wraps each chart model's mTicker in a TickerData, in list order; the result is null when
     * there is no card data or no chart list.
     */
    fun getTickerEntryList() =
        chartData?.chartViewModelList?.let { list -> list.map { TickerData(it.mTicker) } }

    /**
     * Each event from the presenter is turned into a change in the view; the countdown views are
     * looked up by id on every event.
     */
    override fun handleEvent(event: IndexPkEvent) {
        when (event) {
            is IndexPkEvent.ViewModelEvent -> {
                // Stamps the currently selected ticker id onto the incoming chart model before the
                // chart gets it, so the chart's selection matches the highlighted row.
                tickerList?.let {
                    val selectedTicker = it.getOrNull(selectedIndex)
                    selectedTicker?.tickerId?.let { tickerId ->
                        event.viewModel?.setSelectTickerId(tickerId)
                    }
                }
                indexPkLineChart.setChartData(event.viewModel)
            }
            is IndexPkEvent.LoadStatusEvent -> {
                showChartState(event.loadStatus)
            }
            is IndexPkEvent.VisibilityEvent -> {
                findViewById<View>(R.id.market_open_count_down_root).isVisible = event.isVisible
            }
            is IndexPkEvent.TimeEvent -> {
                findViewById<TextView>(R.id.market_count_down_time).text = event.timeValue
            }
        }
    }

    // 0 and 2 show the chart, 1 shows loading, 3 shows the retry text
    private fun showChartState(state: Int) {
        // The existing comment lists the handled states; any other value leaves the chart, the
        // loading layout and the retry text as they are.
        when (state) {
            0, 2 -> {
                indexPkLineChart.visibility = VISIBLE
                loadingLayout.hideAll()
                chartEmptyText.visibility = GONE
            }
            1 -> {
                indexPkLineChart.visibility = GONE
                loadingLayout.showLoadingText("")
                chartEmptyText.visibility = GONE
            }
            3 -> {
                indexPkLineChart.visibility = GONE
                loadingLayout.hideAll()
                chartEmptyText.also {
                    it.visibility = VISIBLE
                    // This text is also a click target: onClick responds to it with the loading
                    // state and a presenter refresh.
                    it.setText(R.string.SC_Rank_411_1070)
                }
            }
        }
    }

    /**
     * Because of the nullable cast, this does nothing when there is no presenter.
     */
    override fun onPrimaryAction() {
        (presenter as IndexPkPresenter?)?.startRefresh()
    }

    /**
     * Forwards the secondary card action to the presenter's onPause2 and does nothing when there
     * is no presenter.
     */
    override fun onSecondaryAction() {
        (presenter as IndexPkPresenter?)?.onPause2()
    }

    /**
     * After the base class finishes detaching, the presenter's onDestroy3 is called; this is
     * skipped when there is no presenter.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        (presenter as IndexPkPresenter?)?.onDestroy3()
    }

    /**
     * Style changes are ignored; the look of this card depends only on the theme and on
     * setVerticalMode.
     */
    override fun setStyle(style: Int) {
    }

    /**
     * Walks tickerList with a position counter, and each item whose tickerId equals the quote's id
     * is updated in place. Its rows in both sets are then redrawn; for example, a match at
     * position 1 redraws only the second rows. A match past position 2 updates the model but draws
     * nothing, and duplicate ids are all updated.
     */
    override fun onDataLoaded(tickerRealtimeV2: TickerQuote) {
        val data = tickerList ?: return
        var index = 0
        for (l in data) {
            // A quote whose tickerId CollectionUtils.isEmpty reports as empty matches no item, so
            // a quote without an id never overwrites a ticker.
            if (!CollectionUtils.isEmpty(tickerRealtimeV2.tickerId) && tickerRealtimeV2.tickerId == l.tickerId) {
                l.update(tickerRealtimeV2)
                when (index) {
                    0 -> {
                        setFirstData(l)
                        setFirstDataVertical(l)
                    }
                    1 -> {
                        setSecondData(l)
                        setSecondDataVertical(l)
                    }
                    2 -> {
                        setThirdData(l)
                        setThirdDataVertical(l)
                    }
                }
            }
            index++
        }
    }

    /**
     * The card ignores action listeners; clicks are handled by onClick and card actions by
     * onPrimaryAction and onSecondaryAction.
     */
    override fun setActionListener(listener: ActionListener?) {
        //do nothing
    }

    /**
     * Resolves every lateinit view field by its id in the inflated layout; a field accessed before
     * this runs throws UninitializedPropertyAccessException.
     */
    private fun bindViews() {
        llFirstIndex = findViewById(R.id.llFirstIndex)
        tvTickerNameFirst = findViewById(R.id.tvTickerNameFirst)
        tvPriceFirst = findViewById(R.id.tvPriceFirst)
        tvChangeRatioFirst = findViewById(R.id.tvChangeRatioFirst)

        llSecondIndex = findViewById(R.id.llSecondIndex)
        tvTickerNameSecond = findViewById(R.id.tvTickerNameSecond)
        tvPriceSecond = findViewById(R.id.tvPriceSecond)
        tvChangeRatioSecond = findViewById(R.id.tvChangeRatioSecond)

        llThirdIndex = findViewById(R.id.llThirdIndex)
        tvTickerNameThird = findViewById(R.id.tvTickerNameThird)
        tvPriceThird = findViewById(R.id.tvPriceThird)
        tvChangeRatioThird = findViewById(R.id.tvChangeRatioThird)

        chartContainLayout = findViewById(R.id.chartContainLayout)
        indexPkLineChart = findViewById(R.id.indexPkLineChart)
        loadingLayout = findViewById(R.id.loadingLayout)
        chartEmptyText = findViewById(R.id.chartEmptyText)

        marketOpenCountDownRoot = findViewById(R.id.market_open_count_down_root)
        marketCountDownTime = findViewById(R.id.market_count_down_time)

        llFirstIndexVertical = findViewById(R.id.llFirstIndexVertical)
        tvNameFirstVertical = findViewById(R.id.tvNameFirstVertical)
        tvPriceFirstVertical = findViewById(R.id.tvPriceFirstVertical)
        tvChangeRatioFirstVertical = findViewById(R.id.tvChangeRatioFirstVertical)

        llSecondIndexVertical = findViewById(R.id.llSecondIndexVertical)
        tvNameSecondVertical = findViewById(R.id.tvNameSecondVertical)
        tvPriceSecondVertical = findViewById(R.id.tvPriceSecondVertical)
        tvChangeRatioSecondVertical = findViewById(R.id.tvChangeRatioSecondVertical)

        llThirdIndexVertical = findViewById(R.id.llThirdIndexVertical)
        tvNameThirdVertical = findViewById(R.id.tvNameThirdVertical)
        tvPriceThirdVertical = findViewById(R.id.tvPriceThirdVertical)
        tvChangeRatioThirdVertical = findViewById(R.id.tvChangeRatioThirdVertical)

        firstSplitVertical = findViewById(R.id.firstSplitVertical)
        secondSplitVertical = findViewById(R.id.secondSplitVertical)

        marketNewsBannerView = findViewById(R.id.marketNewsBannerView)
        marketNewsBannerParent = findViewById(R.id.marketNewsBannerParent)
    }

}
