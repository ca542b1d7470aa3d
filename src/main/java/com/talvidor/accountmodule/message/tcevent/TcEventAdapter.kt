/*
 * Shows technical-event data as an expandable grouped list: one header group per ticker entry,
 * whose children are that entry's events, followed by a footer group showing the update date, with
 * an empty-view group taking the first slot when there are no entries. Callers push data through
 * setEventsAndDate or setEvents, which replace the shared events list and rebind everything. Group
 * view holders store their group index in view tags, and one shared click listener reads those
 * tags either to toggle expansion or to open the ticker detail page.
 */
package com.talvidor.accountmodule.message.tcevent

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.databinding.ItemTcEventInfoBinding
import com.talvidor.accountmodule.databinding.ItemTcEventListFooterBinding
import com.talvidor.accountmodule.databinding.ItemTcEventTickerBinding
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.networkinterface.userapi.beans.TCEventResponse
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.ticker.chart.tcevent.util.TcEventFilter
import com.talvidor.commonmodule.utils.TrackUtils
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.views.adapter.GroupedRecyclerAdapter
import com.talvidor.core.databinding.LayoutEmptySmallBinding
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.ColorUtils

class TcEventAdapter(context: Context) :
    GroupedRecyclerAdapter<TcEventAdapter.TcEventInfoViewHolder>() {

    private val inflater = LayoutInflater.from(context)
    private var events = emptyList<TCEventResponse.TCEvents>()
    private var updateDate = ""

    /**
     * Shared by every header holder; it relies on the group index that TickerViewHolder.bind
     * writes into the tag. A tag that is missing or not an Int is ignored.
     */
    private val clickListener = View.OnClickListener { view ->
        when (view.id) {
            R.id.tcEventExpandIv -> {
                (view.tag as? Int)
                    ?.let { groupPosition ->
                        if (isGroupExpanded(groupPosition)) {
                            collapseGroup(groupPosition)
                            // The 0 and 180 degree rotations match what bind sets from
                            // isGroupExpanded, so a recycled or rebound header shows the same
                            // arrow state as the animated one.
                            view.animate().rotation(0f).start()
                        } else {
                            expandGroup(groupPosition)
                            view.animate().rotation(180f).start()
                        }
                    }
            }

            // Does nothing when the tapped group has no tickerInfoVo, even though bind still tags
            // such headers.
            R.id.tcEventTickerContainer -> {
                (view.tag as? Int)?.let { groupPosition ->
                    events.getOrNull(groupPosition)?.let { tcEventBean ->
                        tcEventBean.tickerInfoVo
                            ?.let { ticker ->
                                val tickObjects =
                                    events.mapNotNull { it.tickerInfoVo?.let { ts -> TickerData(ts) } }

                                TrackUtils.setTickerList(tickObjects, "")
                                JumpRouter.jump(
                                    view,
                                    view.context,
                                    ActionCollection.tickerDetailUrl(TickerData(ticker)),
                                )
                            }
                    }
                }
            }
        }
    }

    fun setEventsAndDate(
        eventLists: List<TCEventResponse.TCEvents>,
        updateDate: String
    ) {
        this.events = eventLists
        this.updateDate = updateDate
        notifyDataSetChanged()
    }

    /**
     * Unlike setEventsAndDate, this keeps the previously stored updateDate for the footer.
     */
    fun setEvents(
        eventLists: List<TCEventResponse.TCEvents>
    ) {
        this.events = eventLists
        notifyDataSetChanged()
    }

    // One group per ticker (at least one, for the empty view) plus the footer group.
    override fun groupCount(): Int {
        // For example, three entries give four groups (0 to 2 tickers, 3 footer), and zero entries
        // give two groups (0 empty, 1 footer).
        return Math.max(1, events.size) + 1
    }

    override fun groupViewType(group: Int): Int {
        // Any group index at or past events.size is a non-ticker group: with no entries group 0 is
        // the empty view and group 1 the footer, otherwise the single extra group is the footer.
        return if (group < events.size) {
            super.groupViewType(group)
        } else {
            if (events.isEmpty() && group == 0) TC_EVENT_EMPTY_VIEW else TC_EVENT_FOOTER_VIEW
        }
    }

    override fun childCount(group: Int): Int {
        // Empty-view and footer groups fall outside events, so they report zero children.
        return events.getOrNull(group)?.events?.size ?: 0
    }


    override fun createGroupViewHolder(container: ViewGroup?, type: Int): RecyclerView.ViewHolder {
        // Any type other than the two private constants gets a ticker header, including whatever
        // the superclass groupViewType returns.
        return if (type == TC_EVENT_EMPTY_VIEW) {
            val binding = LayoutEmptySmallBinding.inflate(inflater, container, false)
            EmptyViewHolder(binding)
        } else if (type == TC_EVENT_FOOTER_VIEW) {
            val binding = ItemTcEventListFooterBinding.inflate(inflater, container, false)
            TcEventFooterViewHolder(binding)
        } else {
            val binding = ItemTcEventTickerBinding.inflate(inflater, container, false)
            TickerViewHolder(binding)
        }
    }

    override fun createChildViewHolder(container: ViewGroup?, type: Int): TcEventInfoViewHolder {
        val binding = ItemTcEventInfoBinding.inflate(inflater, container, false)
        return TcEventInfoViewHolder(binding)
    }

    override fun bindChildViewHolder(holder: TcEventInfoViewHolder?, group: Int, child: Int) {
        // An out-of-range group or child index skips binding and leaves the holder as it was.
        val bean = events.getOrNull(group)?.events?.getOrNull(child) ?: return
        holder?.bind(bean)
    }

    override fun bindGroupViewHolder(holder: RecyclerView.ViewHolder?, group: Int) {
        // EmptyViewHolder needs no binding, so only ticker headers and the footer are handled
        // here.
        if (holder is TickerViewHolder) {
            val ticker = events.getOrNull(group) ?: return
            holder.bind(group, ticker)
        } else if (holder is TcEventFooterViewHolder) {
            holder.binding.apply {
                updateDateTv.text =
                    root.context.getString(R.string.Alert_TC_Perform_1026, updateDate)
            }
        }
    }

    inner class EmptyViewHolder(private val binding: LayoutEmptySmallBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            // Fixes the empty view at 200dp tall with a 72dp icon; these assignments assume the
            // inflated views already have layout params.
            binding.root.layoutParams.height = 200.dpToPx()
            binding.loadStateIcon.layoutParams.width = 72.dpToPx()
            binding.loadStateIcon.layoutParams.height = 72.dpToPx()
        }
    }

    inner class TcEventFooterViewHolder(val binding: ItemTcEventListFooterBinding) :
        RecyclerView.ViewHolder(binding.root)

    inner class TickerViewHolder(private val binding: ItemTcEventTickerBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickNotDoubleListener(clickListener)
            binding.tcEventExpandIv.setOnClickNotDoubleListener(clickListener)
            // Posted so the hit rect is read after layout; reading it earlier would give an empty
            // rect. The rect comes from the space view's parent coordinates, which TouchDelegate
            // on root expects when space is a direct child of root.
            binding.root.post { expandTouchArea(binding) }
        }

        // Lets taps on the spacer area reach the expand icon.
        private fun expandTouchArea(thisRun: ItemTcEventTickerBinding) {
            val touchRect = Rect()
            thisRun.space.getHitRect(touchRect)
            thisRun.root.touchDelegate = TouchDelegate(touchRect, thisRun.tcEventExpandIv)
        }

        fun bind(group: Int, tickerInfo: TCEventResponse.TCEvents) {
            // When the entry has no ticker quote, the name view is hidden and the price fields are
            // cleared, but the event count, arrow state and tags are still set so expansion keeps
            // working.
            val ticker = tickerInfo.tickerInfoVo ?: run {
                binding.apply {
                    root.tag = group
                    tcTickerNameView.visibility = View.INVISIBLE
                    tickerChangeRatioTv.text = ""
                    tickerPriceTv.text = ""
                    tcEventNumTv.text =
                        getFormattedString(R.string.Alert_TC_List_1004, tickerInfo.events.size)
                    tcEventExpandIv.rotation = if (isGroupExpanded(group)) 180f else 0f
                    tcEventExpandIv.tag = group
                }
                return
            }
            binding.apply {
                root.tag = group
                tcTickerNameView.visibility = View.VISIBLE
                // The size is converted to pixels here and passed with unit 0 together with a
                // flag; how bindTicker uses them is decided by that view.
                tcTickerNameView.setTopTextSize(0, 15.dpToPx().toFloat(), true)
                tcTickerNameView.bindTicker(
                    tickerIdOf(ticker),
                    ticker.displayName,
                    ticker.disExchangeCode,
                    ticker.disSymbol,
                    false,
                    false,
                    false
                )
                tickerChangeRatioTv.text = NumberUtils.formatChangeRatio(ticker.changeRatio)
                tickerPriceTv.text = NumberUtils.formatPrice(ticker.price)
                // Change direction comes from both the ratio and the absolute change, and the
                // resulting type selects the text color.
                val color = ColorUtils.getChangeType(ticker.changeRatio, ticker.change)
                tickerChangeRatioTv.setTextColor(ColorUtils.getChangeColor(root.context, color, false))
                tcEventNumTv.text =
                    getFormattedString(R.string.Alert_TC_List_1004, tickerInfo.events.size)
                tcEventExpandIv.rotation = if (isGroupExpanded(group)) 180f else 0f
                tcEventExpandIv.tag = group
            }
        }
    }

    inner class TcEventInfoViewHolder(private val binding: ItemTcEventInfoBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(tcEventBean: TCEventResponse.TCEventBean) {
            binding.apply {
                tcEventNameTv.text = tcEventBean.name
                // The direction string is mapped to a trade type once for the icon and again for
                // the color lookup.
                tcEventIconView.setTradeType(tcEventBean.direction.toTradeType())
                val color = TcEventFilter.getHorizonColor(
                    root.context,
                    tcEventBean.direction.toTradeType()
                )
                // A zero result leaves the current text color unchanged instead of setting it to
                // transparent.
                if (color != 0) {
                    tcEventTypeTv.setTextColor(color)
                }
                tcEventTypeTv.text =
                    tcEventBean.tradingHorizon.getTradingHorizonText(tcEventBean.direction)
            }
        }
    }

    // Options and warrants use their underlying ticker id when one is set.
    private fun tickerIdOf(ticker: TickerQuote): String {
        // For example, an option with belongTickerId "" or blank falls back to its own tickerId; a
        // plain stock always uses tickerId.
        return if (ticker.isOption || ticker.isWarrant) {
            ticker.belongTickerId.takeIf { it.isNotBlank() } ?: ticker.tickerId
        } else {
            ticker.tickerId
        }
    }

    /**
     * Any value other than the two known ones, null included, maps to "undefined".
     */
    private fun String?.toTradeType(): String {
        return when (this) {
            "bullish" -> "long"
            "bearish" -> "short"
            else -> "undefined"
        }
    }

    /**
     * The receiver is the trading horizon and the argument is the direction. For example,
     * direction "bullish" with horizon null gives Alert_TC_List_1007, while a null or unknown
     * direction always gives TC_News_Stn_1008 whatever the horizon.
     */
    private fun String?.getTradingHorizonText(direction: String?): String {
        return getFormattedString(
            when (direction) {
                "bearish" -> {
                    when (this) {
                        "long" -> R.string.Alert_TC_List_1010
                        "short" -> R.string.Alert_TC_List_1006
                        else -> R.string.Alert_TC_List_1008
                    }
                }

                "bullish" -> {
                    when (this) {
                        "long" -> R.string.Alert_TC_List_1009
                        "short" -> R.string.Alert_TC_List_1005
                        else -> R.string.Alert_TC_List_1007
                    }
                }

                else -> R.string.TC_News_Stn_1008
            }
        )
    }

    companion object {
        /**
         * View-type ids for the two non-ticker groups; createGroupViewHolder and groupViewType
         * must agree on them.
         */
        private const val TC_EVENT_EMPTY_VIEW = 10000
        private const val TC_EVENT_FOOTER_VIEW = 10086
    }
}
