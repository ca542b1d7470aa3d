/*
 * Turns a list of ExpandableIndicatorViewModel groups, each holding child view models, into rows
 * for ExpandableGroupAdapter. Each model's viewType picks the layout when a row is inflated and
 * the branch when it is bound. Binding reads the shared items list, the compact flag and the base
 * class's expansion state. Header taps toggle expansion and update the arrow and background in
 * place. Row and star taps go to the StickyChartCallback with the indicator type, the models and
 * their positions, and a sort control opens UsChartindicatorSortActivity.
 */
package com.talvidor.ticker.detailsub.activity.chartsetting.us.sticky

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import com.talvidor.commonmodule.ticker.chart.common.model.ExpandableIndicatorViewModel
import com.talvidor.commonmodule.views.expandable.ExpandableGroupAdapter
import com.talvidor.core.common.views.IconFontTextView
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.ui.view.setPaddingHorizontal
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.resource.R
import com.talvidor.ticker.databinding.ItemUsChartSettingNewIndicatorV2Binding
import com.talvidor.ticker.databinding.ItemUsChartTcMainSpaceBinding
import com.talvidor.ticker.databinding.ItemUsChartTitleHeadNewV2Binding
import com.talvidor.ticker.databinding.ItemUsChartTitleMainNewV2Binding
import com.talvidor.ticker.detailsub.activity.chartsetting.us.UsChartindicatorSortActivity
import com.talvidor.views.table.TableHeaderHost
import com.talvidor.views.table.adapter.TableViewHolder

class UsChartSettingAdapter(isCrypto: Boolean = false) : ExpandableGroupAdapter<TableViewHolder, TableViewHolder>(), TableHeaderHost, TableHeaderHost.HeaderViewListener {
    companion object {
        /** A child row's click, as StickyChildClickListener forwards it: the same event as the row's own listener. */
        @JvmStatic
        fun onChildClick(adapter: UsChartSettingAdapter, child: ExpandableIndicatorViewModel.ChildViewModel,
                         group: ExpandableIndicatorViewModel, groupPosition: Int, childPosition: Int, view: View?) {
            // The last argument is 0 for the first group and 1 for any other group, the same rule
            // that bindChildHolder applies to a child row's own click and star.
            adapter.listener?.bindChartData(child.indicatorType, group, child, groupPosition, childPosition, if (groupPosition == 0) 0 else 1)
        }
    }
    private val crypto: Boolean = isCrypto
    /**
     * Stays null until setListener is called; every callback goes through ?., so taps before then
     * do nothing.
     */
    private var listener: StickyChartCallback? = null

    /**
     * Only setItems replaces the list; every count, type and bind lookup indexes into it, so
     * positions must stay consistent with the list last passed in.
     */
    var items: List<ExpandableIndicatorViewModel> = arrayListOf()
        private set
    /**
     * Switches horizontal padding: headers and type 11 children get 24dp instead of 16dp, and
     * indicator children get 36dp instead of 28dp.
     */
    private var compact = false
    /**
     * Each read builds a new background with the theme color, so every row keeps its own bounds.
     * Top-only, bottom-only and fully rounded variants use a 12 radius.
     */
    private val topRoundedBackground get() = DrawableUtils.createRoundDrawable(resolveColor(R.attr.zx009), 12f, 12f, 0f, 0f)
    private val bottomRoundedBackground get() = DrawableUtils.createRoundDrawable(resolveColor(R.attr.zx009), 0f, 0f, 12f, 12f)
    private val plainBackground get() = DrawableUtils.createRoundDrawable(resolveColor(R.attr.zx009), 12f)

    fun setCompact(compact: Boolean) {
        // No refresh is triggered here, so only rows bound after this call pick up the new
        // padding.
        this.compact = compact
    }
    fun setListener(listener: StickyChartCallback) {
        this.listener = listener
    }

    fun setItems(datas: List<ExpandableIndicatorViewModel>) {
        // The list reference is kept as passed rather than copied, and the whole adapter is
        // redrawn because no diff is computed.
        items = datas
        notifyDataSetChanged()
    }

    override fun getGroupCount(): Int {
        return items.size
    }

    override fun getChildCount(group: Int): Int {
        // Child counts and types come straight from each group's childViewModels, so a group with
        // an empty list has no child rows.
        return items[group].childViewModels.size
    }

    override fun getGroupType(group: Int): Int {
        return items[group].viewType
    }

    override fun getChildType(group: Int, child: Int): Int {
        return items[group].childViewModels[child].viewType
    }

