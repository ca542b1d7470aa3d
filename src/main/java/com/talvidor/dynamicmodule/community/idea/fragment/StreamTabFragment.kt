/*
 * Shows a paged feed of community posts in a swipe-refresh list, and swaps between a login prompt,
 * a treaty-agreement prompt and the feed according to the StreamViewModel state. observeViewModel
 * wires the view model's LiveData: banners become a header view, positions become the adapter
 * list, state picks the visible panel, and status finishes refresh or load-more and manages the
 * footer. Loading runs from loadData through fetchFeed back into those observers, then into
 * handleLoadResult and updateEmptyState. Activity results from the hosting SuperBaseActivity,
 * registered in onAttach and removed in onDestroy, insert new or forwarded posts at the top.
 * bannerList and contentState remember the last values seen, so repeated emissions do not redo
 * work.
 */
package com.talvidor.dynamicmodule.community.idea.fragment

import com.talvidor.core.ktx.ui.lifecycle.registerEventBus

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.observeSafe
import com.talvidor.commonmodule.comment.CommentConfig
import com.talvidor.commonmodule.comment.TreatyAuthManager
import com.talvidor.commonmodule.comment.ideas.PostViewMapper
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.commonmodule.networkinterface.actapi.beans.ADBannerBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.FaqDetailBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean
import com.talvidor.commonmodule.utils.googleGuide.GoogleGuideHelper
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.adapter.containsView
import com.talvidor.core.framework.baseui.callback.ActivityResultListener
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.presenter.BasePresenter
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.framework.service.services.session.CommunityUiService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.thread.postAction
import com.talvidor.core.ktx.collection.equalsMapped
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.permission.findActivity
import com.talvidor.core.ktx.intent.toIntentKey
import com.talvidor.core.ktx.ui.view.removeFromParent
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.AccountUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.community.home.BaseCommunityChildFragment
import com.talvidor.dynamicmodule.community.idea.feed.IdeaFeedAdapter
import com.talvidor.dynamicmodule.community.idea.feed.createFeedDivider
import com.talvidor.dynamicmodule.community.idea.model.IdeaStreamType
import com.talvidor.dynamicmodule.community.idea.viewmodel.StreamViewModel
import com.talvidor.dynamicmodule.community.idea.viewmodel.StreamViewState
import com.talvidor.dynamicmodule.databinding.FragmentStreamTabLayoutBinding
import com.talvidor.dynamicmodule.databinding.LayoutCommunityAgreeTreatyGuideLayoutBinding
import com.talvidor.dynamicmodule.databinding.LayoutCommunityLoginGuideLayoutBinding
import com.talvidor.dynamicmodule.disclaimer.IdeaCardConverter
import com.talvidor.mainTab.feed.FeedEventListener
import com.talvidor.mainTab.header.FeedADBannerView
import com.talvidor.postItem.view.post.child.FeedLanguageEndView

open class StreamTabFragment : BaseCommunityChildFragment<BasePresenter<View>>() {

    /**
     * Copy of the last banner list the banners observer received; the next emission is compared
     * with it by id, so the header is rebuilt only when the ids differ.
     */
    private val bannerList = mutableListOf<ADBannerBean>()
    /**
     * Last state applied by updateContentState, used to run the treaty check or reload only on
     * entry into a state. It is null before the first state, so the first Allowed always loads.
     */
    private var contentState: StreamViewState? = null

    val binding: FragmentStreamTabLayoutBinding by lazy {
        FragmentStreamTabLayoutBinding.inflate(layoutInflater)
    }

    private val swipeView: WbSwipeRefreshLayout
        get() = binding.communitySwipeView

    private val loginGuideBinding: LayoutCommunityLoginGuideLayoutBinding by lazy {
        LayoutCommunityLoginGuideLayoutBinding.bind(binding.root.findViewById(R.id.ll_login_guide_layout))
    }

    private val agreeGuideBinding: LayoutCommunityAgreeTreatyGuideLayoutBinding by lazy {
        LayoutCommunityAgreeTreatyGuideLayoutBinding.bind(binding.root.findViewById(R.id.ll_agree_treaty_guide_layout))
    }

    /**
     * Both lazy views call requireContext, so they must first be used while the fragment is
     * attached.
     */
    private val adBannerView by lazy { FeedADBannerView(requireContext(), 6.dpToPx(), 0) }
    private val languageEndView by lazy { FeedLanguageEndView(requireContext()) }

