/*
 * Connects an option detail screen's layout to its view models and event streams. setupViewModels
 * binds the data and favorite view models into the activity view model, loads the intent extras
 * and then starts the LiveData observers. setupViews attaches the pager adapter and registers this
 * helper as the scroll layout's scrollable container. It ties EventBus registration to the
 * activity's start and stop, and builds the tab indicator. The observers switch the screen between
 * its normal and disabled layouts, request NBBO data and feed quotes to the header view. The
 * EventBus handlers and scroll callbacks arbitrate between pull-to-refresh, the outer scroll
 * layout and the pager.
 */
package com.talvidor.library.broker.talvidor.option.detail.activity

import com.talvidor.core.ktx.ui.lifecycle.observeLifecycleEvents

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.observeSafeOrNull
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg
import com.talvidor.commonmodule.option.viewmodel.OptionPermissionViewModel
import com.talvidor.commonmodule.ticker.RefreshFlags
import com.talvidor.commonmodule.ticker.ScrollState
import com.talvidor.commonmodule.ticker.TouchState
import com.talvidor.commonmodule.views.scollable.ScrollableViews
import com.talvidor.core.common.views.tablayout.CommonNavigator
import com.talvidor.core.common.views.tablayout.WbTriangularPagerIndicator
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.model.BaseNetworkDataModel
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.databus.SafeObserver
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.talvidor.option.detail.adapter.OptionDetailPagerAdapter
import com.talvidor.library.broker.talvidor.option.detail.fragment.ChartRefreshListener
import com.talvidor.library.broker.talvidor.option.detail.fragment.OptionDetailChartFragment
import com.talvidor.library.broker.talvidor.option.detail.viewmodel.OptionDetailActivityDataViewModel
import com.talvidor.library.broker.talvidor.option.detail.viewmodel.OptionDetailActivityViewModel
import com.talvidor.library.broker.talvidor.option.detail.viewmodel.TickerFavoriteViewModel
import com.talvidor.library.broker.talvidor.option.nbbo.OptionNbboViewModel
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.ActivityTickerOptionDetailBinding
import com.talvidor.library.trade.databinding.LayoutOptionToolbarBinding
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Implements ScrollableViews.Scrollable so the scroll layout helper, given this object in
 * setupViews, can ask which inner view is currently scrollable.
 */
