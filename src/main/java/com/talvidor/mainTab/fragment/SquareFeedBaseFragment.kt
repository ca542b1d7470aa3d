/*
 * Base fragment for a paged feed list. Subclasses supply the refresh layout, the recycler view and
 * the adapter, and this class connects them to a SquareFeedViewModel built for feedType. Loads go
 * through requestData to viewModel.loadFeed, and the fragment redraws from feedItemsLiveData.
 * After that, checkEmptyAdapter picks the loading, empty or content state and the end-of-feed
 * footer. A refresh or load-more started by the user sets needsReload, and the page observer
 * consumes it on page 0 to run the authorisation jump while CommentPermission is idle. Login
 * changes, network changes and activity results from the hosting SuperBaseActivity all feed back
 * into the same list.
 */
package com.talvidor.mainTab.fragment

import com.talvidor.core.ktx.ui.lifecycle.registerEventBus

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentWarnIgnore
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.comment.CommentPermission
import com.talvidor.commonmodule.comment.LoginJumper
import com.talvidor.commonmodule.comment.TreatyAuthManager
import com.talvidor.commonmodule.comment.ideas.PostViewMapper
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.FaqDetailBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean
import com.talvidor.commonmodule.ticker.chart.common.color.ChartDialogHelper
import com.talvidor.commonmodule.position.model.PositionItem
import com.talvidor.core.framework.baseui.interfaces.PullRefreshCallback
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.adapter.containsView
import com.talvidor.core.framework.baseui.adapter.AppBaseTrackingAdapter
import com.talvidor.core.framework.baseui.callback.ActivityResultListener
import com.talvidor.core.framework.baseui.fragment.AppBaseVisibleFragment
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.framework.service.services.account.SimpleAuthCallbacks
import com.talvidor.core.framework.service.services.session.CommunityUiService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.intent.toIntentKey
import com.talvidor.core.ktx.net.observeNetworkChange
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.utils.AccountUtils
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.disclaimer.IdeaCardConverter
import com.talvidor.dynamicmodule.community.idea.model.IdeaStreamType
import com.talvidor.mainTab.feed.FeedEventListener
import com.talvidor.mainTab.model.FeedTabType
import com.talvidor.mainTab.viewmodel.SquareFeedViewModel
import com.talvidor.postItem.view.post.child.FeedLanguageEndView