    override fun inflateGroupHolder(parent: ViewGroup, i: Int): TableViewHolder? {
        // Group types 10, 12, 15 and 16 share one header layout, and 13 and 17 share another. For
        // any type not listed, no holder is made and null is returned.
        val layoutId = when (i) {
            10, 12, 15, 16 -> com.talvidor.ticker.R.layout.item_us_chart_title_head_new_v2
            13, 17 -> com.talvidor.ticker.R.layout.item_us_chart_title_main_new_v2
            14 -> com.talvidor.ticker.R.layout.item_us_chart_setting_new_indicator_v2
            19, 20 -> com.talvidor.ticker.R.layout.item_us_chart_tc_main_space
            else -> -1
        }
        if (layoutId != -1) {
            val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
            return TableViewHolder(parent.context, view)
        }
        return null
    }

    override fun bindGroupHolder(inputHolder: TableViewHolder, i: Int) {
        val item = items[i]
        when (item.viewType) {
            10, 15 -> {
                // The binding is created on first use and stored in the item view's tag under key
                // Int.MIN_VALUE, so later binds reuse it; the cast assumes the tagged binding
                // matches this view's layout.
                val binding = (inputHolder.itemView.getTag(Int.MIN_VALUE) as? ViewBinding
                    ?: ItemUsChartTitleHeadNewV2Binding.bind(inputHolder.itemView).also {
                        inputHolder.itemView.setTag(Int.MIN_VALUE, it)
                    }) as ItemUsChartTitleHeadNewV2Binding
                binding.headTitle.setText("${item.text} (${item.count})")
                // Padding is set on every bind because recycled views may have been bound under
                // the other compact setting.
                binding.root.setPaddingHorizontal(dpToPx(if (compact) 24 else 16))
                binding.chartArrowDown.setText(
                    if (isExpanded(i))
                        getFormattedString(com.talvidor.core.R.string.icon_chevron_up)
                    else
                        getFormattedString(com.talvidor.core.R.string.icon_chevron_down)
                )
                // The click handler updates the arrow right away from the new expansion state
                // instead of waiting for a rebind. It uses the position i captured when the row
                // was bound.
                binding.root.setOnClickListener {
                    toggleExpanded(i)
                    binding.chartArrowDown.setText(
                        if (isExpanded(i))
                            getFormattedString(com.talvidor.core.R.string.icon_chevron_up)
                        else
                            getFormattedString(com.talvidor.core.R.string.icon_chevron_down)
                    )
                    // Only type 15 switches between the top-rounded and fully rounded background
                    // when toggled; type 10 keeps whatever background it already has.
                    if (item.viewType == 15) {
                        if (isExpanded(i)) {
                            binding.root.background = topRoundedBackground
                        } else {
                            binding.root.background = plainBackground
                        }
                    }
                }
                // Only type 10 shows the sort controls, and both of them open the same sort
                // activity.
                if (item.viewType == 10) {
                    binding.chartSort.isVisible = true
                    binding.chartSortTitle.isVisible = true

                    binding.chartSortTitle.setOnClickListener {
                        val context = binding.root.context
                        context?.startActivity(Intent(context, UsChartindicatorSortActivity::class.java))
                    }
                    binding.chartSort.setOnClickListener {
                        val context = binding.root.context
                        context?.startActivity(Intent(context, UsChartindicatorSortActivity::class.java))
                    }
                } else {
                    binding.chartSort.isVisible = false
                    binding.chartSortTitle.isVisible = false
                    // On bind, type 15 picks its background from the current expansion state,
                    // matching what its click handler sets.
                    if (isExpanded(i)) {
                        binding.root.background = topRoundedBackground
                    } else {
                        binding.root.background = plainBackground
                    }
                }
            }
            12, 16 -> {
                val binding = (inputHolder.itemView.getTag(Int.MIN_VALUE) as? ViewBinding
                    ?: ItemUsChartTitleHeadNewV2Binding.bind(inputHolder.itemView).also {
                        inputHolder.itemView.setTag(Int.MIN_VALUE, it)
                    }) as ItemUsChartTitleHeadNewV2Binding
                binding.root.setPaddingHorizontal(dpToPx(if (compact) 24 else 16))
                binding.headTitle.setText("${item.text} (${item.count})")
                // Types 12 and 16 bind as plain headers with no arrow or sort controls, and no
                // click handler is set here; only type 16 gets a background.
                binding.chartArrowDown.isVisible = false
                binding.chartSort.isVisible = false
                binding.chartSortTitle.isVisible = false
                if (item.viewType == 16) {
                    binding.root.background = topRoundedBackground
                }
            }
            13 -> {
                val binding = (inputHolder.itemView.getTag(Int.MIN_VALUE) as? ViewBinding
                    ?: ItemUsChartTitleMainNewV2Binding.bind(inputHolder.itemView).also {
                        inputHolder.itemView.setTag(Int.MIN_VALUE, it)
                    }) as ItemUsChartTitleMainNewV2Binding
                binding.root.setPaddingHorizontal(dpToPx(if (compact) 24 else 16))
                binding.indicatorTitle.setText(item.text)
                binding.chartArrowDown.setText(
                    if (isExpanded(i))
                        getFormattedString(com.talvidor.core.R.string.icon_chevron_up)
                    else
                        getFormattedString(com.talvidor.core.R.string.icon_chevron_down)
                )
                binding.chartArrowDown.isVisible = true

                binding.root.setOnClickListener {
                    toggleExpanded(i)
                    binding.chartArrowDown.setText(
                        if (isExpanded(i))
                            getFormattedString(com.talvidor.core.R.string.icon_chevron_up)
                        else
                            getFormattedString(com.talvidor.core.R.string.icon_chevron_down)
                    )
                }
                // The separator is hidden only on the last group while it is collapsed. For
                // example, with 5 groups, group 4 collapsed hides it, while group 4 expanded or
                // group 3 shows it.
                binding.spaceLine.isVisible = i != getGroupCount() - 1 || isExpanded(i)

            }
            17 -> {
                val binding = (inputHolder.itemView.getTag(Int.MIN_VALUE) as? ViewBinding
                    ?: ItemUsChartTitleMainNewV2Binding.bind(inputHolder.itemView).also {
                        inputHolder.itemView.setTag(Int.MIN_VALUE, it)
                    }) as ItemUsChartTitleMainNewV2Binding
                binding.root.setPaddingHorizontal(dpToPx(if (compact) 24 else 16))
                // Unlike type 13, this title adds the count, and the star shows the group's own
                // selection.
                binding.indicatorTitle.setText("${item.text} (${item.count})")
                binding.chartArrowDown.isVisible = true
                binding.ivSelectStar.isVisible = true
                bindStarIcon(binding.ivSelectStar, item)
                binding.ivSelectStar.setOnClickListener {
                    // A group-level star tap passes a null child, child position -1 and a last
                    // argument of 3.
                    listener?.bindChartData(item.indicatorType, item, null, i, -1, 3)
                }
                binding.root.setOnClickListener {
                    toggleExpanded(i)
                    binding.chartArrowDown.setText(
                        if (isExpanded(i))
                            getFormattedString(com.talvidor.core.R.string.icon_chevron_up)
                        else
                            getFormattedString(com.talvidor.core.R.string.icon_chevron_down)
                    )
                    // Only the last indicator group changes its background on toggle: flat when
                    // expanded, so the group runs into its children, and bottom-rounded when
                    // collapsed.
                    val lastGroupIndex = getLastGroupIndex()
                    if (i == lastGroupIndex) {
                        if (isExpanded(i)) {
                            binding.root.background = ColorDrawable(resolveColor(R.attr.zx009))
                        } else {
                            binding.root.background = bottomRoundedBackground
                        }
                        binding.spaceLine.isVisible = !(i == getGroupCount() - 2 && !isExpanded(i))
                    }
                }
                // Compares against count - 2 because a trailing spacer group can follow. For
                // example, with 6 groups, group 4 collapsed hides the separator.
                binding.spaceLine.isVisible = i != getGroupCount() - 2 || isExpanded(i)

                binding.chartArrowDown.setText(
                    if (isExpanded(i))
                        getFormattedString(com.talvidor.core.R.string.icon_chevron_up)
                    else
                        getFormattedString(com.talvidor.core.R.string.icon_chevron_down)
                )

                // getLastGroupIndex reads the last element of items, so it needs a non-empty list.
                // Here items is never empty, because items[i] has already been read.
                if (items.size > 0 ) {
                    val lastGroupIndex = getLastGroupIndex()
                    if (i == lastGroupIndex) {
                        if (isExpanded(i)) {
                            binding.root.background = ColorDrawable(resolveColor(R.attr.zx009))
                        } else {
                            binding.root.background = bottomRoundedBackground
                        }
                    } else {
                        // Type 17 groups other than the last always get the flat theme color, so a
                        // recycled holder drops any rounded background from an earlier position.
                        binding.root.background = ColorDrawable(resolveColor(R.attr.zx009))
                    }

                }
            }
            20 -> {
                val binding = (inputHolder.itemView.getTag(Int.MIN_VALUE) as? ViewBinding
                    ?: ItemUsChartTcMainSpaceBinding.bind(inputHolder.itemView).also {
                        inputHolder.itemView.setTag(Int.MIN_VALUE, it)
                    }) as ItemUsChartTcMainSpaceBinding
                val layoutParams = binding.root.layoutParams
                // The spacer's height is fixed at 40dp on each bind, whatever the layout declares.
                layoutParams.height = dpToPx(40)
                binding.root.layoutParams = layoutParams
            }
        }
    }

