/*
 * Feeds circles into a list that shows several row types: each row is a GroupInfo whose type picks
 * the layout in onCreateDefViewHolder and the binding in bindItem. Recommendations come in through
 * setCategories as a title row followed by that category's groups. Plain search results come in
 * through setSearchResults as bare result rows. Either path appends a trailing join row while
 * showJoinGroup is set. groupHeaderPositions keeps the indices of title rows so callers can ask
 * isSectionHeaderNear.
 */
package com.talvidor.group.search

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.imageloader.loadImage
import com.talvidor.core.framework.baseui.adapter.AppBaseAdapter
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.inflateDetached
import com.talvidor.dynamicmodule.R
import com.talvidor.group.bean.GroupBean
import com.talvidor.group.bean.GroupInfo

/**
 * 搜索推荐圈子适配器
 */
class GroupSearchAdapter : AppBaseAdapter<GroupInfo, BaseViewHolder>(mutableListOf()) {

    /**
     * Row types, read back from GroupInfo.type by getDefItemViewType; any value other than RESULT
     * or JOIN is drawn as a title row.
     */
    companion object {
        //分类标题
        const val TYPE_HISTORY = 0

        //搜索结果
        const val TYPE_RESULT = 1

        //新建圈子
        const val TYPE_JOIN = 2
    }


    /**
     * Indices of title rows in the list built by setCategories; setSearchResults clears them
     * because its list has no titles.
     */
    private val groupHeaderPositions = mutableListOf<Int>()
    /**
     * Whether a join row should trail the list; both setters re-append it after replacing the
     * data.
     */
    private var showJoinGroup = false

    override fun bindItem(holder: BaseViewHolder, item: GroupInfo, viewType: Int) {
        when (viewType) {
            TYPE_RESULT -> {
                holder.getView<TalvidorTextView>(R.id.groupNameTv).text = item.group?.content?.title.orEmpty()
                holder.getView<ImageView>(R.id.groupAvatarIv).loadImage(item.group?.content?.titleImage?.url.orEmpty(), com.talvidor.resource.R.drawable.group_avatar_placeholder)
            }
            // The join row has fixed content, so nothing is bound.
            TYPE_JOIN -> Unit
            else -> {
                holder.getView<TalvidorTextView>(R.id.groupTitleTv).text = item.tag.orEmpty()
                // The spacer above a title is hidden only for the title equal to the first item,
                // so the list does not open with a gap.
                holder.getView<View>(R.id.groupTitleSpace).visibility = if (item == getItem(0)) View.GONE else View.VISIBLE
            }
        }

    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            TYPE_RESULT -> {

                BaseViewHolder(parent.inflateDetached(R.layout.item_group_search_result))
            }
            TYPE_JOIN -> {
                createJoinGroupViewHolder(parent)
            }
            else -> {
                BaseViewHolder(parent.inflateDetached(R.layout.item_group_title))
            }
        }
    }

    private fun createJoinGroupViewHolder(parent: ViewGroup): BaseViewHolder {
        return BaseViewHolder(parent.inflateDetached(R.layout.item_join_group_layout)).apply {
            // Padding is given in dp and converted to pixels, e.g. 12 dp at density 2 becomes 24
            // px on the left; the right edge gets none.
            itemView.setPadding(12.dpToPx(), 24.dpToPx(), 0, 14.dpToPx())
        }
    }

    /**
     * The type stored in each row decides which holder onCreateDefViewHolder builds.
     */
    override fun getDefItemViewType(position: Int): Int {
        return getItem(position).type
    }

    /**
     * 设置推荐分类结果
     */
    fun setCategories(list: List<GroupSearchViewModel.GroupCategory>?) {
        val result = mutableListOf<GroupInfo>()
        for (item in list ?: emptyList()) {
            // Categories with no groups are dropped entirely, so no empty title appears.
            if (!item.groups.isNullOrEmpty()) {
                // Records the index the title is about to take: with two categories of 2 and 3
                // groups, titles land at 0 and 3.
                groupHeaderPositions.add(result.size)
                result.add(GroupInfo(TYPE_HISTORY, tag = item.name))
                item.groups?.forEach {
                    // Each result row carries its category name as its tag.
                    result.add(GroupInfo(TYPE_RESULT, group = it, tag = item.name))
                }
            }
        }
        setList(result)
        // setList replaces every row, so the join row has to be appended again afterwards.
        if (showJoinGroup) {
            addData(GroupInfo(TYPE_JOIN))
        }
    }

    /**
     * 设置搜索结果
     */
    fun setSearchResults(searchList: List<GroupBean>) {
        groupHeaderPositions.clear()
        setList(searchList.map {
            GroupInfo(TYPE_RESULT, group = it)
        })
        if (showJoinGroup) {
            addData(GroupInfo(TYPE_JOIN))
        }
    }

    /**
     * 设置是否显示创建圈子
     */
    fun setShowJoinGroup(show: Boolean) {
        // State changes only on a real toggle, so repeated calls never add a second join row;
        // removal looks up the join row by its type.
        if (showJoinGroup && !show) {
            showJoinGroup = show
            // Finds the last row of the join type.
            val joinIndex = data.indexOfLast { it.type == TYPE_JOIN }
            if (joinIndex >= 0) removeAt(joinIndex)
        }
        if (!showJoinGroup && show) {
            showJoinGroup = show
            addData(GroupInfo(TYPE_JOIN))
        }
    }


    /**
     * 判断该位置或下一位置是否为分类标题
     */
    fun isSectionHeaderNear(position: Int): Boolean {
        // True when the position or the row right after it is a title; with titles at 0 and 3,
        // positions 0, 2 and 3 match.
        return groupHeaderPositions.contains(position) || groupHeaderPositions.contains(position + 1)
    }
}
