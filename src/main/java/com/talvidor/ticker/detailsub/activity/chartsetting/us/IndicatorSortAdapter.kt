/*
 * Backs a drag-to-reorder list of chart indicators grouped under headers. Each model's viewType
 * picks the row kind: headers inflate a title layout and all other rows inflate an indicator
 * layout with a drag handle. When the adapter is attached it wires up an ItemTouchHelper. Pressing
 * a handle starts a drag, and the helper then calls moveItem. moveItem only swaps rows of the same
 * kind and the same main-indicator status, reorders the shared list and reports the move to the
 * listener. onSelectionChanged tints the dragged row and restores its colour when the drag goes
 * idle.
 */
package com.talvidor.ticker.detailsub.activity.chartsetting.us

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import com.talvidor.commonmodule.support.DragSwipeCallback
import com.talvidor.commonmodule.support.SwipeDragListener
import com.talvidor.commonmodule.ticker.chart.common.color.ChartConfigManager
import com.talvidor.commonmodule.ticker.chart.common.model.ExpandableIndicatorViewModel
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.ui.view.setTopMargin
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.ticker.R
import com.talvidor.ticker.databinding.ItemUsChartSettingSortIndicatorBinding
import com.talvidor.ticker.databinding.ItemUsChartTitleMainNewBinding
import com.talvidor.views.table.adapter.TableViewHolder

class IndicatorSortAdapter(private val isCrypto: Boolean = false) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    SwipeDragListener {
    /**
     * These are view type codes read from each model's viewType. Only a typeItemLast row can lose
     * its divider, and only when it sits in the final position.
     */
    companion object {
        val typeHeaderMain = 11
        val typeHeaderSub = 12
        val typeItem = 13
        val typeItemLast = 14
    }