    // 获取最后一个指标组的索引（用于判断底部圆角）
    private fun getLastGroupIndex(): Int {
        // 如果末尾是间隔项，则最后一个指标组在倒数第二个位置
        return if (hasSpaceGroup()) {
            // Example: 6 items ending in a type 20 spacer give 4, and without the spacer the
            // result is 5.
            items.lastIndex - 1
        } else {
            items.lastIndex
        }
    }

    // 检查末尾是否为间隔项
    private fun hasSpaceGroup(): Boolean {
        // Throws on an empty list, because lastIndex is then -1.
        return items[items.lastIndex].viewType == 20
    }

    override fun inflateChildHolder(parent: ViewGroup, i: Int): TableViewHolder {
        // Children with type 11 reuse the group title layout, and every other child type gets the
        // indicator row layout.
        val layoutId = if (i == 11) {
            com.talvidor.ticker.R.layout.item_us_chart_title_main_new_v2
        } else {
            com.talvidor.ticker.R.layout.item_us_chart_setting_new_indicator_v2
        }
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return TableViewHolder(parent.context, view)
    }

    override fun bindChildHolder(holder: TableViewHolder, i: Int, i1: Int) {
        val item = items[i]
        // Child positions past the group's current child list are ignored, and the holder is left
        // as it was.
        if (i1 < item.childViewModels.size) {
            val childItem = item.childViewModels[i1]
            when (childItem.viewType) {
                11 -> {
                    val binding = (holder.itemView.getTag(Int.MIN_VALUE) as? ViewBinding
                        ?: ItemUsChartTitleMainNewV2Binding.bind(holder.itemView).also {
                            holder.itemView.setTag(Int.MIN_VALUE, it)
                        }) as ItemUsChartTitleMainNewV2Binding
                    binding.root.setPaddingHorizontal(dpToPx(if (compact) 24 else 16))
                    binding.indicatorTitle.setText("${childItem.text} (${childItem.count})")
                    binding.chartArrowDown.isVisible = false
                    binding.ivSelectStar.isVisible = false
                    // The separator is hidden only under the last child of the first group.
                    binding.spaceLine.isVisible = !(i == 0 && i1 == getChildCount(i) - 1)
                }
                else -> {
                    val binding = (holder.itemView.getTag(Int.MIN_VALUE) as? ViewBinding
                        ?: ItemUsChartSettingNewIndicatorV2Binding.bind(holder.itemView).also {
                            holder.itemView.setTag(Int.MIN_VALUE, it)
                        }) as ItemUsChartSettingNewIndicatorV2Binding
                    binding.root.setPaddingHorizontal(dpToPx(if (compact) 36 else 28))
                    // Text that contains a parenthesis is shown with the part from that
                    // parenthesis onward in smaller type.
                    binding.chartSettingMainText.setText(styleParentheses(childItem.text))
                    // The star state comes from childItem.isSelect. It changes only when the data
                    // changes and the list is bound again, not when the star is tapped.
                    updateStarIcon(binding.ivSelectStar, childItem.isSelect)

                    binding.ivSelectStar.setOnClickListener {
                        // The star and the whole row send the same arguments, so both have the
                        // same effect.
                        listener?.bindChartData(childItem.indicatorType,item, childItem, i, i1, if (i == 0) 0 else 1)
                    }

                    binding.root.setOnClickListener {
                        listener?.bindChartData(childItem.indicatorType, item, childItem, i,i1,  if (i == 0) 0 else 1)
                    }
                    // Hides the divider under the last child of the last indicator group. For type
                    // 18 rows the block below sets it again.
                    binding.dividerLine.isVisible = !(i == getLastGroupIndex() && i1 == getChildCount(i) - 1)

                    // For type 18, the last child of the first group or of the last indicator
                    // group gets a bottom-rounded background and no divider. Every other type 18
                    // child gets a flat background and a divider.
                    if(childItem.viewType == 18 ) {
                        binding.chartSettingMenu.setText(getFormattedString(com.talvidor.core.R.string.icon_cyq_info))
                        binding.chartSettingMenu.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                        binding.chartSettingMenu.setOnClickListener {
                            listener?.onIndexChanged(childItem.indicatorType)
                        }
                        if (i == 0 && i1 == item.childViewModels.size - 1 ) {
                            binding.root.background = bottomRoundedBackground
                            binding.dividerLine.isVisible = false
                        } else if (i == getLastGroupIndex() && i1 == item.childViewModels.size - 1 ) {
                            binding.root.background = bottomRoundedBackground
                            binding.dividerLine.isVisible = false
                        } else {
                            binding.dividerLine.isVisible = true
                            binding.root.background = ColorDrawable(resolveColor(R.attr.zx009))
                        }
                    } else {
                        // Non-18 children only change the menu icon and its size; their background
                        // is not set here.
                        binding.chartSettingMenu.setText(getFormattedString(com.talvidor.core.R.string.icon_liebiaoyangshi_16))
                        binding.chartSettingMenu.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
                        // Both menu variants report only the indicator type through
                        // onIndexChanged, not the positions or models.
                        binding.chartSettingMenu.setOnClickListener {
                            listener?.onIndexChanged(childItem.indicatorType)
                        }
                    }
                }
            }
        }
    }

