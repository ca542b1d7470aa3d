/*
 * Binds each IdeaHotGroupViewModel to a hot-group card showing an avatar, title and member count,
 * with a whole-card tap routed through GroupDismissHandler and a join button. bindViewHolder
 * stores the position in the view's plain tag, and bindItem reads it back to set the right padding
 * through isInLastRow. The grid has 2 columns when isCnLegacy() is true and 3 otherwise, which
 * sets the card width, the divider visibility and the last-row test. A join click reports an
 * event, then calls joinGroup inside jumpWithAuth; its callback flips the bean's observer state
 * and redraws the button.
 */
package com.talvidor.dynamicmodule.community.hotgroups

import android.content.Context
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import com.talvidor.commonmodule.comment.ideas.service.IdeasNavigationService
import com.talvidor.commonmodule.comment.jumpWithAuth
import com.talvidor.commonmodule.imageloader.loadImage
import com.talvidor.commonmodule.views.JoinButton
import com.talvidor.commonmodule.views.adapter.BaseRecyclerAdapter
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.ItemIdeaHotGroupLayoutBinding
import com.talvidor.group.router.GroupDismissHandler

class IdeaHotGroupAdapter(context: Context) : BaseRecyclerAdapter<IdeaHotGroupViewModel>(context) {

    override fun bindViewHolder(
        holder: CommonViewHolder,
        position: Int,
    ) {
        // bindItem reads this plain tag to choose the padding, so it is set before delegating to
        // the base class.
        holder.itemView.setTag(position)
        super.bindViewHolder(holder, position)
    }

    override fun bindItem(holder: CommonViewHolder, position: Int, item: IdeaHotGroupViewModel?) {
        item ?: return
        // The binding is cached on the item view under the Int.MIN_VALUE key.
        val binding = (holder.itemView.getTag(Int.MIN_VALUE) as? ViewBinding
            ?: ItemIdeaHotGroupLayoutBinding.bind(holder.itemView).also {
                holder.itemView.setTag(Int.MIN_VALUE, it)
            }) as ItemIdeaHotGroupLayoutBinding

        binding.root.layoutParams = binding.root.layoutParams.apply {
            // Card width is 299dp in the two-column mode and 317dp in the three-column mode.
            width = (if (BaseApplication.instance.isCnLegacy()) 299 else 317).dpToPx()
        }
        binding.hotGroupAvatar.loadImage(
            item.mHotGroupBean?.content?.titleImage?.url ?: "",
            com.talvidor.resource.R.drawable.group_avatar_placeholder
        )
        binding.hotGroupTitle.text = item.mHotGroupBean?.content?.title ?: ""
        binding.hotGroupDesc.text = getFormattedString(
            R.string.Community_Group_Image_1004,
            (item.mHotGroupBean?.let {
                // A positive userCount wins; otherwise the joiners counter is used. For example,
                // userCount 0 with joiners 42 shows "42", and a null bean or missing counter shows
                // "0".
                if (it.userCount > 0) it.userCount else it.counter?.joiners?.toInt()
            } ?: 0).toString()
        )
        binding.root.setOnClickNotDoubleListener {
            context?.let { context ->
                item.mHotGroupBean?.let {
                    GroupDismissHandler.handleDismiss(
                        context,
                        it.uuid ?: "",
                        it.groupStatus
                    )
                }
            }
        }
        try {
            // If the tag is not an Int, the cast throws, the catch below logs it, and the padding
            // stays unchanged.
            val index = holder.itemView.tag as Int
            val isLast = isInLastRow(index)
            // End padding is 12dp for cards in the trailing row and 20dp for all others.
            val padding = if (isLast) 12 else 20
            binding.root.setPadding(
                binding.root.paddingLeft,
                binding.root.paddingTop,
                padding.dpToPx(),
                binding.root.paddingBottom
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        binding.spaceLine.isVisible = if (BaseApplication.instance.isCnLegacy()) {
            // In the two-column mode the divider is hidden at odd positions, which are the second
            // column.
            holder.bindingAdapterPosition % 2 != 1
        } else {
            // In the three-column mode positions 2, 5, 8 and so on hide the divider.
            holder.bindingAdapterPosition % 3 != 2
        }
        updateJoinButton(item, binding.hotGroupJoin)
        binding.hotGroupJoin.setOnClickNotDoubleListener {
            // Read at click time; it only feeds the tracked event, which reports Join when this
            // is 0.
            val join = item.mHotGroupBean?.observer?.join ?: 0
            trackJoinEvent(
                item.mHotGroupBean?.uuid ?: "",
                join == 0
            )
            binding.hotGroupJoin.context.jumpWithAuth(true) {
                // Parses as (join ?: 0) == 0, so a missing or zero join means this request joins
                // rather than exits.
                val isJoin = item.mHotGroupBean?.observer?.join ?: 0 == 0
                val service = getService(IdeasNavigationService::class.java)
                service?.joinGroup(
                    binding.hotGroupJoin.context,
                    item.mHotGroupBean?.uuid ?: "",
                    item.mHotGroupBean?.content?.title ?: "",
                    item.mHotGroupBean?.content?.titleImage?.url ?: "",
                    0,
                    isJoin,
                    item.mHotGroupBean?.observer?.groupIdentity,
                    false
                ) {
                    // Store the new state so the button can be redrawn at once: joined gives join
                    // 1 and identity 3 (shown as joined); exited gives join 0 and identity 5
                    // (shown as unjoined).
                    val newJoin = if (isJoin) 1 else 0
                    item.mHotGroupBean?.observer?.let {
                        it.join = newJoin
                        it.groupIdentity = if (newJoin != 0) 3 else 5
                    }
                    updateJoinButton(item, binding.hotGroupJoin)
                }
            }
        }
    }

    private fun updateJoinButton(item: IdeaHotGroupViewModel, button: JoinButton) {
        // Identities 3 and 2 show as joined and 1 hides the button; any other value, including
        // null, shows as unjoined.
        when (item.mHotGroupBean?.observer?.groupIdentity) {
            3, 2 -> button.setJoinedState()

            1 -> button.hide()
            else -> button.setUnjoinedState()
        }
    }

    override fun getItemLayout(position: Int): Int {
        return R.layout.item_idea_hot_group_layout
    }

    // True when index is among the trailing items that fill the last group of cells.
    private fun isInLastRow(index: Int): Boolean {
        val cells = if (BaseApplication.instance.isCnLegacy()) 2 else 3
        val lastRowCells =
            if (itemCount % cells > 0) {
                itemCount % cells
            } else {
                cells
            }
        val lastItemIndex = itemCount - 1
        // Distance from the end. With 7 items in 3 cells, index 6 gives 0 (true) and index 5 gives
        // 1 (false). With no items, lastItemIndex is -1, so every value is negative and the result
        // is false.
        val value = lastItemIndex - index
        return value in 0 until lastRowCells
    }

    private fun trackJoinEvent(groupId: String, join: Boolean) {
        // The page name is fixed, so every join or exit is reported under it along with the group
        // id.
        TalvidorReportManager.reportPageClick(
            "SquareFeedTabFragment",
            if (join) "Join" else "Exit",
            ReportParams.from("groupId", groupId)
        )
    }

    companion object
}
