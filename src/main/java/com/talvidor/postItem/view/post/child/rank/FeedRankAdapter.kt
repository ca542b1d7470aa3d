/*
 * Shows a ranking list in an adapter, picking a holder by item class and passing the shared rank
 * detail to every holder. The full list from the last setNewData is kept in items, while the base
 * adapter gets only the first visibleCount entries. The exceptions are rankType 3 and rankType 2
 * with its expand footer selected, which show the whole list. Tapping the footer flips that state
 * and applies the stored full list again.
 */
package com.talvidor.postItem.view.post.child.rank

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Space
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketOptionBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.RankDetailBean
import com.talvidor.commonmodule.views.scollable.ScrollableLayout
import com.talvidor.core.framework.baseui.adapter.AppBaseAdapter
import com.talvidor.core.framework.baseui.adapter.AppBaseViewHolder
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.dynamicmodule.databinding.ViewRankItemExpendLayoutBinding
import com.talvidor.postItem.view.post.child.rank.item.FeedRankTickerHolder
import com.talvidor.postItem.view.post.child.rank.item.FeedRankTopOptionHolder

class FeedRankAdapter(val appContext: Context) : AppBaseAdapter<Any, AppBaseViewHolder>(ArrayList()){

    /**
     * Passed to every holder as the second bindData argument.
     */
    private var rankDetail: RankDetailBean? = null
    /**
     * Row limit while collapsed: 3 for hot-sector ranks, 5 otherwise.
     */
    private var visibleCount = 5
    private var rankType = 0
    /**
     * Full list from the last setNewData, so the footer can expand or collapse without new data.
     */
    private val items = arrayListOf<Any>()

    override fun onCreateDefViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AppBaseViewHolder {
        return createHolder(parent, viewType)
    }

    override fun bindItem(holder: AppBaseViewHolder, item: Any, position: Int) {
        holder.bindData(item, rankDetail)
    }

    fun setRankDetail(detail: RankDetailBean?) {
        rankDetail = detail
        // Only refreshes the rows already shown; the new limit trims the list on the next
        // setNewData.
        setVisibleCount(if (detail?.isHotSector().orElse(false)) 3 else 5)
    }

    fun setRankType(rankType: Int) {
        this.rankType = rankType
        // Marks the footer collapsed whenever the rank type changes.
        footerBinding.root.isSelected = false
        if (rankType == 2) {
            addFooterView(footerBinding.root)
        } else {
            removeAllFooterView()
        }
        setVisibleCount(if (rankDetail?.isHotSector().orElse(false)) 3 else 5)
    }

    fun setVisibleCount(count: Int) {
        this.visibleCount = count
        notifyDataSetChanged()
    }

    override fun setNewData(list: MutableList<Any>?) {
        items.clear()
        items.addAll(list.orEmpty())
        // Type 3 is never trimmed and has no footer.
        if (rankType == 3) {
            super.setNewData(list)
        } else if (rankType == 2) {
            // The footer is removed only when the list is shorter than the limit. With a limit of
            // 5, four items remove it and five keep it. The parent check keeps an attached footer
            // from being added twice.
            if ((list?.size.orElse(0)) < visibleCount) {
                removeAllFooterView()
            } else if (footerBinding.root.parent == null) {
                addFooterView(footerBinding.root)
            }
            // A selected footer means the list is expanded.
            if (footerBinding.root.isSelected) {
                super.setNewData(list)
            } else {
                super.setNewData(list.orEmpty().take(visibleCount).toMutableList())
            }
        } else {
            super.setNewData(list.orEmpty().take(visibleCount).toMutableList())
        }
    }

    override fun getDefItemViewType(position: Int): Int {
        // Any class other than these two maps to type 2, an empty Space row.
        return when (getItem(position)) {
            is TickerQuote -> 0
            is MarketOptionBean -> 1
            else -> 2
        }
    }

    private val footerBinding by lazy {
        ViewRankItemExpendLayoutBinding.inflate(LayoutInflater.from(appContext)).apply {
            root.setOnClickListener {
                it.isSelected = !it.isSelected
                it.rotation = if (it.isSelected) 180f else 0f
                // A copy is needed because setNewData clears items before it reads the list passed
                // in.
                setNewData(items.toMutableList())
                if (!it.isSelected) {
                    // Scroll the enclosing ScrollableLayout back to the top after collapsing
                    var parent = it.parent as? ViewGroup
                    var target: ViewGroup? = null
                    // Stops at the nearest ScrollableLayout ancestor; if there is none, nothing
                    // scrolls.
                    while (parent != null) {
                        if (parent is ScrollableLayout) {
                            target = parent
                            break
                        }
                        parent = parent.parent as? ViewGroup
                    }
                    (target as? ScrollableLayout)?.scrollTo(0, 0)
                }
            }
        }
    }

    /**
     * Type numbers must match getDefItemViewType. The fallback holder ignores its data.
     */
    protected fun createHolder(parent: ViewGroup, viewType: Int): AppBaseViewHolder {
        return when (viewType) {
            0 -> FeedRankTickerHolder(parent)
            1 -> FeedRankTopOptionHolder(parent)
            else -> object : AppBaseViewHolder(Space(parent.context)) {
                override fun bindData(vararg data: Any?) {
                    // do nothing
                }

            }
        }
    }

    companion object {

    }
}
