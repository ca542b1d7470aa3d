/*
 * Shows one broker account's trade pages in a swipeable pager with a tab indicator, and a message
 * banner above them that is filled from the operation service. AccountInfo comes in through the
 * arguments in onPreInit. The pager adapter is built in onViewReady. initListener asks the view
 * model for the page types, and the emission it then receives installs them and wires the pager
 * and indicator. While registered with EventBus (from onRefresh until onRemoveFailed or
 * onDestroy), the fragment takes tab badge and title events. It also posts a shared
 * HomeSelectionState while the indicator is swiped. Tab text is recoloured only after
 * enableDarkTheme has been called.
 */
package com.talvidor.library.broker.common.home.page

import androidx.core.view.forEach
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.kotlin.BaseFragmentKt
import com.talvidor.core.framework.baseui.activity.kotlin.BaseViewModel
import com.talvidor.core.framework.baseui.activity.kotlin.ViewModelFactory
import com.talvidor.core.framework.databus.SafeObserver
import com.talvidor.core.framework.service.services.operation.OperationCallback
import com.talvidor.core.framework.service.services.operation.OperationService
import com.talvidor.core.framework.service.services.operation.bean.OperationMessage
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.permission.isAlive
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.common.home.BrokerSelection
import com.talvidor.library.broker.common.home.HomeSelectionState
import com.talvidor.library.broker.common.home.model.TradeAlphaModel
import com.talvidor.library.broker.common.home.page.adapter.TradePageAdapter
import com.talvidor.library.broker.common.home.page.fragment.assets.bean.AssetsTradeHomeBean
import com.talvidor.library.broker.common.home.page.fragment.history.HistoryTradePageFragment
import com.talvidor.library.broker.common.home.page.indicator.TradePageExtendNavigator
import com.talvidor.library.broker.common.home.page.indicator.ViewPagerNavigatorAdapter
import com.talvidor.library.broker.common.home.page.viewmodel.TradeTabSelectViewModel
import com.talvidor.library.broker.common.home.view.state.active.ActiveState
import com.talvidor.library.broker.common.home.view.state.active.overview.menu.taxbill.CheckTaxBillPermissionModel
import com.talvidor.library.broker.wbhk.home.idr.IDRAuthHelper
import com.talvidor.library.broker.wbhk.home.risk_assessment.RiskGuideHelper
import com.talvidor.library.broker.wbhk.home.w8.W8AuthHelper
import com.talvidor.library.trade.databinding.FragmentAccountPageBinding
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.tradenetwork.bean.AccountInfo
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Implements ActiveState; onLoginCancel uses its helper to detach this fragment from its parent.
 */
class OverViewPageFragment() : BaseFragmentKt<BaseViewModel>(), ActiveState {

    /**
     * Set only from arguments; onViewReady and registerOperationListener dereference it with !!,
     * so the fragment has to be built through newInstance.
     */
    private var accountInfo: AccountInfo? = null

    /**
     * Page type ids in pager order, replaced on each itemTypesLiveData emission; a type's position
     * in this list is its pager index.
     */
    private var tabIndexList: ArrayList<Int> = ArrayList()
    private var pagerAdapter: TradePageAdapter? = null
    private var viewBinding: FragmentAccountPageBinding? = null
    private lateinit var indicatorAdapter: ViewPagerNavigatorAdapter
    /**
     * Stays false until enableDarkTheme, so applyTextTheme is a no-op before then; nothing sets it
     * back to false.
     */
    private var colorReady = false
    /**
     * Scoped to the activity, so the alpha it carries is shared with other fragments of the same
     * activity.
     */
    private val tradeAlphaModel by lazy {
        ViewModelProvider(requireActivity())[TradeAlphaModel::class.java]
    }
    /**
     * One instance is mutated and reposted on every swipe step, so subscribers receive the same
     * object each time.
     */
    private val colorSelector by lazy { HomeSelectionState() }
    /**
     * Lazy, so the indicator is scanned once on first use; title views created after that are not
     * in the list, and a null binding at that moment leaves it empty for good.
     */
    private val textViews by lazy {
        mutableListOf<TextView>().also { collectTextViews(viewBinding?.indicatorTradePage, it) }
    }
    private val indicatorListener by lazy {
        object : CommonPagerTitleView.OnPagerTitleChangeListener {
            override fun onLeave(index: Int, totalCount: Int, percent: Float, leftToRight: Boolean) {
                // The two callbacks split a swipe at its midpoint. Below 0.5, progress runs from 1
                // down to 0 (percent 0.25 gives 0.5); at or above 0.5, onEnter rises from 0 to 1
                // (percent 0.75 gives 0.5). Only one of them posts for any given percent.
                if (percent >= 0.5f) return
                // Dark text is applied only when the page id at this index is 200.
                colorSelector.selectedId = pagerAdapter?.getPageIdAt(index)
                colorSelector.weight = 1f - percent * 2
                EventBus.getDefault().post(colorSelector)
                applyTextTheme(colorSelector.selectedId == 200)
            }

            override fun onEnter(index: Int, totalCount: Int, percent: Float, leftToRight: Boolean) {
                if (percent < 0.5f) return
                colorSelector.selectedId = pagerAdapter?.getPageIdAt(index)
                colorSelector.weight = percent * 2 - 1f
                EventBus.getDefault().post(colorSelector)
                applyTextTheme(colorSelector.selectedId == 200)
            }

            override fun onSelected(index: Int, totalCount: Int) {}
            override fun onDeselected(index: Int, totalCount: Int) {}
        }
    }

