/*
 * Shows a stock's community feed inside a ticker tab: a list of posts with a header view, footer
 * views, a bottom post-input box and pull-to-load-more paging. Ticker keys arrive through
 * show/hide and are pushed into the view model, the input box and the adapter. Data flows from
 * TickerCommunityViewModel's LiveData into the adapter through observeData. Load states flow into
 * the swipe view's paging flags and the loading, error and content screens. Newly published posts
 * come back through the host activity's result callback or the input box, and are inserted at the
 * top of the list.
 */
package com.talvidor.tickerTab.fragment

import com.talvidor.core.ktx.ui.lifecycle.registerEventBus

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentWarnIgnore
import androidx.lifecycle.observeSafe
import com.talvidor.commonmodule.comment.ideas.PostViewMapper
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean
import com.talvidor.commonmodule.position.model.PositionItem
import com.talvidor.commonmodule.utils.googleGuide.GoogleGuideHelper
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.commonmodule.views.scollable.ScrollableViews
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.callback.ActivityResultListener
import com.talvidor.core.framework.baseui.fragment.AppBaseVisibleFragment
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.service.services.session.CommunityUiService
import com.talvidor.core.framework.service.services.view.ViewProvider
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.thread.postAction
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.permission.findActivity
import com.talvidor.core.ktx.intent.toIntentKey
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.ui.view.setClickableSpanText
import com.talvidor.core.utils.AccountUtils
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.community.idea.model.IdeaStreamType
import com.talvidor.dynamicmodule.databinding.FeedListEmptyViewBinding
import com.talvidor.dynamicmodule.databinding.FragmentTickerCommunityLayoutBinding
import com.talvidor.group.bean.GroupCardItem
import com.talvidor.mainTab.feed.FeedEventListener
import com.talvidor.postItem.view.post.child.FeedLanguageEndView
import com.talvidor.tickerTab.feed.TickerFeedAdapter
import com.talvidor.tickerTab.view.TickerCommunityHeaderView
import com.talvidor.tickerTab.viewmodel.TickerCommunityViewModel
import okhttp3.internal.toLongOrDefault

/**
 * Also implements ScrollableViews.Scrollable, which exposes the recycler view, and ViewProvider,
 * which hands out the bottom input container by tag.
 */