    private fun updateStarIcon(starView: IconFontTextView, isSelected: Boolean) {
        // A selected star shows the added icon in the fz009 theme color, and an unselected star
        // shows the add icon in nc302.
        if (isSelected) {
            val color = ThemeUtils.resolveThemeColor(starView.context, R.attr.fz009)
            starView.setText(com.talvidor.core.R.string.icon_added_watchlist)
            starView.setTextColor(color)
        } else {
            val color = ThemeUtils.resolveThemeColor(starView.context, R.attr.nc302)
            starView.setText(com.talvidor.core.R.string.icon_add_watchlist)
            starView.setTextColor(color)
        }
    }

    private fun bindStarIcon(starView: IconFontTextView, item: ExpandableIndicatorViewModel) {
        // Uses the same icons and colors as updateStarIcon, reading the flag from the group model.
        if (item.isSelect) {
            val color = ThemeUtils.resolveThemeColor(starView.context, R.attr.fz009)
            starView.setText(com.talvidor.core.R.string.icon_added_watchlist)
            starView.setTextColor(color)
        } else {
            val color = ThemeUtils.resolveThemeColor(starView.context, R.attr.nc302)
            starView.setText(com.talvidor.core.R.string.icon_add_watchlist)
            starView.setTextColor(color)
        }
    }