    private var listener: IndicatorMoveListener? = null
    private var touchHelper: ItemTouchHelper? = null
    /**
     * Holds the row being dragged so its background can be restored once the drag state returns to
     * idle.
     */
    private var dragHolder: RecyclerView.ViewHolder? = null
    private var items = mutableListOf<ExpandableIndicatorViewModel>()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast fails for any other holder class, but createHolder only produces
        // TableViewHolder.
        holder as TableViewHolder
        bindHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType) as RecyclerView.ViewHolder
    }

    fun setListener(listener: IndicatorMoveListener?) {
        this.listener = listener
    }

    fun setItems(datas: MutableList<ExpandableIndicatorViewModel>) {
        // The list is kept as passed rather than copied, so moveItem also reorders the caller's
        // list.
        this.items = datas
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].viewType
    }

    fun createHolder(parent: ViewGroup, viewType: Int): TableViewHolder {
        // Both header types use the title layout, and every other value, including unknown ones,
        // uses the indicator row layout.
        val resId = if (viewType == typeHeaderMain || viewType == typeHeaderSub) {
            R.layout.item_us_chart_title_main_new
        } else {
            R.layout.item_us_chart_setting_sort_indicator
        }
        val view = LayoutInflater.from(parent.context).inflate(resId, parent, false)
        return TableViewHolder(parent.context, view)
    }

    fun bindHolder(holder: TableViewHolder, position: Int) {
        val data = items[position]
        if (data.viewType == typeItem || data.viewType == typeItemLast) {
            // 复用缓存在itemView tag中的ViewBinding
            var cached = holder.itemView.getTag(Int.MIN_VALUE) as? ViewBinding
            if (cached == null) {
                cached = ItemUsChartSettingSortIndicatorBinding.bind(holder.itemView)
                holder.itemView.setTag(Int.MIN_VALUE, cached)
            }
            // The cast holds because RecyclerView reuses holders only within one view type, and
            // row types always inflate the indicator layout.
            val binding = cached as ItemUsChartSettingSortIndicatorBinding
            // The divider is reset on every bind because a recycled view may still have it hidden
            // from an earlier position.
            binding.spaceLine.visibility = View.VISIBLE
            // Only the final row loses its divider, and only if it is typeItemLast. For example,
            // in [header, A, header, C, D], D at position 4 hides its line while A keeps its own.
            if (position == items.size - 1 && items[position].viewType == typeItemLast) {
                binding.spaceLine.visibility = View.GONE
            }
            // A press on the handle starts a drag and every touch event is consumed; before
            // attachment touchHelper is null and nothing happens.
            binding.chartSettingDrag.setOnTouchListener { v, event ->
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    touchHelper?.startDrag(holder)
                }
                true
            }
            // Text from the first parenthesis onward is shrunk; see styleParentheses.
            binding.chartSettingMainText.text = styleParentheses(data.text)
        } else {
            // 复用缓存在itemView tag中的ViewBinding
            var cached = holder.itemView.getTag(Int.MIN_VALUE) as? ViewBinding
            if (cached == null) {
                cached = ItemUsChartTitleMainNewBinding.bind(holder.itemView)
                holder.itemView.setTag(Int.MIN_VALUE, cached)
            }
            val binding = cached as ItemUsChartTitleMainNewBinding
            binding.indicatorTitle.text = data.text
            // The 16dp top margin is applied again on every header bind.
            binding.root.setTopMargin(16.dpToPx())
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // This adapter is passed to the callback as its SwipeDragListener, so drag events come
        // back through moveItem, removeItem and onSelectionChanged.
        val callback = DragSwipeCallback(this, true)
        touchHelper = ItemTouchHelper(callback)
        // Each attach creates a new helper, which replaces the reference held for handle presses.
        touchHelper!!.attachToRecyclerView(recyclerView)
    }

    override fun moveItem(from: Int, to: Int): Boolean {
        // Rows of different kinds never swap, so main rows (typeItem) and sub rows (typeItemLast)
        // stay in their own groups and headers stay fixed.
        if (items[from].viewType != items[to].viewType) {
            return false
        }
        if (items[from].viewType != typeItemLast && items[from].viewType != typeItem) {
            return false
        }

        val fromIndicator = items[from].indicatorType
        val toIndicator = items[to].indicatorType
        // Both indicators must agree on main status; this same flag is what the listener receives
        // as isCrypto.
        val maybeCrypto = ChartConfigManager.isMainIndicator(fromIndicator)
        val maybeCrypto2 = ChartConfigManager.isMainIndicator(toIndicator)
        if (maybeCrypto != maybeCrypto2) {
            return false
        }
        // Remove then insert also works for adjacent steps. For example, from=2, to=1 takes the
        // row out of index 2 and puts it back at index 1.
        items.add(to, items.removeAt(from))
        notifyItemMoved(from, to)
        // When either end is the last position, both rows are rebound so bindHolder recomputes
        // which one hides its divider.
        if (to == itemCount - 1 || from == itemCount - 1) {
            // 移到最后一位时，相关item的分割线状态会变化，需要刷新这两个位置。
            notifyItemChanged(to)
            notifyItemChanged(from)
        }
        // The listener is called only after the list has changed, and it receives adapter
        // positions, which include header rows.
        listener?.onIndicatorMoved(maybeCrypto, from, to)
        return true
    }

    override fun removeItem(position: Int): Boolean {
        // Swipe removal is always rejected.
        return false
    }

    override fun onSelectionChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        // On drag start the row gets the c102 theme colour and is remembered.
        if (viewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            dragHolder = viewHolder
            viewHolder.itemView.setBackgroundColor(
                ThemeUtils.resolveThemeColor(
                    viewHolder.itemView.context,
                    com.talvidor.resource.R.attr.c102
                )
            )
            viewHolder.itemView.invalidate()
        }
        // On idle the remembered row goes back to c101 and is cleared, so the restore runs at most
        // once per drag.
        if (dragHolder != null && actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            dragHolder!!.itemView.setBackgroundColor(
                ThemeUtils.resolveThemeColor(
                    dragHolder!!.itemView.context,
                    com.talvidor.resource.R.attr.c101
                )
            )
            dragHolder!!.itemView.invalidate()
            dragHolder = null
        }
    }


    private fun styleParentheses(str:String):CharSequence{
        // The string comes back unchanged unless it holds both ASCII parentheses or both
        // full-width ones; a mixed pair such as "A(x）" is not styled.
        if ((!str.contains("(") || !str.contains(")")) && (!str.contains("（") || !str.contains("）"))) return str
        val parentheses = "(（"
        // 判断是否有括号，有的话，根据括号的位置，将后边的字体设置为较小下
        val index = str.indexOfFirst { parentheses.contains(it) }
        // A parenthesis at index 0 leaves no leading text to keep at full size, so the string is
        // returned unstyled.
        if (index <= 0) return str

        val spannable = SpannableStringBuilder(str)
        spannable.setSpan(RelativeSizeSpan(1f), 0, index, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        // For "MACD(12,26,9)" the index is 4, so "MACD" stays at 1x and "(12,26,9)" is drawn at
        // 0.8x.
        spannable.setSpan(RelativeSizeSpan(0.8f), index, spannable.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        return spannable
    }
}
