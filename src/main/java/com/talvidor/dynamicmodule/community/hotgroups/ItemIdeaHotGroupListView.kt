/*
 * A title-topped card that lists hot groups in a horizontally scrolling grid and fetches them on
 * demand when its model asks for it. setData stores the model and shows the list at once when
 * asynFlag is false. When asynFlag is true, the list waits for loadData, which onDismiss and
 * pullRefresh trigger and which fetches through SquareHotGroupSubjectModel. An empty result hides
 * the card and removes its model from the enclosing BaseQuickAdapter. An event bus subscriber
 * updates one group's membership in place, and read and slide reports are each throttled to one
 * per ten seconds.
 */
package com.talvidor.dynamicmodule.community.hotgroups

import com.talvidor.core.ktx.ui.lifecycle.registerEventBus

import com.talvidor.core.ktx.ui.lifecycle.findLifecycleOwner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.talvidor.commonmodule.comment.LoginJumper
import com.talvidor.commonmodule.comment.event.GroupIdentityChangeEvent
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.interfaces.ActionListener
import com.talvidor.core.framework.baseui.interfaces.Dismissible
import com.talvidor.core.framework.baseui.interfaces.ItemView
import com.talvidor.core.framework.baseui.interfaces.PullRefreshCallback
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.views.loading.setRetryText
import com.talvidor.core.framework.baseui.views.state.StateLinearLayout
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.click.isThrottled
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.inflateAttached
import com.talvidor.core.ktx.ui.snap.StartSnapHelper
import com.talvidor.core.ktx.ui.view.recycler.findRecyclerView
import com.talvidor.core.ktx.ui.view.recycler.notifyDataSetChanged
import com.talvidor.core.ktx.ui.view.setTopMargin
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.ViewGroupFeedCardWithTitleLayoutBinding
import com.talvidor.mainTab.model.SquareHotGroupSubjectModel
import com.talvidor.networkapi.logging.Logger2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 写观点-热门圈子
 */
class ItemIdeaHotGroupListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : StateLinearLayout(context, attrs, defStyleAttr), PullRefreshCallback, ItemView<IdeaHotGroupListModel>, Dismissible {

    companion object {
        /**
         * Throttle window of 10,000 ms. Read and slide reports use it under separate keys, so each
         * kind is limited on its own.
         */
        private const val READ_INTERVAL = 10 * 1000L
        private const val MAX_GROUP_COUNT = 3
    }

    private val binding by lazy { ViewGroupFeedCardWithTitleLayoutBinding.bind(this) }
    private val hotGroupAdapter by lazy { IdeaHotGroupAdapter(context) }
    private val shimmerResId by lazy {
        if (BaseApplication.instance.isCnLegacy()) R.drawable.bg_community_hot_group_pad_skeleton else R.drawable.bg_community_hot_group_skeleton
    }

    /**
     * With HORIZONTAL orientation the span count is the number of rows: three rows normally and
     * two on legacy. Items fill a column top to bottom and then move one column to the right.
     */
    val spanCount by lazy { if (BaseApplication.instance.isCnLegacy()) 2 else MAX_GROUP_COUNT }
    private val reLayoutManager by lazy {
        GridLayoutManager(context, spanCount).apply {
            orientation = RecyclerView.HORIZONTAL
        }
    }
    private val snapHelper = StartSnapHelper(13.dpToPx())