    /**
     * The base class gets an OverViewPageViewModel, which the rest of the fragment casts viewModel
     * back to.
     */
    override fun createViewModel(): BaseViewModel {
        return createOverViewModel()
    }

    protected fun createOverViewModel(): OverViewPageViewModel {
        return ViewModelProvider(this, ViewModelFactory())[OverViewPageViewModel::class.java]
    }

    override fun getLayoutId(): Int {
        return com.talvidor.library.trade.R.layout.fragment_account_page
    }

    override fun onPreInit() {
        super.onPreInit()
        // The nullable cast yields null when the argument is missing; setupViewPager then returns
        // early.
        this.accountInfo = getSerializableArgument("accountInfo") as AccountInfo?
    }

    companion object {
        @JvmStatic
        fun newInstance(accountInfo: AccountInfo): OverViewPageFragment {
            val fragment = OverViewPageFragment()
            val args = Bundle()
            args.putSerializable("accountInfo", accountInfo)
            fragment.setArguments(args)
            return fragment
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding stays nullable so callbacks arriving after onDestroyView meet a null and
        // skip their work.
        viewBinding = FragmentAccountPageBinding.inflate(inflater, container, false)
        return viewBinding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }

    override fun onViewReady(view: View?, savedInstanceState: Bundle?) {
        // Pages are owned by childFragmentManager, so they live inside this fragment.
        pagerAdapter = TradePageAdapter(context, com.talvidor.library.trade.R.id.vpTradePage, childFragmentManager, accountInfo!!)
        // rollHideView fades inversely to the shared alpha; for example, alpha 0.2 gives a view
        // alpha of 0.8.
        tradeAlphaModel.alpha.observe(viewLifecycleOwner) { alpha ->
            viewBinding?.rollHideView?.alpha = 1f - alpha
        }
    }

    @Subscribe
    fun onEvent(tabData: PageTabData) {
        tabData.tabIndex = (viewModel as OverViewPageViewModel?)?.getItemIndex(tabData.pageType) ?: -1
        indicatorAdapter.addRedDotTab(tabData)
    }

    @Subscribe
    fun onEvent(tabData: PageTabTitleData) {
        tabData.tabIndex = (viewModel as OverViewPageViewModel?)?.getItemIndex(tabData.type) ?: -1
        indicatorAdapter.updateTabTitle(tabData)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the banner message is registered and requested again each time.
        registerOperationListener()
    }

    private fun registerOperationListener() {
        // With no service, nothing is registered and the banner stays as it was.
        val service = getService(OperationService::class.java)
        service?.let {
            it.registerListener(operationListener)
            // One callback object is both registered and passed to the request, so loaded, empty
            // and closed results all reach operationListener.
            it.requestOperation(
                6,
                accountInfo!!.brokerId,
                null,
                null,
                operationListener
            )
        }
    }

    /**
     * Only a loaded message fills the banner; both empty and closed results clear and hide it.
     */
    private val operationListener = object : OperationCallback {
        override fun onMessageLoaded(operationMessage: OperationMessage) {
            onMessageReceived(operationMessage)
        }

        override fun onMessageEmpty() {
            hideOverViewContainer()
        }

        override fun onMessageClosed() {
            hideOverViewContainer()
        }
    }

    private fun onMessageReceived(operationMessage: OperationMessage) {
        // Messages arriving after the view is destroyed are dropped.
        if (viewBinding?.flOverViewPageContainer == null) {
            return
        }

        // In CN legacy mode the banner is never shown, although the service is still queried.
        if (BaseApplication.instance.isCnLegacy()) {
            return
        }

        viewBinding?.flOverViewPageContainer?.visibility = View.VISIBLE
        viewBinding?.rollHideView?.visibility = View.VISIBLE
        // Clearing first keeps at most one message view in the container.
        viewBinding?.flOverViewPageContainer?.removeAllViews()
        val service = getService(OperationService::class.java)
        service?.let {
            val view = it.createMessageView(
context, {
                hideOverViewContainer()
            }, operationMessage)
            // Background opacity depends on the theme: 0.1 for black, 0.25 for default, 0.3
            // otherwise, applied to the zx009 theme colour.
            val alpha = when {
                ThemeUtils.isBlackThemeActive() -> 0.1f
                ThemeUtils.isDefaultThemeActive() -> 0.25f
                else -> 0.3f
            }
            val color = DensityUtils.applyAlpha(alpha, ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx009))
            view.setBackgroundColor(color)
            viewBinding?.flOverViewPageContainer?.addView(view)
            view.isSelected = true
            view.isFocusable = true
        }
    }

