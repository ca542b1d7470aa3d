/*
 * Shows a titled feed card whose horizontal list holds one entry per group from an
 * UnreadGroupListModel. setData hands the entries to a private adapter, which binds each avatar,
 * title and unread dot and routes taps either to the user's groups or to GroupDismissHandler for
 * the group.
 */
package com.talvidor.dynamicmodule.community.unreadgroup

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.talvidor.commonmodule.imageloader.loadImage
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.views.adapter.BaseRecyclerAdapter
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder
import com.talvidor.core.framework.baseui.interfaces.ActionListener
import com.talvidor.core.framework.baseui.interfaces.ItemView
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.community.idea.view.IdeaTitleView
import com.talvidor.dynamicmodule.databinding.ItemIdeaUnreadGroupLayoutBinding
import com.talvidor.group.router.GroupDismissHandler

/**
 * Feed card listing the user's groups that have unread posts, in one horizontal row. The title
 * and the trailing "more" entry open the user's groups.
 */
class ItemIdeaUnReadGroupListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ItemView<UnreadGroupListModel> {

    private val titleView: IdeaTitleView
    private val recyclerView: RecyclerView
    private val unreadGroupAdapter = UnreadGroupAdapter(context)

    init {
        // The card layout is inflated into this view, so titleView and recyclerView are looked up
        // on it right after.
        inflate(context, R.layout.view_base_feed_card_with_title_layout, this)
        orientation = VERTICAL
        titleView = findViewById(R.id.ideaTitleView)
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView.adapter = unreadGroupAdapter
        titleView.setOnClickListener { openMyGroups(context) }
    }

    override fun setActionListener(listener: ActionListener?) {
    }

    override fun setData(data: UnreadGroupListModel?) {
        titleView.setTitle(R.string.App_Updates_Groups_0032)
        // An empty card hides itself rather than showing a blank row.
        val list = data?.ideaUnreadGroupViewModelList.orEmpty()
        visibility = if (list.isEmpty()) GONE else VISIBLE
        // Items are replaced even when the card is hidden, so stale groups do not linger in the
        // adapter.
        unreadGroupAdapter.replaceItems(list)
    }

    override fun setStyle(style: Int) {
    }

    private class UnreadGroupAdapter(context: Context) : BaseRecyclerAdapter<UnreadGroupItem>(context) {

        override fun getItemLayout(viewType: Int): Int {
            return R.layout.item_idea_unread_group_layout
        }

        override fun bindItem(holder: CommonViewHolder, itemViewType: Int, item: UnreadGroupItem?) {
            item ?: return
            // The binding is cached on the item view under the Int.MIN_VALUE key.
            val binding = (holder.itemView.getTag(Int.MIN_VALUE) as? ViewBinding
                ?: ItemIdeaUnreadGroupLayoutBinding.bind(holder.itemView).also {
                    // Binding once per item view and reusing it on recycling skips the child
                    // lookups on later binds; any ViewBinding under this key must be this
                    // layout's, or the cast fails.
                    holder.itemView.setTag(Int.MIN_VALUE, it)
                }) as ItemIdeaUnreadGroupLayoutBinding
            val bean = item.mUnreadGroupBean
            binding.unreadGroupAvatar.loadImage(
                bean?.content?.titleImage?.url ?: "",
                com.talvidor.resource.R.drawable.group_avatar_placeholder
            )
            binding.unreadGroupTitle.text = if (item.isMore) "···" else bean?.content?.title ?: ""
            // The dot shows only on a group entry whose unReadPosts is above zero, and a null bean
            // counts as 0: 3 unread shows it, 0 hides it.
            binding.unreadRedPoint.visibility = if (!item.isMore && (bean?.unReadPosts ?: 0) > 0) View.VISIBLE else View.GONE
            binding.root.setOnClickNotDoubleListener {
                // A "more" entry, or one without a bean, has no group to open, so it goes to the
                // user's groups like the title does.
                if (item.isMore || bean == null) {
                    openMyGroups(context)
                } else {
                    // The badge goes once the group is opened.
                    bean.unReadPosts = 0
                    binding.unreadRedPoint.visibility = View.GONE
                    GroupDismissHandler.handleDismiss(context, bean.uuid ?: "", bean.groupStatus)
                }
            }
        }
    }
}

/**
 * Top-level and private to this file, so both the card's title and the adapter, a separate class,
 * can reach it.
 */
private fun openMyGroups(context: Context) {
    JumpRouter.jump(context, ActionCollection.myGroupsUrl(true))
}
