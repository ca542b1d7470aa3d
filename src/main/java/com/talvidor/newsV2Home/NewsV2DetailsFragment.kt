/*
 * Shows a news account's home page: a header with the account image, name, brief, link, follow and
 * view counts and follow and subscribe buttons, above a ViewPager2 of tabs. onViewCreated wires
 * the pager, tab navigator, scrollable layout and refresh layout, shows the loading skeleton and
 * asks the view model for the account detail. observePageState then fills the header from
 * accountProfile, builds or swaps tabs from contentList, and switches between content and error
 * views from uiStateLiveData. Follow and subscribe clicks go to the view model, which publishes
 * new state back through the LiveData observed here. userUuid must be set before the view model or
 * pager adapter is first used, because each captures it once.
 */
package com.talvidor.newsV2Home

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import androidx.core.app.NotificationManagerCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.lifecycle.observeSafe
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.vectordrawable.graphics.drawable.ArgbEvaluator
import androidx.viewpager2.widget.ViewPager2
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import com.talvidor.commonmodule.imageloader.loadImage
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.views.indicator.TabIndicatorAdapter
import com.talvidor.commonmodule.views.indicator.ViewPager2Source
import com.talvidor.commonmodule.views.indicator.bindViewPager
import com.talvidor.commonmodule.views.scollable.ScrollableLayout
import com.talvidor.commonmodule.views.scollable.ScrollableViews
import com.talvidor.core.common.views.tablayout.CommonNavigator
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.cast.ifBothNotNull
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.core.ktx.theme.resource.resolveAttrRes
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.dimen.statusBarHeight
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.FragmentNewsHomeLayoutBinding
import com.talvidor.newsV2Home.adapter.NewsTabsAdapter
import com.talvidor.newsV2Home.model.AccountProfile
import com.talvidor.newsV2Home.viewModel.NewsDetailsV2ViewModel

/**
 * Acts as the scrollable layout's source of the inner scroll view, the refresh layout's listener,
 * the tab strip's click listener and the scroll listener that animates the header.
 */
