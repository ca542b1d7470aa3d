/*
 * Supplies views for a ticker feed of PositionItem entries, keyed by each item's viewType. Group
 * card types get an ItemGroupCardView. Every other type asks CommunityUiService for a panel,
 * falling back to an empty Space. bindItem pushes the item into the matching view and, for feed
 * detail and FAQ views, sets the ticker base and follow button. A VideoManager built on this
 * adapter is attached when the RecyclerView attaches and is told whenever child visibility
 * changes.
 */
package com.talvidor.tickerTab.feed

import android.view.ViewGroup
import android.widget.Space
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.position.model.PositionItem
import com.talvidor.core.framework.baseui.interfaces.ItemView
import com.talvidor.core.framework.baseui.adapter.AppBaseTrackingAdapter
import com.talvidor.core.framework.service.services.session.CommunityUiService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.dynamicmodule.community.faq.feed.simple.ItemIdeaSimpleFaqQuestionView
import com.talvidor.group.bean.GroupCardItem
import com.talvidor.group.feeds.views.ItemGroupCardView
import com.talvidor.postItem.video.manager.VideoManager
import com.talvidor.postItem.view.post.base.BaseFeedDetailItemView

class TickerFeedAdapter(private val list: MutableList<PositionItem>) :
    AppBaseTrackingAdapter<PositionItem, BaseViewHolder>(list) {
    /**
     * Read on each bind, so it should be set before items are bound. Views bound earlier keep the
     * old value until rebound, and null passes null to setTickerBase.
     */
    private var tickerBaseProvider: TickerKey? = null
    fun setTickerBaseProvider(tickerBaseProvider: TickerKey?) {
        this.tickerBaseProvider = tickerBaseProvider
    }

    private val videoManager = VideoManager(this)
    /**
     * May be null; onCreateDefViewHolder then produces a Space for non-group types.
     */
    private val viewService = getService(CommunityUiService::class.java)

    override fun updateChildrenState(visible: Boolean) {
        super.updateChildrenState(visible)
        // Forwarded after the base adapter updates its own state, so video playback follows the
        // same visibility.
        videoManager.updateChildrenState(visible)
    }

    override fun getDefItemViewType(position: Int): Int {
        // A missing item or null viewType gives view type 0.
        return orElse(getItemOrNull(position)?.viewType, 0)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // 170 is the group card type; every other type is inflated by the community UI service
        val itemView = when (viewType) {
            170 -> ItemGroupCardView(context)
            else -> orElse(viewService?.inflatePanel(parent, viewType, true, true), Space(parent.context))
        }.apply {
            // Applied to every created view, including the Space fallback, so rows span the full
            // width and wrap their height.
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        return BaseViewHolder(itemView)
    }

    /**
     * All casts are safe casts, so an item and view that don't match are skipped without binding
     * and without an error.
     */
    override fun bindItem(holder: BaseViewHolder, item: PositionItem, viewType: Int) {
        if (viewType == 170) {
            (item as? GroupCardItem)?.let {
                (holder.itemView as? ItemGroupCardView)?.setData(it.groupCard)
            }
        } else {
            (item as? PostItemViewModel)?.let {
                (holder.itemView as? ItemView<PostItemViewModel>)?.setData(it)
            }
            (holder.itemView as? BaseFeedDetailItemView<*>)?.let {
                // Set before refreshGroup so the refresh can use the current ticker base.
                it.setTickerBase(tickerBaseProvider?.genTicerBase())
                it.refreshGroup()
                it.feedDetailItemHeaderView?.setNeedFollowBtn(true)
            }
            (holder.itemView as? ItemIdeaSimpleFaqQuestionView)?.let {
                // FAQ question views only get the follow button; they are not given a ticker base.
                it.feedDetailItemHeaderView?.setNeedFollowBtn(true)
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Attached after super so the manager sees the RecyclerView once the adapter is
        // registered.
        videoManager.attachTo(recyclerView)
    }
}