    /**
     * Subclasses override this. Only Stream turns on the adapter's flags, the banner header and
     * activity-result handling.
     */
    open val feedMode: IdeaStreamType = IdeaStreamType.Stream

    /**
     * Seeded with the view model's current positions, or an empty list if there are none yet.
     * Building it also creates streamViewModel.
     */
    val feedAdapter: IdeaFeedAdapter by lazy {
        val isSettlementEnable = feedMode == IdeaStreamType.Stream
        IdeaFeedAdapter(isSettlementEnable, streamViewModel.positions.value.orEmpty(), feedMode == IdeaStreamType.Stream).apply {
            setItemDecoration(createFeedDivider(requireContext()))
        }
    }

    val streamViewModel: StreamViewModel by lazy {
        // The factory passes feedMode, so the view model keeps whatever mode the fragment had at
        // first access.
        getViewModel(StreamViewModel::class.java, "") { StreamViewModel(feedMode) }
    }

    /**
     * The first lambda rechecks the empty state and the second forces a full refresh.
     * FeedEventListener decides when to call them, and it is registered on the event bus for the
     * view lifecycle.
     */
    private val positionAdapter by lazy {
        FeedEventListener(feedAdapter, feedMode, { updateEmptyState() }) {
            loadData(isRefresh = true)
        }
    }

    /**
     * A result is ignored unless it is RESULT_OK, the mode is Stream and data is non-null. Other
     * modes therefore never reach onActivityResultHandled from here.
     */
    private val activityCallbacks = ActivityResultListener { requestCode, resultCode, data ->

        when {
            resultCode != Activity.RESULT_OK || feedMode != IdeaStreamType.Stream || data == null -> Unit
            else -> onActivityResultHandled(requestCode, data)
        }
    }

    override fun createPresenter(): BasePresenter<View>? = null
    override fun getTabType(): Int {
        return 1
    }

