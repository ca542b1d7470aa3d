/*
 * Shows the community feed as a list whose header holds a tab view and whose footer holds an
 * empty-state view. The adapter is filled from SquareFeedViewModel, and the base class's
 * page-state callbacks are left empty so that checkEmptyAdapter shows the empty state inside the
 * list. EventBus events rebuild the header and refresh the footer or top-bar actions. Visibility
 * changes report statistics and close the CommunityIndex trace on the first show and hide.
 */
package com.talvidor.mainTab.fragment

import com.talvidor.core.ktx.ui.lifecycle.registerEventBus

import android.view.LayoutInflater
import android.view.View
import androidx.core.view.forEach
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.comment.CommentSettingsManager
import com.talvidor.commonmodule.comment.UpdateState
import com.talvidor.commonmodule.comment.event.SerializableMarker
import com.talvidor.commonmodule.hometab.MainTabManager
import com.talvidor.core.framework.baseui.adapter.AppBaseTrackingAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.position.model.PositionItem
import com.talvidor.core.framework.baseui.interfaces.PullRefreshCallback
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.service.services.session.CommunityUiService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.core.ktx.ui.view.removeFromParent
import com.talvidor.core.ktx.ui.view.setClickableSpanText
import com.talvidor.core.statistics.StatisticsManager
import com.talvidor.core.statistics.Tracer
import com.talvidor.core.statistics.performance.PageKind
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.community.idea.feed.createFeedDivider
import com.talvidor.dynamicmodule.databinding.FeedListEmptyViewBinding
import com.talvidor.dynamicmodule.databinding.FragmentSquareTabLayoutBinding
import com.talvidor.mainTab.adapter.BaseFeedAdapter
import com.talvidor.mainTab.header.FeedHeaderContainer
import com.talvidor.mainTab.header.FeedHeaderTabView
import com.talvidor.mainTab.viewmodel.SquareFeedViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class SquareFeedTabFragment : SquareFeedBaseFragment<FragmentSquareTabLayoutBinding>() {
    private val swipeRefreshLazy = lazy{
        binding.swipeRefreshView
    }

    private val recyclerLazy = lazy{
        binding.communityRecyclerView
    }

    /**
     * Built once from the view model's current items, empty when the LiveData holds null;
     * viewModel must be a SquareFeedViewModel or the cast throws. Reading it also creates
     * headerContainer and emptyBinding, which need a context.
     */
    open val feedAdapter: BaseFeedAdapter by lazy {
        BaseFeedAdapter((viewModel as SquareFeedViewModel).feedItemsLiveData.value.orEmpty()).apply {
            setItemDecoration(this.createFeedDivider(requireContext()))
            addHeaderView(this@SquareFeedTabFragment.headerContainer)
            addFooterView(this@SquareFeedTabFragment.emptyBinding.root) // 添加EmptyView
            headerLayout?.updatePadding(bottom = 1) // headerLayout底部padding设为1
        }
    }

    /**
     * Hidden until checkEmptyAdapter finds no data, which then replaces this text.
     */
    private val emptyBinding: FeedListEmptyViewBinding by lazy {
        FeedListEmptyViewBinding.inflate(LayoutInflater.from(requireContext())).also {
            it.root.visibility = View.GONE
            it.loadStateTv.setText(R.string.Community_Home_Nvgt_1071)
        }
    }

    /**
     * Holds headerTab as its child; onEvent rebuilds it and re-adds the same headerTab instance.
     */
    private val headerContainer: FeedHeaderContainer by lazy {
        FeedHeaderContainer(requireContext()).also {
            it.addView(headerTab)
        }
    }

    private val headerTab: FeedHeaderTabView by lazy {
        FeedHeaderTabView(requireContext())
    }

    override fun getAdapter(): AppBaseTrackingAdapter<PositionItem, BaseViewHolder> {
        return feedAdapter
    }

    override val isLayoutEnabled: Boolean get() {
        return false
    }

    override fun findRefreshLayout(): WbSwipeRefreshLayout {
        return swipeRefreshLazy.value
    }

    override fun findRecyclerView(): RecyclerView {
        return recyclerLazy.value
    }

    /**
     * Registers with EventBus through viewLifecycleOwner after the base class sets up its
     * observers, so both onEvent handlers are subscribed from here.
     */
    override fun observePageState() {
        super.observePageState()
        viewLifecycleOwner.registerEventBus(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SerializableMarker) {
        // Without a host, the lazy views would call requireContext, which throws.
        if (!isAdded) return
        headerContainer.rebuildChildren()//重置headerContainer中的子View
        // removeFromParent detaches headerTab first, since Android throws when a view that already
        // has a parent is added again.
        headerContainer.addView(headerTab.removeFromParent())//添加headerTab到headerContainer中
        // Setting the same list again makes every row bind anew.
        feedAdapter.setNewData(feedAdapter.data)
        //主动触发footer中子View的更新
        feedAdapter.footerLayout?.forEach {
            if (it is PullRefreshCallback) {
                it.pullRefresh()
            }
        }
    }

    /**
     * These page-state callbacks do nothing here. The list's empty state is shown by the footer in
     * checkEmptyAdapter instead.
     */
    override fun showLoading(sequence: CharSequence?, loading: Boolean) {
    }

    override fun showEmpty(msg: CharSequence) {
    }

    override fun showError(msg: String, retry: () -> Unit) {
    }

    override fun showContent() {
    }

    /**
     * Adds the resolved home type name under homeTabV and the social uuid under C_socialUuid to
     * the report extra.
     */
    override fun getReportExtra(): String {
        val rportParams = ReportParams.from(
            "homeTabV",
            MainTabManager.resolveHomeType()?.name
        ).addKeyMap(
            "C_socialUuid",
            CommentSettingsManager.instance.getSocialUuid2()
        ).create()
        return rportParams
    }

    private var clickCount = 0
    /**
     * clickCount counts both show and hide calls. A show at 0 finishes the trace and makes 1, a
     * hide at 1 flushes it and makes 2, and every later call skips tracing.
     */
    override fun onFragmentVisible() {
        super.onFragmentVisible()
        if (clickCount < 2) {
            Tracer.finishTrace(PageKind.CommunityIndex.name)
        }
        clickCount++

        StatisticsManager.reportEventToFirebase("US_Com", null)
        StatisticsManager.reportEvent("US_Com")
    }

    override fun onFragmentInvisible() {
        super.onFragmentInvisible()
        if (clickCount < 2) {
            Tracer.flushTrace(PageKind.CommunityIndex.name)
        }
        clickCount++
    }

    override fun checkEmptyAdapter(showRequest: Boolean) {
        super.checkEmptyAdapter(showRequest)
        // With no items, header children are hidden so only the footer's empty view remains.
        if (feedAdapter.data.isEmpty()) {
            // 列表为空时隐藏header中的子View，只显示EmptyView
            feedAdapter.headerLayout?.forEach {
                it.visibility = View.GONE
            }
            emptyBinding.root.visibility = View.VISIBLE
            // Cached codes give message 1043. Otherwise a missing or disabled community service
            // gives 1045 with a 1073 link to the social language setting, and an enabled one gives
            // 1044.
            if ((viewModel as SquareFeedViewModel).feedModel.cachedCodes.isNotEmpty()) {
                emptyBinding.loadStateTv.setClickableSpanText(R.string.Community_Home_Nvgt_1043)
            } else {
                val uiService = getService(CommunityUiService::class.java)
                // != true also treats a null service as disabled, so a missing CommunityUiService
                // shows the language-setting prompt.
                if (uiService?.checkEnabled(false) != true) {
                    emptyBinding.loadStateTv.setClickableSpanText(
                        R.string.Community_Home_Nvgt_1045,
                        R.string.Community_Home_Nvgt_1073,
                        click = {
                            JumpRouter.jump(binding.root, context, "social_language_setting")
                        }
                    )
                } else {
                    emptyBinding.loadStateTv.setClickableSpanText(R.string.Community_Home_Nvgt_1044)
                }
            }
        }
    }

    override fun getPageName(): String = "Community.Streams"


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(state: UpdateState) {
        // Each UpdateState event recomputes which actions the top layout shows.
        binding.topLayout.updateActionVisibility()
    }
}
