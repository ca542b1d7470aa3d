/*
 * Renders a list of hot sections as cards, each holding a nested list whose adapter depends on the
 * section's viewType: tickers, wefolios, or FAQ and topic names. getDefItemViewType feeds the
 * section's viewType into onCreateDefViewHolder, which fixes the inner adapter once per holder.
 * bindItem then hands the section's dataList to that adapter, sizes the card from the outer item
 * count and styles the title by viewType. Tapping a card runs the section's jump inside
 * jumpWithAuth. The inner wefolio and FAQ/topic adapters share bindRank for their rank badges.
 */
package com.talvidor.dynamicmodule.community.idea.feed

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.comment.jumpWithAuth
import com.talvidor.commonmodule.position.model.PositionItem
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.views.ScrollDisabledRecyclerView
import com.talvidor.commonmodule.widget.SimpleTickerNameView
import com.talvidor.core.framework.baseui.adapter.AppBaseTrackingAdapter
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.utils.ColorUtils
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.community.model.ListSection
import com.talvidor.dynamicmodule.community.faq.feed.HotFaqFeedItem
import com.talvidor.dynamicmodule.community.hotstocks.HotStockItem
import com.talvidor.dynamicmodule.community.idea.viewmodel.IdeaWeFolioViewModel
import com.talvidor.dynamicmodule.community.topic.bean.TopicItemBean
import com.talvidor.resource.R as ResR

internal open class IdeaHotPopularAdapter : AppBaseTrackingAdapter<ListSection<out PositionItem>, BaseViewHolder>(ArrayList()) {
    init {
        // The click uses the tapped section's jumpUrl and jumpTag; JumpRouter.jump only runs
        // inside the jumpWithAuth block.
        setOnItemClickListener { _, view, position ->
            val item = getItem(position)
            view.context.jumpWithAuth(true) {
                JumpRouter.jump(view, context, item.jumpUrl, item.jumpTag)
            }
        }
    }

    /**
     * Subclasses may return another layout, but it must still contain hotPopularListView,
     * hotPopularTitleTv and hotPopularBgIv, because holder creation and binding look them up by
     * id.
     */
    open fun getLayoutId(): Int = R.layout.item_idea_hot_popular_list