    /**
     * Delegates to inflateRoot so subclasses can supply a different root.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflateRoot(inflater)

    /**
     * Code 100 inserts a new post or FAQ and scrolls to the top. Codes 101 and 102 insert a post
     * view model, marked as a forward when a forwarded model comes with it.
     */
    open fun onActivityResultHandled(requestCode: Int, data: Intent) {
        when (requestCode) {
            100 -> {
                // The same extra is cast first as a post and then as an FAQ. Each cast that
                // succeeds inserts an item and scrolls to position 0.
                data.toIntentKey("key_postbean_item_key")?.run {
                    (intent.getSerializableExtra(key) as? PostDetailBean)?.let {
                        val interest = IdeaCardConverter.toPostItem(it)
                        addPostItem(interest)
                        binding.communityRecyclerView.scrollToPosition(0)
                    }
                    (intent.getSerializableExtra(key) as? FaqDetailBean)?.let {
                        val faq = PostViewMapper.toFaqViewModel(it)
                        addPostItem(faq)
                        binding.communityRecyclerView.scrollToPosition(0)
                    }
                }
            }
            101,
            102 -> {
                data.toIntentKey("key_postbean_item_key")?.run {
                    // When the extra is missing or is not a PostDetailBean, postItemViewModel is
                    // null and nothing is inserted.
                    val postInfo = intent.getSerializableExtra(key) as? PostDetailBean
                    val postItemViewModel = postInfo?.let { PostViewMapper.toPostViewModel(it) }

                    postItemViewModel?.run {
                        // A second extra can carry the forwarded item's view model. When it is
                        // present, the new item is flagged isForward and keeps a reference to it.
                        data.toIntentKey("key_forward_view_model")?.apply {
                            (intent.getSerializableExtra(key) as? PostItemViewModel)?.also {
                                isForward = true
                                mForwardPostItemViewModel = it
                            }
                        }
                        // Inside run these fields belong to postItemViewModel, and they are set
                        // before the item is inserted.
                        targetType = "post"
                        isSupportReply = true
                        addPostItem(postItemViewModel)
                    }
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Walk the context chain up to the hosting SuperBaseActivity
        var current: Context? = context
        var activity: SuperBaseActivity? = null
        // The loop stops at the first non-wrapper context. If no SuperBaseActivity is found, no
        // listener is added.
        while (current is ContextWrapper) {
            if (current is SuperBaseActivity) {
                activity = current
                break
            }
            current = current.baseContext
        }
        activity?.addActivityResultListener(
            activityCallbacks
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Repeats the onAttach walk and removes the same activityCallbacks instance, so the remove
        // matches the earlier add.
        var current: Context? = context
        var activity: SuperBaseActivity? = null
        while (current is ContextWrapper) {
            if (current is SuperBaseActivity) {
                activity = current
                break
            }
            current = current.baseContext
        }
        activity?.removeActivityResultListener(
            activityCallbacks
        )
    }

    protected open fun inflateRoot(inflater: LayoutInflater): FrameLayout {
        return binding.root
    }

    override fun refreshData() {
        // Shows the loading page first, then requests the first page again.
        showLoading()
        loadData(isRefresh = true)
    }

    override fun onTabDeselected() {
        // Deselecting the tab scrolls the list back to the top.
        binding.communityRecyclerView.smoothScrollToPosition(0)
    }

    override fun onReload() {
        super.onReload()
        showLoading()
        loadData(isRefresh = true)
    }

    override fun onShow() {
        super.onShow()
        TalvidorReportManager.reportPageView(javaClass.simpleName, "MainActivity", null)
    }

    override fun onUserVisible() {
        super.onUserVisible()
        feedAdapter.updateChildrenState(true)
        // With an empty feed, the login state is checked again, so a login made while hidden can
        // lead to a load through the state observer.
        if (feedAdapter.data.isEmpty()) {
            streamViewModel.refreshLoginState()
        }
    }

    override fun onUserInvisible() {
        super.onUserInvisible()
        feedAdapter.updateChildrenState(false)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebinds every item so that it picks up the new configuration.
        feedAdapter.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are tied to viewLifecycleOwner, so they can only be attached once the view
        // exists.
        observeViewModel()
    }

    override fun initView() {
        showLoading()
        binding.communityRecyclerView.run {
            // With no item animator, list changes apply without animation.
            itemAnimator = null
            adapter = feedAdapter
        }

        binding.communitySwipeView.run {
            // Pull-down requests the first page again, and load-more asks for the next one.
            setEnableLoadMore(true)
            setOnRefreshListener { -> loadData(isRefresh = true) }
            setOnLoadmoreListener { loadData(isRefresh = false) }
        }

        loginGuideBinding.tvToLogin.run {
            applyEmptyStyle()
            setOnClickListener { onLoginClick(it) }
        }

        agreeGuideBinding.tvToAgreeTreaty.run {
            applyEmptyStyle()
            setOnClickListener { checkAgreeTreaty(true) }
        }
    }

    private fun onLoginClick(view: View) {
        getService<LoginService>()?.hasAccountFlag(true)
    }

    private fun observeViewModel() {
        viewLifecycleOwner.registerEventBus(positionAdapter)
        // Banners are handled only in Stream mode. When the ids match the last list, the header is
        // left alone. Otherwise a non-empty list replaces the header and an empty list removes all
        // headers. bannerList is updated on every emission.
        streamViewModel.banners.observeSafe(viewLifecycleOwner) { banners ->
            if (feedMode == IdeaStreamType.Stream) {
                if (!banners.equalsMapped(bannerList) { it.id }) {
                    when {
                        banners.isNotEmpty() -> {
                            adBannerView.setData(banners)
                            // removeFromParent detaches the reused banner view so that it can be
                            // added as a header again.
                            feedAdapter.addHeaderView(adBannerView.removeFromParent())
                        }
                        else -> feedAdapter.removeAllHeaderView()
                    }
                    feedAdapter.notifyDataSetChanged()
                }
                bannerList.clear()
                bannerList.addAll(banners)
            }
        }

        streamViewModel.positions.observeSafe(viewLifecycleOwner) { positions ->

            if (feedAdapter.data != positions) {
                feedAdapter.setList(positions)
            } else {
                feedAdapter.notifyDataSetChanged()
            }
            updateEmptyState()
        }
        streamViewModel.state.observeSafe(viewLifecycleOwner) { newState ->
            updateContentState(newState)
        }

        streamViewModel.status.observeSafe(viewLifecycleOwner) { status ->
            when (status) {
                is LoadState.Error -> {
                    // Both refresh and load-more are finished, because the error may come from
                    // either. The error page shows only when nothing is displayed, so a failed
                    // page load keeps existing items.
                    swipeView.finishRefresh()
                    swipeView.finishLoadMore()

                    if (feedAdapter.data.isEmpty()) {
                        showError()
                    }
                }
                is LoadState.Success -> {
                    handleLoadResult(status)
                }
                else -> {}
            }
        }
    }

    fun loadData(isRefresh: Boolean) {
        if (isRefresh) {
            // A refresh clears the no-more-data flag, so load-more works again after an earlier
            // last page.
            swipeView.resetNoMoreData()
        }
        streamViewModel.fetchFeed(isRefresh)
    }

    private fun handleLoadResult(result: LoadState.Success) {
        swipeView.finishRefresh()
        showContent()

        // The language end footer is shown only after the last page of a non-empty feed
        run {
            // For example, hasMore false with 20 items and checkEnabled returning false adds the
            // footer once, and containsView keeps it from being added twice. A null service, a
            // true result, a page with more data or an empty feed removes all footers.
            if (result.hasMore.not() && feedAdapter.data.isNotEmpty()) {
                if (getService<CommunityUiService>()?.checkEnabled(false) == false) {
                    if (feedAdapter.containsView(languageEndView).not()) {
                        feedAdapter.addFooterView(languageEndView.removeFromParent())
                    }
                    true
                } else {
                    feedAdapter.removeAllFooterView()
                    false
                }
            } else {
                feedAdapter.removeAllFooterView()
                false
            }
        }

        when {
            // The first page uses finishFirstPage with hasMore. A later page with more data
            // finishes load-more, and a last later page marks no more data.
            result.isFirst ->
                swipeView.finishFirstPage(result.hasMore)
            result.hasMore ->
                swipeView.finishLoadMore()
            else -> swipeView.finishLoadMoreWithNoMoreData()
        }
    }

    private fun updateContentState(state: StreamViewState) {
        // All three panels are hidden first, so exactly one is visible after the when.
        binding.feedContentLayout.visibility = View.GONE
        loginGuideBinding.root.visibility = View.GONE
        agreeGuideBinding.root.visibility = View.GONE

        when (state) {
            StreamViewState.LoggedOut -> {
                showContent()
                loginGuideBinding.root.visibility = View.VISIBLE
            }
            StreamViewState.Blocked -> {
                showContent()
                agreeGuideBinding.root.visibility = View.VISIBLE
                // Entering Blocked runs a non-forced check, so the dialog respects the flag for
                // whether it was already shown.
                if (contentState != state) {
                    checkAgreeTreaty(false)
                }
            }
            StreamViewState.Allowed -> {
                binding.feedContentLayout.visibility = View.VISIBLE
                // Entering Allowed, including as the first state, requests the first page.
                if (contentState != state) {
                    loadData(isRefresh = true)
                }
            }
        }
        contentState = state
    }

    /**
     * force true comes from the button and ignores the already-shown flag for the current uuid.
     * force false comes from a state change. A result refreshes the login state, and accepting the
     * dialog requests the first page again.
     */
    private fun checkAgreeTreaty(force: Boolean) {
        val treatyManager = TreatyAuthManager.getInstance()
        treatyManager.checkAgreeTreaty(object : TreatyAuthManager.ResultCallback2<Boolean> {
            override fun onResult(t: Boolean?) {
                streamViewModel.refreshLoginState()
            }

            override fun onFailure2() {
                ToastHelper.showToast(R.string.GGXQ_General_Tips_1001)
            }

            override fun onTreaty(treaty: String?) {
                val activityContext = context
                // The dialog needs a non-null context and a visible fragment, on top of the force
                // or not-yet-shown condition.
                if (activityContext != null && isUserVisible() &&
                    (force || CommentConfig.getInstance().isUserShowAgreeTreaty(AccountUtils.getCurrentUuid()).not())
                ) {
                    treatyManager.showAgreeTreatyDialog(activityContext, treaty, "") {
                        loadData(isRefresh = true)
                    }
                }
            }
        })
    }

    private fun addPostItem(model: PostItemViewModel) {
        // The item goes in at index 0, and the empty check then switches to the content page.
        feedAdapter.addData(0, model)
        updateEmptyState()
        // After 1000 ms the guide is offered only if an activity is still found and is not
        // finishing.
        postAction(1000L) {
            context?.findActivity()?.takeIf { it.isFinishing.not() }?.let {
                GoogleGuideHelper.getInstance().showGuideIfNeeded(it)
            }
        }
    }

    protected open fun updateEmptyState() {
        // An empty feed with more pages fetches the next page rather than showing the empty page.
        // For example, a first page with no items and hasMore true calls loadData(false). Only an
        // empty feed with no more pages shows the empty page.
        if (streamViewModel.feedModel.hasMore && feedAdapter.data.isEmpty()) {
            loadData(isRefresh = false)
        } else {
            when {
                feedAdapter.data.isEmpty() -> showEmpty()
                else -> showContent()
            }
        }
    }
}