abstract class SquareFeedBaseFragment<VB : ViewBinding> : AppBaseVisibleFragment<VB, SquareFeedViewModel>(),
    FragmentWarnIgnore {
    /**
     * Set only by requestData when the user pulled to refresh or loaded more. It is cleared after
     * each page update, so it only spans the request it marked.
     */
    private var needsReload = false
    /**
     * Read lazily by obtainFeedViewModel's factory, so a subclass override already applies when
     * the view model is first created.
     */
    open val feedType: FeedTabType = FeedTabType.Popular
    private val refreshLayout by lazy { findRefreshLayout() }
    /**
     * Footer view shown only once the feed has no more pages. It is added to the adapter by
     * setupRecyclerView, and its text is chosen in checkEmptyAdapter.
     */
    private val languageEndView by lazy { FeedLanguageEndView(requireContext()) }
    private val feedAdapter by lazy {
        // Wraps the subclass adapter for the Stream type, with two callbacks: one rechecks the
        // empty state and one reloads from the first page. initViews registers it on the event bus
        // for the view's lifetime.
        FeedEventListener(
            getAdapter(),
            IdeaStreamType.Stream,
            { checkEmptyAdapter() },
            { requestData(true) }
        )
    }
    /**
     * On any login change the feed is reset and reloaded from the first page. The updating flag is
     * then cleared, so onFragmentVisible may prompt again.
     */
    private val serviceCallback = SimpleAuthCallbacks {
        viewModel.feedModel.reset()
        requestData(true)
        CommentPermission.setUpdating(false)
    }

    /**
     * Only successful results that carry data reach handleActivityResult; cancelled or empty
     * results are dropped.
     */
    private val activityResultListener = ActivityResultListener { requestCode, resultCode, data ->
        if (resultCode == Activity.RESULT_OK && data != null) {
            handleActivityResult(requestCode, data)
        }
    }

    override fun getCustomViewModel(): SquareFeedViewModel? {
        return obtainFeedViewModel()
    }

    open fun obtainFeedViewModel(): SquareFeedViewModel {
        // The factory passes feedType into the view model, so each subclass gets a model that
        // loads its own tab.
        return this.getViewModel(SquareFeedViewModel::class.java, "") { SquareFeedViewModel(feedType) }
    }

    abstract fun findRefreshLayout(): WbSwipeRefreshLayout?
    abstract fun findRecyclerView(): RecyclerView
    abstract fun getAdapter(): AppBaseTrackingAdapter<PositionItem, BaseViewHolder>

    override val swipeRefreshLayout: WbSwipeRefreshLayout? get() = refreshLayout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
    }

    open fun setupRecyclerView() {
        val recyclerView = findRecyclerView()
        // Removing the item animator makes setNewData and notifyDataSetChanged redraw without item
        // animations.
        recyclerView.itemAnimator = null
        val adapter = getAdapter()
        // The guard keeps repeated calls from adding the same footer twice.
        if (!adapter.containsView(languageEndView)) {
            adapter.addFooterView(languageEndView)
        }
        // All footer children start hidden; checkEmptyAdapter reveals the end view only when the
        // last page has loaded.
        adapter.footerLayout?.apply {
            for (index in 0 until childCount) {
                getChildAt(index).visibility = View.GONE
            }
        }
        recyclerView.adapter = adapter
    }

    override fun initViews() {
        super.initViews()
        // Registration is tied to the view lifecycle, so the listener stops receiving events when
        // the view is destroyed.
        viewLifecycleOwner.registerEventBus(feedAdapter)
        findRefreshLayout()?.apply {
            setEnableRefresh(true)
            // Both gestures pass needsReload = true, which marks the load as user-started for the
            // page observer.
            setOnRefreshListener { ->
                requestData(true, true)
            }
            setOnLoadmoreListener {
                requestData(false, true)
            }
        }
    }

    override fun observePageState() {
        super.observePageState()
        // When the network changes, the list reloads only if it is still empty; a populated list
        // is left alone.
        viewLifecycleOwner.observeNetworkChange(true) {
            if (getAdapter().data.isEmpty()) {
                requestData(true)
            }
        }
        viewModel.refreshTrigger.observe(viewLifecycleOwner) {
            requestData(true)
        }
        viewModel.feedItemsLiveData.observe(viewLifecycleOwner) {
            // A different list replaces the adapter data with a mutable copy, and the same list is
            // just redrawn. checkEmptyAdapter then gets false, so a delivered list never triggers
            // another request by itself.
            if (getAdapter().data != it) {
                getAdapter().setNewData(it.toMutableList())
            } else {
                getAdapter().notifyDataSetChanged()
            }
            checkEmptyAdapter(false)
        }
        viewModel.currentPageLiveData.observe(viewLifecycleOwner) {
            // Example: a pull-to-refresh sets needsReload. When page 0 arrives while
            // CommentPermission is idle, showUpgradeDialog runs. The flag is cleared either way,
            // so the next page update does nothing.
            if (it == 0 && CommentPermission.isIdle() && (needsReload)) {
                showUpgradeDialog()
            }
            needsReload = false
        }
        // Paired with removeLoginListener in onDestroyView, so at most one registration exists per
        // view.
        getService(LoginService::class.java)?.addLoginListener(serviceCallback)
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        if (getAdapter().data.isEmpty()) {
            showLoadingDefault()
        }
    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()
        // Resumes child views and statistics. onFragmentInvisible reverses both.
        getAdapter().updateChildrenState(true)
        if (getAdapter().data.isEmpty()) {
            requestData(true)
        }
        startStatistics()
        // The updating flag makes this block run only once until serviceCallback clears it after a
        // login change. A logged-out user first sees an alert, and its cancel action does the
        // jump; a logged-in user jumps straight away.
        if(CommentPermission.isUpdating().not()) {
            CommentPermission.setUpdating(true)
            if (!AccountUtils.checkLoggedIn(false)) {
                activity?.showAlertDialogWithDefaults(
                    title = "",
                    message = getFormattedString(R.string.Community_Home_Nvgt_1021),
                    okTxt = getFormattedString(R.string.Community_Home_Nvgt_1022),
                    cancelTxt = getFormattedString(R.string.Community_Home_Nvgt_1023),
                    cancelBack = {
                        context?.let {
                            LoginJumper.jumpWithAuth(it, true, false)
                        }
                    }
                )
            } else {
                activity?.let {
                    LoginJumper.jumpWithAuth(it, true, false)
                }
            }
        }
    }

    override fun onFragmentInvisible() {
        super.onFragmentInvisible()
        getAdapter().updateChildrenState(false)
        // Detail dialogs are closed so they don't outlive the hidden feed.
        ChartDialogHelper.dismissDetailDialogs()
        endStatistics()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A configuration change rebinds every row so items pick up the new resources.
        getAdapter().notifyDataSetChanged()
    }

    fun scrollToTop() {
        if (!isBindingInitialized()) return
        val layoutManager = findRecyclerView().layoutManager
        val lastVisibleItemPosition =
            (layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: 0
        // Example: if the last visible row is 55, the list jumps straight to the top; if it is 12,
        // it scrolls smoothly. A layout manager that is not linear counts as 0, so the scroll is
        // smooth.
        if (lastVisibleItemPosition > 40) {
            findRecyclerView().scrollToPosition(0)
        } else {
            findRecyclerView().smoothScrollToPosition(0)
        }
    }

    open fun handleActivityResult(requestCode: Int, intent: Intent) {
        when (requestCode) {
            // The extra under the same key is tried as a post and then as a FAQ. Whichever matches
            // is mapped, inserted at the top, and the list scrolls to it.
            100 -> {
                intent.toIntentKey("key_postbean_item_key")?.apply {
                    (this.intent.getSerializableExtra(key) as? PostDetailBean)?.let {
                        addFeedItem(PostViewMapper.toPostViewModel(it))
                        findRecyclerView().scrollToPosition(0)
                    }
                    (this.intent.getSerializableExtra(key) as? FaqDetailBean)?.let {
                        addFeedItem(PostViewMapper.toFaqViewModel(it))
                        findRecyclerView().scrollToPosition(0)
                    }
                }
            }
            101,
            102 -> {
                intent.toIntentKey("key_postbean_item_key")?.apply {
                    // Both codes need a PostDetailBean that maps to a view model. If either step
                    // yields null, the result is ignored.
                    val targetPostItem =
                        this.intent.getSerializableExtra(key) as? PostDetailBean
                            ?: return@apply
                    val resultPostItem =
                        PostViewMapper.toPostViewModel(targetPostItem) ?: return@apply
                    // A forwarded view model found under the second key turns the new item into a
                    // forward of it.
                    intent.toIntentKey("key_forward_view_model")?.apply {
                        (this.intent.getSerializableExtra(key) as? PostItemViewModel)?.let {
                            resultPostItem.isForward = true
                            resultPostItem.mForwardPostItemViewModel = it
                        }
                    }
                    resultPostItem.targetType = "post"
                    resultPostItem.isSupportReply = true
                    addFeedItem(resultPostItem)
                }
            }
        }
    }

    override fun isReverseReport(): Boolean = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Walk the context wrappers up to the hosting activity
        var current: Context = context
        var hostActivity: SuperBaseActivity? = null
        // Stops at the first SuperBaseActivity in the wrapper chain. If the chain has none, no
        // listener is registered and results never reach handleActivityResult.
        while (current is ContextWrapper) {
            if (current is SuperBaseActivity) {
                hostActivity = current
                break
            }
            current = current.baseContext
        }
        hostActivity?.addActivityResultListener(activityResultListener)
    }

    override fun onDestroyView() {
        getService(LoginService::class.java)?.removeLoginListener(serviceCallback)
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        val hostContext = context
        // If the fragment is already detached, context is null and the removal is skipped.
        if (hostContext != null) {
            var current: Context = hostContext
            var hostActivity: SuperBaseActivity? = null
            while (current is ContextWrapper) {
                if (current is SuperBaseActivity) {
                    hostActivity = current
                    break
                }
                current = current.baseContext
            }
            hostActivity?.removeActivityResultListener(activityResultListener)
        }
    }

    private fun addFeedItem(postItem: PostItemViewModel) {
        // Inserts at position 0, and checkEmptyAdapter then switches an empty screen to content.
        getAdapter().addData(0, postItem)
        checkEmptyAdapter()
    }

    override fun handleRequestState(state: PageRequestState) {
        super.handleRequestState(state)
        if (state is PageRequestState.SuccessState) {
            // Once the last page has arrived, load-more is turned off so the footer gesture stops
            // requesting.
            if (viewModel.feedModel.hasMore.not()) {
                findRefreshLayout()?.setEnableLoadmore(false)
            }
        }
    }

    /**
     * Example: hasMore false, five items, no cached codes and no CommunityUiService. The content
     * is shown, the end view appears, and because checkEnabled falls back to false it gets the
     * two-string text.
     */
    open fun checkEmptyAdapter(showRequest: Boolean = true) {
        val model = viewModel
        val hasMore = model.feedModel.hasMore
        // An empty list with more pages asks for the next page, or just waits when showRequest is
        // false, instead of showing the empty state.
        if (hasMore && getAdapter().data.isEmpty()) {
            if (showRequest) {
                requestData()
            }
        } else if (getAdapter().data.isEmpty()) {
            showEmpty()
        } else {
            showContent()
        }
        // Hiding every footer child also hides languageEndView, which the block below shows again
        // only at the end of the feed.
        getAdapter().footerLayout?.apply {
            for (index in 0 until childCount) {
                getChildAt(index).visibility = View.GONE
            }
        }
        if (hasMore.not() && getAdapter().data.isNotEmpty()) {
            getAdapter().footerLayout?.apply {
                for (index in 0 until childCount) {
                    getChildAt(index).visibility = View.GONE
                }
            }
            languageEndView.visibility = View.VISIBLE
            if (model.feedModel.cachedCodes.isNotEmpty()) {
                languageEndView.setupShowText(R.string.Community_Home_Nvgt_1070)
            } else {
                val communityUiService = getService(CommunityUiService::class.java)
                if (!(communityUiService?.checkEnabled(false) ?: false)) {
                    languageEndView.setupShowText(R.string.Community_Home_Nvgt_1072, R.string.Community_Home_Nvgt_1073)
                } else {
                    languageEndView.setupShowText(R.string.Community_Home_Nvgt_1046)
                }
            }
        }
    }

    open fun requestData(loadRefresh: Boolean = false, needsReload: Boolean = false) {
        if (loadRefresh) {
            // The refresh spinner is stopped at once, and header children that implement
            // PullRefreshCallback are told about the refresh.
            findRefreshLayout()?.finishRefresh()
            getAdapter().headerLayout?.apply {
                for (index in 0 until childCount) {
                    (getChildAt(index) as? PullRefreshCallback)?.pullRefresh()
                }
            }
        }
        // The flag is only raised here; the currentPageLiveData observer clears it.
        if (needsReload) {
            this.needsReload = true
        }
        viewModel.loadFeed(loadRefresh)
    }

    private fun showUpgradeDialog() {
        // Runs the treaty pre-upgrade, marks the permission as changed, and jumps to login with
        // authorisation.
        TreatyAuthManager.getInstance().preTreatyUpgrade()
        CommentPermission.setChanged(true)
        context?.let {
            LoginJumper.jumpWithAuth(it, true, false)
        }
    }

}