    /**
     * Only the first fetch shows the shimmer. Later refreshes leave the current list on screen
     * until the new result arrives.
     */
    private var firstLoad = true
    /**
     * Shared by setData, loadData, hideAndRemove and trackRead; its asynFlag decides whether
     * loadData fetches anything.
     */
    private var model: IdeaHotGroupListModel? = null
    init {
        inflateAttached(R.layout.view_group_feed_card_with_title_layout)
        orientation = VERTICAL
        // Reserves the content height before data arrives (160dp on legacy, 252dp otherwise), so
        // the card does not collapse while loading.
        binding.flGotGroup.setMinHeight(if (BaseApplication.instance.isCnLegacy()) 160.dpToPx() else 252.dpToPx())
        binding.llHotGroupLoadingLayout.shimmerLoadingView.findViewById<View>(R.id.shimmer_loading_view)?.let {
            it.setPadding(12.dpToPx(), 0, 0, 0)
        }
        binding.recyclerView.run {
            adapter = hotGroupAdapter
            layoutManager = reLayoutManager
            // With no animator, notifyItemChanged from the identity event rebinds the row without
            // a change animation.
            itemAnimator = null
        }
        snapHelper.attachToRecyclerView(binding.recyclerView)
        binding.ideaTitleView.setOnClickListener { v -> onTitleClick(context, v) }

        binding.recyclerView.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return
                // At most one slide report per 10-second window. Scroll stops inside the window
                // are not reported.
                if (isThrottled(READ_INTERVAL, "slide_13")) return
                val map = mutableMapOf<String, Any>()
                map["page"] = SuperBaseActivity.lastPageName
                map["contentType"] = 13
                map["action"] = "slide"
                TalvidorReportManager.reportMapEvent(2032, map)
            }
        })
        // Registration happens only if a lifecycle owner can be found when the view is
        // constructed. Without one, onGroupIdentityChangeEvent never receives events.
        findLifecycleOwner()?.let {
            it.registerEventBus(this)
        }
    }

    private fun showContent() {
        binding.llHotGroupLoadingLayout.hideAll()
        // Restores the loading-time minimum height and WRAP_CONTENT height, undoing the fixed
        // height that showErrorState sets.
        binding.flGotGroup.setMinHeight(if (BaseApplication.instance.isCnLegacy()) 160.dpToPx() else 252.dpToPx())
        binding.flGotGroup.let {
            val lp = it.layoutParams
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.layoutParams = lp
        }
        binding.recyclerView.visibility = VISIBLE
    }

    private fun showLoadingShimmer() {
        binding.recyclerView.visibility = GONE
        binding.llHotGroupLoadingLayout.showShimmer(shimmerResId)
    }

    private fun loadData() {
        // Fetches only while asynFlag is true. A successful non-empty fetch clears it, so further
        // onDismiss calls do nothing until pullRefresh sets it again.
        if (model?.asynFlag != true) return
        if (firstLoad) {
            showLoadingShimmer()
            firstLoad = false
        }
        SquareHotGroupSubjectModel(
            {
                // Passes the fetched result to the current model's init, or adopts the result as
                // the model when none has been set.
                model?.init(it) ?: run { model = it }
                model?.let { item ->
                    val list = item.ideaHotGroupViewModelList
                    // An empty or null list hides the card and drops its model from the parent
                    // list.
                    if (list.isNullOrEmpty()) {
                        hideAndRemove()
                    } else {
                        // Cleared only on a non-empty success. On failure the flag stays true, so
                        // the retry button can fetch again.
                        item.asynFlag = false
                        visibility = VISIBLE
                        hotGroupAdapter.replaceItems(list)

                        trackRead(item)
                        showContent()
                    }
                }
            }
        ) { _, msg ->
            if (model?.ideaHotGroupViewModelList.isNullOrEmpty()) {
                showErrorState(msg) { loadData() }
            }
        }.refresh()
    }

    private fun showErrorState(message: String, onRetry: () -> Unit) {
        binding.recyclerView.visibility = GONE
        // The error layout uses a fixed, shorter height: 170dp, or 160dp on legacy, against 252dp
        // for content.
        binding.flGotGroup.setMinHeight(if (BaseApplication.instance.isCnLegacy()) 160.dpToPx() else 170.dpToPx())
        binding.flGotGroup.let {
            val lp = it.layoutParams
            lp.height = if (BaseApplication.instance.isCnLegacy()) 160.dpToPx() else 170.dpToPx()
            it.layoutParams = lp
        }
        binding.llHotGroupLoadingLayout.errorView.setTopMargin(20.dpToPx())
        binding.llHotGroupLoadingLayout.apply {
            showErrorWithRetry(setRetryText(message), true, onRetry)
        }
    }

    /**
     * Goes through LoginJumper.jumpWithAuth first; the community URL jump runs inside its
     * callback.
     */
    private fun onTitleClick(context: Context, view: View) {
        LoginJumper.jumpWithAuth(context, true, false) {
            JumpRouter.jump(context, ActionCollection.communityUrl())
        }
    }

    /**
     * Sets the title and stores the model. Synchronous data is shown immediately, while async data
     * waits for loadData. trackRead runs in both cases but returns early when the list is empty.
     */
    override fun setData(data: IdeaHotGroupListModel?) {
        binding.ideaTitleView.setTitle(R.string.Community_Group_Interact_1003.getFormattedString())
        model = data
        data?.let {
            if (!it.asynFlag) {
                it.ideaHotGroupViewModelList.let { ls ->
                    if (ls.isNotEmpty()) {
                        visibility = VISIBLE
                        hotGroupAdapter.replaceItems(ls)
                    } else {
                        hideAndRemove()
                    }
                }
            }
            trackRead(it)
        }
    }

    /**
     * Hides the card, then looks for an enclosing RecyclerView. If its adapter is a
     * BaseQuickAdapter whose data contains this model, the model is removed and the whole list is
     * refreshed. Any exception is printed and swallowed.
     */
    private fun hideAndRemove() {
        binding.llHotGroupLoadingLayout.hideAll()
        visibility = GONE
        try {
            val rv = findRecyclerView()
            val recyclerApdater = rv?.adapter
            if (recyclerApdater is BaseQuickAdapter<*, *>) {
                model?.let {
                    if (recyclerApdater.data.remove(it)) {
                        findRecyclerView()?.notifyDataSetChanged()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A dismiss is the trigger for loading async data.
     */
    override fun onDismiss() {
        loadData()
    }

    override fun onReset() {
        Logger2.log("onUserInVisible")
    }

    override fun setStyle(style: Int) {
    }

    override fun setActionListener(actionListener: ActionListener?) {
    }

    override fun pullRefresh(bz: Any?) {
        // Forces asynFlag back to true so loadData fetches again, even after an earlier success.
        model?.asynFlag = true
        onDismiss()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGroupIdentityChangeEvent(identityChangeEvent: GroupIdentityChangeEvent) {
        // Scans the adapter items in order and stops at the first group whose uuid matches. For
        // example, identity 2 sets join to 1, while identity 0 or 4 sets join to -1.
        for (index in 0 until hotGroupAdapter.itemCount) {
            if (index < hotGroupAdapter.itemCount) {
                val item = hotGroupAdapter.getItem<IdeaHotGroupViewModel>(index)
                if (item != null) {
                    val uuid = item.mHotGroupBean?.uuid ?: ""
                    if (uuid == identityChangeEvent.groupUuid) {
                        val observer = item.mHotGroupBean?.observer
                        if (observer != null) {
                            // identities 1, 2 and 3 count as joined
                            observer.join = if (listOf(1, 2, 3).contains(identityChangeEvent.identity)) 1 else -1
                            // Stores the raw identity alongside join, then redraws only that row.
                            observer.groupIdentity = identityChangeEvent.identity
                            hotGroupAdapter.notifyItemChanged(index)
                            return
                        }
                    }
                }
            }
        }
    }

    private fun trackRead(data: IdeaHotGroupListModel?) {
        // Skips the report when the list is null or empty, or when a read was already reported
        // within the last 10 seconds.
        if (data?.ideaHotGroupViewModelList.isNullOrEmpty() || isThrottled(READ_INTERVAL, "read_13")) {
            return
        }
        val map = mutableMapOf<String, Any>()
        map["page"] = SuperBaseActivity.lastPageName
        map["contentType"] = 13
        map["action"] = "read"
        TalvidorReportManager.reportMapEvent(2032, map)
    }
}