class NewsV2DetailsFragment : AppBaseFragment<FragmentNewsHomeLayoutBinding, NewsDetailsV2ViewModel>(),
    ScrollableViews.Scrollable, OnRefreshLoadmoreListener, TabIndicatorAdapter.OnTabClickListener,
    ScrollableLayout.OnScrollListener {

    companion object {
        /**
         * Caps the scroll fraction in onScroll, so the header fade is complete once the scroll
         * reaches scrollThreshold.
         */
        private const val MAX_ALPHA = 1f
    }

    //用户信息
    private var newsInfo: AccountProfile? = null
    /**
     * Both are set only by the page change callback. currentFragment receives onRefresh when an
     * unchanged tab list arrives, and currentTabCode picks the page to return to when the tab list
     * changes.
     */
    private var currentFragment: Fragment? = null
    private var currentTabCode: String? = null

    //官方通知弹窗
    private var officeNoticeFragment: NewsOfficeNoticeFragment? = null

    //数据
    var userUuid: String = ""

    var pageSource: String = ""

    /**
     * 自定义滚动阈值，滚动多少像素开始改变背景状态
     */
    private val scrollThreshold: Int = 65.dpToPx()

    /**
     * Skeleton drawable used while showLoadingDefault is visible.
     */
    override fun getLoadingResId(): Int {
        return R.drawable.bg_user_home_skeleton
    }

    /**
     * Lazy, so userUuid is read once, at first access in initViews11; later changes to userUuid do
     * not reach the adapter.
     */
    val viewPagerAdapter: NewsTabsAdapter by lazy {
        NewsTabsAdapter(userUuid, this@NewsV2DetailsFragment)
    }

    /**
     * Delegates to registerBackStackListener, which builds the view model.
     */
    override fun createViewModel(): NewsDetailsV2ViewModel {
        return registerBackStackListener()
    }

    /**
     * Gets the view model under an empty key; the factory lambda constructs it with the userUuid
     * current at that moment.
     */
    fun registerBackStackListener(): NewsDetailsV2ViewModel {
        return getViewModel(
            NewsDetailsV2ViewModel::class.java,""
        ) { NewsDetailsV2ViewModel(userUuid) }
    }

    /**
     * Attaches the account id to page reports.
     */
    override fun getReportExtra(): String {
        return ReportParams.from("accountid", userUuid).create()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super.onViewCreated, so the binding and loadingLayout are already available.
        initViews11()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Closes any open official-notice dialog on a configuration change; the reference comes
        // from the last showOfficeNotice call.
        officeNoticeFragment?.dismissWithCancelable(false)
    }

    fun initViews11() {
        //Tab切换
        binding.viewpager.adapter = viewPagerAdapter

        //刷新
        binding.refreshLayout.setOnRefreshListener(this)

        //设置分页
        binding.newsetailTabExplore.navigator = navigator
        // The navigator is assigned first, so the indicator can read tab titles from tabHelper
        // when it binds to the pager.
        binding.newsetailTabExplore.bindViewPager(binding.viewpager)
        binding.viewpager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Looks up the page's fragment and tab code by position. These drive refresh
                // forwarding and tab reselection in the contentList observer.
                currentFragment = viewPagerAdapter.findFragment(position)
                currentTabCode = viewPagerAdapter.tabs[position]?.code
            }
        })

        //可滚动视图
        binding.scrollableLayout.setEnableOneDirectionTouch(true)
        // Float offset equals minus the floating title height: status bar plus 56dp minus 8dp,
        // i.e. status bar plus 48dp, the same height given to newsHomeHeadBgView. At density 3
        // with a 72px status bar: -72 - 168 + 24 = -216px.
        binding.scrollableLayout.extraFloatOffset = -statusBarHeight() - 56.dpToPx() + 8.dpToPx()
        // The scroll helper asks this fragment, through getScrollableView, which inner view to
        // scroll.
        binding.scrollableLayout.helper.scrollable = this@NewsV2DetailsFragment
        binding.scrollableLayout.setOnScrollListener(this@NewsV2DetailsFragment)


        //设置浮动标题区
        binding.newsHomeHeadBgView.updateLayoutParams { height = statusBarHeight() + 48.dpToPx() }
        // Back button and info container sit just below the status bar, inside the title area
        // sized above.
        binding.backButtonIcon.updateLayoutParams<MarginLayoutParams> { topMargin = statusBarHeight() }
        binding.newsInfoContainer.updateLayoutParams<MarginLayoutParams> { topMargin = statusBarHeight() }

        //默认情况下先关闭刷新
        binding.refreshLayout.setEnableRefresh(false)
        // Refresh stays off until onScroll sees the page at the top. Load-more is never turned on,
        // and onLoadmore is empty.
        binding.refreshLayout.setEnableLoadmore(false)

        //展示加载页面
        loadingLayout.updateLayoutParams<MarginLayoutParams> { topMargin = statusBarHeight() }
        // The loading view is shifted below the status bar before it is shown. loadNews then
        // requests data, and the uiStateLiveData observer later swaps in content or the error
        // view.
        showLoadingDefault()

        //加载新闻头部信息
        loadNews()
    }

    /**
     * Every header view and tab change is driven from here. Each observer runs whenever its
     * LiveData emits.
     */
    override fun observePageState() {
        super.observePageState()
        //用户信息
        viewModel.accountProfile.observeSafe(this) {
            //记录用户信息
            newsInfo = it

            //设置用户信息
            binding.newsIcon.loadImage(
                it?.accountImage.orEmpty(),
                com.talvidor.resource.R.attr.ic_person_square.resolveAttrRes()
            )
            // The collapsed-header icon shows the same image as the main icon. Both fall back to
            // the themed placeholder when the URL is empty.
            binding.newsHeadContainIcon.loadImage(
                it?.accountImage.orEmpty(),
                com.talvidor.resource.R.attr.ic_person_square.resolveAttrRes()
            )
            binding.newsNameHeadTv.text = it?.accountName.orEmpty()
            binding.tvSymbolName.text = it?.accountName.orEmpty()

            //设置内容：没有直接隐藏文本区
            runCatching {
                // The description is hidden when the brief is null or empty. Any exception thrown
                // while setting it is swallowed by runCatching.
                binding.tvNewsDesc.text = it?.brief
                binding.tvNewsDesc.isVisible = !it?.brief.isNullOrEmpty()
            }


            //订阅状态是否可见
            binding.tvSubscritionStateView.isVisible = checkSubscribable(it)
            // Both subscribe buttons use the same rule, so header and floating copies always
            // match.
            binding.tvHeaderSubscritionStateView.isVisible = checkSubscribable(it)

            //设置网站链接
            binding.tvNewsLinkDesc.isVisible = !it?.mainUrl.isNullOrEmpty()
            binding.tvNewsLinkDesc.text = it?.mainUrl.orEmpty()
            //设置头部背景
            if (!it?.background.isNullOrEmpty()) {
                // The background is replaced only for a non-empty URL; otherwise the layout's
                // existing image stays.
                binding.newsHomeBgIv.loadImage(it?.background.orEmpty(), R.drawable.news_bg)
            }

            //初始化数字
            updateFollowViews(it?.followed.orElse(false))
            // Counts arrive as strings and are parsed as Int. Null or non-integer text such as
            // "1.2k" shows as 0.
            setFollowCount(it?.follows?.toIntOrNull().orElse(0))
            setViewCount(it?.views?.toIntOrNull().orElse(0))
            updateSubscribeViews(it?.subscribed.orElse(false))
        }

        //category更新Tab
        viewModel.contentList.observeSafe(this) {
            // The first emission fills the empty pager with the server tabs. Later emissions
            // rebuild the tabs only when isChange is set. Otherwise the current child page is
            // refreshed, if it implements SwipeRefreshLayout.OnRefreshListener.
            if (viewPagerAdapter.tabs.isEmpty()) {
                //首次进入，直接展示服务端返回的Tab
                viewPagerAdapter.tabs = it.newsTabs.orEmpty()
                viewPagerAdapter.notifyDataSetChanged()//更新page
                binding.newsetailTabExplore.navigator?.notifyDataSetChanged()//更新Tab
            } else {
                //Tab有变化时重新设置
                if (it.isChange) {
                    // After a rebuild the pager jumps, without animation, to the tab whose code
                    // equals currentTabCode. indexOfFirst yields -1 when no tab matches.
                    viewPagerAdapter.tabs = it.newsTabs.orEmpty()
                    viewPagerAdapter.notifyDataSetChanged()//更新page
                    binding.newsetailTabExplore.navigator?.notifyDataSetChanged()//更新Tab

                    //如果有变化判定切换到当前记录的id的Tab
                    val index = it.newsTabs.orEmpty().indexOfFirst { item -> item.code == currentTabCode }
                    //切换到指定位置
                    binding.viewpager.setCurrentItem(index, false)
                } else {
                    (currentFragment as? SwipeRefreshLayout.OnRefreshListener)?.onRefresh()
                }
            }
        }

        //关注状态
        viewModel.followedState.observeSafe(this) {
            //关注状态
            updateFollowViews(it)

            //未关注时取消订阅
            if (!it) {
                // An unfollow also cancels the subscription. Subscribe button visibility is then
                // recomputed from the profile.
                viewModel.refreshCancelSubscribe()
            }

            //订阅状态是否可见
            listOf(binding.tvSubscritionStateView, binding.tvHeaderSubscritionStateView).forEach { view ->
                view.isVisible = checkSubscribable(viewModel.accountProfile.value)
            }
        }

        //关注数量
        viewModel.followCount.observeSafe(this) {
            //设置关注数量
            setFollowCount(it)
        }

        //订阅状态
        viewModel.subscribedState.observeSafe(this) {
            //订阅状态
            updateSubscribeViews(it)
        }

        //加载状态切换
        viewModel.uiStateLiveData.observeSafe(this) {
            // Both outcomes stop the refresh indicator. Success reveals content; Error shows the
            // message with a retry that repeats the initial loading sequence.
            if (it is LoadState.Success) {
                binding.refreshLayout.finishRefresh()//停止刷新
                showContent()
            } else if (it is LoadState.Error) {
                binding.refreshLayout.finishRefresh()//停止刷新
                //加载失败，展示错误页并支持重试
                showError(it.msg) {
                    showLoadingDefault()
                    loadNews()
                }
            }
        }
    }

    /**
     * Sets up the back button, the refresh listeners and the click handlers from initEvents.
     */
    override fun initViews() {
        super.initViews()

        //点击返回
        binding.backButtonIcon.setOnClickNotDoubleListener {
            activity?.finish()
        }

        //刷新
        binding.refreshLayout.setOnRefreshListener(this)
        // Pulling and releasing both pass the header offset to scaleBackground, so the background
        // grows on pull and shrinks back on release.
        binding.refreshLayout.setOnMultiPurposeListener(object : SimpleMultiPurposeListener() {
            override fun onHeaderPulling(
                header: RefreshHeader?,
                percent: Float,
                offset: Int,
                headerHeight: Int,
                extendHeight: Int,
            ) {
                scaleBackground(offset)
            }

            override fun onHeaderReleasing(
                header: RefreshHeader?,
                percent: Float,
                offset: Int,
                headerHeight: Int,
                extendHeight: Int,
            ) {
                scaleBackground(offset)
            }
        })

        //点击事件
        initEvents()
    }

    /**
     * Header and floating-title buttons share one handler each, because the floating copies
     * forward their clicks.
     */
    private fun initEvents() {
        //点击用户图标
        binding.newsIcon.setOnClickNotDoubleListener {
            // Opens the image preview only when both the image URL and a context are available.
            ifBothNotNull(newsInfo?.accountImage, context) { (url, context) ->
                JumpRouter.jump(context, ActionCollection.imagePreviewUrl(url))
            }
        }
        //点击网址：跳转网页
        binding.tvNewsLinkDesc.setOnClickNotDoubleListener {
            ifBothNotNull(newsInfo?.mainUrl, context) { (url, context) ->
                val intent = Intent()
                // An implicit VIEW intent is built for the account's main URL and started with the
                // fragment's context.
                intent.action = "android.intent.action.VIEW"
                intent.data = Uri.parse(url)
                context.startActivity(intent)
            }
        }

        //关注事件
        binding.tvFollowStateView.setOnClickNotDoubleListener {
            // Every follow click is reported before the action is chosen.
            TalvidorReportManager.reportPageClick(
                "Content_NewsAccount",
                SuperBaseActivity.lastPageName,
                "Follow",
                ReportParams.from("accountid", userUuid).create()
            )
            //需要取消关注的
            if (viewModel.accountProfile.value?.canSubscribe.orElse(false) && viewModel.accountProfile.value?.subscribed.orElse(false) && viewModel.accountProfile.value?.followed.orElse(
                    false
                )
            ) {
                // The confirmation dialog appears only when the account is subscribable,
                // subscribed and followed, since unfollowing then also drops the subscription. In
                // every other case the follow state is toggled directly.
                showUnfollowDialog()
            } else {
                //关注逻辑
                viewModel.toggleFollow()
            }
        }

        //点击订阅事件
        binding.tvSubscritionStateView.setOnClickNotDoubleListener {
            // With notifications off and no subscription yet, the user is asked to enable
            // notifications first. An existing subscriber goes straight to the subscription list.
            context?.apply {
                //1、判断权限是否被关闭，如果权限没有被开启，展示开启通知弹窗
                if (!NotificationManagerCompat.from(this).areNotificationsEnabled() && viewModel.accountProfile.value?.subscribed.orElse(
                        false
                    ).not()
                ) {
                    //展示开启通知弹窗
                    showNotificationDialog()
                    // Leaves the click handler, so subscriptions are not loaded while the
                    // notification prompt is up.
                    return@setOnClickNotDoubleListener
                }
                //获取订阅信息
                viewModel.loadSubscribedCollections {
                    //加载拉取的订阅信息并展示
                    NewsSubscribeFragment.show(this, it.orEmpty()) { item, checked ->
                        //埋点数据上报
                        TalvidorReportManager.reportPageClick(
                            "Content_NewsAccount",
                            SuperBaseActivity.lastPageName,
                            "Subscribe",
                            ReportParams.from("accountid", userUuid).create()
                        )
                        //没有订阅选择取消订阅，否则进行新增或更新
                        if (item.collId.orElse("") == "0") {
                            //取消订阅
                            viewModel.refreshCancelSubscribe()
                        } else {
                            // A chosen item with collId "0" cancels the subscription. Any other
                            // id, with null turned into an empty string, is passed to subscribe.
                            viewModel.subscribe(item.collId.orEmpty())
                        }
                    }
                }
            }
        }

        //头部关注事件
        binding.tvHeaderFollowStateView.setOnClickNotDoubleListener {
            // The header buttons re-dispatch to the main buttons, so reporting and the dialog
            // logic live in one place.
            binding.tvFollowStateView.performClick()
        }
        //头部订阅事件
        binding.tvHeaderSubscritionStateView.setOnClickNotDoubleListener {
            // Same forwarding for subscribe, including the notification check.
            binding.tvSubscritionStateView.performClick()
        }

        //点击新闻信息区展示官方通知弹窗
        binding.llNewsInfoLayout.setOnClickNotDoubleListener {
            //显示官方通知弹窗
            showOfficeNotice()
        }
    }

    /**
     * 检测当前信息是否显示订阅，
     * 显示取决于用户是否关注了机构用户
     */
    private fun checkSubscribable(it: AccountProfile?): Boolean {
        // A null profile, or a null flag on it, counts as false, so the subscribe buttons are
        // hidden.
        return it?.canSubscribe.orElse(false) && it?.followed.orElse(false)
    }

    /**
     * 加载新闻
     */
    private fun loadNews() {
        // Same request as pull-to-refresh. Its result comes back through the observers in
        // observePageState.
        viewModel.refreshUserDetail()
    }


    /**
     * 设置关注数量
     */
    private fun setFollowCount(it: Int) {
        // Display text comes from NumberUtils.formatCount.
        binding.tvNewsFollowsValueView.text = NumberUtils.formatCount(it)
    }

    /**
     * 设置浏览数量
     */
    private fun setViewCount(it: Int) {
        binding.newsViewsValue.text = NumberUtils.formatCount(it)
    }

    /**
     * This name is also the page label in the tab click report.
     */
    override fun getPageName(): String = "Content_NewsAccount"

    override fun isReverseReport(): Boolean {
        return false
    }

    override fun isTitleBarVisible(): Boolean {
        return false
    }


    /**
     * 显示官方通知弹窗
     */
    private fun showOfficeNotice() {
        // Stops when the fragment is detached or has no context.
        if (context?.takeIf { isAdded } == null) {
            return
        }
        //新实例化
        officeNoticeFragment = NewsOfficeNoticeFragment()

        context?.findFragmentActivity()?.let {
            // Each click creates a new dialog instance. The field keeps the latest one so
            // onConfigurationChanged can dismiss it.
            officeNoticeFragment?.showByClassName(it.supportFragmentManager)
        }
    }

    /**
     * 更新关注状态
     */
    private fun updateFollowViews(followed: Boolean) {
        //关注状态
        listOf(binding.tvFollowStateView, binding.tvHeaderFollowStateView).forEach { view ->
            view.updateFollowState(followed)
        }
    }

    /**
     * 更新订阅状态词条
     */
    private fun updateSubscribeViews(subscribed: Boolean) {
        listOf(binding.tvSubscritionStateView, binding.tvHeaderSubscritionStateView).forEach {
            // The selected state of both subscribe buttons mirrors the subscription flag.
            it.isSelected = subscribed
        }
    }

    /**
     * Tabbar切换的定制化
     */
    private val navigator: CommonNavigator by lazy {
        // Created lazily on first access in initViews11, with tabHelper as its adapter.
        CommonNavigator(context).apply { adapter = tabHelper }
    }

    /**
     * Tabbar切换的配置器
     */
    private val tabHelper: TabIndicatorAdapter by lazy {
        TabIndicatorAdapter(ViewPager2Source(binding.viewpager) {
            // Tab titles are read from the adapter's current tab list by position.
            return@ViewPager2Source viewPagerAdapter.tabs[it].name
        }).apply {
            startMargin = 12.dpToPx()
            endMargin = 16.dpToPx()
            // Tab clicks reach onItemClick below.
            clickListener = this@NewsV2DetailsFragment
        }
    }

    /**
     * Tab 切换回调
     */
    override fun onItemClick(view: View, position: Int) {

        //埋点数据上报
        val tabName = if (position < viewPagerAdapter.tabs.size) {
            // Out-of-range positions report an empty tab name instead of throwing.
            viewPagerAdapter.tabs[position].name
        } else {
            ""
        }
        TalvidorReportManager.reportPageClick(
            getPageName(), SuperBaseActivity.lastPageName, "ClickTab",
            ReportParams.from("type_name", tabName).create()
        )
    }

    /**
     * 查找当前可见子页面中能滚动的视图
     */

    override fun getScrollableView(): View? {
        // Scans every child fragment. The last visible one that implements Scrollable supplies the
        // view, and null is returned if none qualifies.
        val fragments: MutableList<Fragment> = childFragmentManager.fragments
        var currentScroller: View? = null
        for (fragment in fragments) {
            if (fragment != null && fragment.isVisible && fragment is ScrollableViews.Scrollable) {
                currentScroller = fragment.scrollableView
            }
        }
        return currentScroller
    }

    /**
     * smart依赖接口
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Pull-to-refresh reloads the account detail. The uiStateLiveData observer ends the
        // spinner.
        viewModel.refreshUserDetail()
    }

    override fun onLoadmore(refreshLayout: RefreshLayout) {
    }

    override fun onScroll(currentY: Int, maxY: Int) {
        // The fraction runs from 0 at the top to 1 at scrollThreshold. With 65dp = 130px at
        // density 2, currentY 65 gives 0.5 and currentY 200 is capped at 1. Back-button text
        // shifts from white toward the themed color, the title bar and info container fade in, and
        // the icon and buttons fade out.
        val fraction = Math.min(MAX_ALPHA, currentY.toFloat() / scrollThreshold)
        val textColor: Int =
            (ArgbEvaluator()
                .evaluate(fraction, Color.WHITE, com.talvidor.resource.R.attr.nc301.resolveColor()) as? Int)
                .orElse(Color.WHITE)
        binding.backButtonIcon.setTextColor(textColor)
        binding.newsHomeHeadBgView.alpha = fraction
        binding.newsIcon.alpha = Math.abs(1 - fraction)
        binding.tvFollowStateView.alpha = Math.abs(1 - fraction)
        binding.tvSubscritionStateView.alpha = Math.abs(1 - fraction)
        // The background image moves up by exactly the scroll distance.
        binding.newsHomeBgIv.translationY = -currentY.toFloat()
        binding.newsInfoContainer.alpha = fraction

        //仅在滚动到顶部时开启下拉刷新
        val tabLayoutTop = currentY == 0 //滚动到顶部
        // Refresh is enabled only when the outer layout is at 0 and the helper reports the inner
        // view at its top. The isEnableRefresh checks avoid toggling it again on every scroll
        // event.
        if (tabLayoutTop && binding.scrollableLayout.helper.isTop && !binding.refreshLayout.isEnableRefresh()) {
            binding.refreshLayout.setEnableRefresh(true)
        } else if (binding.refreshLayout.isEnableRefresh() && (currentY != 0 || !binding.scrollableLayout.helper.isTop)) {
            binding.refreshLayout.setEnableRefresh(false)
        }
    }

    /**
     * 下拉时缩放背景
     * @param offset 下拉偏移量
     */
    private fun scaleBackground(offset: Int) {
        // A zero height, before layout, returns early and avoids dividing by zero.
        val height = binding.newsHomeBgIv.height
        if (height == 0) return
        val maxScale = if (!(BaseApplication.instance?.isCnLegacy.orElse(false))) 2f else 1f
        // For a 600px image pulled 150px: 1 + 2 × 0.25 = 1.5 with maxScale 2, or 1.25 when
        // isCnLegacy is true.
        val scale = 1f + maxScale * (offset.toFloat() / height)
        binding.newsHomeBgIv.scaleX = scale
        binding.newsHomeBgIv.scaleY = scale
    }

    /**
     * 展示开启通知弹窗
     */
    private fun showNotificationDialog() {
        // Confirming opens the system notification settings through the view model; cancelling
        // does nothing else.
        context?.apply {
            //弹窗开启
            showAlertDialogWithDefaults(
                title = getFormattedString(R.string.NewsSubscription_NotificationTips01),
                message = getFormattedString(R.string.NewsSubscription_NotificationTips02),
                cancelTxt = getFormattedString(R.string.NewsSubscription_NotificationTips04),
                okTxt = getFormattedString(R.string.NewsSubscription_NotificationTips03),
                okBack = { dialog ->
                    viewModel.openNotificationSettings(this)
                }
            )
        }
    }

    /**
     * 取消关注弹窗
     */
    private fun showUnfollowDialog() {
        // Shown only with both a context and a profile, and the title includes the account name.
        // Confirming toggles follow, and the followedState observer then cancels the subscription.
        ifBothNotNull(context, viewModel.accountProfile.value) { (context, profile) ->
            //弹窗开启
            context.showAlertDialogWithDefaults(
                title = getFormattedString(R.string.NewsSubscription_Unfollow01, profile.accountName),
                message = getFormattedString(R.string.NewsSubscription_Unfollow02),
                cancelTxt = getFormattedString(R.string.NewsSubscription_Unfollow04),
                okTxt = getFormattedString(R.string.NewsSubscription_Unfollow03),
                okBack = {
                    //取消关注逻辑
                    viewModel.toggleFollow()
                }
            )
        }
    }

}
