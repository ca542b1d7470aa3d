/*
 * Feeds a two-level, expandable table of chart indicator settings from a list of
 * ExpandableIndicatorViewModel groups, each holding its own child rows. The base table adapter
 * asks for group and child counts and view types, then calls the create and bind methods. The
 * viewType stored on each model picks both the layout that is inflated and the branch that binds
 * it. Each bound view caches its ViewBinding on the itemView tag so later binds reuse it. Header
 * taps toggle expansion and restyle the chevron in place, while star, row and menu taps are
 * forwarded to the SortItemCallback with the group and child positions.
 */
package com.talvidor.ticker.detailsub.activity.chartsetting.us

import android.content.Intent
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.viewbinding.ViewBinding
import com.talvidor.commonmodule.ticker.chart.common.model.ExpandableIndicatorViewModel
import com.talvidor.commonmodule.views.adapter.BaseTableAdapter
import com.talvidor.core.common.views.IconFontTextView
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.financechats.common.IndicatorConstants
import com.talvidor.ticker.R
import com.talvidor.ticker.databinding.ItemUsChartSettingNewIndicatorBinding
import com.talvidor.ticker.databinding.ItemUsChartTitleHeadNewBinding
import com.talvidor.ticker.databinding.ItemUsChartTitleMainNewBinding
import com.talvidor.views.table.adapter.TableViewHolder

/**
 * The type value is handed unchanged as the last argument of onItemChanged for child star taps,
 * child row taps and the static companion call, while group star taps pass 3 instead.
 */
