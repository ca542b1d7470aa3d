/*
 * Turns a list of TcEvent items into rows that show either a one-line name or an expanded view
 * with a detail grid. setList records the index of the first item flagged isSelected. convert then
 * fills each row from a cached view binding. For a selected item it appends a clickable info icon
 * to the title and builds a two-column description list in bindDetailSection.
 * updateSelectedPosition only redraws the old and new rows and does not change any isSelected
 * flag, so the items' own flags decide which state each row draws. A tap on an expanded title
 * passes the event type's id to the callback set through setItemClickCallback.
 */
package com.talvidor.commonmodule.ticker.chart.common.dialog.pad.adapter

import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.databinding.ItemTcEventListPadBinding
import com.talvidor.commonmodule.ticker.chart.common.dialog.TcEventDetailDialogFragment
import com.talvidor.commonmodule.ticker.chart.tcevent.adapter.TcEventDescAdapter
import com.talvidor.commonmodule.ticker.chart.tcevent.bean.TcEventDescItem
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.views.CustomTypefaceSpan
import com.talvidor.core.framework.baseui.views.FontLoader
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.financechats.uschart.data.model.TcEvent
import java.util.Date

class PadTcEventAdapter : BaseQuickAdapter<TcEvent, BaseViewHolder>(R.layout.item_tc_event_list_pad) {

    /** invoked with the event id when the info icon is clicked */
    private var itemClickCallback: ((Int) -> Unit)? = null
    /** currently selected item index (used to notify refresh on collapse) */
    var selectedPosition: Int = -1
        /**
         * Only this adapter writes it: setList, updateSelectedPosition, and convert when it draws
         * an expanded row.
         */
        private set

    /**
     * Replaces any earlier callback; until one is set, title taps do nothing because the call on
     * 148 is null-safe.
     */
    fun setItemClickCallback(callback: (Int) -> Unit) {
        this.itemClickCallback = callback
    }

    /**
     * set the selected item
     */
    fun updateSelectedPosition(position: Int) {
        // refresh the old item
        if (selectedPosition != -1) {
            // The old row is redrawn even when it equals the new position, so passing the current
            // index refreshes that row once and does not notify it twice.
            notifyItemChanged(selectedPosition)
        }
        // refresh the new item
        if (selectedPosition != position) {
            // With selectedPosition 2, passing 5 redraws rows 2 and 5 and stores 5; passing 2
            // again redraws only row 2.
            selectedPosition = position
            notifyItemChanged(position)
        }
    }

    override fun setList(list: Collection<TcEvent>?) {
        // find the selected item
        selectedPosition = list?.indexOfFirst { it.isSelected } ?: -1
        // The index is set before the base class takes the data: flags [false, true, true] give 1,
        // while a null list or no flagged item gives -1.
        super.setList(list)
    }

