/*
 * Backs a RecyclerView of stock-screener filter rows: setItems stores a leading empty row plus the
 * given ScreenerItems, and each item's viewType picks the layout to inflate and how the row is
 * bound. The row kinds are title, toggle, dropdown and range. A click changes the bound item in
 * place (selection flag, chosen option description and value, rule map entry), updates the visible
 * view directly, then reports a FilterItem event through listener. Dropdown rows open a
 * single-choice or multi-choice OverlayPopup, placed by which half of the screen the row sits in.
 * Row backgrounds are built lazily from theme colours and then reused.
 */
package com.talvidor.pad.market.item.stockscreen.adapter

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.overlay.OverlayPopup
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ScreenUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.marketmodule.screener.stocks.builder.item.FilterChooseItem
import com.talvidor.marketmodule.screener.stocks.builder.item.FilterEmptyItem
import com.talvidor.marketmodule.screener.stocks.builder.item.FilterRangeItem
import com.talvidor.marketmodule.screener.stocks.builder.item.FilterSelectItem
import com.talvidor.marketmodule.screener.stocks.builder.item.FilterTitleItem
import com.talvidor.marketmodule.screener.stocks.builder.item.ScreenerItem
import com.talvidor.marketmodule.screener.stocksv2.StockScreenerConfManager
import com.talvidor.networkapi.logging.JsonUtils
import com.talvidor.pad.market.R
import com.talvidor.pad.market.item.stockscreen.adapter2.SimpleSelectPopup
import com.talvidor.pad.market.item.stockscreen.adapter2.ValueSelectPopup
import com.talvidor.pad.market.item.stockscreen.view.ItemFilterRangeLayout
import com.talvidor.resource.R as ResourceR

class FilterItemAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Once setItems has run, position 0 is the FilterEmptyItem it inserts, so adapter positions
     * are one more than indexes in the list passed in.
     */
    private val items: MutableList<ScreenerItem> = mutableListOf()
    /**
     * Receives each user change: Toggle from select rows, SingleValue or MultiValue from
     * dropdowns, Placeholder from range rows. When null, clicks still change the items but nothing
     * is notified.
     */
    var listener: ((FilterItem) -> Unit)? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createItemViewHolder only ever returns a CommonViewHolder.
        bindItemViewHolder(holder as CommonViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    /**
     * Replaces the whole content and redraws every row, so an empty list still yields one empty
     * row.
     */
    fun setItems(data: List<ScreenerItem>) {
        this.items.clear()
        this.items.add(FilterEmptyItem())
        this.items.addAll(data)
        notifyDataSetChanged()
    }

    fun refreshItem(item: ScreenerItem) {
        // indexOf searches the same list that holds the leading empty row, so the index is already
        // an adapter position; matching uses the item's equals.
        notifyItemChanged(items.indexOf(item))
    }

    /**
     * Unknown view types, including the -1 that getItemViewType returns for a missing item, fall
     * back to the dropdown layout.
     */
    fun createItemViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        // 视图类型：3 区间，4 标题，5 选择，6 下拉，7 空
        val layout = when (viewType) {
            4 -> {
                R.layout.item_filter_title
            }
            5 -> {
                R.layout.item_filter_select
            }
            6 -> {
                R.layout.item_filter_choose
            }
            3 -> {
                R.layout.layout_filter_range
            }
            7 -> {
                R.layout.item_filter_empty
            }
            else -> R.layout.item_filter_choose
        }
        val view = LayoutInflater.from(context).inflate(layout, parent, false)
        // Only layouts that contain llFilterSelect get the outline; the safe call skips the rest.
        val llSelect = view.findViewById<View>(R.id.llFilterSelect)
        llSelect?.background = outlineBackground
        return CommonViewHolder.wrap(parent.context, view)
    }

    fun bindItemViewHolder(holder: CommonViewHolder, position: Int) {
        // A position with no item leaves the holder unbound.
        val data = items.getOrNull(position) ?: return
        val viewType = getItemViewType(position)
        // Both the item class and its viewType must match a branch; if they disagree, the row
        // keeps whatever the holder showed before.
        if (data is FilterTitleItem && viewType == 4) {
            val tvTitle = holder.findView<TextView>(R.id.tvTitle)
            tvTitle.text = data.title
        } else if (data is FilterSelectItem && viewType == 5) {
            val tvContent = holder.findView<TextView>(R.id.tvContent)
            tvContent.text = data.mScreenerName
            // Enabled rows use the gradient background with nc401 text when selected and the plain
            // rounded background with nc301 text otherwise; disabled rows show nc301 at 30% alpha
            // whatever isSelect is.
            if (data.isEnable) {
                tvContent.background = if (data.isSelect) selectedBackground else normalBackground
                tvContent.setTextColor(
                    if (data.isSelect) ThemeUtils.resolveThemeColor(context, ResourceR.attr.nc401) else ThemeUtils.resolveThemeColor(
                        context, ResourceR.attr.nc301
                    )
                )
                tvContent.isEnabled = data.isEnable
            } else {
                tvContent.background = disabledBackground
                tvContent.setTextColor(ColorUtils.applyAlpha(0.3f, ThemeUtils.resolveThemeColor(context, ResourceR.attr.nc301)))
                tvContent.isEnabled = data.isEnable
            }

            // The listener is attached even for disabled items; onFilterItemClick ignores them.
            tvContent.setOnClickListener {
                onFilterItemClick(data, tvContent, it)
            }
        } else if (data is FilterChooseItem && viewType == 6) {
            val tvName = holder.findView<TextView>(R.id.tvName)
            val tvValue = holder.findView<TextView>(R.id.tvValue)
            val llSelect = holder.findView<View>(R.id.llFilterSelect)
            tvName.text = data.mScreenerName
            tvValue.text = data.mSelectedScreenerOptionDesc

            if (data.isEnable) {
                tvValue.setTextColor(ThemeUtils.resolveThemeColor(context, ResourceR.attr.nc301))
            } else {
                tvValue.setTextColor(ColorUtils.applyAlpha(0.3f, ThemeUtils.resolveThemeColor(context, ResourceR.attr.nc301)))
            }

            llSelect.isEnabled = data.isEnable
            // Only enabled rows get a click handler, which opens the option dropdown anchored at
            // tvValue.
            llSelect.takeIf { data.isEnable }?.setOnClickListener {
                onFilterOptionClick(data, tvValue, holder, it)
            }
        } else if (data is FilterRangeItem && viewType == 3) {
            val view = holder.findView<ItemFilterRangeLayout>(R.id.llFilterRange)
            // Range edits are reported as a Placeholder wrapping the bound item; the callback is
            // set before viewModel is assigned.
            view.listener = {
                listener?.invoke(FilterItem.Placeholder(data))
            }
            view.viewModel = data
        }
    }

    // 点击切换选中状态
    private fun onFilterItemClick(data: ScreenerItem, view: TextView, view1: View) {
        // Returns early for disabled items, as a second check after the view's own enabled state.
        if (!data.isEnable) return
        val data1 = data as FilterSelectItem
        // Flips the flag on the model itself and repaints with the same rules as binding, so the
        // row looks the same after a rebind.
        data1.isSelect = !data1.isSelect
        view.background = if (data1.isSelect) selectedBackground else normalBackground
        view.setTextColor(
            if (data1.isSelect) ThemeUtils.resolveThemeColor(context, ResourceR.attr.nc401) else ThemeUtils.resolveThemeColor(
                context, ResourceR.attr.nc301
            )
        )
        // Sends the new state, for example true after a first click on an unselected chip.
        listener?.invoke(FilterItem.Toggle(data1, data1.isSelect))
    }

    // 点击弹出下拉选项（单选/多选）
    private fun onFilterOptionClick(
        data: ScreenerItem,
        view: TextView,
        holder: CommonViewHolder,
        view1: View
    ) {
        // Disabled rows never reach here through binding, but the check keeps a direct call
        // harmless.
        if (!data.isEnable) return
        // 下拉选择区（单选/多选）
        val data1 = data as FilterChooseItem

        // 显示自定义下拉（OverlayPopup）
        showOptionDropdown(data1, view, holder.findView<View>(R.id.iconDown))
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        // Returns -1 for a position past the end.
        return items.getOrNull(position)?.viewType ?: -1
    }

    private val normalBackground by lazy {
        // The lazy backgrounds resolve theme colours on first use, then the same instances are
        // shared by every row.
        DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(context, ResourceR.attr.nc125), floatArrayOf(2f))
    }
    private val selectedBackground by lazy {
        // Selected chips use a top-left to bottom-right gradient of nc407 and nc408 at 15% alpha,
        // plus nc408 at 15% and a 1dp value, with corner radius 2.
        val drawable = DrawableUtils.createGradientDrawable(
            GradientDrawable.Orientation.TL_BR,
            ColorUtils.applyAlpha(0.15f, ThemeUtils.resolveThemeColor(context, ResourceR.attr.nc408)),
            1.dpToPx(context).toFloat(),
            floatArrayOf(2f),
            intArrayOf(
                ColorUtils.applyAlpha(0.15f, ThemeUtils.resolveThemeColor(context, ResourceR.attr.nc407)),
                ColorUtils.applyAlpha(0.15f, ThemeUtils.resolveThemeColor(context, ResourceR.attr.nc408)),
            )
        )
        drawable
    }
    private val outlineBackground by lazy { DrawableUtils.createStrokeDrawable(1, ThemeUtils.resolveThemeColor(context, ResourceR.attr.nc103), floatArrayOf(2f)) }
    private val disabledBackground by lazy {
        // Disabled chips use nc123 at 30% alpha with corner radius 2.
        val color1 = ColorUtils.applyAlpha(0.3f, ThemeUtils.resolveThemeColor(context, ResourceR.attr.nc123))
        DrawableUtils.createRoundDrawable(color1, floatArrayOf(2f))
    }
    // 显示自定义下拉选择弹框（OverlayPopup）
    private fun showOptionDropdown(screenerItem: FilterChooseItem, targetView: TextView, iconDown: View?) {
        // isSimpleSelect decides between the single-choice and multi-choice popup.
        val isSimpleSelect = screenerItem.isSimpleSelect
        val popup: OverlayPopup = if (isSimpleSelect) {
            // The description uses prettyId, or id when prettyId is empty, passed through
            // translateValue; the raw id is stored as the value and as listValue of the rule found
            // under mId, if one exists.
            SimpleSelectPopup(context, screenerItem) { rule, _, valueItem ->
                // 更新数据源
                val desc = StockScreenerConfManager.getInstance().translateValue(
                    if (TextUtils.isEmpty(valueItem.prettyId)) valueItem.id else valueItem.prettyId
                )
                screenerItem.mSelectedScreenerOptionDesc = desc
                screenerItem.mSelectedScreenerOptionValue = valueItem.id
                screenerItem.mSelectedRuleMap?.get(screenerItem.mId)?.listValue = valueItem.id

                // 更新UI
                targetView.text = desc
                listener?.invoke(FilterItem.SingleValue(rule, screenerItem, valueItem))
            }
        } else {
            // Multi-choice joins the translated descriptions with a comma and no space, so options
            // translating to X and Y give "X,Y", and collects their raw ids in the same order.
            ValueSelectPopup(context, screenerItem) { rule, _, values ->
                val valueDesc = StringBuilder()
                val valueId = ArrayList<String>()
                var isFirst = true
                values.forEach {
                    val optionId = it.id
                    valueId.add(optionId)
                    if (!isFirst) valueDesc.append(",")
                    valueDesc.append(
                        StockScreenerConfManager.getInstance().translateValue(
                            if (TextUtils.isEmpty(it.prettyId)) it.id else it.prettyId
                        )
                    )
                    isFirst = false
                }
                screenerItem.mSelectedScreenerOptionDesc = valueDesc.toString()
                // The id list is stored as one JsonUtils string, both in the item and as
                // multipleValue of the rule under mId; no selections give an empty description.
                val valueIdString = JsonUtils.toJsonString(valueId)
                screenerItem.mSelectedScreenerOptionValue = valueIdString
                screenerItem.mSelectedRuleMap?.get(screenerItem.mId)?.multipleValue = valueIdString

                // 更新UI
                targetView.text = valueDesc.toString()
                // 回调
                listener?.invoke(FilterItem.MultiValue(rule, screenerItem, values))
            }
        }

        // 计算下拉框位置
        val location = IntArray(2)
        // The anchor's window y coordinate decides the vertical nudge; with a screen height of
        // 2000, y 1200 is above 1000, so the offset is -4dp, while y 400 gives +4dp.
        targetView.getLocationInWindow(location)
        // The popup always shifts 4dp left of the anchor.
        val offsetX = -4.dpToPx()
        val screenHeight = ScreenUtils.getScreenHeight(context)
        val offsetY: Int = if (location[1] > screenHeight / 2f) {
            // 下半屏：向上偏移
            (-4).dpToPx()
        } else {
            // 上半屏：向下偏移
            4.dpToPx()
        }

        // The arrow turns 180 degrees while the popup is open.
        popup.showAsDropDown(targetView, offsetX, offsetY)
        // 打开时旋转图标180° （iconDown）
        iconDown?.rotation = 180f
        // The dismiss listener puts the arrow back however the popup closes.
        popup.setOnDismissListener {
            // 关闭时复位
            resetArrowRotation(iconDown)
        }
    }

    // 复位下拉箭头旋转角度
    private fun resetArrowRotation(iconDown: View?) {
        // The safe call covers layouts with no iconDown view.
        iconDown?.rotation = 0f
    }
}
