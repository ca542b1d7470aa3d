/*
 * Binds a sectioned group member list in which each ListItemBase carries a view type: -2 for an
 * empty footer, 1 for a member section header, 3 for an admin header and 2 for a member row.
 * getDefItemViewType maps each item to one of these types, onCreateDefViewHolder inflates the
 * matching layout, and bindItem fills the views. For each member row it builds the actions that
 * the viewer's identity allows on that member. A more button opens MemberOperateSelectDialog,
 * which passes the chosen action to the constructor callback.
 */
package com.talvidor.group.grouplist.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.imageloader.loadImage
import com.talvidor.core.framework.baseui.adapter.AppBaseAdapter
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.doIf
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.inflateDetached
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.theme.resource.resolveAttrRes
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.ItemMemberClassifyAdminHeadLayoutBinding
import com.talvidor.dynamicmodule.databinding.ItemMemberClassifyContentLayoutBinding
import com.talvidor.dynamicmodule.databinding.ItemMemberClassifyHeadLayoutBinding
import com.talvidor.group.actions.IdentityFactory
import com.talvidor.group.actions.MemberActions
import com.talvidor.group.actions.MemberHolder
import com.talvidor.group.grouplist.entity.ListItemBase
import com.talvidor.group.grouplist.entity.SectionHeaderItem as MemberClassifyHeaderEntity
import com.talvidor.group.grouplist.entity.MemberItem as MemberEntity
import com.talvidor.group.grouplist.dialog.MemberOperateSelectDialog
import com.talvidor.group.router.GroupRatioProvider

/**
 * The identity field is read on every member bind, so changing it only affects rows bound
 * afterwards. The callback may be null and is passed unchanged to the operation dialog.
 */
class MemberClassifyAdapter(val groupUuid: String = "", var identity: Int = -1, val callback: ((Int, MemberHolder) -> Unit)? = null, list: MutableList<ListItemBase>) : AppBaseAdapter<ListItemBase, BaseViewHolder>(list) {

    private var sortMode = 0
    /**
     * Resolved once on first use and falls back to an empty string when the service or its
     * username is missing. It is compared with each member's userUuid to hide the more button on
     * the viewer's own row.
     */
    private val currentUserUuid: String by lazy {
        val loginService = getService(LoginService::class.java)
        loginService?.getUsername() ?: ""
    }
    private var isFirstLoad = true

    /**
     * Writes the count into the member section headers (view type 1) and redraws the list.
     */
    fun updateMemberCount(count: Int) {
        // Every type 1 header gets the same count, and type 3 admin headers are left unchanged.
        // The full redraw rebinds each header so its title shows the new number.
        data.filterIsInstance<MemberClassifyHeaderEntity>().filter { it.getViewType() == 1 }.forEach { it.setCount(count) }
        notifyDataSetChanged()
    }

    fun setSortMode(sortMode: Int) {
        this.sortMode = sortMode
    }

    override fun getDefItemViewType(position: Int): Int {
        // Any view type outside the four known values falls back to the member row, so an item of
        // type 5 is laid out as type 2.
        val viewType = when (data[position].getViewType()) {
            -2 -> -2 // empty footer
            1 -> 1 // section header
            2 -> 2 // member
            3 -> 3 // admin header
            else -> 2
        }
        return viewType
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // The else branch inflates the member row layout, which matches the fallback in
        // getDefItemViewType.
        return when (viewType) {
            3 -> BaseViewHolder(parent.inflateDetached(R.layout.item_member_classify_admin_head_layout))
            1 -> BaseViewHolder(parent.inflateDetached(R.layout.item_member_classify_head_layout))
            2 -> BaseViewHolder(parent.inflateDetached(R.layout.item_member_classify_content_layout))
            -2 -> BaseViewHolder(parent.inflateDetached(R.layout.item_group_empty_foot_layout))
            else -> BaseViewHolder(parent.inflateDetached(R.layout.item_member_classify_content_layout))
        }
    }