    companion object {
        /**
         * Theme attributes for the first three ranks, in order. They are resolved to colors only
         * when a row is bound.
         */
        private val rankColors = intArrayOf(
            ResR.attr.fz007,
            ResR.attr.fz008,
            ResR.attr.fz009
        )

        /**
         * The rank comes from the holder's absoluteAdapterPosition in its inner adapter. For
         * example, position 0 shows "1" with the fz007 icon color and 11dp text, while position 3
         * shows "4", hides the icon and uses 12dp text in zx003.
         */
        fun bindRank(holder: BaseViewHolder) {
            val position = holder.absoluteAdapterPosition
            val tvRank = holder.getView<TextView>(R.id.hotRankTv)
            val colorView = holder.getView<TextView>(R.id.hotRankIcon)
            tvRank.text = "${position + 1}"
            if (position < rankColors.size) {
                val rankColor = rankColors[position].resolveColor()
                colorView.setTextColor(rankColor)
                colorView.isVisible = true
                tvRank.setTextSize(TypedValue.COMPLEX_UNIT_PX, 11.dpToFloat())
                tvRank.setTextColor(ResR.attr.c312.resolveColor())
            } else {
                colorView.isVisible = false
                tvRank.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12.dpToFloat())
                tvRank.setTextColor(ResR.attr.zx003.resolveColor())
            }
        }
    }

    /**
     * The inner adapter is created once per holder. Holders are recycled per view type, so the
     * adapter set here always matches the viewType of later binds. Types 34, 113 and any unknown
     * type all get FaqTopicAdapter.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder = createBaseViewHolder(parent, getLayoutId())
        holder.getView<ScrollDisabledRecyclerView>(R.id.hotPopularListView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = when(viewType) {
                32 -> {
                    PopularTickerAdapter()
                }
                108 -> {
                    WeFolioAdapter()
                }
                else -> {
                    FaqTopicAdapter()
                }
            }
            setDisable(true)
        }
        return holder
    }

    override fun getDefItemViewType(position: Int) = getItem(position).viewType

    override fun bindItem(holder: BaseViewHolder, item: ListSection<out PositionItem>, viewType: Int) {
        val recyclerView = holder.getView<RecyclerView>(R.id.hotPopularListView)
        // Dispatch is on the inner adapter instance. The whole dataList is passed, and each inner
        // convert skips items that are not its own type.
        when(recyclerView.adapter) {
            is PopularTickerAdapter -> (recyclerView.adapter as PopularTickerAdapter).setList(item.dataList)
            is FaqTopicAdapter -> (recyclerView.adapter as FaqTopicAdapter).setList(item.dataList)
            is WeFolioAdapter -> (recyclerView.adapter as WeFolioAdapter).setList(item.dataList)
        }

        // The check is the same as data.size != 1, where data is this outer list. With three
        // sections each card is 300dp wide; with exactly one section the card fills the parent's
        // width.
        if(data.isEmpty() || data.size != 1) {
            val lp = holder.itemView.layoutParams
            lp.width = 300.dpToPx()
            holder.itemView.layoutParams = lp
        } else {
            val lp = holder.itemView.layoutParams
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            holder.itemView.layoutParams = lp
        }

        // bind title
        val bgResId: Int
        val titleResId: Int
        // Only type 32 sets its title color from a color resource; the others resolve theme
        // attributes. Any type not listed here, including 108, gets the wefolio background and
        // title.
        when (viewType) {
            32 -> {
                holder.setTextColorRes(R.id.hotPopularTitleTv, ResR.color.fz011_dark)
                bgResId = R.drawable.bg_hot_ticker
                titleResId = R.string.SQ_SY_STR_036
            }
            34 -> {
                holder.setTextColor(R.id.hotPopularTitleTv, ResR.attr.fz001.resolveColor())
                bgResId = R.drawable.bg_hot_topic
                titleResId = R.string.SQ_SY_STR_037
            }
            113 -> {
                holder.setTextColor(R.id.hotPopularTitleTv, ResR.attr.fz013.resolveColor())
                bgResId = R.drawable.bg_hot_faq
                titleResId = R.string.SQ_SY_STR_006
            }
            else -> {
                holder.setTextColor(R.id.hotPopularTitleTv, ResR.attr.fz015.resolveColor())
                bgResId = R.drawable.bg_hot_wefolio
                titleResId = R.string.SQ_SY_STR_003
            }
        }
        holder.setImageResource(R.id.hotPopularBgIv, bgResId)
        holder.getView<TalvidorTextView>(R.id.hotPopularTitleTv).text = getFormattedString(titleResId)
    }

    internal class PopularTickerAdapter : BaseQuickAdapter<PositionItem, BaseViewHolder>(R.layout.item_idea_hot_ticker) {

        /**
         * Runs once per created holder, setting the ticker name to 15dp, regular weight and a
         * largest size of 2 before any bind.
         */
        override fun createBaseViewHolder(view: View): BaseViewHolder {
            val holder = super.createBaseViewHolder(view)
            val tickerNameView = holder.getView<SimpleTickerNameView>(R.id.tickerNameView)
            tickerNameView.tickerNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15.dpToFloat())
            tickerNameView.tickerNameTv.setBold(false)
            tickerNameView.tickerNameTv.setLargestSize(2)
            return holder
        }

        override fun convert(helper: BaseViewHolder, item: PositionItem) {
            // An item that is not a HotStockItem returns early and leaves the recycled row showing
            // its previous content.
            val stock = item as? HotStockItem ?: return
            helper.getView<SimpleTickerNameView>(R.id.tickerNameView).apply {
                bindTicker(stock.tickerId, stock.stockName)
                // Size and weight are applied again after bindTicker on every bind, as well as at
                // holder creation.
                tickerNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15.dpToFloat())
                tickerNameTv.setBold(false)
            }
            // A null close price is formatted as an empty string.
            helper.setText(R.id.tickerPriceTv, NumberUtils.formatPrice(stock.close ?: ""))
            helper.setText(R.id.tickerChangeRatioTv, NumberUtils.formatPercent(stock.stockChangeRatio))
            // The change type is derived from both the ratio and the absolute change, and it picks
            // the ratio's text color.
            val changeType = ColorUtils.getChangeType(stock.stockChangeRatio, stock.stockChange)
            helper.setTextColor(R.id.tickerChangeRatioTv, ColorUtils.getChangeColor(context, changeType, false))
        }
    }

    internal class WeFolioAdapter : BaseQuickAdapter<PositionItem, BaseViewHolder>(R.layout.item_idea_hot_wefolio) {

        override fun convert(holder: BaseViewHolder, item: PositionItem) {
            // Each missing link (wrong item type, null bean, null content) returns early, so a
            // recycled row keeps its old text and rank.
            val folio = item as? IdeaWeFolioViewModel.WeFolioItemViewModel ?: return
            val folioBean = folio.mHotWeFolioBean ?: return
            val content = folioBean.content ?: return
            val rate = content.rate
            // Only a non-blank rate is formatted and colored. A null or blank rate clears the
            // ratio view.
            if (rate != null && rate.isNotBlank()) {
                holder.setText(R.id.ideaWefolioEarningRatioTv, NumberUtils.formatPercent(rate))
                val changeType = ColorUtils.getChangeType(rate)
                holder.setTextColor(
                    R.id.ideaWefolioEarningRatioTv,
                    ColorUtils.getChangeColor(context, changeType, false)
                )
            } else {
                holder.setText(R.id.ideaWefolioEarningRatioTv, "")
            }
            holder.setText(R.id.ideaWefolioNameTv, content.title)
            // The rank is taken from this inner adapter's position, not from the wefolio data.
            bindRank(holder)
        }

    }

    internal class FaqTopicAdapter : BaseQuickAdapter<PositionItem, BaseViewHolder>(R.layout.item_idea_hot_common_view) {

        override fun convert(holder: BaseViewHolder, item: PositionItem) {
            bindRank(holder)
            // name stays null when the item is neither an FAQ nor a topic, or the FAQ has no
            // question. In that case the name view is set to null text.
            var name: String? = null
            if (item is HotFaqFeedItem) {
                val faqBean = item.mHotFaqBean
                name = faqBean?.content?.question

            } else if (item is TopicItemBean) {
                name = item.topicName
            }
            holder.setText(R.id.ideaHotNameTv, name)
        }
    }
}