open class TickerCommunityFragment : AppBaseVisibleFragment<FragmentTickerCommunityLayoutBinding, TickerCommunityViewModel>(), FragmentWarnIgnore,
    ScrollableViews.Scrollable, ViewProvider {
    /**
     * Written by show and hide and read when the view model is created, in onViewCreated, in
     * requestData and in insertRelatedPost; it can still be null when the view model is first
     * built.
     */
    private var tickerInfo: TickerKey? = null
    /**
     * Stays false until the first onFragmentVisible, so the first observeData call happens there;
     * afterwards, recreated views observe again in onViewCreated.
     */
    private var headerLoaded = false
    /**
     * Makes initView run only on the first onViewCreated of this fragment instance.
     */
    private var needInitView = true

    protected val swipeView by lazy { binding.communitySwipeView }

    /**
     * Seeded with whatever posts the view model already holds when first accessed, with the
     * header, the language end view and the empty view attached as header and footers, and the
     * footer layout's bottom padding forced to 1px.
     */
    protected open val adapter: TickerFeedAdapter by lazy {
        // 构建帖子列表
        val indicatorValue = TickerFeedAdapter(viewModel.postsLive.value.orEmpty())
        indicatorValue.setHeaderView(headerView)
        indicatorValue.setFooterView(endView)
        indicatorValue.addFooterView(emptyViewBinding.root)
        indicatorValue.footerLayout?.let {
            it.setPadding(it.paddingLeft, it.paddingTop, it.paddingRight, 1)
        }
        indicatorValue
    }

    open val headerView: View by lazy { TickerCommunityHeaderView(requireContext(), viewModel) }

    protected val endView by lazy {
        FeedLanguageEndView(requireContext())
    }
    protected val emptyViewBinding by lazy {
        FeedListEmptyViewBinding.inflate(LayoutInflater.from(requireContext()))
    }

    /**
     * Registered on the event bus in observeData; it updates the adapter for Ticker-stream feed
     * events, calls checkEmptyAdapter after changes, and requests a full refresh when asked.
     */
    private val feedAdapter: FeedEventListener<PositionItem> by lazy {
        FeedEventListener(adapter, IdeaStreamType.Ticker, { checkEmptyAdapter() }, {
            requestData(true)
        })
    }

    /**
     * Ignores anything but RESULT_OK with non-null data. Code 102 always inserts the returned post
     * at the top, marked as a reply-capable forward when a forward view model is also present.
     * Code 65534 goes through insertRelatedPost, which filters by ticker. Any exception while
     * reading extras is printed and swallowed.
     */
    private val activityResultListener = ActivityResultListener { requestCode, resultCode, data ->
        if (resultCode == Activity.RESULT_OK && data != null) {
            try {
                when (requestCode) {
                    102 -> {
                        // 添加至顶部
                        val postBeanKey = data.toIntentKey("key_postbean_item_key")
                        val itemBean =
                            postBeanKey?.let { it.intent.getSerializableExtra(it.key) as? PostDetailBean }
                        if (itemBean != null) {
                            val viewModel = PostViewMapper.toPostViewModel(itemBean)

                            if (viewModel != null) {
                                val forwardPostKey = data.toIntentKey("key_forward_view_model")
                                val mForwardPostItemViewModel =
                                    forwardPostKey?.let { it.intent.getSerializableExtra(it.key) as? PostItemViewModel }
                                if (mForwardPostItemViewModel != null) {
                                    viewModel.isForward = true
                                    viewModel.mForwardPostItemViewModel = mForwardPostItemViewModel
                                }
                                viewModel.isSupportReply = true
                                insertPostItem(viewModel)
                            }
                        }
                    }
                    65534 -> {
                        data.toIntentKey("key_postbean_item_key")
                            ?.let { it.intent.getSerializableExtra(it.key) as? PostDetailBean }
                            ?.let {
                                // 添加至顶部
                                insertRelatedPost(it)
                            }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Reads tickerInfo at creation time; if it is still null then, onViewCreated binds the key
     * afterwards.
     */
    override fun createViewModel() = TickerCommunityViewModel(tickerInfo)

    override fun getLoadingResId(): Int {
        return R.drawable.bg_ticker_tab_comment
    }

    override fun getScrollableView(): View {
        return binding.communityRecyclerView
    }

    /**
     * Returns null when the legacy CN flag is set or when the binding access throws; otherwise it
     * tags the input container with the requested tag and returns it.
     */
    override fun findView(tag: String): View? {
        try {
            if (!BaseApplication.instance?.isCnLegacy().orElse(false)) {
                binding.bottomInputContainer.tag = tag
                return binding.bottomInputContainer
            }
        } catch (e: Exception) {
        }
        return null
    }

    override fun reset() {
        requestData(true)
    }

    /**
     * Shows the loader only while the list is empty, then observes data the first time the
     * fragment becomes visible.
     */
    override fun onFragmentVisible() {
        super.onFragmentVisible()
        if (viewModel.isEmpty()) {
            showLoading()
        }
        // 观察默认数据
        if (!headerLoaded) {
            observeData()
        }
        headerLoaded = true

        // Child state is turned on here and off again in onFragmentInvisible.
        adapter.updateChildrenState(true)
        // Re-triggers sort and filter only when nothing has loaded yet and the rank request has
        // already left the Idle state.
        if (viewModel.isEmpty() && viewModel.rankLive.value != LoadState.Idle) {
            viewModel.applySortAndFilter()
        }
    }

    override fun onFragmentInvisible() {
        super.onFragmentInvisible()
        adapter.updateChildrenState(false)
    }

    /**
     * A key whose tickerId matches the current one is ignored, so repeated show calls for the same
     * ticker do not reset the feed.
     */
    override fun show(data: Any?) {
        (data as? TickerKey)?.let {
            if (tickerInfo?.tickerId != it.tickerId) {
                tickerInfo = it
                viewModel.bindTickerKey(it)
                binding.bottomInputContainer.contentProvider = TickerPostEditParams(it)
                adapter.setTickerBaseProvider(it)
            }
        }
    }

    /**
     * Only records the key, without rebinding the view model, input box or adapter.
     */
    override fun hide(data: Any?) {
        (data as? TickerKey)?.let {
            tickerInfo = it
        }
    }

    /**
     * Walks the ContextWrapper chain to find the hosting SuperBaseActivity; if none is found,
     * result callbacks are never registered.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // 向上查找宿主 SuperBaseActivity
        var current = context
        var activity: SuperBaseActivity? = null
        while (current is ContextWrapper) {
            if (current is SuperBaseActivity) {
                activity = current
                break
            }
            current = current.baseContext
        }
        activity?.addActivityResultListener(
            activityResultListener
        )
    }

    /**
     * Same walk as in onAttach, used to unregister the listener; when the fragment has no context
     * left, it returns before removing anything.
     */
    override fun onDestroy() {
        super.onDestroy()
        var current = context ?: return
        var activity: SuperBaseActivity? = null
        while (current is ContextWrapper) {
            if (current is SuperBaseActivity) {
                activity = current
                break
            }
            current = current.baseContext
        }
        activity?.removeActivityResultListener(
            activityResultListener
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (needInitView) {
            initView()
            needInitView = false
        }

        // Observers are bound to viewLifecycleOwner, so a recreated view has to observe again. The
        // first binding happens in onFragmentVisible instead.
        if (headerLoaded) {
            observeData()
        } else if (AccountUtils.checkLoggedIn(false) == true && !headerLoaded) {
            tickerInfo?.run {
                (headerView as? TickerCommunityHeaderView)?.bindTickerEnterprise(tickerId ?: "")
            }
            viewModel.refreshAll()
        }
        // Returns here when no ticker key is known yet, which skips the adapter provider and
        // view-model binding below.
        binding.bottomInputContainer.contentProvider = TickerPostEditParams(tickerInfo ?: return)
        adapter.setTickerBaseProvider(tickerInfo)
        // Covers the case where the view model was created before any key arrived.
        if (viewModel.tickerKey == null) {
            tickerInfo?.run { viewModel.bindTickerKey(this) }
        }
    }

    protected open fun dividerSize(): Int {
        return 12.dpToPx()
    }

    protected open fun initView() {
        if (BaseApplication.instance?.isCnLegacy().orElse(false)) {
            prepareLayout()
        }
        showContent()

        binding.root.visibility = View.GONE

        binding.communityRecyclerView.let { communityRecyclerView ->
            communityRecyclerView.itemAnimator = null
            communityRecyclerView.adapter = adapter
            // The size callback returns 1 only when an item and the one before it are both posts
            // or both group cards, and 0 otherwise.
            communityRecyclerView.addItemDecoration(
                DividerItemDecoration.DividerBuilder(communityRecyclerView.context)
                    .color(resolveColor(com.talvidor.resource.R.attr.zx006))
                    .setSize(dividerSize(), 0)
                    .sizeCallback { position, _ ->
                        if (isGroupedItem(position)) {
                            1
                        } else 0
                    }
                    .build()
            )
            // In legacy CN mode, the list gets 60dp of bottom padding.
            if (BaseApplication.instance?.isCnLegacy().orElse(false)) {
                communityRecyclerView.setPadding(
                    communityRecyclerView.paddingLeft,
                    communityRecyclerView.paddingTop,
                    communityRecyclerView.paddingRight,
                    60.dpToPx()
                )
            }
        }
        swipeView.let { refreshLayout ->
            refreshLayout.setEnableRefresh(false)
            refreshLayout.setOnLoadmoreListener { requestData(false) }
            refreshLayout.setOnRefreshListener { -> requestData(true) }
        }
        // A post sent from the input box is inserted only if it links this ticker, and the guess
        // info is reloaded either way.
        binding.bottomInputContainer.sendPostSuccess = {
            insertRelatedPost(it)
            viewModel.loadGuessInfo()
        }
    }

    private fun prepareLayout() {}

    /**
     * True when position and position - 1 hold the same kind of item, e.g. posts at 3 and 4 make
     * position 4 grouped, while a post after a group card is not.
     */
    private fun isGroupedItem(position: Int): Boolean {
        return (adapter.getItemOrNull(position) is PostItemViewModel && adapter.getItemOrNull(position - 1) is PostItemViewModel)
                || (adapter.getItemOrNull(position) is GroupCardItem && adapter.getItemOrNull(position - 1) is GroupCardItem)
    }

    /**
     * Everything is bound to viewLifecycleOwner. Post changes redraw the whole list and recheck
     * the empty state without preloading, and rank load states drive paging and screens.
     */
    private fun observeData() {
        viewLifecycleOwner.registerEventBus(feedAdapter)
        viewModel.postsLive.observeSafe(viewLifecycleOwner) {
            adapter.notifyDataSetChanged()
            checkEmptyAdapter(false)
        }
        viewModel.rankLive.observeSafe(viewLifecycleOwner) {
            onLoadState(it)
        }
        (headerView as? TickerCommunityHeaderView)?.observeData(viewLifecycleOwner)
    }

    /**
     * A refresh resets the no-more-data flag and rebinds the header before reloading everything;
     * otherwise only the next page is fetched.
     */
    protected fun requestData(refresh: Boolean) {
        if (refresh) swipeView.resetNoMoreData()

        if (refresh) {
            tickerInfo?.run {
                (headerView as? TickerCommunityHeaderView)?.bindTickerEnterprise(tickerId ?: "")
            }
            viewModel.refreshAll()
        } else {
            viewModel.loadNextPage()
        }
    }

    /**
     * On error, the load-more spinner stops; the full error screen with a retry that refreshes
     * appears only when the list is empty. States other than Error and Success are ignored.
     */
    open fun onLoadState(state: LoadState) {
        when (state) {
            is LoadState.Error -> {
                swipeView.finishLoadmore()
                if (adapter.data.isEmpty()) {
                    showError {
                        showLoading()
                        requestData(true)
                    }
                }
            }
            is LoadState.Success -> {
                onLoadSuccess(state)
            }
            else -> {}
        }
    }

    /**
     * First page: load-more is enabled exactly when more pages exist. Later pages just end the
     * spinner, and the last page also disables load-more.
     */
    protected fun onLoadSuccess(state: LoadState.Success) {
        showContent()

        when {
            state.isFirst -> {
                swipeView.setEnableLoadmore(state.hasMore)
                swipeView.resetNoMoreData()
            }
            state.hasMore -> {
                swipeView.finishLoadmore()
            }
            else -> {
                // 没有下一页
                swipeView.setEnableLoadmore(false)
                swipeView.finishLoadmore()
            }
        }
    }

    /**
     * Inserts only when the post links this ticker, the group view is not selected, and the uuid
     * parses to a positive number: "123" passes, while "abc" falls back to 0 and is skipped.
     */
    private fun insertRelatedPost(it: PostDetailBean) {
        if (it.link?.tickers.orEmpty().any { postTicker -> postTicker.tickerId == tickerInfo?.tickerId }) {
            if (viewModel.isGroupSelected.not() && it.uuid.orEmpty().isNotEmpty() && it.uuid.toLongOrDefault(0L) > 0L) {
                val viewMapperModel = PostViewMapper.toPostViewModel(it)
                insertPostItem(viewMapperModel)
            }
        }
        // Runs whether or not the post was inserted, one second later, and only if the activity
        // still exists and is not finishing.
        postAction(1000L) {
            context?.findActivity()?.run {
                if (!isFinishing) {
                    GoogleGuideHelper.getInstance().show(this)
                }
            }
        }
    }

    /**
     * After inserting at the top, the list is non-empty, so checkEmptyAdapter will not preload and
     * only updates the footers.
     */
    private fun insertPostItem(it: PostItemViewModel) {
        adapter.addData(0, it)
        checkEmptyAdapter()
    }

    /**
     * Hides every footer child, then shows at most one: the empty view when there is no data, or
     * the end view when data exists but no more pages remain. With data and more pages, all
     * footers stay hidden.
     */
    fun checkEmptyAdapter(needPreLoadNextPage: Boolean = true) {
        // Uses the active request's paging flag, falling back to the default feed model when no
        // request is active.
        val hasMore = (viewModel.currentRequest ?: viewModel.feedModel).hasMore
        // 预加载
        if (hasMore && adapter.data.isEmpty() && needPreLoadNextPage) {
            requestData(false)
        }

        // 底部
        adapter.footerLayout?.let {
            if (it is ViewGroup) {
                val childCount = it.childCount
                if (childCount > 0) {
                    for (i in 0 until childCount) {
                        val childAt = it.getChildAt(i)
                        childAt.visibility = View.GONE
                    }
                }
            }
        }

        val isEmpty = adapter.data.isEmpty()
        if (isEmpty) {
            emptyViewBinding.root.visibility = View.VISIBLE
            if (viewModel.currentRequest == viewModel.groupModel) {
                emptyViewBinding.loadStateTv.setClickableSpanText(R.string.GGXQ_SY_PK_221_1041)
            } else if (viewModel.feedModel.selectedFilters.isNotEmpty()) {
                emptyViewBinding.loadStateTv.setClickableSpanText(R.string.Community_Home_Nvgt_1043)
            } else getService(CommunityUiService::class.java)?.checkEnabled(false).orElse(false)
                .not().let {
                    if (it) {
                        emptyViewBinding.loadStateTv.setClickableSpanText(
                            R.string.Community_Home_Nvgt_1045,
                            R.string.Community_Home_Nvgt_1073) {
                            JumpRouter.jump(binding.root, context, "social_language_setting")
                        }
                    } else {
                        emptyViewBinding.loadStateTv.setClickableSpanText(R.string.Community_Comment_Intct_1006)
                    }
                }
        } else if (!hasMore) {
            endView.visibility = View.VISIBLE
            if (viewModel.currentRequest == viewModel.groupModel) {
                endView.setupShowText(R.string.Android_no_more_datas)
            } else if (viewModel.feedModel.selectedFilters.isNotEmpty()) {
                endView.setupShowText(R.string.Community_Home_Nvgt_1070)
            } else getService(CommunityUiService::class.java)?.checkEnabled(false).orElse(false)
                .not().let {
                    if (it) {
                        endView.setupShowText(R.string.Community_Home_Nvgt_1072,
                            R.string.Community_Home_Nvgt_1073)
                    } else {
                        endView.setupShowText(R.string.Community_Home_Nvgt_1046)
                    }
                }
        }
    }

}