    private fun hideOverViewContainer() {
        // Guards against calls that come after onDestroyView, when the binding is null.
        if (viewBinding?.flOverViewPageContainer == null) {
            return
        }

        viewBinding?.flOverViewPageContainer?.removeAllViews()
        viewBinding?.rollHideView?.visibility = View.GONE
        viewBinding?.flOverViewPageContainer?.visibility = View.GONE
    }

    private fun setupViewPager() {
        if (accountInfo == null) {
            return
        }
        // The pager starts with one offscreen page; a second later restoreOffscreenLimit raises
        // the limit to 6 and turns off lazy loading, so the first display builds only neighbouring
        // pages.
        viewBinding?.vpTradePage?.offscreenPageLimit = 1
        viewBinding?.vpTradePage?.adapter = pagerAdapter
        viewBinding?.vpTradePage?.postDelayed({
            restoreOffscreenLimit()
        }, 1000)
        val navigator = TradePageExtendNavigator(context)
        // In CN legacy mode no title listener is passed, so swipes post no HomeSelectionState and
        // never recolour the text.
        indicatorAdapter = ViewPagerNavigatorAdapter(
            viewBinding?.vpTradePage,
            if (BaseApplication.instance.isCnLegacy()) {
                null
            } else {
                indicatorListener
            }
        )
        navigator.adapter = indicatorAdapter
        if (!BaseApplication.instance.isCnLegacy()) {
            navigator.setLeftPadding(resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12))
        }
        navigator.setFollowTouch(false)
        navigator.setReselectWhenLayout(false)
        viewBinding?.indicatorTradePage?.navigator = navigator
        // Couples the indicator's scroll and selection to the pager's page changes.
        ViewPagerHelper.bind(viewBinding?.indicatorTradePage, viewBinding?.vpTradePage)
        viewBinding?.vpTradePage?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // The first onPageScrolled with zero offset, meaning the pager has settled on a page,
            // forwards the current item to onPageSelected once.
            private var isFirstScroll = true

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                if (isFirstScroll && positionOffset == 0f && positionOffsetPixels == 0) {
                    viewBinding?.vpTradePage?.let {
                        onPageSelected(it.currentItem)
                    }
                    isFirstScroll = false
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageSelected(position: Int) {
            }

        })
    }

    private fun restoreOffscreenLimit() {
        // Skips the change when the fragment is no longer attached; any exception thrown here is
        // swallowed.
        try {
            if (activity == null) return
            pagerAdapter?.setLazyLoad(false)
            viewBinding?.vpTradePage?.offscreenPageLimit = 6
        } catch (e: Exception) {

        }
    }

    override fun onLoaded() {
        // Only the visible page is refreshed.
        pagerAdapter?.currentFragment?.onRefresh2()
    }

    fun updateHistoryTab(selectIpo: Boolean) {
        // Targets the last page whose type is 6 and scrolls to it with animation; then an
        // HistoryTradePageFragment current page gets the IPO flag.
        tabIndexList.forEachIndexed { index, i ->
            if (i == 6) {
                viewBinding?.vpTradePage?.setCurrentItem(index, true)
            }
        }

        pagerAdapter?.currentFragment?.let {
            if(it is HistoryTradePageFragment) {
                it.setIpoSelected(selectIpo)
            }
        }
    }

    fun onAssetsUpdated(brokerAssetsModel: AssetsTradeHomeBean) {
        pagerAdapter?.setAssetsListener(brokerAssetsModel)
    }

    override fun onLoginCancel() {
        ActiveState.ActiveStateHelper.removeFromParent(this)
        // Calls onDestroy directly, so the adapter is released and the fragment unregistered at
        // once rather than on the framework's own destroy.
        onDestroy()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the pages and stops EventBus delivery.
        pagerAdapter?.release()
        EventBus.getDefault().unregister(this)
    }

    override fun initView() {
        (viewModel as OverViewPageViewModel?)?.timeLiveData?.observe(this, object : SafeObserver<Long>() {
            override fun onDataReceived(data: Long) {
                // Each timer tick refreshes account data only on the pages at positions 0 and 2.
                if (pagerAdapter?.currentPosition != 0 && pagerAdapter?.currentPosition != 2) {
                    return
                }
                pagerAdapter?.currentFragment?.onAccountUpdated()
            }
        })
    }

    override fun initListener() {
        (viewModel as OverViewPageViewModel).itemTypesLiveData.observe(this) {
            tabIndexList = it as ArrayList<Int>
            pagerAdapter?.setPageTypes(it)
            setupViewPager()
        }
        // A shared instance whose tabSelection pair carries a broker id first.
        val vm = TradeTabSelectViewModel.instance

        val selectTab: () -> Unit = {
            selectTabIndex(vm)
        }

        vm.tabSelection.observe(this.viewLifecycleOwner) {
            selectTab.invoke()
        }

        // The observers above are attached before buildItemTypes runs, so the resulting types are
        // not missed.
        accountInfo?.let {
            (viewModel as OverViewPageViewModel).buildItemTypes(it)

            (viewModel as OverViewPageViewModel).setAccountInfo(it)
        }
    }

    private fun selectTabIndex(vm: TradeTabSelectViewModel) {
        // The selection is consumed only by the fragment whose account has the pair's broker id,
        // or cleared when no such account exists.
        val pair = vm.tabSelection.value ?: return

        if (pair.first == accountInfo?.brokerId) {
            val tabType = vm.resolveTabPosition()
            // indexOfFirst yields -1 when no page has the resolved type, and that value is passed
            // to setCurrentItem unchanged.
            val index = tabIndexList.indexOfFirst {
                it == tabType
            }

            viewBinding?.vpTradePage?.setCurrentItem(index, false)
            vm.tabSelection.value = null
            return
        }

        // A selection for another existing account stays pending for that account's fragment.
        val target = TradeAccountDataManager.getInstance().getAccountByBrokerId(pair.first)
        if (target == null) {
            vm.tabSelection.value = null
        }
    }

    /**
     * Becomes true after the first refresh in which the W8 prompt did not appear.
     */
    private var permissionChecked = false

    override fun onRefresh() {
        if (!activity.isAlive()) {
            return
        }
        (viewModel as OverViewPageViewModel?)?.loading = true
        // Registering only when absent makes repeated refreshes safe for EventBus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Announces the currently shown page's id, with false as the second argument.
        pagerAdapter?.let {
            it.currentPosition.let { index ->
                EventBus.getDefault().post(
                    BrokerSelection(
                        it.getPageIdAt(index),
                        false
                    )
                )
            }
        }

        // Prompts are chained. If W8 is not shown, IDR is tried unless shouldShowRiskGuide returns
        // true on the first such pass. On later passes IDR is tried regardless.
        if (!W8AuthHelper.checkAndShowW8Auth(context, accountInfo)) {
            if (permissionChecked || !RiskGuideHelper.shouldShowRiskGuide(context, accountInfo)) {
                IDRAuthHelper.tryShow(context, accountInfo)
            }
            permissionChecked = true
        }
        // The tax bill permission is checked again on every refresh.
        CheckTaxBillPermissionModel(accountInfo).load()
    }

    /**
     * Undoes onRefresh: clears loading and stops EventBus delivery.
     */
    override fun onRemoveFailed() {
        (viewModel as OverViewPageViewModel?)?.loading = false
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    fun getScrollableView(): View? {
        // Delegates to the visible page, so the result changes as the user swipes.
        return pagerAdapter?.currentFragment?.getScrollableView()
    }

    fun enableDarkTheme() {
        // A one-way switch: from now on, swipes can recolour the tab text.
        colorReady = true
        applyTextTheme(dark = true)
    }

    private fun applyTextTheme(dark: Boolean) {
        // Before the adapter exists there is no page id to theme against.
        if (!colorReady || pagerAdapter == null) return
        val ctx = context ?: return
        val textColor = if (dark) {
            // Dark mode uses a fixed resource colour and a fixed divider literal; light mode
            // resolves the zx001 and zx006 theme attributes.
            ContextCompat.getColor(requireContext(), com.talvidor.resource.R.color.zx001_dark)
        } else {
            ThemeUtils.resolveThemeColor(ctx, com.talvidor.resource.R.attr.zx001)
        }
        textViews.forEach { it.setTextColor(textColor) }
        viewBinding?.indicatorDivider?.setBackgroundColor(
            if (dark) Color.parseColor("#14FFFFFF") else ThemeUtils.resolveThemeColor(ctx, com.talvidor.resource.R.attr.zx006)
        )
    }

    /**
     * Walks depth first; ViewGroups are descended into rather than added, so only leaf TextViews
     * end up in the list.
     */
    private fun collectTextViews(group: ViewGroup?, out: MutableList<TextView>) {
        group ?: return
        group.forEach { child ->
            when (child) {
                is ViewGroup -> collectTextViews(child, out)
                is TextView -> out.add(child)
            }
        }
    }
}