class ChartSettingAdapter(
    private val isCrypto: Boolean = false,
    private val type: Int = 0
) : BaseTableAdapter() {
    /**
     * Stays null until setListener is called; every forwarding call uses a safe call, so taps made
     * before then are dropped.
     */
    private var listener: SortItemCallback? = null

    /**
     * Indexed directly by group position in every count, type and bind method, so positions handed
     * in by the base adapter must stay below its size.
     */
    private var viewModels: List<ExpandableIndicatorViewModel> = mutableListOf()
    fun setListener(listener: SortItemCallback) {
        this.listener = listener
    }


    /**
     * Returns the instance last passed to setViewModels, or the empty starting list if none was
     * set.
     */
    fun getViewModels(): List<ExpandableIndicatorViewModel> {
        return viewModels
    }

    /**
     * Stores the given list by reference, without copying, and redraws the whole table; later
     * changes to that list are not announced to the table until another notify call.
     */
    fun setViewModels(datas: List<ExpandableIndicatorViewModel>) {
        this.viewModels = datas
        this.notifyDataSetChanged()
    }


    override fun groupCount(): Int {
        return viewModels.size
    }

    override fun childCount(groupPosition: Int): Int {
        // Throws when groupPosition is out of range; a group whose childViewModels is empty simply
        // has no rows.
        return viewModels[groupPosition].childViewModels.size
    }

    override fun groupViewType(groupPosition: Int): Int {
        // The numbers returned here are the ones matched in createTitleViewHolder and
        // bindTitleViewHolder, so a group model's viewType has to be one those switches list.
        return viewModels[groupPosition].viewType
    }

    override fun childViewType(groupPosition: Int, childPosition: Int): Int {
        // Matched against 11 in createChildViewHolder and bindChildViewHolder; any other number
        // falls to the indicator layout and its branch.
        return viewModels[groupPosition].childViewModels[childPosition].viewType
    }

    override fun createTitleViewHolder(parent: ViewGroup, viewType: Int): TableViewHolder? {
        // Types 10, 12, 15 and 16 share the head layout, 13 and 17 the main title layout, and 14
        // the indicator layout; any other number maps to -1 and no holder is created.
        val layoutId = when (viewType) {
            10, 12, 15, 16 -> R.layout.item_us_chart_title_head_new

            13, 17 -> R.layout.item_us_chart_title_main_new

            14 -> R.layout.item_us_chart_setting_new_indicator
            else -> -1
        }
        if (layoutId != -1) {
            val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
            return TableViewHolder(parent.context, view)
        }
        return null
    }

    override fun bindTitleViewHolder(inputHolder: TableViewHolder, position: Int) {
        // Title rows are indexed by group position, so position is also the index passed to
        // isExpanded and toggleExpanded.
        val model = viewModels[position]
        when (model.viewType) {
            10, 15 -> {
                // Reuses the binding cached under the Int.MIN_VALUE tag, or binds the itemView
                // once and caches it; the cast below holds because types 10 and 15 were inflated
                // with the head layout.
                val binding = holderBinding(inputHolder)
                    ?: ItemUsChartTitleHeadNewBinding.bind(inputHolder.itemView).also {
                        inputHolder.itemView.setTag(Int.MIN_VALUE, it)
                    }
                val item = binding as ItemUsChartTitleHeadNewBinding
                //厚度调整
                item.root.updateLayoutParams {
                    // An expanded group with at least one child gets a 42dp header, otherwise
                    // 50dp; an expanded group whose childViewModels is empty still keeps 50dp.
                    height =
                        (if (isExpanded(position) && model.childViewModels.size > 0) 42 else 50).dpToPx()
                }
                item.headTitle.text = "${model.text} (${model.count})"
                // The chevron is set from the current state on every bind, so a reused holder
                // shows the arrow for its new group.
                item.chartArrowDown.text =
                    if (isExpanded(position)) com.talvidor.core.R.string.icon_chevron_up.getFormattedString() else com.talvidor.core.R.string.icon_chevron_down.getFormattedString()
                // The listener is set again on each bind and captures this position and model;
                // after toggling it recomputes the chevron and height on this view at once rather
                // than waiting for a rebind.
                item.root.setOnClickListener {
                    toggleExpanded(position)
                    item.chartArrowDown.text =
                        if (isExpanded(position)) com.talvidor.core.R.string.icon_chevron_up.getFormattedString() else com.talvidor.core.R.string.icon_chevron_down.getFormattedString()
                    //厚度调整
                    item.root.updateLayoutParams {
                        height =
                            (if (isExpanded(position) && model.childViewModels.size > 0) 42 else 50).dpToPx()
                    }
                }
                //主图指标排序
                if (model.viewType == 10) {
                    // Only type 10 shows the sort controls; both the sort icon and its title open
                    // UsChartindicatorSortActivity from the row's context.
                    item.chartSort.visibility = View.VISIBLE
                    item.chartSortTitle.visibility = View.VISIBLE
                    item.chartSortTitle.setOnClickListener {
                        item.root.context?.apply {
                            this.startActivity(
                                Intent(
                                    this,
                                    UsChartindicatorSortActivity::class.java
                                )
                            )
                        }
                    }
                    item.chartSort.setOnClickListener {
                        item.root.context?.apply {
                            this.startActivity(
                                Intent(
                                    this,
                                    UsChartindicatorSortActivity::class.java
                                )
                            )
                        }
                    }
                } else {
                    item.chartSort.visibility = View.GONE
                    item.chartSortTitle.visibility = View.GONE
                }
            }
            12, 16 -> {
                val binding = holderBinding(inputHolder)
                    ?: ItemUsChartTitleHeadNewBinding.bind(inputHolder.itemView).also {
                        inputHolder.itemView.setTag(Int.MIN_VALUE, it)
                    }
                val item = binding as ItemUsChartTitleHeadNewBinding
                // Types 12 and 16 show the title with its count, but this branch hides the chevron
                // and sort controls and sets no click listener.
                item.headTitle.text = "${model.text} (${model.count})"
                item.chartArrowDown.visibility = View.GONE
                //主图指标排序
                item.chartSort.visibility = View.GONE
                item.chartSortTitle.visibility = View.GONE

            }
            13 -> {
                val binding = holderBinding(inputHolder)
                    ?: ItemUsChartTitleMainNewBinding.bind(inputHolder.itemView).also {
                        inputHolder.itemView.setTag(Int.MIN_VALUE, it)
                    }
                val item = binding as ItemUsChartTitleMainNewBinding
                // Type 13 shows the bare text without a count, unlike type 17.
                item.indicatorTitle.text = model.text
                item.chartArrowDown.text =
                    if (isExpanded(position)) com.talvidor.core.R.string.icon_chevron_up.getFormattedString() else com.talvidor.core.R.string.icon_chevron_down.getFormattedString()
                item.chartArrowDown.visibility = View.VISIBLE
                item.root.setOnClickListener {
                    toggleExpanded(position)
                    item.chartArrowDown.text =
                        if (isExpanded(position)) com.talvidor.core.R.string.icon_chevron_up.getFormattedString() else com.talvidor.core.R.string.icon_chevron_down.getFormattedString()
                }
                //是最后一个则不显示分割线
                item.spaceLine.visibility =
                    if (position != groupCount() - 1 || isExpanded(position)) View.VISIBLE else View.GONE
            }
            17 -> {
                val binding = holderBinding(inputHolder)
                    ?: ItemUsChartTitleMainNewBinding.bind(inputHolder.itemView).also {
                        inputHolder.itemView.setTag(Int.MIN_VALUE, it)
                    }
                val item = binding as ItemUsChartTitleMainNewBinding
                item.indicatorTitle.text = "${model.text} (${model.count})"
                item.chartArrowDown.text =
                    if (isExpanded(position)) com.talvidor.core.R.string.icon_chevron_up.getFormattedString() else com.talvidor.core.R.string.icon_chevron_down.getFormattedString()
                item.chartArrowDown.visibility = View.VISIBLE
                item.ivSelectStar.visibility = View.VISIBLE
                // The star reflects the group's isSelect; it is only restyled on bind, so a tap
                // changes it once the table is rebound.
                updateStarIcon(item.ivSelectStar, model)
                item.ivSelectStar.setOnClickListener {
                    // A group star tap reports the group with a null child, childPosition -1 and 3
                    // as the last argument.
                    listener?.onItemChanged(
                        model.indicatorType,
                        model,
                        null,
                        position,
                        -1,
                        3
                    )
                }
                item.root.setOnClickListener {
                    toggleExpanded(position)
                    item.chartArrowDown.text =
                        if (isExpanded(position)) com.talvidor.core.R.string.icon_chevron_up.getFormattedString() else com.talvidor.core.R.string.icon_chevron_down.getFormattedString()
                }
                //是最后一个则不显示分割线
                item.spaceLine.visibility =
                    if (position != groupCount() - 1 || isExpanded(position)) View.VISIBLE else View.GONE
            }
        }
    }

    override fun createChildViewHolder(parent: ViewGroup, viewType: Int): TableViewHolder {
        val layoutId = when (viewType) {
            // Type 11 children reuse the main title layout; every other child type, including 18,
            // gets the indicator layout, matching the else branch in bindChildViewHolder.
            11 -> R.layout.item_us_chart_title_main_new
            else -> R.layout.item_us_chart_setting_new_indicator
        }
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return TableViewHolder(parent.context, view)
    }

    override fun bindChildViewHolder(
        holder: TableViewHolder,
        groupPosition: Int,
        childPosition: Int
    ) {
        val model = viewModels[groupPosition]
        // A child index past the end of the list leaves the holder as it was.
        if (childPosition < model.childViewModels.size) {
            val childModel = model.childViewModels[childPosition]
            when (childModel.viewType) {
                11 -> {
                    val binding = holderBinding(holder)
                        ?: ItemUsChartTitleMainNewBinding.bind(holder.itemView).also {
                            holder.itemView.setTag(Int.MIN_VALUE, it)
                        }
                    val item = binding as ItemUsChartTitleMainNewBinding
                    item.indicatorTitle.text = "${childModel.text} (${childModel.count})"
                    item.chartArrowDown.visibility = View.GONE
                    item.ivSelectStar.visibility = View.GONE
                    // For type 11 rows the separator is hidden only under the last child of the
                    // first group; every other such row keeps it.
                    item.spaceLine.visibility =
                        if (groupPosition != 0 || childPosition != childCount(groupPosition) - 1) View.VISIBLE else View.GONE
                }
                else -> {
                    val binding =
                        holderBinding(holder)
                            ?: ItemUsChartSettingNewIndicatorBinding.bind(holder.itemView).also {
                                holder.itemView.setTag(Int.MIN_VALUE, it)
                            }
                    val item = binding as ItemUsChartSettingNewIndicatorBinding
                    item.chartSettingMainText.text = highlightBracketText(childModel.text)
                    // The second line shows one of two strings depending on whether
                    // IndicatorConstants accepts the child's indicator type.
                    item.chartSettingSubText.text = holder.context.getString(
                        if (IndicatorConstants.isSupportedIndicator(childModel.indicatorType)) {
                            R.string.GGXQ_Chart_311_2041
                        } else {
                            R.string.GGXQ_Chart_311_2042
                        }
                    )
                    updateWatchlistIcon(item.ivSelectStar, childModel.isSelect)
                    // The star and the whole row send identical arguments, with the constructor's
                    // type as the last one.
                    item.ivSelectStar.setOnClickListener {
                        listener?.onItemChanged(
                            childModel.indicatorType,
                            model,
                            childModel,
                            groupPosition,
                            childPosition,
                            type
                        )
                    }
                    item.root.setOnClickListener {
                        listener?.onItemChanged(
                            childModel.indicatorType,
                            model,
                            childModel,
                            groupPosition,
                            childPosition,
                            type
                        )
                    }
                    // Type 18 gets the info glyph at 16dp and other types the list glyph at 20dp;
                    // setting the size on every bind keeps a reused view from holding the other
                    // size. Both report only the indicator type through onItemSelected.
                    if (childModel.viewType == 18) {
                        item.chartSettingMenu.text = com.talvidor.core.R.string.icon_cyq_info.getFormattedString()
                        item.chartSettingMenu.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                        item.chartSettingMenu.setOnClickListener {
                            listener?.onItemSelected(childModel.indicatorType)
                        }
                    } else {
                        item.chartSettingMenu.text =
                            com.talvidor.core.R.string.icon_liebiaoyangshi_16.getFormattedString()
                        item.chartSettingMenu.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
                        item.chartSettingMenu.setOnClickListener {
                            listener?.onItemSelected(childModel.indicatorType)
                        }
                    }
                    // The divider is hidden only after the very last child of the last group; with
                    // 3 groups where group 2 has 4 children, only group 2, child 3 hides it.
                    item.dividerLine.visibility =
                        if (groupPosition != groupCount() - 1 || childPosition != childCount(
                                groupPosition
                            ) - 1
                        ) View.VISIBLE else View.GONE
                }
            }

        }
    }

    // 取出缓存在 itemView 上的 ViewBinding
    private fun holderBinding(holder: TableViewHolder): ViewBinding? {
        // The safe cast returns null when nothing is cached or the tag holds something else, which
        // makes callers bind the itemView afresh.
        return holder.itemView.getTag(Int.MIN_VALUE) as? ViewBinding
    }

    // 行情 添加清除自选按钮
    private fun updateWatchlistIcon(
        view: IconFontTextView,
        isSelected: Boolean
    ) {
        // Selected uses the fz009 theme color with the added icon, unselected uses nc302 with the
        // add icon; colors are resolved from the view's context on each call, so they follow its
        // current theme.
        if (isSelected) {
            val greenColor =
                ThemeUtils.resolveThemeColor(view.context, com.talvidor.resource.R.attr.fz009)
            view.setText(com.talvidor.core.R.string.icon_added_watchlist)
            view.setTextColor(greenColor)
        } else {
            val textColorG2 =
                ThemeUtils.resolveThemeColor(view.context, com.talvidor.resource.R.attr.nc302)
            view.setText(com.talvidor.core.R.string.icon_add_watchlist)
            view.setTextColor(textColorG2)
        }
    }

    /**
     * Same styling as updateWatchlistIcon, but reads isSelect from a group model instead of taking
     * a flag.
     */
    private fun updateStarIcon(
        view: IconFontTextView,
        model: ExpandableIndicatorViewModel
    ) {
        if (model.isSelect) {
            val greenColor =
                ThemeUtils.resolveThemeColor(view.context, com.talvidor.resource.R.attr.fz009)
            view.setText(com.talvidor.core.R.string.icon_added_watchlist)
            view.setTextColor(greenColor)
        } else {
            val textColorG2 =
                ThemeUtils.resolveThemeColor(view.context, com.talvidor.resource.R.attr.nc302)
            view.setText(com.talvidor.core.R.string.icon_add_watchlist)
            view.setTextColor(textColorG2)
        }
    }

    /**
     * 将文本从第一个括号起的部分缩小显示
     * @param text 原始文本
     */
    private fun highlightBracketText(
        text: String
    ): CharSequence {
        // Only text that contains an opening bracket and ends with the closing bracket of the same
        // kind, ASCII or full-width, is styled; anything else comes back unchanged.
        if ((text.contains("(") && text.endsWith(")")) || (text.contains("\uff08") && text.endsWith("\uff09"))) {
            // start is the first bracket of either kind; takeIf drops index 0, so text that begins
            // with a bracket is returned plain.
            val start = text.indexOfFirst { "(".contains(it) || "\uff08".contains(it) }
                .takeIf { it > 0 }
            if (start != null) {
                // For "MACD(12,26,9)" start is 4 and the length 13, so characters 0 to 3 keep full
                // size and 4 to 12 draw at 0.8 of it.
                val spannable = SpannableStringBuilder(text)
                spannable.setSpan(
                    RelativeSizeSpan(1f),
                    0,
                    start,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                spannable.setSpan(
                    RelativeSizeSpan(0.8f),
                    start,
                    spannable.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                return spannable
            }
        }
        return text
    }

    companion object {
        /** An indicator row's click, in the static form its click-listener class calls. */
        @JvmStatic
        fun `_lambda$AJHYGkr7Zw8_S4iBHuovwrHdXrY`(
            adapter: ChartSettingAdapter,
            child: ExpandableIndicatorViewModel.ChildViewModel,
            group: ExpandableIndicatorViewModel,
            groupPosition: Int,
            childPosition: Int,
            view: View?
        ) {
            // Sends the same arguments as the child row tap in bindChildViewHolder, reading the
            // adapter's private listener and type, and does nothing when no listener is set.
            adapter.listener?.onItemChanged(child.indicatorType, group, child, groupPosition, childPosition, adapter.type)
        }
    }
}
