/*
 * Turns a LabelTree into one flat list for a channel-picking screen: a leading header with the
 * user's subscribed second-level labels, then a header plus the unselected second-level labels for
 * each first-level label. Clicking a row moves it between the subscribed section and its
 * first-level group, flips its isUserSub flag, adds or removes group headers as needed, and
 * reports each move to the RecyclerView. Drag reordering runs through an ItemTouchHelper attached
 * when the adapter joins a RecyclerView, and only subscribed rows can be reordered. setData must
 * run first, because moving a row back to its group looks up parents in the stored tree.
 */
package com.talvidor.mainTab.channelselect

import android.text.TextUtils
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.talvidor.commonmodule.networkinterface.socialapi.beans.square.SubSysFirstLabelResponse
import com.talvidor.commonmodule.networkinterface.socialapi.beans.square.SubSysSecondLabelResponse
import com.talvidor.commonmodule.support.DragSwipeCallback
import com.talvidor.commonmodule.support.SwipeDragListener
import com.talvidor.core.ktx.cast.ifTrue
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.R
import com.talvidor.mainTab.model.LabelTree

/**
 * The subscribed section always starts at position 0 with its header, so the "> 0" index checks in
 * the move methods keep that header out of every move.
 */
class ChannelSortAdapter : BaseProviderMultiAdapter<ChannelSortAdapter.ChannelItem> (), SwipeDragListener {

    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_CHANNEL = 1
    }

    /**
     * Tree from the last setData, used to find parent labels during moves; while it is null,
     * moving a row back to its group does nothing.
     */
    private var channelData: LabelTree? = null

    /**
     * Shared with the content provider and attached in onAttachedToRecyclerView; drag and swipe
     * decisions come back through this adapter's SwipeDragListener methods.
     */
    private val itemTouchHelper = ItemTouchHelper (DragSwipeCallback(this));

    /**
     * Subscribed rows go back to their group; other rows join the subscribed section unless 15
     * subscribed channel rows already exist, in which case a toast is shown and nothing moves. The
     * type check keeps header rows out of the count.
     */
    private val onItemClick: (ChannelItem) -> Unit = { clickData ->
        if (clickData.isUserSub) {
            moveToOtherChannels(clickData)
        } else {
            val selectCount = data.count { it.type == TYPE_CHANNEL && it.isUserSub && it.subData != null }
            if (selectCount >= 15) {
                ToastHelper.showToast(R.string.Feeds_Content_View_1022)
            } else {
                moveToUserChannels(clickData)
            }
        }
    }

    init {
        addItemProvider(ChannelHeaderAdapter())
        addItemProvider(ChannelContentAdapter(itemTouchHelper, onItemClick))
    }

    /**
     * Codes of every subscribed row with a non-empty code, in list order; header rows drop out
     * because their subData is null. It is recomputed on each call, so it reflects isUserSub flips
     * made just before.
     */
    fun getSelectedCodes() = data.mapNotNull { channel ->
        channel.takeIf {
            it.isUserSub
                    && it.subData != null
                    && !TextUtils.isEmpty(it.subData.code)
        }?.subData?.code
    }

    /**
     * The system label's header is marked subscribed, which anchors the subscribed section at
     * position 0 and makes indexOfLast { isUserSub } find its end.
     */
    fun setData(newData: LabelTree) {
        channelData = newData
        val transData = mutableListOf<ChannelItem>()
        // 渲染系统预设的二级标签
        transData.add(ChannelItem(TYPE_HEADER, true, newData.systemLabel, null))
        newData.systemLabel?.subSysSecondLabels?.forEach { second ->
            transData.add(ChannelItem(TYPE_CHANNEL, true, null, second))
        }

        // 渲染其他频道（非用户订阅的）
        newData.labels.forEach { first ->
            // 去除频道所有已选的二级标签剩余的二级标签
            first.subSysSecondLabels
                ?.filter { !newData.systemLabelCodes.contains(it.code) }
                ?.takeIf { it.isNotEmpty() }
                ?.let { secondLabel ->
                    transData.add(ChannelItem(TYPE_HEADER, false, first, null))
                    secondLabel.forEach { second ->
                        transData.add(ChannelItem(TYPE_CHANNEL, false, null, second))
                    }
                }
        }
        setList(transData)
    }

    private fun moveToUserChannels(item: ChannelItem) {
        val code = item.subData?.code ?: return
        val index = data.indexOfFirst { TextUtils.equals(it.subData?.code, code) }
        val lastUserChannelIndex = data.indexOfLast { it.isUserSub } + 1 // 最后一条频道数据的下一个位置
        // The clicked row sits below the subscribed section, so removing it does not shift the
        // target: with the header at 0 and subscribed rows at 1 to 3, the target is 4, and a row
        // at 6 is removed and reinserted at 4.
        if (index > 0 && lastUserChannelIndex > 0) {
            data.removeAt(index)
            item.isUserSub = !item.isUserSub
            data.add(lastUserChannelIndex, item)
            notifyItemMoved(index, lastUserChannelIndex)
            notifyItemChanged(lastUserChannelIndex)

            // 判断所选二级标签所归属的频道还有没有可选的二级标签，没有则移除频道标题的数据
            val labelData = channelData ?: return
            val parentCode = labelData.labelMap?.getParentCode(code) ?: return
            val firstLabelData = labelData.labels?.firstOrNull { TextUtils.equals(it.code, parentCode) } ?: return
             // getSelectedCodes runs after isUserSub has been flipped, so the moved code already
             // counts as selected here.
             val hasSecondLabel = !firstLabelData.subSysSecondLabels?.filter {
                 !getSelectedCodes().contains(it.code)
            }.isNullOrEmpty()
            (!hasSecondLabel).ifTrue {
                data.indexOfFirst { TextUtils.equals(it.firstData?.code, firstLabelData.code) }.let {
                    removeAt(it)
                }
            }
        }
    }

    /**
     * Places the row back in its group, among the group's still-unselected labels and in their
     * order in the tree; nothing happens when the code or its parent cannot be found.
     */
    private fun moveToOtherChannels(item: ChannelItem) {
        val code = item.subData?.code ?: return
        val labelData = channelData ?: return
        val parentCode = labelData.labelMap?.getParentCode(code) ?: return
        val firstLabelData = labelData.labels?.firstOrNull { TextUtils.equals(it.code, parentCode) } ?: return
        val index = firstLabelData.subSysSecondLabels?.indexOfFirst { TextUtils.equals(it.code, code) }
            .orElse(-1).takeIf { it >= 0 } ?: return

        // Earlier siblings that are still subscribed are not shown in the group, so index minus
        // this count is the number of shown siblings ahead of the row.
        val sizeOfChecked = firstLabelData.subSysSecondLabels?.subList(0, index)?.count {
            getSelectedCodes().contains(it.code)
        } ?: return

        // Example: header at 10, row at position 3 in its parent's list, one earlier sibling
        // subscribed: 3 - 1 + 10 = 12. Removing the row from the subscribed section above moves
        // the header to 9 and its two siblings to 10 and 11, so inserting at 12 puts it right
        // after them.
        var targetIndex = index - sizeOfChecked + // 把已经选中的二级标签从真实位置里过滤掉
            if (data.any { TextUtils.equals(it.firstData?.code, parentCode) }) {
                // 如果移动到频道下，频道存在则在频道下面追加
                data.indexOfFirst { TextUtils.equals(it.firstData?.code, parentCode) }
            } else {
                // 如果频道不存在则插入频道数据
                getInsertIndex(firstLabelData).also {
                    // The header is inserted while the target is being computed, so fromIndex
                    // below is read from a list that already contains it.
                    addData(it, ChannelItem(TYPE_HEADER, false, firstLabelData, null))
                }
        }
        val fromIndex = data.indexOfFirst { TextUtils.equals(it.subData?.code, code) }
        // A code that is not found gives -1 and fails this check, so the list stays unchanged.
        if (fromIndex > 0 && targetIndex > 0) {
            data.removeAt(fromIndex)
            item.isUserSub = !item.isUserSub
            data.add(targetIndex, item)
            notifyItemMoved(fromIndex, targetIndex)
            notifyItemChanged(targetIndex)
        }
    }

    // 频道标题的插入位置：频道还有未选的二级标签时放在它最后一个二级标签之后，否则按父节点查找
    private fun getInsertIndex(response: SubSysFirstLabelResponse): Int {
        // Missing tree data, a missing label map, node or second-label list all fall back to the
        // slot just past the subscribed section.
        val labelData = channelData ?: return getUserSectionEnd()
        val index = labelData.labelMap?.findNode(response.code) ?: return getUserSectionEnd()
        val secondLabel = index.currentData.subSysSecondLabels ?: return getUserSectionEnd()
        val hasSecondLabel = secondLabel.any {
            !getSelectedCodes().contains(it.code)
        }
        if (hasSecondLabel) {
            val lastChannelIndex = data.indexOfLast {
                !TextUtils.isEmpty(it.subData?.code) && TextUtils.equals(
                    channelData?.labelMap?.getParentCode(it.subData!!.code!!), index.currentData.code
                )
            }
            return lastChannelIndex + 1
        } else {
            index.parent?.let {
                return getInsertIndex(it.currentData)
            }
        }
        return getUserSectionEnd()
    }

    private fun getUserSectionEnd(): Int {
        return data.indexOfLast { it.isUserSub } + 1 // 用户订阅的频道标题下面插入第一条
    }
    /**
     * The row's stored TYPE_HEADER or TYPE_CHANNEL value picks which registered provider renders
     * it.
     */
    override fun getItemType(data: List<ChannelItem>, position: Int): Int {
        return data[position].type
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        itemTouchHelper.attachToRecyclerView(recyclerView)
    }

    /**
     * Held from the start of a drag until the idle state, so the same view gets its elevation
     * reset whatever holder the idle call carries.
     */
    private var dragHolder: RecyclerView.ViewHolder? = null
    /**
     * Raises the dragged row to translationZ 20 so it draws above its neighbours, and lowers it to
     * 0 when the gesture goes idle.
     */
    override fun onSelectionChanged(holder: RecyclerView.ViewHolder?, state: Int) {
        if (holder != null && state == ItemTouchHelper.ACTION_STATE_DRAG) {
            dragHolder = holder
            dragHolder?.itemView?.translationZ = 20f
            dragHolder?.itemView?.invalidate()
        }
        if (dragHolder != null && state == ItemTouchHelper.ACTION_STATE_IDLE) {
            dragHolder?.itemView?.translationZ = 0f
            dragHolder?.itemView?.invalidate()
            dragHolder = null
        }
    }

    override fun removeItem(position: Int): Boolean {
        return false // 不允许侧滑删除
    }

    /**
     * The swap is accepted only between two subscribed channel rows whose canSelect is not 0; a
     * null subData also passes that check. Returning false leaves both rows in place.
     */
    override fun moveItem(from: Int, to: Int): Boolean {
        // 只允许将用户订阅的频道里的二级标签拖动
        if (data[from].type == TYPE_CHANNEL && data[from].isUserSub
            && data[from].subData?.canSelect != 0) {
            if (data[to].type == TYPE_CHANNEL && data[to].isUserSub && data[to].subData?.canSelect != 0) {
                val tempData = data[from]
                data[from] = data[to]
                data[to] = tempData
                notifyItemMoved(from, to)
                return true
            }
        }
        return false
    }

    /**
     * One list row: header rows carry firstData and channel rows carry subData. isUserSub is
     * flipped in place whenever a row moves between sections.
     */
    class ChannelItem(
        val type: Int,
        var isUserSub: Boolean = false,
        val firstData: SubSysFirstLabelResponse? = null,
        val subData: SubSysSecondLabelResponse? = null
    )
}