class OptionDetailActivityHelper(val activity: OptionDetailActivity) :
    ScrollableViews.Scrollable {

    /**
     * Binds to a view that must already exist in the activity, so the first access has to come
     * after the activity's content view is set.
     */
    private val binding by lazy {
        ActivityTickerOptionDetailBinding.bind(activity.findViewById<View>(R.id.activityOptionDetail))
    }

    private val permissionViewModel by lazy {
        activity.getViewModel(OptionPermissionViewModel::class.java)
    }

    private val fragmentAdapter
            by lazy { OptionDetailPagerAdapter(activity.supportFragmentManager) }

    val dataViewModel by lazy {
        OptionDetailActivityDataViewModel.create(
            activity, false, "create OptionDetailActivityDataViewModel from OptionDetailActivityHelper"
        )
    }

    val tickerFavoriteViewModel by lazy {
        TickerFavoriteViewModel.create(
            activity, false, "create tickerFavoriteViewModel from OptionDetailActivityHelper"
        )
    }

    /**
     * Created on first access, which also creates tickerFavoriteViewModel and binds it at once,
     * before setupViewModels runs.
     */
    val activityViewModel: OptionDetailActivityViewModel by lazy {
        OptionDetailActivityViewModel.create(
            activity, "create OptionDetailActivityViewModel from OptionDetailActivityHelper", false
        ).apply {
            bindTickerFavoriteViewModel(this@OptionDetailActivityHelper.tickerFavoriteViewModel)
        }
    }

    /**
     * Binds both view models into activityViewModel before the intent extras are loaded, and only
     * then registers the observers.
     */
    fun setupViewModels() {
        activityViewModel.bindDataViewModel(dataViewModel)
        activityViewModel.bindTickerFavoriteViewModel(tickerFavoriteViewModel)
        activityViewModel.loadArguments(activity.intent.extras)
        observeLiveData()
    }

    fun setupViews() {
        binding.stockTickerRealTimeView.background = null
        // Keeps up to two pages on each side of the current one alive, so their fragments survive
        // tab switches.
        binding.viewPager.offscreenPageLimit = 2
        binding.viewPager.adapter = fragmentAdapter
        binding.scrollLayout.helper.setCurrentScrollableContainer(this)
        fragmentAdapter.notifyDataSetChanged()
        // EventBus registration spans onStart to onStop, so the @Subscribe handlers below only
        // receive events while the activity is started.
        activity.observeLifecycleEvents(
            onStart = { EventBus.getDefault().register(this) },
            onResume = ::onResumeCallback,
            onStop = { EventBus.getDefault().unregister(this) },
            onDestroy = ::onDestroyCallback
        )
        setupIndicator()
        binding.scrollLayout.setEnableOneDirectionTouch(true)
        binding.scrollLayout.setOnScrollListener { currentY, dy -> onScrollChanged(currentY, dy) }
    }

    // Pull-to-refresh is only enabled while the content is scrolled to the top.
    private fun onScrollChanged(currentY: Int, dy: Int) {
        // Any scroll movement hides the pop layout.
        binding.popLayout.visibility = View.GONE
        // Turns refresh on only at the moment the content reaches the very top. For example,
        // currentY 0 with the helper at top and refresh off enables it and clears any pending
        // refresh animation. Scrolling to currentY 40 then takes the next branch and disables it.
        if (currentY == 0 && binding.scrollLayout.helper.isTop() && !binding.swipeRefresh.isEnabled) {
            binding.swipeRefresh.isEnabled = true
            binding.swipeRefresh.finishRefresh()
        } else if (binding.swipeRefresh.isEnabled && (currentY != 0 || !binding.scrollLayout.helper.isTop())) {
            binding.swipeRefresh.isEnabled = false
        }
    }

    /**
     * Hides the refreshable content and bottom bar and shows the disabled panel. The activity
     * draws its own disabled layout separately.
     */
    fun showDisabledState() {
        binding.swipeRefresh.visibility = View.GONE
        binding.llDisable.visibility = View.VISIBLE
        binding.llBottomOperateLayout.visibility = View.GONE
    }

    fun observeLiveData() {
        permissionViewModel.subscriptionStatus.observeSafeOrNull(activity) {
            // A null or false status counts as delayed data. The icon is picked from four
            // drawables by real-time state and by light or dark theme family.
            val realTime = permissionViewModel.subscriptionStatus.value == true
            val delayIconRes = if (ThemeUtils.isLightFamilyThemeActive()) {
                if (!realTime) {
                    com.talvidor.resource.R.drawable.ic_option_delay_light
                } else {
                    com.talvidor.resource.R.drawable.ic_option_realtime_light
                }
            } else {
                if (!realTime) {
                    com.talvidor.resource.R.drawable.ic_option_delay_dark
                } else {
                    com.talvidor.resource.R.drawable.ic_option_realtime_dark
                }
            }
            (binding.root.findViewById<ImageView?>(R.id.iv_delay))?.run {
                visibility = View.VISIBLE
                setBackgroundResource(delayIconRes)
            }
        }

        // Runs on each data-ready signal and binds the toolbar view every time.
        dataViewModel.dataReadyLiveData.observeSafeOrNull(activity) {
            val toolbarBinding = LayoutOptionToolbarBinding.bind(
                activity.findViewById<View>(R.id.ll_ticker_detail_toolbar)
            )
            val toolbar = toolbarBinding.optionDetailToolBar
            val showTitle = toolbar.showTitle
            // Close and change-ratio texts are written only while the toolbar has no title of its
            // own.
            if (showTitle.isNullOrBlank()) {
                toolbar.setNames(
                    dataViewModel.detailModel.closeText,
                    dataViewModel.detailModel.changeRatioText
                )
            }
            toolbar.setAmFlagVisible(dataViewModel.showAmFlag)
            val detailModelEnabled = dataViewModel.detailModel
            // A disabled detail model ends handling here, so no NBBO request is made for it.
            if (!detailModelEnabled.enabled) {
                showDisabledState()
                activity.showDisabledLayout(detailModelEnabled)
                return@observeSafeOrNull
            }
            val derivative = dataViewModel.primaryDerivative
            if (derivative == null) {
                return@observeSafeOrNull
            }
            // The NBBO request is built from a single leg holding the primary derivative. Without
            // a derivative no request is sent.
            val optionLegs = ArrayList<OptionLeg>()
            optionLegs.add(OptionLeg(derivative, 1, 1))
            nbboViewModel.loadFromLegs(dataViewModel.symbol, optionLegs)
        }

        activityViewModel.observeOptionData(activity, object : SafeObserver<Boolean>() {
            // The Boolean value is ignored. Each emission rebuilds the strategy and its real-time
            // data, and any null result along the chain stops the update.
            override fun onDataReceived(value: Boolean?) {
                activityViewModel.createStrategy(true)?.run {
                    buildTickerRealtime(true)?.run {
                        dataViewModel.updateRealTime(this)
                    }
                }
            }
        })
        activityViewModel.observeTickerData(activity, object : SafeObserver<TickerQuote>() {
            override fun onDataReceived(value: TickerQuote?) {
                value ?: return
                // The click listener is installed once, and only when a non-blank paperId exists
                // at the time a quote arrives. Later quotes just refresh the view.
                if (!activityViewModel.paperId.isNullOrBlank() && binding.stockTickerRealTimeView.externalOnClickListener == null) {
                    binding.stockTickerRealTimeView.setExternalOnClickListener {
                        // Casts the listener's argument to TickerBase and stamps the current
                        // paperId on both the key and the data used for navigation.
                        val tickerKey = TickerKey(it as TickerBase).apply {
                            paperId = activityViewModel.paperId
                        }
                        val tickerData = TickerData(tickerKey).apply {
                            paperId = activityViewModel.paperId
                        }
                        JumpRouter.jump(activity, ActionCollection.getTickerDetailUrl(tickerData))
                    }
                }
                binding.stockTickerRealTimeView.setData(value)
            }
        })
        dataViewModel.loadStateLiveData.observeSafeOrNull(activity) {
            // Only the DATA_LOADED state stops the refresh indicator. Other states leave it
            // running.
            if (it == BaseNetworkDataModel.LoadState.DATA_LOADED) {
                binding.swipeRefresh.finishRefresh()
            }
        }
    }

    /**
     * Assigned in setupIndicator, so it must not be read before setupViews has run.
     */
    private lateinit var indicatorAdapter: CommonNavigatorAdapter

    private val navigator by lazy {
        CommonNavigator(activity)
    }

    /**
     * leftPadding and rightPadding both resolve the nc301 theme color and serve as the selected
     * and deselected tab text colors, so both states share one color.
     */
    private val leftPadding: Int by lazy {
        ThemeUtils.resolveThemeColor(activity, com.talvidor.resource.R.attr.nc301)
    }

    private val rightPadding: Int by lazy {
        ThemeUtils.resolveThemeColor(activity, com.talvidor.resource.R.attr.nc301)
    }

    // Scale of a tab title when it is fully selected.
    private val scaleFactor: Float by lazy {
        1.2142857f
    }

    /**
     * Navigator padding is 4dp on the left and 12dp on the right.
     */
    private fun setupIndicator() {
        navigator.leftPadding = 4.dpToPx()
        navigator.rightPadding = 12.dpToPx()
        indicatorAdapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // The tab count follows the pager adapter, so tabs and pages stay in step.
                return fragmentAdapter.count
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                return createTitleView(context, index)
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = WbTriangularPagerIndicator(context)
                indicator.lineColor = ThemeUtils.resolveThemeColor(activity, com.talvidor.resource.R.attr.c609)
                // A zero line height keeps the triangular indicator's line from taking any height.
                indicator.lineHeight = 0
                return indicator
            }

        }
        navigator.adapter = indicatorAdapter
        binding.magicIndicator.navigator = navigator
        // Forwards the pager's scroll and selection callbacks to the indicator, which drives the
        // title listeners below.
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager)
    }

    /**
     * Inflates the shared tab title layout with no parent. Index 0 gets the chart icon and index 1
     * the calculator icon, while other indexes get no image.
     */
    private fun createTitleView(context: Context, index: Int): IPagerTitleView {
        val titleView = CommonPagerTitleView(context)
        val customLayout = LayoutInflater.from(context)
            .inflate(com.talvidor.commonmodule.R.layout.ticker_pager_title_layout, null)
        val titleText = customLayout.findViewById<View>(com.talvidor.commonmodule.R.id.title_text) as TalvidorTextView
        val titleImg = customLayout.findViewById<View>(com.talvidor.commonmodule.R.id.title_img) as AppCompatImageView

        when (index) {
            0 -> {
                titleImg.setImageResource(com.talvidor.resource.R.drawable.ic_colorful_chart_52_24)
            }
            1 -> {
                titleImg.setImageResource(R.drawable.ic_tab_option_calc)
            }
            else -> {}
        }
        // Index 0 uses the stock-details title, and every other index uses the option-calculator
        // title.
        val titleStr = when (index) {
            0 -> {
                getFormattedString(R.string.IPAD_Stock_Details_1001)
            }
            else -> {
                getFormattedString(R.string.Option_Clclt_Feature_1001)
            }
        }

        // Three spaces on each side widen the tab title.
        titleText.text = "   $titleStr   "

        titleView.setContentView(customLayout)
        titleView.setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {

            override fun onSelected(index: Int, totalCount: Int) {
                // styleTab handles visibility or font. The color and bold weight set next apply on
                // every device.
                styleTab(index, titleImg, titleText, true)
                titleText.setTextColor(leftPadding)
                titleText.setPaintBold(true)
            }

            override fun onDeselected(index: Int, totalCount: Int) {
                styleTab(index, titleImg, titleText, false)
                titleText.setTextColor(rightPadding)
                titleText.setBold(false)
            }

            override fun onLeave(index: Int, totalCount: Int, factor: Float, leftToRight: Boolean) {
                // Shrinks the leaving tab from scaleFactor toward 1 as factor goes from 0 to 1. At
                // factor 0.5 the scale is 1.2142857 − 0.2142857 × 0.5 ≈ 1.107.
                titleText.scaleX = scaleFactor + (1.0f - scaleFactor) * factor
                titleText.scaleY = scaleFactor + (1.0f - scaleFactor) * factor
            }

            override fun onEnter(index: Int, totalCount: Int, factor: Float, leftToRight: Boolean) {
                // Grows the entering tab from 1 toward scaleFactor, the mirror of onLeave. At
                // factor 0.5 the scale is also ≈ 1.107, so both tabs meet midway.
                titleText.scaleX = 1.0f + (scaleFactor - 1.0f) * factor
                titleText.scaleY = 1.0f + (scaleFactor - 1.0f) * factor
            }
        })
        titleView.setOnClickListener { onTabClick(index, it) }
        return titleView
    }

    private fun onTabClick(
        index: Int,
        @Suppress("UNUSED_PARAMETER") view: View
    ) {
        // An IllegalStateException from changing the page is printed and passed to the
        // application's exception handler instead of crashing the click.
        try {
            binding.viewPager.setCurrentItem(index)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            BaseApplication.instance.handleException(e)
        }
    }

    @Suppress("unused")
    @Subscribe
    fun onEvent(event: TouchState) {
        // Lets an event toggle one-direction touch on the scroll layout, which setupViews turns on
        // at start.
        binding.scrollLayout.setEnableOneDirectionTouch(event.enabled)
    }

    @Suppress("unused")
    @Subscribe
    fun onEvent(event: ScrollState) {
        // While a child is scrolling, or the outer layout is not at scrollY 0, refresh is
        // disabled. For example, enabled false with scrollY 0 re-enables refresh and pager
        // swiping. Enabled true disables both and marks the child as scrolling.
        val scrollingChild = event.enabled
        binding.swipeRefresh.isEnabled = (scrollingChild || binding.scrollLayout.scrollY != 0).not()
        binding.scrollLayout.setChildScrolling(scrollingChild)
        binding.viewPager.setScrollable(!event.enabled)
    }

    @Suppress("unused")
    @Subscribe
    fun onEvent(event: RefreshFlags) {
        // The draggable flag decides whether the pager responds to drag gestures.
        binding.viewPager.setIsEnable(event.draggable)
    }

    /**
     * Returns null when the current page's fragment does not implement Scrollable or exposes no
     * scrollable view.
     */
    override fun getScrollableView(): View? {
        val item: Fragment? = fragmentAdapter.getItem(binding.viewPager.currentItem)
        return orElse((item as? ScrollableViews.Scrollable)?.scrollableView, null)
    }

    @Suppress("unused")
    private fun onResumeCallback() {
    }

    @Suppress("unused")
    private fun onDestroyCallback() {
    }

    fun notifyFragmentsRefresh() {
        // Re-subscribes the ticker first, then asks every fragment in the fragment manager that
        // implements ChartRefreshListener to refresh.
        dataViewModel.subscribeTicker()
        val fragmentList = activity.supportFragmentManager.fragments
        for (fragment in fragmentList) {
            if (fragment is ChartRefreshListener) {
                fragment.refreshDetails()
            }
        }
    }

    fun refreshChartFragments() {
        // Only fragments of type OptionDetailChartFragment reload their chart. Other fragments are
        // left untouched.
        val fragmentList = activity.supportFragmentManager.fragments
        for (fragment in fragmentList) {
            if (fragment is OptionDetailChartFragment) {
                fragment.reloadChart()
            }
        }
    }

    /**
     * The flag is inverted for the pager. Passing true stops pager swiping and disables every
     * chart fragment, and passing false restores both.
     */
    fun setPagerScrollable(scrollable: Boolean) {
        binding.viewPager.setScrollable(!scrollable)
        activity.supportFragmentManager.fragments.forEach {
            if (it is OptionDetailChartFragment) {
                it.setChartDisabled(scrollable)
            }
        }
    }

    companion object TabViewStyler {
        fun styleTab(
            position: Int,
            imageView: ImageView,
            textView: TalvidorTextView,
            isSelected: Boolean
        ) {
            // On phones a selected tab shows only its icon and a deselected tab only its text. On
            // pads both keep their visibility and the text gets the medium font.
            if (!DeviceUtils.isPad()) {
                if (isSelected) {
                    imageView.visibility = View.VISIBLE
                    textView.setVisibility(View.GONE)
                } else {
                    imageView.visibility = View.GONE
                    textView.setVisibility(View.VISIBLE)
                }
            } else {
                textView.setMediumFont()
            }
        }
    }

    /**
     * First used when data-ready emits with a primary derivative, to request NBBO data for the
     * single leg.
     */
    private val nbboViewModel by lazy {
        activity.getViewModel(OptionNbboViewModel::class.java)
    }
}
