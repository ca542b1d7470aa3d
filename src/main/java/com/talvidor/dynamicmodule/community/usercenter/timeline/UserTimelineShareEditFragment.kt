/*
 * Share-edit page for a timeline. It reads the user fields and the timeline JSON from its
 * arguments and builds a selectable list in UserTimelineAdapter under a sticky-header layout
 * manager. The select-all and share buttons act on the adapter's selection, and each selection
 * change comes back through onSelectionChanged to recolor the buttons. One selected entry is drawn
 * into a TimelineSingleShareView, saved as a JPEG after 500 ms and opened through the image share
 * route. Several entries go into a TimelineMultiShareView that shares a long picture after 500 ms,
 * with a loading dialog shown in the meantime.
 */
package com.talvidor.dynamicmodule.community.usercenter.timeline

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.socialapi.beans.market.UserHomeTimelineServerData
import com.talvidor.commonmodule.share.image.ImageSaver
import com.talvidor.commonmodule.timeline.view.TimelineMultiShareView
import com.talvidor.commonmodule.timeline.view.TimelineSingleShareView
import com.talvidor.core.framework.baseui.activity.BaseActivity
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.framework.baseui.fragment.BaseViewPagerVisibleFragment
import com.talvidor.core.framework.baseui.presenter.BasePresenter
import com.talvidor.core.framework.baseui.presenter.MvpPresenter
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.service.services.session.MessageInfo
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.FragmentUserTimeLineShareEditBinding
import com.talvidor.networkapi.logging.JsonUtils
import com.talvidor.views.table.StickyHeadersLinearLayoutManager
import com.talvidor.core.R as CoreR
import com.talvidor.resource.R as ResourceR

/**
 * 时间线的分享编辑页
 */
class UserTimelineShareEditFragment : BaseViewPagerVisibleFragment<BasePresenter<*>>(), OnItemSelectListener {
    private var serverData: UserHomeTimelineServerData? = null
    private var adapter: UserTimelineAdapter? = null
    private var userUuid: String? = null
    private var userAvatarUrl: String? = null
    private var userNickname: String? = null
    private var binding: FragmentUserTimeLineShareEditBinding? = null

    fun getMvpPresenter(): MvpPresenter<*>? = createPresenter()