    // 括号及其后的部分以较小字号显示
    private fun styleParentheses(s: String): CharSequence {
        // A string passes this check only if it has a matching ASCII pair or a matching full-width
        // pair. The split then uses the first opening bracket of either kind.
        if ((s.contains("(") && s.contains(")")) || (s.contains("（") && s.contains("）"))) {
            val index = s.indexOfFirst { c -> "(".contains(c) || "（".contains(c) }

            // A bracket at index 0 gives plain text. Example: "MACD(12,26,9)" has index 4, so
            // "MACD" stays at full size and "(12,26,9)" is shown at 0.8.
            return if (index > 0) {
                val result = SpannableStringBuilder(s)
                result.setSpan(RelativeSizeSpan(1.0f), 0, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                result.setSpan(RelativeSizeSpan(0.8f), index, result.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                result
            } else {
                s
            }
        } else {
            return s
        }
    }


    override fun shouldInterceptScroll(i: Int): Boolean {
        // Compares the absolute value of the flat row's view type, so the sign of the type does
        // not change the result. Only types 15, 16, 17 and 19 return true.
        val abs = Math.abs(getItemViewType(i))
        return 16 == abs || 15 == abs || 17 == abs || 19 == abs
    }

    override fun onHeaderAttached(view: View?) {
        if (view != null) {
            // Hides the separator in the attached header view. The safe call leaves layouts
            // without a space_line view unchanged.
            view.findViewById<View>(com.talvidor.ticker.R.id.space_line)?.isVisible = false
        }
    }

    override fun onHeaderDetached(view: View?) {
        // Detaching only logs; nothing attached in onHeaderAttached is undone here.
        Log.d(ExpandableGroupAdapter.TAG, "teardownStickyHeaderView")
    }
}
