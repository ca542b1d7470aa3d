/*
 * Shows a community group's detail screen: a collapsing header with avatar, name, member count and
 * profile text, a tabbed ViewPager2 of post lists, and a post composer. setupViews wires the views
 * and calls loadDetail, and the view model's group-info LiveData then fills the header, rebuilds
 * the identity that drives the join button and menu, and pushes the bean into the pager adapter.
 * The shimmer gives way to content only once a non-null group has arrived and the adapter has run
 * retryAction, in either order. Scroll offsets from ScrollableLayout fade the header and title bar
 * and toggle pull-to-refresh. EventBus identity events and the avatar editor's result patch
 * groupBean in place.
 */
package com.talvidor.group.groupdetail.fragments

import com.talvidor.core.ktx.ui.lifecycle.registerEventBus

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.observeSafe
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.talvidor.commonmodule.comment.event.GroupIdentityChangeEvent
import com.talvidor.commonmodule.comment.event.GroupRefreshEvent
import com.talvidor.commonmodule.comment.CommentSettingsManager
import com.talvidor.commonmodule.comment.postedit.PostEntrance
import com.talvidor.commonmodule.event.PostEditResultEvent
import com.talvidor.commonmodule.imageloader.loadImage
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.LinkGroupData
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean
import com.talvidor.commonmodule.views.JoinButton
import com.talvidor.commonmodule.views.indicator.TabIndicatorAdapter
import com.talvidor.commonmodule.views.indicator.ViewPager2Source
import com.talvidor.commonmodule.views.indicator.bindViewPager
import com.talvidor.commonmodule.views.scollable.ScrollableLayout
import com.talvidor.commonmodule.views.scollable.ScrollableViews
import com.talvidor.core.common.views.tablayout.CommonNavigator
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2
import com.talvidor.core.framework.baseui.views.loading.shimmer.BreatheShimmerFrameLayout
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.service.services.session.TaggedKey
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.ui.permission.registerActivityResultAnywhere
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.dimen.statusBarHeight
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.FragmentGroupDetailLayoutBinding
import com.talvidor.dynamicmodule.databinding.GroupTitleLayoutBinding
import com.talvidor.group.GroupServiceImpl
import com.talvidor.group.bean.GroupBean
import com.talvidor.group.groupcontrol.activitys.GroupAvatarActivity
import com.talvidor.group.groupdetail.adapter.GroupPostPagerAdapter
import com.talvidor.group.groupdetail.dialogs.GroupOperateSelectDialog
import com.talvidor.group.groupdetail.viewmodels.GroupDetailViewModel
import com.talvidor.group.groupdetail.views.GroupTickerView
import com.talvidor.group.grouplist.model.GroupCategory
import com.talvidor.group.actions.IdentityActions
import com.talvidor.group.actions.IdentityFactory
import com.talvidor.group.identity.base.GroupIdentity
import com.talvidor.group.identity.operation.BlackListMenu
import com.talvidor.group.identity.operation.GroupEditOperate
import com.talvidor.group.identity.operation.GroupMessageAction
import com.talvidor.group.identity.operation.GroupReportAction
import com.talvidor.group.identity.operation.GroupShareAction
import com.talvidor.group.identity.operation.GroupShieldAction
import com.talvidor.group.identity.operation.OperateItem
import com.talvidor.group.router.GroupCountFormatter
import com.talvidor.networkapi.logging.JsonUtils
import jp.wasabeef.glide.transformations.BlurTransformation
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.Serializable

/**
 * Acts as its own refresh listener, tab-click listener, scroll listener and scrollable container,
 * so ScrollableLayout asks this fragment which child view is currently scrollable.
 */
