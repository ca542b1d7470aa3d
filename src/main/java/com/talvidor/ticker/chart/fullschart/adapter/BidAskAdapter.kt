/*
 * Feeds a bid/ask depth list for a RecyclerView from MarkerData entries, with one synthetic header
 * row in front of the data, so every adapter position past 0 maps to data index position - 1.
 * getItemViewType picks the header, ratio-bar or price-row layout, onCreateViewHolder inflates the
 * matching view, and bindItem fills it, reusing a binding cached on the view's tag. The display
 * switches (index tag, hkFinder count, header) and the price-click listener are fields that
 * bindItem reads. Setters other than setHeaderEnabled therefore only take effect on the next bind.
 */
package com.talvidor.ticker.chart.fullschart.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.ticker.chart.trade.PriceClickListener
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.adapter.AppBaseAdapter
import com.talvidor.core.ktx.resource.applyAlpha
import com.talvidor.core.ktx.resource.inflateFromView
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.ticker.R
import com.talvidor.ticker.chart.fullschart.bean.MarkerData
import com.talvidor.ticker.databinding.ItemBidAskHeadLayoutBinding
import com.talvidor.ticker.databinding.PercentAskBidBinding
import com.talvidor.ticker.databinding.UsTickerBidItemBinding

class BidAskAdapter(val appContext: Context) :
    AppBaseAdapter<MarkerData, BaseViewHolder>(ArrayList()) {

    companion object {
        /**
         * View-type constants; PERCENT_TYPE also serves as the MarkerData.index value that marks
         * an entry as the ratio bar.
         */
        val HEADER_TYPE = 110
        val PERCENT_TYPE = 111
        val ITEM_TYPE = 112

        /**
         * Sends the row's formatted price to the listener; nothing is sent when no listener is set
         * or the entry has no inner item. Because it lives in the companion, it reaches the
         * private listener through the adapter argument.
         */
        private fun onItemClick(item: MarkerData, adapter: BidAskAdapter, itemView: View) {
            item.item?.let {
                adapter.tradeListener?.onPriceClick(it.formattedPrice)
            }
        }
    }

    private var showIndex = false
    private var hkFinderVisible = false
    private var tradeListener: PriceClickListener? = null
    private var headerEnabled = true

    /**
     * A single header view, inflated on first use; onCreateViewHolder hands back this same root
     * for every header holder.
     */
    val headerBinding: ItemBidAskHeadLayoutBinding by lazy {
        ItemBidAskHeadLayoutBinding.inflate(LayoutInflater.from(appContext)).apply {
            root.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    /**
     * Stores the flag only; rows show the change when they are next bound.
     */
    fun setShowIndex(enabled: Boolean) {
        showIndex = enabled
    }

    fun setHkFinderVisible(visible: Boolean) {
        hkFinderVisible = visible
    }

    /**
     * Refreshes the whole list only when the value actually changes, because the row count depends
     * on it.
     */
    fun setHeaderEnabled(enabled: Boolean) {
        if (headerEnabled != enabled) {
            headerEnabled = enabled
            notifyDataSetChanged()
        }
    }

    fun setTradeListener(listener: PriceClickListener?) {
        tradeListener = listener
    }

    /**
     * Background tints for price rows: 20% alpha in the black theme, 16% otherwise. Each is
     * resolved once on first use, so the theme at that moment is kept for the adapter's lifetime.
     */
    private val askColor: Int by lazy {
        val alpha = if (ThemeUtils.isBlackThemeActive()) 0.2f else 0.16f
        ColorUtils.getBidAskColor(context, false).applyAlpha(alpha)
    }

    private val bidColor: Int by lazy {
        val alpha = if (ThemeUtils.isBlackThemeActive()) 0.2f else 0.16f
        ColorUtils.getBidAskColor(context, true).applyAlpha(alpha)
    }

    /**
     * Counts the header row on top of the data, so 10 entries give 11 rows. With the header
     * disabled or no data, the list shows nothing at all.
     */
    override fun getDefItemCount(): Int {
        return if (headerEnabled && data.isNotEmpty()) super.getDefItemCount() + 1 else 0
    }

    /**
     * Position 0 gets a blank placeholder MarkerData for the header; later positions shift back by
     * one into data.
     */
    override fun getItem(position: Int): MarkerData {
        return if (position == 0) {
            MarkerData(0, 0.0)
        } else {
            super.getItem(position - 1)
        }
    }

    override fun getItemOrNull(position: Int): MarkerData? {
        return if (position == 0) null else super.getItemOrNull(position - 1)
    }

    /**
     * Position 0 is always the header. A data entry whose index equals PERCENT_TYPE gets the
     * ratio-bar layout, and any other entry gets the price row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            HEADER_TYPE
        } else {
            val item = getItemOrNull(position)
            if (item?.index == PERCENT_TYPE) {
                PERCENT_TYPE
            } else {
                ITEM_TYPE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val layoutId: View = if (viewType == HEADER_TYPE) {
            headerBinding.root
        } else if (viewType == PERCENT_TYPE) {
            parent.inflateFromView(R.layout.percent_ask_bid)
        } else {
            parent.inflateFromView(R.layout.us_ticker_bid_item)
        }
        return BaseViewHolder(layoutId)
    }

    override fun bindItem(holder: BaseViewHolder, item: MarkerData, position: Int) {
        if (position == PERCENT_TYPE) {
            // the binding is cached on the item view's tag
            val percentHolder = ((holder.itemView.getTag(Int.MIN_VALUE) as? ViewBinding)
                ?: PercentAskBidBinding.bind(holder.itemView).also {
                    holder.itemView.setTag(Int.MIN_VALUE, it)
                }) as PercentAskBidBinding

            // Ratio bar: value is the bid share and 1 - value is the ask share, used both as text
            // through formatNumber and as layout weights. Value 0.3 therefore gives the bid side
            // 30% of the width and the ask side 70%. A negative value leaves the bar as it was
            // last bound.
            if (item.value >= 0) {
                percentHolder.askRatio.text = formatNumber(1 - item.value)
                percentHolder.bidRatio.text = formatNumber(item.value)

                percentHolder.llAskRatio.layoutParams = percentHolder.llAskRatio.layoutParams.let {
                    (it as LinearLayout.LayoutParams).apply {
                        weight = (1 - item.value).toFloat()
                    }
                }
                percentHolder.llAskRatio.setBackgroundColor(
                    ColorUtils.getBidAskColor(percentHolder.root.context, false)
                )
                percentHolder.llBidRatio.layoutParams = percentHolder.llBidRatio.layoutParams.let {
                    (it as LinearLayout.LayoutParams).apply {
                        weight = item.value.toFloat()
                    }
                }
                percentHolder.llBidRatio.setBackgroundColor(
                    ColorUtils.getBidAskColor(percentHolder.root.context, true)
                )
            }
        } else if (position == ITEM_TYPE) {
            // Turns the adapter position into a data index by removing base-adapter headers and
            // the synthetic header row; with no base headers, position 1 becomes 0.
            val posx = holder.bindingAdapterPosition - headerLayoutCount - 1
            val itemHolder = ((holder.itemView.getTag(Int.MIN_VALUE) as? ViewBinding)
                ?: UsTickerBidItemBinding.bind(holder.itemView).also {
                    holder.itemView.setTag(Int.MIN_VALUE, it)
                }) as UsTickerBidItemBinding
            // The listener is set on every bind, so a recycled view always reports the entry it
            // now shows.
            itemHolder.root.setOnClickListener {
                onItemClick(item, this, it)
            }

            itemHolder.indexTag.visibility = if (showIndex) View.VISIBLE else View.GONE
            itemHolder.indexTag.text = item.item.index

            itemHolder.itemPrice.text = item.item.formattedPrice
            itemHolder.itemPrice.setTextColor(
                ColorUtils.getBidAskColor(itemHolder.root.context, item.selected)
            )
            itemHolder.itemValue.text = item.item.volume

            // Data index 0 and indexes from data.size - 1 upward get 4f corners, and rows
            // in between are square.
            val radius = if (posx > 0 && posx < data.size - 1) 0f else 4f
            // Selected (bid) rows use the bid tint with the radius on the first two corner
            // arguments; other rows use the ask tint with the radius on the last two.
            itemHolder.bidAskItemRoot.background = if (item.selected)
                DrawableUtils.createRoundDrawable(
                    bidColor,
                    radius, radius, 0f, 0f
                )
            else
                DrawableUtils.createRoundDrawable(
                    askColor,
                    0f, 0f, radius, radius
                )

            // The count is wrapped in parentheses, so bkCount 3 shows as (3).
            itemHolder.hkFinderCount.visibility = if (!hkFinderVisible) View.GONE else View.VISIBLE
            itemHolder.hkFinderCount.text = "(" + item.item.bkCount + ")"
        }
    }

    private fun formatNumber(value: Double): String {
        return NumberUtils.formatPercent(value)
    }

}
