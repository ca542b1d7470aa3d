/*
 * Runs the detail page of one enterprise account. The page has a header with background image,
 * avatar and counts, a follow button, and a ViewPager2 of tabs under a scrollable layout. On view
 * creation it lays out the header around the status bar, starts a terms check and loads the
 * detail. Each detail the view model emits is kept in enterpriseDetail and rendered. Follow
 * toggles, account edits and EventBus events change that object in place and render the counts
 * again. Scrolling fades the compact header in and the large one out. A pull at the very top
 * reloads the detail while the background image scales.
 */
package com.talvidor.enterprise.fragment

import com.talvidor.core.ktx.theme.resource.resolveAttrRes
import com.talvidor.core.ktx.ui.lifecycle.registerEventBus

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.lifecycle.observeSafe
import androidx.vectordrawable.graphics.drawable.ArgbEvaluator
import androidx.viewpager2.widget.ViewPager2
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import com.talvidor.commonmodule.comment.event.UserBlackEvent
import com.talvidor.commonmodule.comment.event.UserFollowEvent
import com.talvidor.commonmodule.comment.ideas.model.ReportModelV2
import com.talvidor.commonmodule.comment.report.ReportData
import com.talvidor.commonmodule.comment.report.ReportDialogHelper
import com.talvidor.commonmodule.dialog.DropdownPopup
import com.talvidor.commonmodule.event.UuidEvent
import com.talvidor.commonmodule.imageloader.loadImage
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.socialapi.beans.enterprise.EnterpriseDetailBean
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
import com.talvidor.core.framework.baseui.views.FontUtils
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.framework.service.services.account.UserInfo
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.thread.postDelayed2
import com.talvidor.core.ktx.cast.ifBothNotNull
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.dimen.statusBarHeight
import com.talvidor.core.ktx.permission.findActivity
import com.talvidor.core.ktx.ui.permission.registerActivityResultAnywhere
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.AccountUtils
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.databinding.FragmentOfficialCenterBinding
import com.talvidor.dynamicmodule.databinding.PopWindowFeedDetailViewBinding
import com.talvidor.enterprise.adapter.EnterpriseTabsAdapter
import com.talvidor.enterprise.interaction.EnterpriseAction
import com.talvidor.enterprise.interaction.QuestionSubmitter
import com.talvidor.enterprise.interaction.TreatyAgreementDialogHelper
import com.talvidor.enterprise.model2.HomeAskViewChangeEvent
import com.talvidor.enterprise.viewmodel.EnterpriseDetailViewModel
import com.talvidor.enterprise.viewmodel.EnterprisePositionInfoViewModel
import com.talvidor.enterprise.viewmodel.EnterpriseTreatyCheckViewModel
import com.talvidor.resource.R
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.abs
import kotlin.math.min
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EnterpriseCenterFragment : AppBaseFragment<FragmentOfficialCenterBinding, EnterpriseDetailViewModel>(), OnRefreshLoadmoreListener,
    TabIndicatorAdapter.OnTabClickListener, ScrollableLayout.OnScrollListener,
    ScrollableViews.Scrollable {
    /**
     * Must be set before the lazy view models and pagerAdapter are first read. Those capture the
     * value once, so later changes do not reach them.
     */
    var enterpriseUuid = ""
    var reportReason = ""

    /**
     * Starts at 116dp. initTabs replaces it with the status bar height plus 48dp, the scroll
     * distance over which onScroll fades the header fully.
     */
    private var scrollOffset = 116.dpToPx()
    private val treatyCheckViewModel by lazy {
        getViewModel(EnterpriseTreatyCheckViewModel::class.java, "") {
            EnterpriseTreatyCheckViewModel()
        }
    }
    private val enterpriseViewModel by lazy {
        getViewModel(EnterprisePositionInfoViewModel::class.java, "") {
            EnterprisePositionInfoViewModel()
        }
    }

    /**
     * Used only by the ask button. It is built on the position-info view model, not on the detail
     * view model.
     */
    private val detailAdapter: QuestionSubmitter by lazy {
        QuestionSubmitter(enterpriseViewModel)
    }

    /**
     * Holds binding.root, so it must first be read after the view exists. The terms observer does
     * that only once data arrives.
     */
    private val questionDialog by lazy {
        TreatyAgreementDialogHelper(binding.root)
    }
    /**
     * Tab titles come from EnterpriseTabsAdapter.fragmentTypes by page index. Setting
     * clickListener to this sends tab taps to onItemClick.
     */
    private val indicatorHelper by lazy {
        TabIndicatorAdapter(
            ViewPager2Source(binding.viewpager) {
                getFormattedString(EnterpriseTabsAdapter.fragmentTypes[it].nameRes)
            }
        ).also {
            it.startMargin = 12.dpToPx()
            it.endMargin = 16.dpToPx()
            it.clickListener = this
        }
    }

    private val commonNavigator by lazy {
        CommonNavigator(context).also {
            it.adapter = this.indicatorHelper
        }
    }
    /**
     * The bundle is filled with enterpriseUuid on first access, so each tab fragment sees the uuid
     * as it was at that moment.
     */
    val pagerAdapter by lazy {
        EnterpriseTabsAdapter(Bundle().also {
            it.putString("enterprise_uuid", enterpriseUuid)
        }, this)
    }

    val accountService by lazy {
        getService(LoginService::class.java)
    }

    /**
     * The last detail received from the view model. Follow actions and events mutate it in place,
     * so it can run ahead of the server copy until the next reload.
     */
    private var enterpriseDetail: EnterpriseDetailBean? = null
        private set

    /**
     * The page currently selected in the pager. onAskViewEvent reads it to decide whether to show
     * the ask button.
     */
    private var childFragment: Fragment? = null

    override fun getCustomViewModel(): EnterpriseDetailViewModel {
        return createDetailViewModel()
    }

    /**
     * The factory passes enterpriseUuid to the view model only when getViewModel actually builds a
     * new instance.
     */
    fun createDetailViewModel() = getViewModel(EnterpriseDetailViewModel::class.java, "") {
        EnterpriseDetailViewModel(enterpriseUuid)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTabs()
        // Subscription is bound to the view lifecycle owner. With it, the sticky subscribers below
        // get the last matching event as soon as the view exists.
        viewLifecycleOwner.registerEventBus(this)
    }

    /**
     * Does more than the tabs. It also sets the status-bar offsets, shows the loading view, then
     * starts the terms check and the first detail load, in that order.
     */
    private fun initTabs() {
        binding.viewpager.adapter = pagerAdapter
        binding.enterpriseDetailTabExplore.navigator = commonNavigator
        binding.enterpriseDetailTabExplore.bindViewPager(binding.viewpager)
        binding.viewpager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // The question tab gets the ticker symbols and the shareholder-only flag from the
            // detail, and the ask button appears. If no detail has arrived yet, the tags are empty
            // and the flag defaults to true. The post tab hides the ask button. Any other tab
            // leaves its visibility as it was.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                childFragment = pagerAdapter.getFragmentAt(position)
                val fragment = childFragment
                if (fragment is EnterpriseQaFragment) {
                    val symbolList = enterpriseDetail?.tickerInfoList?.map { it.symbol } ?: emptyList()
                    fragment.tags = symbolList.toMutableList()
                    fragment.loadMoreEnabled = enterpriseDetail?.questionOnlyShareholder.orElse(true)
                    binding.btAskQuestionLayout.isVisible = true
                    binding.dividerBottomView.isVisible = true
                }
                if (fragment is EnterprisePostFragment) {
                    binding.btAskQuestionLayout.isVisible = false
                    binding.dividerBottomView.isVisible = false
                }
            }
        })

        binding.scrollableLayout.setEnableOneDirectionTouch(true)
        // The float offset and scrollOffset are the same distance with opposite signs. At 24dp of
        // status bar, 24 + 56 − 8 gives 72dp.
        binding.scrollableLayout.setExtraFloatOffset(-statusBarHeight() - 56.dpToPx() + 8.dpToPx())
        scrollOffset = statusBarHeight() + 56.dpToPx() - 8.dpToPx()

        // The compact header background covers the status bar plus a 48dp bar.
        binding.enterpriseHeadBgView.layoutParams =
            binding.enterpriseHeadBgView.layoutParams.also {
                it.height = statusBarHeight() + 48.dpToPx()
            }
        binding.backButtonIcon.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = statusBarHeight()
        }
        binding.rigthBarlayout.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = statusBarHeight()
        }
        binding.enterpriseInfoContainer.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = statusBarHeight()
        }

        binding.btAskQuestion.resetStyle()
        // toggles the introduction between its two expand states
        binding.tvOfficialDesc.setOnClickNotDoubleListener { v ->
            when (v.expandState) {
                // An introduction of null is shown as an empty string. An expand state other than
                // 0 or 1 does nothing on tap.
                0 -> v.updateText(enterpriseDetail?.introduction ?: "", 1)
                1 -> v.updateText(enterpriseDetail?.introduction ?: "", 0)
            }
        }

        // Both start disabled. onScroll turns refresh on only while the outer layout and the child
        // list are both at the top.
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setEnableLoadmore(false)

        loadingLayout.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = statusBarHeight()
        }
        // The loading view stays until the first detail arrives and observePageState calls
        // showContent.
        showLoading()
        checkTreaty()

        reloadDetail()
    }

    override fun initViews() {
        super.initViews()
        // The cast hands this fragment over as a plain OnRefreshListener, so a pull calls
        // onRefresh.
        binding.refreshLayout.setOnRefreshListener(this as OnRefreshListener)
        // Pulling and releasing both pass the header offset on, so the background grows with the
        // pull and shrinks back as it retracts.
        binding.refreshLayout.setOnMultiPurposeListener(object : SimpleMultiPurposeListener() {
            override fun onHeaderPulling(
                header: RefreshHeader?,
                percent: Float,
                offset: Int,
                headerHeight: Int,
                extendHeight: Int
            ) {
                scaleBackground(offset)
            }

            override fun onHeaderReleasing(
                header: RefreshHeader?,
                percent: Float,
                offset: Int,
                headerHeight: Int,
                extendHeight: Int
            ) {
                scaleBackground(offset)
            }
        })
        // Registering this fragment as the current scrollable makes the outer layout ask
        // getScrollableView, which forwards to the visible child page.
        binding.scrollableLayout.helper.setCurrentScrollable(this)
        binding.scrollableLayout.setOnScrollListener(this)

        binding.backButtonIcon.setOnClickNotDoubleListener {
            context?.findActivity()?.onBackPressed()
        }
        binding.tvFollowStateView.setOnClickNotDoubleListener {
            toggleFollow()
        }
        // When no detail is loaded yet, the list URL gets −1 as the count. The followers list uses
        // type 1 and the following list uses type 0.
        binding.enterpriseDataLayout.tvFollowersLayout.setOnClickNotDoubleListener { layout ->
            context?.let { ctx ->
                JumpRouter.jump(layout, ctx, ActionCollection.userListUrl(1, enterpriseUuid, enterpriseDetail?.favTotal
                    ?: -1), "")
            }
        }
        binding.enterpriseDataLayout.tvFollowingLayout.setOnClickNotDoubleListener { layout ->
            context?.let { ctx ->
                JumpRouter.jump(layout, ctx, ActionCollection.userListUrl(0, enterpriseUuid, enterpriseDetail?.followingTotal
                    ?: -1), "")
            }
        }

        // On one's own enterprise account the overflow menu is replaced by the profile edit icon.
        if (AccountUtils.isCurrentAccount(enterpriseUuid)) {
            binding.menuIcon.isVisible = false
            binding.ivHeaderEdit.isVisible = true
        } else {
            binding.menuIcon.isVisible = true
            binding.ivHeaderEdit.isVisible = false
        }

        binding.menuIcon.setOnClickNotDoubleListener {
            showMoreMenu()
        }
        binding.ivHeaderEdit.setOnClickListener {
            openAccountEdit()
        }
        binding.btAskQuestion.setOnClickNotDoubleListener {
            // Passes the ticker symbols and the shareholder-only flag. When the submitter calls
            // back, its value is put as text into the ask-question URL.
            detailAdapter.submitForTickers(
                enterpriseDetail?.tickerInfoList?.map { it.symbol } ?: emptyList(),
                enterpriseDetail?.questionOnlyShareholder.orElse(true),
                EnterpriseAction.ASK_QUESTION
            ) {
                JumpRouter.jump(
                    binding.btAskQuestion,
                    context,
                    ActionCollection.askQuestionUrl(enterpriseUuid, it.toString())
                )
            }
        }
        // The preview opens only when the detail has an avatar URL and the fragment still has an
        // activity.
        binding.enterpriseIcon.setOnClickListener {
            enterpriseDetail?.avatarUrl?.let { url ->
                activity?.let { act ->
                    JumpRouter.jump(act, ActionCollection.imagePreviewUrl(url))
                }
            }
        }
    }

    override fun showError(msg: String, retry: () -> Unit) {
        super.showError(msg, retry)
        // Also stops a running pull-to-refresh animation, so a failed reload does not leave the
        // header spinning.
        binding.refreshLayout.finishRefresh()
    }

    override fun getScrollableView(): View? {
        var scrollableView: View? = null
        // Checks every child fragment. If more than one visible child is Scrollable, the last one
        // wins. If none is, it returns null.
        childFragmentManager.fragments.forEach { fragment ->
            if (fragment != null && fragment.isVisible) {
                if (fragment is ScrollableViews.Scrollable) {
                    scrollableView = fragment.getScrollableView()
                }
            }
        }
        return scrollableView
    }

    override fun onScroll(currentY: Int, maxY: Int) {
        // The fade progress runs from 0 to 1. For example, with scrollOffset 144px and currentY
        // 72, alpha is 0.5, so the title color is halfway from white to nc301. The large avatar
        // and counts are then at 0.5 opacity. Any currentY of 144 or more clamps alpha to 1.
        val alpha = min(1f, currentY.toFloat() / scrollOffset)
        val colorEvaluator = ArgbEvaluator()
        val titleColor = (colorEvaluator.evaluate(alpha, Color.WHITE, resolveColor(R.attr.nc301)) as? Int).orElse(Color.WHITE)
        binding.backButtonIcon.setTextColor(titleColor)
        binding.menuIcon.setTextColor(titleColor)
        binding.enterpriseIcon.alpha = abs(1 - alpha)
        binding.enterpriseHeadBgView.alpha = alpha
        // The background moves up by exactly the scrolled distance, so it scrolls along with the
        // content.
        binding.officialCenterBgIv.translationY = - currentY.toFloat()
        binding.enterpriseInfoContainer.alpha = alpha
        binding.enterpriseDataLayout.root.alpha = abs(1 - alpha)

        // Each branch runs only when isEnableRefresh() disagrees with "outer layout and child both at the very
        // top", so the call happens on a change of state, not on every scroll event.
        if (currentY == 0 && binding.scrollableLayout.helper.isTop() && !binding.refreshLayout.isEnableRefresh()) {
            binding.refreshLayout.setEnableRefresh(true)
        } else if (binding.refreshLayout.isEnableRefresh() &&
            !(currentY == 0 && binding.scrollableLayout.helper.isTop())) {
            binding.refreshLayout.setEnableRefresh(false)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The reload result arrives through the data observer in observePageState, which also ends
        // the refresh animation.
        viewModel.reload()
    }

    override fun onLoadmore(refreshLayout: RefreshLayout) {
    }

    override fun onResume() {
        super.onResume()
        binding.enterpriseTickerLayout.onDismiss()
    }

    override fun onPause() {
        super.onPause()
        binding.enterpriseTickerLayout.onReset()
    }

    override fun observePageState() {
        super.observePageState()
        // Each emission ends a refresh, replaces the stored detail, renders it and swaps the
        // loading view for content.
        viewModel.data.observe(this) {
            binding.refreshLayout.finishRefresh()
            enterpriseDetail = it
            renderDetail()
            showContent()
        }
        treatyCheckViewModel.data.observeSafe(this) { data ->
            if (!data?.hasTreaty.orElse(false)) {
                ifBothNotNull(data, context) { (data, context) ->
                    questionDialog.showAgreement(
                        context,
                        enterpriseUuid,
                        data.treaty,
                        data.treatyVer,
                        callback = {
                            if (!it)
                                activity?.finish()
                        }
                    )
                }
            }
        }
    }

    private fun checkTreaty() {
        // If the check request fails, the message is shown as a toast and the activity finishes
        // 200 ms later.
        treatyCheckViewModel.checkTreaty(enterpriseUuid) { _, msg ->
            ToastHelper.showToast(msg)
            postDelayed2(200L) {
                activity?.finish()
            }
        }
    }

    private fun reloadDetail() {
        // On failure the error view's retry shows loading and calls reloadDetail again, so every
        // retry keeps this same error handling.
        viewModel.reload { _, msg ->
            showError {
                showLoading()
                reloadDetail()
            }
            ToastHelper.showToast(msg)
        }
    }

    private fun renderDetail() {
        enterpriseDetail?.let {
            // Empty image URLs skip loading, so whatever image is already in the view stays.
            if (it.bgImage.isNotEmpty()) {
                binding.officialCenterBgIv.loadImage(it.bgImage, R.drawable.group_avatar_placeholder)
            }
            if (it.avatarUrl.isNotEmpty()) {
                binding.enterpriseIcon.loadImage(it.avatarUrl, R.attr.ic_person_new.resolveAttrRes())
                binding.enterpriseHeadContainIcon.loadImage(it.avatarUrl, R.attr.ic_person_new.resolveAttrRes())
            }
            binding.enterpriseNameHeadTv.text = it.nickName
            renderFollowAndCounts()
            // runCatching swallows any exception thrown while setting the introduction text or
            // visibility.
            binding.tvOfficialDesc.runCatching {
                text = it.introduction
                isVisible = !it.introduction.isNullOrEmpty()
            }
            // The ticker strip is hidden for a null or empty list. setData still runs for an
            // empty, non-null list.
            binding.enterpriseTickerLayout.isVisible = !it.tickersList.isNullOrEmpty()
            it.tickersList?.let { symList ->
                binding.enterpriseTickerLayout.setData(symList.map { item -> item.toString() }.toMutableList())
            }

            // The lazily built adapter is set only if the pager does not already hold it.
            if (binding.viewpager.adapter !== pagerAdapter) binding.viewpager.adapter = pagerAdapter
        }
    }

    private fun renderFollowAndCounts() {
        enterpriseDetail?.let { detail ->
            updateFollowState(detail.follewStatus)
            binding.enterpriseDataLayout.tvFollowersCount.text = NumberUtils.formatInt(detail.favTotal)
            binding.enterpriseDataLayout.tvPostsCount.text = NumberUtils.formatInt(detail.ideaTotal)
            // The following count is shown only when the detail's userUuid matches the logged-in
            // session's uuid.
            binding.enterpriseDataLayout.tvFollowingLayout.isVisible = detail.userUuid == (accountService?.session?.uuid ?: "")
            binding.enterpriseDataLayout.tvFollowingsCount.text = NumberUtils.formatInt(detail.followingTotal)
            // Only the visitor count goes through formatCount for K/M/B suffixes. The other counts
            // use NumberUtils.formatInt.
            binding.enterpriseDataLayout.tvVisitorsCount.text = formatCount(detail.visitorsCount.toLong())
            binding.tvSymbolName.text = detail.nickName
            binding.tvOfficialInfo.text = detail.enterpriseName
        }
    }

    private fun updateFollowState(status: Int) {
        val followState = binding.tvFollowStateView
        // Status −1, set by the blacklist event, draws the button as selected, just like following
        // (1).
        followState.isSelected = status == 1 || status == -1
        // Hidden when the logged-in username equals this enterprise uuid.
        followState.isVisible = !TextUtils.equals(accountService?.username, enterpriseUuid)

        if (status == 1) {
            followState.text = getFormattedString(com.talvidor.dynamicmodule.R.string.SQ_GEZY_SY_014)
        } else {
            followState.text = getFormattedString(com.talvidor.dynamicmodule.R.string.SQ_GEZY_SY_013)
            // For any status other than 1, the "+" in the label is drawn at 20dp.
            FontUtils.highlightText(followState,
                followState.text.toString(),
                DensityUtils.dpToPx(followState.context, 20f),
                "+")
        }
    }

    private fun toggleFollow() {
        // checkLoggedIn(true) gates the toggle. Status above 0 unfollows. Both 0 and −1 follow.
        if (AccountUtils.checkLoggedIn(true)) {
            enterpriseDetail?.let {
                if (it.follewStatus > 0) {
                    unfollow()
                } else {
                    follow()
                }
            }
        }
    }

    private fun unfollow() {
        // The success callback changes the local detail without a reload. With no detail loaded,
        // the safe-call assignments do nothing.
        viewModel.toggleFollow(false) {
            enterpriseDetail?.follewStatus = 0
            enterpriseDetail?.favTotal = enterpriseDetail?.favTotal?.minus(1) ?: 0
            renderFollowAndCounts()
        }
    }

    private fun follow() {
        viewModel.toggleFollow(true) {
            enterpriseDetail?.follewStatus = 1
            enterpriseDetail?.favTotal = enterpriseDetail?.favTotal?.plus(1) ?: 0
            renderFollowAndCounts()
        }
    }

    private fun showMoreMenu() {
        // The menu view is inflated before the context and detail checks. Without a context or a
        // loaded detail, no popup is shown.
        val viewBinding = PopWindowFeedDetailViewBinding.inflate(layoutInflater, null, false)
        val context = context ?: return
        if (enterpriseDetail == null) {
            return
        }
        val popDropMenu =
            DropdownPopup(context, binding.menuIcon, viewBinding.root)

        viewBinding.tvShare.isVisible = false
        // When not logged in, tapping report does nothing and the popup stays open.
        viewBinding.tvReport.setOnClickListener {
            if (AccountUtils.isLoggedIn()) {
                reportUser()
                popDropMenu.dismiss()
            }
        }

        viewBinding.tvDefriend.isVisible = false
        viewBinding.tvDefriend.setOnClickListener {
            AccountUtils.isLoggedIn()
            popDropMenu.dismiss()
        }
        popDropMenu.registerWithModel()
    }

    private fun openAccountEdit() {
        val activity = activity ?: return
        // Registers a result callback on the activity. If registration returns null, nothing is
        // launched. After RESULT_OK, the nickname and avatar are read again from the session.
        val launcher = activity.registerActivityResultAnywhere(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                val accountService = getService(LoginService::class.java)
                accountService?.session?.let {
                    updateNickname(it.nickname)
                    onUserInfoChanged(it)
                }
            }
        } ?: return
        launcher.launch(JumpRouter.buildIntent("account_detail_info", getActivity(), 9))
    }

    private fun updateNickname(nickname: String?) {
        // A blank or null nickname leaves the current name in place.
        if (nickname.isNullOrBlank())
            return
        binding.enterpriseNameHeadTv.text = nickname
        binding.tvSymbolName.text = nickname
    }

    private fun onUserInfoChanged(it: UserInfo) {
        // Prefers a non-empty audit avatar, then a non-empty headUrl, and otherwise gives null. So
        // audit "a.png" with head "b.png" gives "a.png", and audit "" with head "b.png" gives
        // "b.png".
        val headUrl = if (it.extInfo?.auditAvatar?.takeIf { !it.isNullOrEmpty() }.isNullOrEmpty()) it.headUrl.takeIf { !it.isNullOrEmpty() } else it.extInfo?.auditAvatar
        if (TextUtils.isEmpty(headUrl)) return
        // Nothing reloads when the new URL equals the stored avatar.
        if (headUrl == enterpriseDetail?.avatarUrl) return
        updateAvatar(headUrl)
    }

    private fun updateAvatar(avatar: String?) {
        avatar ?: return
        // Storing the new URL lets the equality check in onUserInfoChanged skip the same avatar
        // next time.
        enterpriseDetail?.avatarUrl = avatar
        binding.enterpriseIcon.loadImage(avatar, R.attr.ic_person_new.resolveAttrRes())
        binding.enterpriseHeadContainIcon.loadImage(avatar, R.attr.ic_person_new.resolveAttrRes())
    }

    private fun reportUser() {
        // reportReason is a public field with "" as its default. It is passed to the dialog as
        // given.
        val reportData = ReportData("user", enterpriseUuid, reportReason)
        activity?.let {
            // The id from the report dialog is sent by refreshing a new ReportModelV2 for this
            // user uuid.
            ReportDialogHelper.showReportDialog(it, reportData) { reportId ->
                ReportModelV2("user", enterpriseUuid, reportId).refresh()
            }
        }
    }

    override fun isTitleBarVisible(): Boolean = false

    override fun isReverseReport(): Boolean = false

    override fun getReportExtra(): String = ""

    /**
     * This name is also the page name in tab-click reports.
     */
    override fun getPageName(): String {
        return "Community_Eaccounts_detail"
    }

    override fun getLoadingResId() = com.talvidor.dynamicmodule.R.drawable.bg_user_home_skeleton

    /**
     * Scales the background image with the pull offset of the refresh layout.
     */
    private fun scaleBackground(offset: Int) {
        val baseHeight = binding.officialCenterBgIv.height
        // Before layout the height is 0, and dividing by it would give an infinite scale.
        if (baseHeight == 0) {
            return
        }
        val scaleTimes = if (BaseApplication.instance?.isCnLegacy.orElse(false)) 1 else 2
        // For example, with a height of 300px and a pull of 60px, the scale is 1 + 60/300 × 2 =
        // 1.4, or 1.2 when isCnLegacy is true.
        val scalePercent = 1 + offset.toFloat() / baseHeight * scaleTimes
        binding.officialCenterBgIv.scaleX = scalePercent
        binding.officialCenterBgIv.scaleY = scalePercent
    }

    /**
     * Negative counts show "--". Larger counts get one decimal, rounded half up, before the
     * suffix: 12,345 becomes 12.3 with "K" and 2,500,000 becomes 2.5 with "M". 999,999 would round
     * to 1,000.0 K, so it shows as 1.0 with "M".
     */
    private fun formatCount(count: Long): String {
        return when {
            count < 0L -> "--"
            count in 0L..9999L -> {
                NumberUtils.formatNumber(count)
            }

            // The K band ends at 999,949, which gives 999.9K. From 999,950 up, rounding would
            // reach 1000.0, so those counts move to the M band.
            count in 10000L..999949L -> {
                NumberUtils.formatNumber(BigDecimal(count / 1000.0).setScale(1, RoundingMode.HALF_UP).toFloat()) + "K"
            }

            // The same cut applies between M and B. 999,949,999 gives 999.9M. For example,
            // 1,234,567,890 falls to the else branch and shows 1.2B.
            count in 999950L..999949999L -> {
                NumberUtils.formatNumber(BigDecimal(count / 1000000.0).setScale(1, RoundingMode.HALF_UP).toFloat()) + "M"
            }

            else -> {
                NumberUtils.formatNumber(BigDecimal(count / 1000000000.0).setScale(1, RoundingMode.HALF_UP).toFloat()) + "B"
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun nickStateChanged(modify: UuidEvent) {
        // Reloads only when the page shows the current account, the event's uuid is the current
        // account, and a detail has already loaded.
        if (AccountUtils.isCurrentAccount(enterpriseUuid)
            && AccountUtils.isCurrentAccount(modify.uuid)
            && enterpriseDetail != null) {
            // 当前是企业账号
            viewModel.reload()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun refreshFollowState(event: UserFollowEvent) {
        // Only events for this enterprise apply. The count changes only when the event disagrees
        // with the stored status, so a repeated event does not count twice. A blacklisted status
        // (−1) counts as not followed. The counts are drawn again in every matching case.
        if (TextUtils.equals(enterpriseUuid, event.uuid)) {
            val followed = enterpriseDetail?.follewStatus == 1
            if (event.isFollow != followed) {
                enterpriseDetail?.run {
                    if (event.isFollow) {
                        favTotal++
                        follewStatus = 1
                    } else {
                        favTotal--
                        follewStatus = 0
                    }
                }
            }
            renderFollowAndCounts()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(event: UserBlackEvent) {
        if (TextUtils.equals(enterpriseUuid, event.uuid)) {
            // Only the stored status changes here. The button shows it at the next
            // renderFollowAndCounts.
            enterpriseDetail?.follewStatus =
                if (event.isBlack) -1
                else 0
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAskViewEvent(event: HomeAskViewChangeEvent) {
        // The event changes the ask button only while the question tab is selected.
        val childFragment = childFragment
        if (childFragment is EnterpriseQaFragment) {
            binding.btAskQuestionLayout.isVisible = event.isShow
            binding.dividerBottomView.isVisible = event.isShow
        }
    }

    override fun onItemClick(indicatorView: View, position: Int) {
        // A position beyond the titles list is reported with an empty tab name.
        val name = if(position < EnterpriseTabsAdapter.titles.size) EnterpriseTabsAdapter.titles[position] else  ""
        TalvidorReportManager.reportPageClick(
            getPageName(),
            SuperBaseActivity.lastPageName,
            "click",
            ReportParams.from("click_tab", name).create()
        )
    }

    companion object
}