class GroupDetailFragment : AppBaseFragment<FragmentGroupDetailLayoutBinding, GroupDetailViewModel>(), OnRefreshListener,
    TabIndicatorAdapter.OnTabClickListener, ScrollableLayout.OnScrollListener, ScrollableViews.Scrollable {

    /**
     * Built from the group's identity id by IdentityFactory, and rebuilt whenever group info, the
     * status LiveData or an identity-change event arrives; it drives the join button and the menu
     * actions.
     */
    var identityInfo: GroupIdentity? = null
    /**
     * Last group received from the view model, or null before the first load and after a failed
     * one; several handlers mutate it in place instead of reloading.
     */
    var groupBean: GroupBean? = null
    /**
     * Cached result of getScrollableView; reset to null on every page change so the next lookup
     * finds the new page's view.
     */
    private var scrollableView: View? = null
    /**
     * True only for an admin-level identity (1 or 2) whose message check returned true; it
     * controls the message icon and is passed to the operations dialog.
     */
    private var isJoined = false
    /**
     * Must be assigned before the view is created: the view model factory, the lazy pager adapter
     * and the composer's key all read it once at creation.
     */
    var groupUuid: String = ""
    var groupSource: String = ""
    /**
     * Stays true until a page report succeeds, so the page-open report goes out at most once per
     * fragment instance.
     */
    private var pendingPageReport = true
    /**
     * Starts true so the first group-info emission does not call showContent; retryAction clears
     * it.
     */
    private var isRefreshing = true

    /**
     * Removes the shimmer view's left, top and right padding while keeping its bottom padding,
     * then returns the group loading layout itself.
     */
    override val loadingLayout: LoadingLayoutV2 by lazy {
        binding.groupLoadingLayout.apply {
            val shimmerLoadingView = shimmerLoadingView.findViewById<BreatheShimmerFrameLayout>(
                R.id.shimmer_loading_view
            )
            shimmerLoadingView?.setPadding(0, 0, 0, shimmerLoadingView.paddingBottom)
        }.run { binding.groupLoadingLayout }
    }

    /**
     * Tab strip navigator; building it forces tabHelper, which needs the view pager binding, so it
     * must only be touched after the view exists.
     */
    private val navigator by lazy {
        CommonNavigator(context).apply {
            adapter = tabHelper
        }
    }

    private val tabHelper by lazy {
        // Tab titles come from GroupPostPagerAdapter.sortTabs by position, so the tab count and
        // order follow that list.
        ViewPager2Source(binding.groupDetailPostListExplore) { position ->
            GroupPostPagerAdapter.sortTabs[position].nameRes.getFormattedString()
        }.let {
            TabIndicatorAdapter(it).apply {
                startMargin = 12.dpToPx()
                endMargin = 16.dpToPx()
                clickListener = this@GroupDetailFragment
            }
        }
    }

    /**
     * Handed to the pager adapter as its callback. It shows content only when a group has already
     * been loaded, and clearing isRefreshing lets a later group emission show content itself.
     */
    private val retryAction: () -> Unit = {
        if (groupBean != null) {
            showContent()
        }
        postAdapter.clearCallbacks()
        isRefreshing = false
    }

    /**
     * Created on first access in setupViews, normally before any group has loaded, so it captures
     * a null groupBean; the observer later pushes the real bean through updateGroupInfo.
     */
    private val postAdapter by lazy {
        GroupPostPagerAdapter(
            groupUuid,
            groupBean,
            groupSource,
            retryAction,
            this
        )
    }

    private val groupTitleBinding: GroupTitleLayoutBinding by lazy {
        // Inflates the title ViewStub exactly once thanks to lazy, sizes the fake status bar to
        // the real status bar height, and pushes the top layout down by the status bar plus 55dp
        // so it starts below the title bar.
        GroupTitleLayoutBinding.bind(binding.groupTitleLayout.inflate()).apply {
            val layoutParams = groupAppStatusBar.layoutParams
            layoutParams.height = statusBarHeight()
            groupAppStatusBar.layoutParams = layoutParams
            (binding.topLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin =
                statusBarHeight() + 55.dpToPx()
        }
    }

    override fun getCustomViewModel(): GroupDetailViewModel = provideViewModel()

    fun provideViewModel(): GroupDetailViewModel {
        // The factory builds the view model with the current groupUuid, so the uuid must already
        // be set when viewModel is first read.
        return getViewModel(GroupDetailViewModel::class.java, "") {
            GroupDetailViewModel(groupUuid)
        }
    }

    override fun getLoadingResId(): Int = R.drawable.bg_group_detail_home_skeleton

    /**
     * The error callback ignores the code and routes the message to onOperateError, which receives
     * the same complete callback so a retry can re-run it; complete defaults to a no-op.
     */
    private fun loadDetail(complete: () -> Unit = {}) {
        viewModel.loadGroupDetail({ code, msg ->
            onOperateError(msg, complete)
        }, complete)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are wired and the first load starts before the EventBus registration, which is
        // tied to the view lifecycle.
        setupViews()
        viewLifecycleOwner.registerEventBus(this)
    }

    private fun setupViews() {
        groupTitleBinding.groupAppStatusBar.visibility = View.VISIBLE
        // The base content loading layout is hidden because this fragment shows its own group
        // loading layout.
        contentBinding.appLoadingLayout.visibility = View.GONE
        val loadingBg = ThemeUtils.resolveThemeDrawable(requireContext(), com.talvidor.resource.R.attr.zx008)
        loadingLayout.background = loadingBg
        // Non-full-screen loading hides the header views but leaves the refresh layout's
        // visibility unchanged.
        showLoading(fullScreen = false)
        binding.groupDetailPostListExplore.adapter = postAdapter
        binding.groupDetailTabExplore.setNavigator(navigator)
        // Binding the tab strip to the pager keeps the indicator and the selected page in step in
        // both directions.
        binding.groupDetailTabExplore.bindViewPager(binding.groupDetailPostListExplore)
        binding.postSendView.setHint(R.string.Community_Group_Poset_1024)
        // Supplies the composer with the post context. key is fixed to groupUuid when the object
        // is created, while scope and label read groupBean on every call, so they reflect the
        // latest loaded group.
        binding.postSendView.contentProvider = object : TaggedKey() {
            private val type = 3
            private val groupId: String? = null
            private val entrance = PostEntrance.Group.entrance
            private val socialId: String = groupUuid

            override fun type(): Int {
                return type
            }

            override fun tag(): String? {
                return groupId
            }

            override fun group(): String {
                return entrance
            }

            override fun key(): String {
                return socialId
            }

            override fun scope(): String {
                return ActionCollection.buildCommentAction("KEY_COMMENT_GROUP", JsonUtils.toJson(groupBean), "group")
            }

            override fun label(): String {
                val linkBean = PostDetailBean.PostLinkBean().apply {
                    // Falls back to an empty LinkGroupData when no group has loaded, so the link
                    // list always holds exactly one entry.
                    groups = listOf(groupBean?.convertToLinkGroupData() ?: LinkGroupData())
                }
                return JsonUtils.toJson(linkBean)
            }
        }
        binding.groupDetailHeaderRefreshLayout.apply {
            // Pull-to-refresh starts disabled; onScroll enables it only while the header is fully
            // expanded and the list is at its top.
            setEnableRefresh(false)
            setEnableLoadmore(false)
        }
        binding.groupDetailPostListExplore.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The page just selected has a different scrollable view, so the cache is dropped
                // for getScrollableView to look it up again.
                scrollableView = null
            }
        })

        binding.scrollableLayout.setEnableOneDirectionTouch(true)

        binding.groupTickerView.groupTickerVisibleCallback = object : GroupTickerView.GroupTickerVisibleCallback {
            override fun onVisibilityChanged(visible: Boolean) {
                // The gradient under the tab indicator is shown only while the ticker view is
                // hidden.
                binding.magicIndicatorGradientLayout.visibility = if (visible) View.GONE else View.VISIBLE
            }
        }
        binding.groupTickerView.loadTickers(groupUuid, binding.groupTabContainer)
        loadDetail()
    }

    override fun onResume() {
        super.onResume()
        // Re-checks unread messages on every resume for admin identities; before the first load
        // groupBean is null and nothing happens.
        refreshIfAdmin()
    }

    override fun observePageState() {
        super.observePageState()
        // Handles every group-info emission, including null after a failed load, and ends by
        // finishing any running pull-to-refresh.
        viewModel.getGroupInfo().observeSafe(viewLifecycleOwner) {
            groupBean = it
            if (it != null) {
                groupTitleBinding.groupAppActionBar.groupMenuIcon.visibility = View.VISIBLE
                binding.groupDetailAvatar.loadImage(
                    it.content.titleImage.url,
                    com.talvidor.resource.R.drawable.group_avatar_placeholder
                )
                binding.groupDetailName.text = it.content.title
                binding.groupDetailMemberCount.text = GroupCountFormatter.formatCount(it.counter.joiners)
                binding.groupDetailMemberCountDesc.text =
                    R.string.Community_Group_Image_1004.getFormattedString("")
                binding.groupDetailMemberIcon.showAvatars(
                    it.joinUsers,
                    18.dpToPx(),
                    5.dpToPx(),
                    com.talvidor.resource.R.dimen.dd01,
                    com.talvidor.resource.R.attr.c312.resolveColor(0.5f)
                )
                binding.groupDetailProfile.text = it.content.txt
                // Empty profile text collapses the profile view, which also changes the height
                // that onScroll reads for its fade distance.
                binding.groupDetailProfile.visibility = if (it.content.txt.isEmpty()) View.GONE else View.VISIBLE
                binding.groupDetailProfile.setTextColor(com.talvidor.resource.R.attr.c312.resolveColor(0.7f))

                groupTitleBinding.groupAppActionBar.groupAvatarImg
                    .loadImage(it.content.titleImage.url, com.talvidor.resource.R.drawable.group_avatar_placeholder)
                groupTitleBinding.groupAppActionBar.appTitleView.text = it.content.title
                val url = it.content.titleImage.url
                identityInfo = IdentityFactory.createIdentity(it.observer.groupIdentity)
                updateJoinButton()
                loadHeaderBackground(url, binding.groupDetailHeaderBgView)
                // Content is shown here only if retryAction has already run; otherwise retryAction
                // will show it when it runs.
                if (isRefreshing.not()) {
                    showContent()
                }
                // Tried on every emission but sends at most once, guarded by pendingPageReport.
                reportPageOpened()
            } else {
                showError()
            }
            // Runs for null groups too; then groupBean is null and no message check is made.
            refreshIfAdmin()
            postAdapter.updateGroupInfo(groupBean)
            binding.groupDetailHeaderRefreshLayout.finishRefresh()
        }
        viewModel.getStatus().observeSafe(viewLifecycleOwner) { status ->
            identityInfo = IdentityFactory.createIdentity(status)
            updateJoinButton()
        }

        // Example: identity 1 and a true status give isJoined true and a visible icon; identity 3,
        // or a null status, give false and hide it.
        viewModel.getMsgChecked().observeSafe(viewLifecycleOwner) { status ->
            val groupIdentity = groupBean?.observer?.groupIdentity
            val isAdmin = groupIdentity == 1 || groupIdentity == 2
            isJoined = status?.let { isAdmin && it } ?: false
            groupTitleBinding.groupAppActionBar.groupMsgIcon.visibility = if (isJoined) View.VISIBLE else View.GONE
        }
    }

    override fun initViews() {
        super.initViews()
        binding.groupDetailHeaderRefreshLayout.setOnRefreshListener(this)
        // A successful post is broadcast as a PostEditResultEvent carrying RESULT_OK and the post
        // bean under "key_postbean_item_key".
        binding.postSendView.sendPostSuccess = { postDetailBean: PostDetailBean ->
            val intent = Intent().putExtra("key_postbean_item_key", postDetailBean as Serializable)
            EventBus.getDefault().post(PostEditResultEvent(Activity.RESULT_OK, intent))
        }
        // Gatekeeper run before posting; it must call action exactly once with whether posting may
        // go on, including when no group has loaded, which allows it.
        binding.postSendView.postCheckHelp = { action: (Boolean) -> Unit ->
            groupBean?.let { groupBean ->
                if (groupBean.groupStatus == 2) {
                    // 已经解散
                    ToastHelper.showToast(R.string.Community_Group_Dismiss_1003.getFormattedString())
                    action(false)
                } else {
                    // 如果不能发帖则进群验证
                    if (!groupBean.allowPost && groupBean.groupPolicy != 1) {
                        val context = context
                        if (context != null) {
                            GroupServiceImpl.lazyInstance.joinGroup(
                                context,
                                groupBean.uuid,
                                groupBean.content?.title ?: "",
                                groupBean.content?.titleImage?.url ?: "",
                                groupBean.counter.joiners.toInt(),
                                true,
                                groupBean.observer?.groupIdentity,
                                true
                            ) { isSuccess ->
                                action(isSuccess)
                            }
                        } else {
                            // Without an attached context the join flow cannot start, so posting
                            // is allowed to continue.
                            action(true)
                        }
                    } else {
                        action(true)
                    }
                }
            } ?: action(true)
        }
        groupTitleBinding.groupAppActionBar.groupMenuIcon.setOnClickNotDoubleListener {
            // The action list comes from the current identity, or from a default identity built
            // from null when none has loaded yet.
            GroupOperateSelectDialog.show(
                requireContext(),
                IdentityActions.buildActions(identityInfo ?: IdentityFactory.createIdentity(null)),
                isJoined
            ) { operate ->
                reportGroupAction(
                    operate.report,
                    groupBean?.observer?.groupIdentity ?: -1
                )
                // Choosing the message action hides the message icon at once, before opening the
                // message screen.
                if (operate is GroupMessageAction) {
                    isJoined = false
                    groupTitleBinding.groupAppActionBar.groupMsgIcon.visibility =
                        if (isJoined) View.VISIBLE else View.GONE
                }
                handleGroupOperate(operate)
            }
        }
        groupTitleBinding.groupAppActionBar.groupJoinView.setOnClickNotDoubleListener {
            // Ids 1, 2 and 3 count as members, so the click means leave and sends -1; any other
            // id, or none (treated as 5), means join and sends 1.
            val isJoin = !arrayListOf(1, 2, 3).contains(identityInfo?.getIdentityId() ?: 5)
            reportJoinExit(groupUuid, isJoin)
            viewModel.updateGroupStatus(requireContext(), identityInfo?.getIdentityId(), if (isJoin) 1 else -1)
        }

        groupTitleBinding.groupAppActionBar.groupAvatarImg.setOnClickNotDoubleListener {
            // Tapping the small title avatar scrolls back to the top.
            scrollToTopIfNeeded()
        }

        binding.llMemberLayout.setOnClickNotDoubleListener {
            openGroupPage()
        }
        binding.groupDetailAvatar.setOnClickNotDoubleListener {
            openAvatarEditor()
        }

        binding.scrollableLayout.helper.setCurrentScrollableContainer(this)
        binding.scrollableLayout.setOnScrollListener(this)
    }

    private fun openAvatarEditor() {
        val intent = Intent(activity, GroupAvatarActivity::class.java)
        val avatarUrl = groupBean?.content?.titleImage?.url ?: ""
        intent.putExtra("group_avatar_url", avatarUrl)
        intent.putExtra("group_uuid", groupUuid)
        // A fresh result launcher is registered on each call; only RESULT_OK with a non-empty
        // "result_avatar_url" string updates the UI.
        val launcher = activity?.registerActivityResultAnywhere(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                val result = it.data?.getSerializableExtra("result_avatar_url")
                val resultString = result as? String ?: ""
                if (resultString.isNotEmpty()) {
                    binding.groupDetailAvatar.loadImage(
                        resultString,
                        com.talvidor.resource.R.drawable.group_avatar_placeholder
                    )
                    // The loaded bean is patched in place, so later reads such as sharing and the
                    // composer label see the new avatar without a reload.
                    groupBean?.content?.titleImage?.url = resultString
                    loadHeaderBackground(resultString, binding.groupDetailHeaderBgView)
                    groupTitleBinding.groupAppActionBar.groupAvatarImg
                        .loadImage(resultString, com.talvidor.resource.R.drawable.group_avatar_placeholder)
                }
            }
        }
        launcher?.launch(intent)
    }

    private fun openGroupPage() {
        val url = ActionCollection.getGroupMemberListUrl(groupUuid)
        JumpRouter.jump(context, url)
    }

    override fun isTitleBarVisible() = false

    override fun getPageName(): String = "CommunityGroupDetail"

    fun isReportEnable() = true

    /**
     * Both the placeholder thumbnail and the real header image are blurred with the same
     * transformation, so the header looks the same while the image loads.
     */
    private fun loadHeaderBackground(url: String?, imageView: ImageView) {
        // blurred placeholder request, also blurred like the header image itself
        val placeholderRequest = Glide.with(this)
            .load(com.talvidor.resource.R.drawable.group_avatar_placeholder)
            .transform(BlurTransformation(23, 15))
        Glide.with(imageView)
            .load(url)
            .transform(BlurTransformation(23, 15))
            .thumbnail(placeholderRequest)
            .into(imageView)
    }

    override fun onRefresh(refreshlayout: RefreshLayout?) {
        // A pull-to-refresh reloads the detail and, only after success, posts GroupRefreshEvent
        // with this group's uuid; a failed load retried from the error view still posts it on
        // success.
        loadDetail {
            EventBus.getDefault().post(GroupRefreshEvent(groupUuid))
        }
    }

    private fun handleGroupOperate(operate: OperateItem) {
        // Dispatches the chosen menu item by type; items of any other type are ignored.
        when (operate) {
            is GroupReportAction -> {
                // The report action gets an empty string as its third argument.
                operate.doReport(activity, groupUuid, "")
            }
            is GroupShareAction -> {
                operate.doShared(activity, groupBean)
            }
            is GroupShieldAction -> {
                // The callback only shows a toast; the detail page is not reloaded.
                operate.doShield(
                    activity,
                    groupBean?.uuid ?: "",
                    groupBean?.content?.title ?: ""
                ) {
                    ToastHelper.showToast(R.string.Community_Group_Blckstts_1004.getFormattedString())
                }
            }
            is BlackListMenu -> operate.gotoBlackList(
                activity,
                groupUuid,
                identityInfo?.getIdentityId() ?: -1
            )
            is GroupMessageAction -> {
                operate.gotoGroupMsgActivity(activity, groupUuid)
            }
            is GroupEditOperate -> operate.gotoGroupEdit(
                context,
                groupUuid,
                groupBean?.category ?: GroupCategory(),
                groupBean?.groupPolicy ?: 1,
                groupBean?.content?.txt ?: ""
            )
        }
    }

    private fun refreshIfAdmin() {
        // Only identity ids 1 and 2 trigger a message check; a null id matches neither.
        groupBean?.observer?.groupIdentity.let {
            if (it == 1 || it == 2) {
                viewModel.loadMsgCheck()
            }
        }
    }

    private fun updateJoinButton() {
        // Nothing changes until an identity exists, so the join button keeps its inflated state
        // before the first load.
        identityInfo?.let {
            applyJoinState(it.getIdentityId(), groupTitleBinding.groupAppActionBar.groupJoinView)
        }
    }

    private fun updateScrollOffset(scrollableLayout: ScrollableLayout, animation: ValueAnimator) {
        // Scrolls to curY times (1 minus fraction), and curY shrinks on every frame. Example: curY
        // 300 at fraction 0.5 goes to 150; at fraction 0.8 the next frame goes to 30; fraction 1
        // always ends at 0.
        val value = (scrollableLayout.curY * animation.animatedFraction).toInt()
        scrollableLayout.scrollTo(0, if (scrollableLayout.curY - value > 0) scrollableLayout.curY - value else 0)
    }

    private fun getCurrentPostFragment(): GroupPostListFragment? {
        val currentItem = binding.groupDetailPostListExplore.currentItem
        // Returns null when the adapter is not a GroupPostPagerAdapter or the current page is not
        // a GroupPostListFragment.
        return (binding.groupDetailPostListExplore.adapter as? GroupPostPagerAdapter)?.getFragmentAt(currentItem)
            ?.let { it as? GroupPostListFragment }
    }

    private fun scrollToTopIfNeeded() {
        val currentFragment = getCurrentPostFragment()
        // The current post list gets the first chance to scroll itself to the top; the header
        // animates back only if it does not, and only when it is scrolled down.
        if (currentFragment == null || !currentFragment.scrollToTopIfNeeded()) {
            if (binding.scrollableLayout.curY > 0) {
                val scrollableLayout = binding.scrollableLayout
                ValueAnimator.ofFloat(0f, 1f).apply {
                    // A 200 ms animation driven by updateScrollOffset brings curY down to 0.
                    duration = 200L
                    addUpdateListener { animation ->
                        updateScrollOffset(scrollableLayout, animation)
                    }
                    start()
                }
            }
        }
    }

    private fun reportPageOpened() {
        if (pendingPageReport) {
            // Returns early without a context; otherwise walks the ContextWrapper chain to the
            // first SuperBaseActivity, and leaves the report pending if none is found.
            var ctx: Context? = context ?: return
            while (ctx is ContextWrapper) {
                if (ctx is SuperBaseActivity) {
                    ctx.reportPage(getReportExtra())
                    pendingPageReport = false
                    break
                }
                ctx = ctx.baseContext
            }
        }
    }

    private fun reportGroupAction(clickName: String, identifyType: Int) {
        TalvidorReportManager.reportPageClick(
            "CommunityGroupDetail",
            clickName,
            ReportParams.from("groupId", groupUuid)
                .addKeyMap("groupRole", identifyType)
        )
    }

    private fun reportJoinExit(groupUuid: String, isJoinOption: Boolean) {
        TalvidorReportManager.reportPageClick(
            "CommunityGroupDetail",
            if (isJoinOption) "Join" else "Exit",
            ReportParams.from("groupId", groupUuid)
        )
    }

    private fun applyJoinState(identityId: Int?, view: JoinButton) {
        // Ids 2 and 3 show the joined state, id 1 hides the button, and any other id, or null,
        // shows the join state.
        when (identityId) {
            3, 2 -> view.setJoinedState(com.talvidor.resource.R.attr.c312.resolveColor())
            1 -> view.hide()
            else -> view.setUnjoinedState(com.talvidor.resource.R.attr.c312.resolveColor())
        }
    }

    private fun setHeaderRefreshVisible(visible: Boolean) {
        binding.groupDetailHeaderRefreshLayout.visibility = if (visible) View.GONE else View.VISIBLE
    }

    private fun setHeaderVisible(visible: Boolean) {
        binding.groupDetailHeaderBgView.visibility = if (visible) View.GONE else View.VISIBLE
        binding.groupHeaderTopShaderView.visibility = if (visible) View.GONE else View.VISIBLE
        binding.groupDetailHeaderShaderView.visibility = if (visible) View.GONE else View.VISIBLE
    }

    private fun onOperateError(msg: String, complete: () -> Unit) {
        binding.groupDetailHeaderRefreshLayout.finishRefresh()
        // Two error messages switch to the empty state with their own dismissal text and no retry;
        // any other message shows an error view whose retry reloads with the same complete
        // callback, plus a toast.
        if (msg == "social.group.suspend.operations") {
            showEmpty(R.string.Community_Group_Dismiss_1002.getFormattedString())
        } else if (msg == "social.group.dissolve") {
            showEmpty(R.string.Community_Group_Dismiss_1001.getFormattedString())
        } else {
            showError {
                showLoading()
                loadDetail(complete)
            }
            ToastHelper.showToast(msg)
        }
    }

    override fun getScrollableView(): View? {
        // Resolved lazily from the child fragments; if several visible children are Scrollable,
        // the last one in the fragment list wins. May stay null, and then the search is repeated
        // on the next call.
        if (scrollableView == null) {
            for (fragment in childFragmentManager.fragments) {
                if (fragment.isVisible && fragment is ScrollableViews.Scrollable) {
                    scrollableView = fragment.scrollableView
                }
            }
        }
        return scrollableView
    }

    override fun onScroll(currentY: Int, maxY: Int) {
        var alpha = 0f
        // Header fade distance is 76dp, or half of maxY when maxY is 76dp or less. Example at 3x
        // density with maxY 400: 228px, so currentY 114 gives alpha 0.5 and header alpha 0.5.
        val changeDistance = if (76.dpToPx() >= maxY) maxY * 0.5f else 76.dpToFloat()
        val alpha2 = currentY * 1.0f / changeDistance

        alpha = if (alpha2 > 1f) 1f else alpha2

        if (alpha < 0) alpha = 0f
        binding.groupHeaderLayout.alpha = 1f - Math.abs(alpha)

        // Title avatar and title text fade in over the next 28dp after the header has faded. With
        // the example above that is 84px, so currentY 270 gives (270 - 228) / 84 = 0.5.
        val changeDistance1 =
            if (changeDistance + 28.dpToFloat() >= maxY) (maxY - changeDistance) * 0.5f else 28.dpToFloat()

        if (currentY > changeDistance) {
            var alpha3 = (currentY - changeDistance) / changeDistance1
            if (alpha3 > 1f) alpha3 = 1f
            if (alpha3 < 0) alpha3 = 0f
            groupTitleBinding.groupAppActionBar.groupAvatarImg.alpha = Math.abs(alpha3)
            groupTitleBinding.groupAppActionBar.appTitleView.alpha = Math.abs(alpha3)
        } else {
            groupTitleBinding.groupAppActionBar.groupAvatarImg.alpha = 0f
            groupTitleBinding.groupAppActionBar.appTitleView.alpha = 0f
        }

        // The profile fades out past changeDistance over 12dp plus its measured height, with a
        // 20dp fallback when the height is 20 or less. Example: height 60px gives 36 + 60 = 96px,
        // so currentY 276 gives alpha 0.5; when that span would pass maxY it becomes 0.8 of what
        // remains.
        val profileHeight = binding.groupDetailProfile.measuredHeight.toFloat()
        val profileHeightOffset = if (profileHeight > 20f) profileHeight else 20.dpToFloat()
        val profileChangeDistance =
            if (changeDistance + 12.dpToFloat() + profileHeightOffset >= maxY) (maxY - changeDistance) * 0.8f else changeDistance +
                12.dpToFloat() + profileHeightOffset - changeDistance
        if (currentY > changeDistance) {
            var alpha4 = (currentY - changeDistance) / profileChangeDistance
            if (alpha4 > 1f) alpha4 = 1f
            if (alpha4 < 0) alpha4 = 0f
            binding.groupDetailProfile.alpha = 1f - Math.abs(alpha4)
        } else {
            binding.groupDetailProfile.alpha = 1f
        }

        // Refresh is enabled only at offset 0 with the inner list at its top, and disabled as soon
        // as either stops holding; each branch acts only when the state actually changes.
        if (currentY == 0 && binding.scrollableLayout.helper.isTop() && !binding.groupDetailHeaderRefreshLayout.isEnableRefresh()) {
            binding.groupDetailHeaderRefreshLayout.setEnableRefresh(true)
        } else if (binding.groupDetailHeaderRefreshLayout.isEnableRefresh() && (currentY != 0 || !binding.scrollableLayout.helper.isTop())) {
            binding.groupDetailHeaderRefreshLayout.setEnableRefresh(false)
        }
    }

    override fun getReportExtra(): String {
        // The "joined" flag is added only once a group has loaded.
        return ReportParams.from("groupId", groupUuid)
            .addKeyMap(
                "C_socialUuid",
                CommentSettingsManager.instance.getSocialUuid2()
            )
            .also { params ->
                groupBean?.also { bean ->
                    params.addKeyMap("joined", bean.observer.isJoinGroup())
                }
            }.create()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGroupIdentityChangeEvent(event: GroupIdentityChangeEvent) {
        // Events for other groups are ignored. Posting is allowed only for identities 1, 2 and 3,
        // and setting the status LiveData also fires the status observer, which rebuilds the
        // identity and join button again.
        if (groupUuid == event.groupUuid) {
            groupBean?.observer?.groupIdentity = event.identity
            groupBean?.allowPost = arrayListOf(1, 2, 3).contains(event.identity)
            viewModel.getStatus().value = event.identity
            identityInfo = IdentityFactory.createIdentity(event.identity)
            val intent = Intent().also {
                it.putExtra("group_uuid", groupUuid)
                it.putExtra("group_identify", identityInfo?.getIdentityId() ?: -1)
            }
            // The host activity returns the new identity id, or -1, under "group_identify" with
            // the group uuid.
            activity?.setResult(Activity.RESULT_OK, intent)
            updateJoinButton()
        }
    }

    override fun showLoading(loadText: CharSequence?, fullScreen: Boolean) {
        // Uses the skeleton shimmer unless getLoadingResId returns -1; this fragment returns a
        // drawable, so the shimmer is used.
        if (getLoadingResId() != -1) {
            loadingLayout.showShimmer(getLoadingResId())
        } else {
            loadingLayout.showLoadingText(loadText)
        }
        setHeaderVisible(true)
        // Only a full-screen load also changes the refresh layout's visibility.
        if (fullScreen) setHeaderRefreshVisible(true)
    }

    override fun showContent() {
        loadingLayout.hideAll()
        setHeaderVisible(false)
        setHeaderRefreshVisible(false)
        // Content state sets the back button to the c312 color; the empty and error states use
        // zx001.
        groupTitleBinding.groupAppActionBar.groupBackImg
            .setTextColor(com.talvidor.resource.R.attr.c312.resolveColor())
    }

    override fun showEmpty(text: CharSequence) {
        groupTitleBinding.groupAppActionBar.groupBackImg
            .setTextColor(com.talvidor.resource.R.attr.zx001.resolveColor())
        setHeaderVisible(true)
        setHeaderRefreshVisible(true)
        loadingLayout.showEmptyWithIcon(text)
    }

    override fun showError(msg: String, retry: () -> Unit) {
        groupTitleBinding.groupAppActionBar.groupBackImg
            .setTextColor(com.talvidor.resource.R.attr.zx001.resolveColor())
        setHeaderVisible(true)
        setHeaderRefreshVisible(true)
        loadingLayout.showErrorWithRetry(msg, retry = retry)
    }

    override fun onItemClick(view: View, index: Int) {
        // getOrNull keeps an out-of-range index from throwing, and tabs without a report type send
        // nothing.
        GroupPostPagerAdapter.sortTabs.getOrNull(index)?.reportType?.let {
            TalvidorReportManager.reportPageClick("CommunityGroupDetail", it, null)
        }
    }
}