    /**
     * The binding is stored in the item view's tag under the key Int.MIN_VALUE, so bind() runs
     * only once for each recycled view.
     */
    override fun convert(holder: BaseViewHolder, item: TcEvent) {
        // get or create the binding from the tag cache
        val binding = ((holder.itemView.getTag(Int.MIN_VALUE) as? ViewBinding)
            ?: ItemTcEventListPadBinding.bind(holder.itemView).also { holder.itemView.setTag(Int.MIN_VALUE, it) }) as ItemTcEventListPadBinding

        // date + time + tradeType
        binding.tvDate.text = DateUtils2.formatDate(
            Date(item.beginDate),
            DateUtils2.getDatePattern(),
            item.tcTimeZone
        )
        binding.tvTime.text = TcEventDetailDialogFragment.getPricePeriodText(context, item.pricePeriod)
        binding.tcEventIconView.setTradeType(item.tradeType)
        binding.tcEventIconView.setRectRound(2F)

        // Each view changed in one branch is reset in the other, because a recycled view keeps the
        // state of the item it last showed.
        if (item.isSelected) {
            // expanded state
            bindTitleWithInfoIcon(binding.tvName, item)
            // The row stores its own position while it draws, so selectedPosition follows the last
            // row drawn as expanded.
            selectedPosition = holder.bindingAdapterPosition
            binding.ivExpand.setText(com.talvidor.core.R.string.icon_chevron_up)
            binding.detailContainer.visibility = View.VISIBLE
            bindDetailSection(binding, item)
            val layoutParams = binding.viewSplit.layoutParams.orElse(
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    dpToPx(0.5f)
                )
            ) as LinearLayout.LayoutParams
            // Expanded rows draw the divider from the left edge; the collapsed branch indents it
            // by 12 dp.
            layoutParams.leftMargin = 0
        } else {
            // collapsed state
            binding.tvName.isSingleLine = true
            binding.tvName.ellipsize = TextUtils.TruncateAt.END
            // The listener and clickable flag are cleared so a row that was expanded before
            // recycling no longer fires the info callback.
            binding.tvName.setOnClickListener(null)
            binding.tvName.isClickable = false
            binding.tvName.text = item.getLocalName(context)
            binding.ivExpand.setText(com.talvidor.core.R.string.icon_chevron_down)
            binding.detailContainer.visibility = View.GONE
            val layoutParams = binding.viewSplit.layoutParams.orElse(
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    dpToPx(0.5f)
                )
            ) as LinearLayout.LayoutParams
            layoutParams.leftMargin = dpToPx(12f)
        }
    }

    /**
     * show the name followed by a clickable info icon
     */
    private fun bindTitleWithInfoIcon(tvName: TextView, tcEventItem: TcEvent) {
        val infoIcon = getLocalizedString(com.talvidor.core.R.string.icon_info_line_little)
        // With the name "Bullish" and a one-character icon, the title is "Bullish I" and the icon
        // sits at index 8.
        val title = "${tcEventItem.getLocalName(tvName.context)} ${infoIcon}"
        val iconTypeface = FontLoader.loadTypeface("iconfont.ttf", tvName.context)

        val spannableStringBuilder = SpannableStringBuilder(title)
        // Both spans run from the first match of the icon string to the end; if the name contained
        // that string, the styling would start inside the name.
        spannableStringBuilder.setSpan(
            CustomTypefaceSpan(
                "",
                iconTypeface
            ), title.indexOf(infoIcon), title.length, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableStringBuilder.setSpan(
            ForegroundColorSpan(ThemeUtils.resolveThemeColor(tvName.context, com.talvidor.resource.R.attr.zx003)),
            title.indexOf(infoIcon), title.length, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE
        )
        tvName.isSingleLine = false
        tvName.text = spannableStringBuilder
        // The title has no URL spans, so the tap is handled by the view's own click listener
        // below; a highlight color of 0 hides the selection highlight.
        tvName.movementMethod = LinkMovementMethod()
        tvName.highlightColor = 0
        tvName.isClickable = true
        // The listener covers the whole TextView, so a tap on the name fires it just as a tap on
        // the icon does.
        tvName.setOnClickListener {
            onInfoIconClicked(this, tcEventItem, it)
        }
    }

    private fun onInfoIconClicked(
        adapter: PadTcEventAdapter,
        tcEventItem: TcEvent,
        it: View
    ) {
        adapter.itemClickCallback?.invoke(tcEventItem.tcEventType.eventId)
    }

    /**
     * bind the detail section
     */
    private fun bindDetailSection(binding: ItemTcEventListPadBinding, tcEvent: TcEvent) {
        // bind the tcEventOrientation text
        TcEventDetailDialogFragment.bindTradeTypeText(context, binding.tcEventOrientation, tcEvent)
        // bind the RecyclerView
        val adapter = if (binding.recyclerView.adapter == null) {
            // The grid layout manager and the adapter are created only on the first bind of an
            // item view; later binds reuse the adapter through the cast on 163.
            binding.recyclerView.setHasFixedSize(true)
            binding.recyclerView.layoutManager = GridLayoutManager(context, 2)
            TcEventDescAdapter(context).also { binding.recyclerView.adapter = it }
        } else {
            binding.recyclerView.adapter as TcEventDescAdapter
        }
        val dayStr = getLocalizedString(R.string.Chat_Setting_Btn_1004)
        val weekStr = getLocalizedString(R.string.Chat_Setting_Btn_1005)
        // Only the exact value "week" selects the week label; every other value uses the day
        // label.
        val pricePeriodStr = if (tcEvent.pricePeriod == "week") weekStr else dayStr
        // build the TC event description list
        val items = ArrayList<TcEventDescItem>(5)
        // 1. close price
        items.add(
            TcEventDescItem(
                getLocalizedString(R.string.TC_Tech_Indicator_1008),
                NumberUtils.formatFloat(tcEvent.close)
            )
        )
        // 2. volume
        items.add(
            TcEventDescItem(
                getLocalizedString(R.string.TC_Tech_Indicator_1009),
                NumberUtils.formatNumber(tcEvent.volume, "--", 1)
            )
        )
        // 3. duration
        val durationValue = if (tcEvent.duration > 0) {
            "${tcEvent.duration} $pricePeriodStr"
        } else {
            "--"
        }
        // A duration of 3 with the week label shows "3" followed by that label; a value of 0 or
        // less shows "--".
        items.add(TcEventDescItem(getLocalizedString(R.string.TC_Tech_Indicator_1010), durationValue))
        // 4. target area
        val targetAreaMarkup = tcEvent.markUpGroup?.targetPriceMarkUp
        // The target row is added only when both bounds are positive: lower 10.5 and upper 12 give
        // "10.5-12", while a lower bound of 0 leaves the row out.
        if (targetAreaMarkup != null && targetAreaMarkup.lower > 0 && targetAreaMarkup.upper > 0) {
            val targetAreaValue = "${targetAreaMarkup.lower}-${targetAreaMarkup.upper}"
            items.add(TcEventDescItem(getLocalizedString(R.string.TC_Tech_Indicator_1011), targetAreaValue))
        }
        // 5. trend continuation
        if (tcEvent.trendDuration > 0) {
            val trendValue = "${tcEvent.trendDuration} $pricePeriodStr"
            // Like the target row, this one is left out when trendDuration is 0 or less, so the
            // list holds three to five entries.
            items.add(TcEventDescItem(getLocalizedString(R.string.TC_Tech_Indicator_1012), trendValue))
        }
        adapter.replaceItems(items)
        // AU region uses its own detail text
        if (BaseApplication.instance.isAuRegion()) {
            // In other regions this method does not touch tvTcDetail, so it keeps the text set by
            // the layout.
            binding.tvTcDetail.setText(R.string.Au_Quotes_Tech_1001)
        }
    }

    private fun getLocalizedString(@StringRes id: Int) = context.getString(id)
}