    override fun initArguments() {
        super.initArguments()
        // A failure in any of these reads is only printed; fields read before it keep their
        // values, and serverData stays null, so the list remains empty.
        try {
            userUuid = arguments?.getString("key_comment_uuid_id")
            userAvatarUrl = arguments?.getString("key_comment_avatarUrl")
            userNickname = arguments?.getString("key_comment_nickname")

            val timelineDataJson = arguments?.getString("key_user_timeline_server_data")
            // Missing or blank JSON skips parsing and leaves serverData null.
            if (timelineDataJson?.isNotBlank() == true) {
                serverData = JsonUtils.fromJson(timelineDataJson, UserHomeTimelineServerData::class.java)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_user_time_line_share_edit

    /**
     * Nothing is loaded here; the list is built from the arguments in initView.
     */
    override fun onLazyLoad() {

    }

    private fun shareSelected() {
        val selectedItems = adapter?.getSelectedTimelineVOs()
        // With nothing selected, the share button does nothing.
        if (selectedItems.isNullOrEmpty()) return
        if (selectedItems.size > 1) {
            shareMultiple(selectedItems)
        } else {
            shareSingleItem(selectedItems)
        }
    }

    private fun shareSingleItem(timelineVOs: List<MessageInfo>) {
        if (timelineVOs.isEmpty()) return
        var shareView: TimelineSingleShareView? = null
        context?.let {
            shareView = TimelineSingleShareView(it)
            shareView?.setBackgroundColor(resolveColor(ResourceR.attr.zx009))
            shareView?.avatarUrl = userAvatarUrl
            shareView?.nickName = userNickname
            shareView?.userTimelineVO = timelineVOs[0]
        }

        val cView = shareView
        binding?.lastContentLayout?.let {
            val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            // Added at index 0, so the share view is drawn beneath the layout's existing children.
            it.addView(cView, 0, lp)
            // The view is captured 500 ms after it is added, once it has been attached and laid
            // out.
            it.postDelayed({
                shareSingleView(cView, this, timelineVOs)
            }, 500)
        }
    }

    private fun shareSingleView(view: View?, fragment: UserTimelineShareEditFragment, timelineVOs: List<MessageInfo>) {
        // The file name comes from the fragment's hashCode, so every single share from one page
        // instance uses the same name.
        val saveUrl = ImageSaver.saveViewToFile(view, "${fragment.hashCode()}timeline" + ".jpg")
        // The route is built from the saved path and the group type of the only selected entry.
        JumpRouter.jump(fragment.context, ActionCollection.buildTimelineImageShareUrl(saveUrl, timelineVOs[0].groupType))
    }

    private fun shareMultiple(timelineVOs: List<MessageInfo>) {
        if (timelineVOs.size < 2) return
        // The loading dialog is hidden only in setMultiGroupType, which runs after the delayed
        // post.
        LoadingDialogManager.showLoading(context, "")
        val multiShareView = context?.let { TimelineMultiShareView(it) }
        multiShareView?.run {
            userUuid = this@UserTimelineShareEditFragment.userUuid
            userAvatarUrl = this@UserTimelineShareEditFragment.userAvatarUrl
            userNickname = this@UserTimelineShareEditFragment.userNickname

            this@UserTimelineShareEditFragment.serverData?.let {
                // A new data object with the original id but only the selected entries, so the
                // long picture shows just the selection; if serverData is null, the multi view
                // gets no data.
                val data = UserHomeTimelineServerData(it.id)
                data.timelineList = ArrayList(timelineVOs)
                this@run.serverData = data
            }

            refreshContent()
            (this@UserTimelineShareEditFragment.findViewById(R.id.share_multiple_layout) as ViewGroup).addView(this, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))

            view?.postDelayed({
                setMultiGroupType(timelineVOs, this)
            }, 500)
        }
    }

    private fun setMultiGroupType(timelineVOs: List<MessageInfo>, multiShareView: TimelineMultiShareView) {
        val groupType = timelineVOs[0].groupType
        // If every entry shares the first one's group type, that type is passed; otherwise an
        // empty string is. For example, A and A pass "A", while A and B pass "".
        if (timelineVOs.firstOrNull { it.groupType != groupType } == null) {
            multiShareView.shareLongPicture(groupType)
        } else {
            multiShareView.shareLongPicture("")
        }
        LoadingDialogManager.hideLoading()
    }

    override fun initView() {
        super.initView()
        view?.let {
            binding = FragmentUserTimeLineShareEditBinding.bind(it)
        }
        binding?.timeLineRecyclerView?.let {
            // The layout manager is typed to UserTimelineAdapter, the adapter set in initAdapter.
            it.layoutManager = StickyHeadersLinearLayoutManager<UserTimelineAdapter>(context)
        }
        (context as? BaseActivity)?.getCustomActionBar()?.setTitle(getString(R.string.SQ_GEZY_TML_001))

        binding?.btnSelectAllLayout?.setOnClickListener {
            adapter?.toggleSelectAll()
            updateSelectionUi()
        }
        binding?.btnShareToCommunity?.setOnClickListener {
            shareSelected()
        }

        // This runs before the adapter exists, so the null checks fall back to the unselected
        // look: a half-alpha share button and the unselected select-all icon.
        updateSelectionUi()
        initAdapter()
    }

    private fun initAdapter() {
        // The adapter and its listener are created only once; later calls just rebuild the items.
        if (adapter == null) {
            adapter = UserTimelineAdapter()
            adapter?.selectListener = this
            binding?.timeLineRecyclerView?.adapter = adapter
        }
        serverData?.apply {
            // A copy of the current items is passed to the builder, and the items are replaced
            // only when it returns a non-null list.
            val list: MutableList<ListItem>? = adapter?.items?.toMutableList()
            val rst: MutableList<ListItem>? =
                buildTimelineModel(list, false, false, "timeline_edit")
            rst?.run {
                adapter?.items = this
                adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onSelectionChanged(pos: Int) {
        updateSelectionUi()
    }

    private fun updateSelectionUi() {
        // The share button is drawn at full color when anything is selected and at half alpha
        // otherwise.
        binding?.btnShareToCommunity?.setTextColor(if (adapter?.hasSelected() == true)
            resolveColor(ResourceR.attr.cg006)
        else resolveColor(ResourceR.attr.cg006, 0.5f))
        // The select-all icon's color and glyph both follow isAllSelected.
        binding?.iconSelectAllShare?.setTextColor(if (adapter?.isAllSelected() == true)
            resolveColor(ResourceR.attr.cg006)
        else resolveColor(ResourceR.attr.zx003))
        binding?.iconSelectAllShare?.text = context?.resources?.getString(if (adapter?.isAllSelected() == true)
            CoreR.string.icon_xiaoxuanze_20
        else CoreR.string.icon_xiaoxuanze2_20)
    }

    override fun createPresenter(): BasePresenter<*>? = null
}