    override fun bindItem(holder: BaseViewHolder, item: ListItemBase, viewType: Int) {
        // The -2 footer and any other type get no binding work here, so the footer shows its
        // inflated layout as it is.
        when (viewType) {
            1 -> {
                holder.doIf(item is MemberClassifyHeaderEntity) {
                    // Reuse the binding cached in the item view's tag, binding it on first use
                    var viewBinding = itemView.getTag(Int.MIN_VALUE) as? ViewBinding
                    if (viewBinding == null) {
                        viewBinding = ItemMemberClassifyHeadLayoutBinding.bind(holder.itemView)
                        itemView.setTag(Int.MIN_VALUE, viewBinding)
                    }
                    val headerBinding = viewBinding as ItemMemberClassifyHeadLayoutBinding
                    val headerItem = item as MemberClassifyHeaderEntity
                    headerBinding.memberClassifyTitle.text = getFormattedString(R.string.Community_Group_Roledfine_1003, headerItem.getCount())
                    headerBinding.memberClassifyTitle.setTextColor(ThemeUtils.resolveThemeColor(headerBinding.memberClassifyTitle.context, com.talvidor.resource.R.attr.zx001))
                    headerBinding.classifyDecoration.visibility = if (headerItem.isShowSpace()) View.VISIBLE else View.GONE
                    // Both decorations are shown together when isShowSpace is true and hidden
                    // together otherwise.
                    headerBinding.classifyTopDecoration.visibility = if (!headerItem.isShowSpace()) View.GONE else View.VISIBLE
                    this
                }
            }
            3 -> {
                holder.doIf(item is MemberClassifyHeaderEntity) {
                    // The admin header caches its binding under the same tag key. A holder is only
                    // reused for its own view type, so the cached binding always matches the cast
                    // below.
                    var viewBinding = itemView.getTag(Int.MIN_VALUE) as? ViewBinding
                    if (viewBinding == null) {
                        viewBinding = ItemMemberClassifyAdminHeadLayoutBinding.bind(holder.itemView)
                        itemView.setTag(Int.MIN_VALUE, viewBinding)
                    }
                    val headerBinding = viewBinding as ItemMemberClassifyAdminHeadLayoutBinding
                    val headerItem = item as MemberClassifyHeaderEntity
                    // Unlike the type 1 header, the admin title is a fixed string with no count.
                    headerBinding.memberClassifyTitle.text = getFormattedString(R.string.Coomunity_Act_Remind_1006)
                    headerBinding.memberClassifyTitle.setTextColor(ThemeUtils.resolveThemeColor(headerBinding.memberClassifyTitle.context, com.talvidor.resource.R.attr.zx001))
                    this
                }
            }
            2 -> {
                this.doIf(item is MemberEntity) {
                    // Here doIf is called on the adapter rather than the holder, so the view is
                    // reached through holder.itemView.
                    var viewBinding = holder.itemView.getTag(Int.MIN_VALUE) as? ViewBinding
                    if (viewBinding == null) {
                        viewBinding = ItemMemberClassifyContentLayoutBinding.bind(holder.itemView)
                        holder.itemView.setTag(Int.MIN_VALUE, viewBinding)
                    }
                    val contentBinding = viewBinding as ItemMemberClassifyContentLayoutBinding
                    val contentItem = item as MemberEntity
                    contentBinding.memberItemName.text = contentItem.bean.nickname
                    contentBinding.memberItemAvatar.loadImage(
                        contentItem.bean.avatarUrl,
                        com.talvidor.resource.R.attr.ic_person_new.resolveAttrRes()
                    )
                    if (contentItem.isExpanded) {
                        contentBinding.memberDecorationLine.visibility = View.VISIBLE
                    } else {
                        // INVISIBLE rather than GONE keeps the line's space, so rows are the same
                        // height whether expanded or not.
                        contentBinding.memberDecorationLine.visibility = View.INVISIBLE
                    }
                    if (contentItem.roleTitle().isNotEmpty()) {
                        contentBinding.memberItemIdentity.visibility = View.VISIBLE
                        contentBinding.memberItemIdentity.text = contentItem.roleTitle()
                        // Members whose identity is the string "1" get cg006 text on a cg006
                        // background at the GroupRatioProvider ratio. Every other role gets fz014
                        // text on zx007 at 0.19 alpha.
                        val themeColor = (if (contentItem.bean.identity == "1") com.talvidor.resource.R.attr.cg006 else com.talvidor.resource.R.attr.fz014).resolveColor()
                        val backgroundColor = if (contentItem.bean.identity == "1") {
                            com.talvidor.resource.R.attr.cg006.resolveColor(GroupRatioProvider.getRatio())
                        } else {
                            ThemeUtils.applyAlphaRatio(0.19f, com.talvidor.resource.R.attr.zx007.resolveColor())
                        }
                        // The color is set on the delegate before applyBackground so the badge
                        // redraws with it.
                        contentBinding.memberItemIdentity.delegate.setBackgroundColor(backgroundColor)
                        contentBinding.memberItemIdentity.delegate.applyBackground()
                        contentBinding.memberItemIdentity.setTextColor(themeColor)
                    } else {
                        contentBinding.memberItemIdentity.visibility = View.GONE
                    }
                    contentBinding.memberItemDes.text = item.remindText()


                    // 右侧管理操作
                    val memberIdentity = IdentityFactory.createIdentity(identity)
                    // Actions depend on the viewer's identity, taken from the adapter field, and
                    // on the member. The cast requires every MemberEntity reaching this branch to
                    // also be a MemberHolder.
                    val memberOperates = MemberActions.buildActions(memberIdentity, item as MemberHolder)
                    contentBinding.memberMoreControl.run {
                        // The button appears only when at least one action exists and the row is
                        // not the current user's own.
                        if (memberOperates.isNotEmpty() && currentUserUuid != contentItem.bean.userUuid) {
                            visibility = View.VISIBLE
                            setOnClickListener {
                                // The listener captures this bind's action list and is replaced on
                                // every rebind, so a recycled row never opens another member's
                                // actions.
                                MemberOperateSelectDialog.show(this@MemberClassifyAdapter.context, groupUuid, memberOperates, callback)
                            }
                        } else {
                            visibility = View.GONE
                        }
                    }
                    this
                }
            }
        }
    }

}
