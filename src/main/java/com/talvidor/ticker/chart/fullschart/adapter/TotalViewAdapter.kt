/*
 * Feeds the total-view depth list: the MarkerData entries framed by a synthetic header row at
 * position 0 and a 3dp divider row at the last position, so the data index is position - 1.
 * setNewInstance records the largest parsed volume before handing the list to the base adapter.
 * bindItem then passes that maximum to every total-view row, together with a DepthItem built by
 * toTotalModel. Entries flagged with orders become split spacers instead of price rows. Clicks
 * forward the raw price to the listener set through setTradeListener.
 */
package com.talvidor.ticker.chart.fullschart.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.ticker.chart.trade.PriceClickListener
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.views.depth.DepthItem
import com.talvidor.core.framework.baseui.adapter.AppBaseAdapter
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.inflateFromView
import com.talvidor.ticker.R
import com.talvidor.ticker.chart.fullschart.bean.MarkerData
import com.talvidor.ticker.databinding.ItemBidAskHeadLayoutBinding
import com.talvidor.ticker.databinding.TickerFullTotalviewItemBinding

class TotalViewAdapter(private val appContext: Context) :
    AppBaseAdapter<MarkerData, BaseViewHolder>(ArrayList()) {

    private var showTotal = false
    private var tradeListener: PriceClickListener? = null
    private var maxVolumeLength = 0

    /**
     * Uses the same header layout as the bid/ask list, with the bid title joined from two strings
     * around " - ". One instance is reused for every header holder.
     */
    val headerBinding: ItemBidAskHeadLayoutBinding by lazy {
        ItemBidAskHeadLayoutBinding.inflate(LayoutInflater.from(appContext)).apply {
            root.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            bidTitle.text = getFormattedString(R.string.GGXQ_SY_Chart_252_1020) + " - " +
                getFormattedString(R.string.GGXQ_SY_Chart_252_1022)
        }
    }

    /**
     * A single full-width 3dp spacer, reused as the bottom row.
     */
    private val dividerView: View by lazy {
        View(appContext).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                3.dpToPx()
            )
        }
    }

    fun getAppContext(): Context = appContext

    fun getShowTotal(): Boolean = showTotal

    /**
     * Rebuilds the list only on a real change, since the row count depends on this flag.
     */
    fun setShowTotal(totalShow: Boolean) {
        if (showTotal != totalShow) {
            showTotal = totalShow
            notifyDataSetChanged()
        }
    }

    fun setTradeListener(listener: PriceClickListener?) {
        tradeListener = listener
    }

    /**
     * The maximum is stored before the base adapter takes the list, so rows bound as a result
     * already see it.
     */
    override fun setNewInstance(data: MutableList<MarkerData>?) {
        maxVolumeLength = computeMaxVolume(data)
        super.setNewInstance(data)
    }

    /**
     * Adds the header and divider rows: 6 entries give 8 rows, with position 0 the header, 1 to 6
     * data and 7 the divider. Nothing is shown while showTotal is off or the list is empty.
     */
    override fun getDefItemCount(): Int {
        return if (showTotal && data.isNotEmpty()) super.getDefItemCount() + 2 else 0
    }

    /**
     * Both framing positions get a blank placeholder; the rest shift back by one into data.
     */
    override fun getItem(position: Int): MarkerData {
        return if (position == 0 || position == itemCount - 1) {
            MarkerData(0, 0.0)
        } else {
            super.getItem(position - 1)
        }
    }

    override fun getItemOrNull(position: Int): MarkerData? {
        return if (position == 0 || position == itemCount - 1) null
        else super.getItemOrNull(position - 1)
    }

    // 120: header, 121: split row, 122: total view row, 123: bottom divider
    override fun getItemViewType(position: Int): Int {
        // An entry is a split row only when its item reports hasOrders; a missing item or flag
        // counts as false.
        return if (position == 0) 120
        else if (position == itemCount - 1) 123
        else if (getItemOrNull(position)?.item?.hasOrders.orElse(false)) 121
        else 122
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view: View = when (viewType) {
            120 -> headerBinding.root
            121 -> parent.inflateFromView(
                com.talvidor.commonmodule.R.layout.ticker_total_splite_item
            )
            123 -> dividerView
            else -> parent.inflateFromView(
                com.talvidor.ticker.R.layout.ticker_full_totalview_item
            )
        }
        return BaseViewHolder(view)
    }

    override fun bindItem(holder: BaseViewHolder, item: MarkerData, position: Int) {
        when (position) {
            121 -> {
                // The split spacer is 2dp high when the data holds exactly three entries, and 20dp
                // otherwise.
                val params = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (if (data.size == 3) 2 else 20).dpToPx()
                )
                holder.itemView.layoutParams = params
            }

            122 -> {
                val itemHolder = ((holder.itemView.getTag(Int.MIN_VALUE) as? ViewBinding)
                    ?: TickerFullTotalviewItemBinding.bind(holder.itemView).also {
                        holder.itemView.setTag(Int.MIN_VALUE, it)
                    }) as TickerFullTotalviewItemBinding
                // The position given to toTotalModel is the data index, with base-adapter headers
                // and the synthetic header removed.
                itemHolder.totalAskbidItem.bindData(
                    toTotalModel(item, holder.bindingAdapterPosition - headerLayoutCount - 1),
                    maxVolumeLength,
                    if (item.selected) 3 else 4,
                    false
                )
                itemHolder.root.setOnClickListener {
                    onItemClick(item, this@TotalViewAdapter, it)
                }
            }
        }
    }

    /**
     * Parses each entry's volume text and keeps the largest value; a null or empty list gives 0.
     */
    private fun computeMaxVolume(data: List<MarkerData>?): Int {
        var max = 0
        (data ?: emptyList()).forEach {
            val volume = NumberUtils.parseInt(it.item.volume)
            if (volume > max) {
                max = volume
            }
        }
        return max
    }

    private fun toTotalModel(item: MarkerData, position: Int): DepthItem {
        val count = data.size
        val bidAskModel = item.item
        val depthItem = DepthItem()
        depthItem.ratio = bidAskModel.priceChange
        depthItem.quoteEx = bidAskModel.quoteExtra
        // Labels count outward from the middle of the list. With 10 entries, half is 5, so indexes
        // 0 to 4 get 5 down to 1 and indexes 5 to 9 get 0 up to 4.
        depthItem.rankLabel = if (position > (count / 2 - 1)) {
            (position - count / 2).toString()
        } else {
            (count / 2 - position).toString()
        }
        // Labels 1 and 0, the rows nearest the middle (indexes 4, 5 and 6 in the 10-entry case),
        // are replaced by one of two strings chosen by selected.
        if ("1" == depthItem.rankLabel || "0" == depthItem.rankLabel) {
            depthItem.rankLabel = if (item.selected) getFormattedString(R.string.JY_Setting_11_1099)
            else getFormattedString(R.string.JY_Setting_11_1100)
        }
        // A non-numeric index leaves DepthItem's own index unchanged.
        bidAskModel.index.toIntOrNull()?.let { depthItem.index = it }
        depthItem.displayPrice = bidAskModel.formattedPrice
        depthItem.price = bidAskModel.price
        depthItem.volume = bidAskModel.volume
        depthItem.displayVolume = bidAskModel.volumeText
        return depthItem
    }

    companion object Companion {

        /**
         * Forwards the unformatted price, unlike the bid/ask list, which sends the formatted one.
         * Nothing is sent without a listener or an inner item.
         */
        private fun onItemClick(item: MarkerData, adapter: TotalViewAdapter, itemView: View) {
            adapter.run { 
                item.item?.apply {
                    adapter.tradeListener?.onPriceClick(price)
                }
            }
        }
    }
}
