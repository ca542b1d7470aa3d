/*
 * Backs the column list of the position settings screen. It keeps an editable order (items) and a
 * set of visible keys (selectedItems), both loaded from PositionColumnSetting. Checkbox taps
 * change selectedItems; an ItemTouchHelper drag changes items only when the drag ends. Columns
 * that the broker hides by default stay in the list but are drawn with zero height. Nothing is
 * saved until saveSelection(), which the activity calls from finish().
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.view.position.setting

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.support.DragSwipeCallback
import com.talvidor.commonmodule.support.SwipeDragListener
import com.talvidor.core.common.views.IconFontTextView
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.R
import com.talvidor.library.tradenetwork.bean.AccountInfo

class PositionSettingAdapter(
    private val context: Context,
    val accountInfo: AccountInfo
) : RecyclerView.Adapter<CommonViewHolder>(), SwipeDragListener {

    /**
     * Set in onAttachedToRecyclerView; a drag cannot start before the adapter is attached.
     */
    private lateinit var mItemTouchHelper: ItemTouchHelper

    /**
     * Set by any checkbox tap or finished drag; decides whether saveSelection writes and what it
     * returns.
     */
    private var dataChanged = false
    /**
     * True while no more than two non-broker columns are visible, which locks those columns so
     * they cannot be unchecked.
     */
    private var minimumReached = false
    /**
     * moveItem records only the first source and the latest target of one drag; onSelectionChanged
     * uses them once to move the item in the list.
     */
    private var dragging = false
    private var dragFromPosition = 0
    private var dragToPosition = 0
    private var dragViewHolder: RecyclerView.ViewHolder? = null
    private val selectedBackgroundColor: Int =
        ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.global_setting_card_bg)

    /**
     * Keys for the current broker's default-hidden columns; rows with these keys get zero height
     * and are ignored by the minimum count and the divider logic.
     */
    private val brokerColumns: Array<String> by lazy {
        PositionColumnSetting.getDefaultHiddenColumns(accountInfo.brokerId)
    }

    /**
     * Full column order, hidden broker columns included; it is the list saved as the sorted order.
     */
    private val items: MutableList<String> by lazy {
        PositionColumnSetting.getInstance().getSortedColumnKeys().toMutableList()
    }

    private val selectedItems: MutableList<String> by lazy {
        PositionColumnSetting.getInstance().getVisibleColumnKeys(null).toMutableList()
    }

    /**
     * Colours on the first bind must reflect the minimum rule, so it is computed from the loaded
     * selection at construction.
     */
    init {
        updateMinimumReached()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val callback: ItemTouchHelper.Callback = DragSwipeCallback(this)
        mItemTouchHelper = ItemTouchHelper(callback)
        mItemTouchHelper.attachToRecyclerView(recyclerView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        return CommonViewHolder.create(context, R.layout.item_position_list_setting_layout, parent)
    }

    /**
     * Steps back past trailing broker columns so the divider is dropped on the last row the user
     * can see. Example: with items [A, B, X] and X a broker column, lastPosition goes from 2 to 1,
     * so B has no divider.
     */
    private fun isLastPosition(position: Int): Boolean {
        val itemCount = itemCount
        var lastPosition = itemCount - 1
        // Skip hidden broker columns at the end of the list
        while (brokerColumns.isNotEmpty() && brokerColumns.contains(items[lastPosition])) {
            lastPosition--
        }
        return position == lastPosition
    }

    override fun onBindViewHolder(holder: CommonViewHolder, position: Int) {
        val divView = holder.findView<View>(R.id.div)
        divView.visibility = if (isLastPosition(position)) View.GONE else View.VISIBLE
        val currentColumnId = items[position]

        // If it's a broker-specific column, hide this item completely
        if (brokerColumns.contains(currentColumnId)) {
            // Recycled holders keep their height, so a hidden broker row sets 0 here and a visible
            // row resets to dd56 below.
            holder.itemView.layoutParams.height = 0
            return
        } else {
            holder.itemView.layoutParams.height =
                context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd56)
        }

        val isSelected = selectedItems.contains(currentColumnId)
        holder.setTextResource(R.id.tv_col_name, PositionColumnSetting.getInstance().getColumnTitleRes(currentColumnId))

        val iconTextView = holder.findView<IconFontTextView>(R.id.iv_edit)
        // Locked visible columns use zx004, other visible columns use cg006, and hidden ones use
        // zx003.
        if (isSelected && minimumReached) {
            iconTextView.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx004))
        } else if (isSelected) {
            iconTextView.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006))
        } else {
            iconTextView.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx003))
        }
        iconTextView.setText(
            if (isSelected) com.talvidor.core.R.string.icon_multi_select_on
            else com.talvidor.core.R.string.icon_multi_select_off
        )

        // isSelected and position are taken at bind time. When the minimum is reached, an uncheck
        // tap changes nothing, yet the tap still counts as a change.
        iconTextView.setOnClickListener {
            if (isSelected) {
                if (!minimumReached) {
                    selectedItems.remove(items[position])
                }
            } else {
                selectedItems.add(items[position])
            }
            updateMinimumReached()
            // A full rebind is needed because reaching or leaving the minimum changes the colour
            // of every selected row, not just the tapped one.
            notifyDataSetChanged()
            dataChanged = true
        }

        // Only ACTION_DOWN on the handle starts a drag, and it consumes that event; other events
        // pass through.
        holder.findView<View>(R.id.drag_handle).setOnTouchListener { _: View?, event: MotionEvent ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                mItemTouchHelper.startDrag(holder)
                return@setOnTouchListener true
            }
            false
        }
    }

    private fun updateMinimumReached() {
        // Example: with A, B and C selected and no broker columns, 3 - 0 = 3 and nothing is
        // locked; after C is unchecked, 2 <= 2, so A and B become locked.
        minimumReached = (selectedItems.size - brokerColumns.count { selectedItems.contains(it) }) <= 2
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The list is not changed during the drag; notifyItemMoved only moves the rows on screen.
     */
    override fun moveItem(fromPosition: Int, toPosition: Int): Boolean {
        if (!dragging) {
            dragging = true
            dragFromPosition = fromPosition
        }
        dragToPosition = toPosition
        notifyItemMoved(fromPosition, toPosition)
        return true
    }

    /**
     * Returning false refuses swipe removal; columns can only be hidden with the checkbox.
     */
    override fun removeItem(position: Int): Boolean {
        return false
    }

    override fun onSelectionChanged(holder: RecyclerView.ViewHolder?, actionState: Int) {
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && holder != null) {
            dragViewHolder = holder
            holder.itemView.setBackgroundColor(selectedBackgroundColor)
            notifyItemChanged(holder.absoluteAdapterPosition)
        }
        if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            dragViewHolder?.itemView?.setBackgroundColor(0)
        }
        // Applies the whole drag as one move. Example: with [A, B, C, D], A dragged 0→1→2 leaves
        // from=0 and to=2, so removeAt(0) gives [B, C, D] and add(2, A) gives [B, C, A, D], which
        // matches the screen. A drag with no moves leaves dragging false, so nothing is reordered.
        if (dragging) {
            dragging = false
            dragViewHolder?.itemView?.setBackgroundColor(0)
            val item = items.removeAt(dragFromPosition)
            items.add(dragToPosition, item)
            notifyDataSetChanged()
            dataChanged = true
        }
    }

    /**
     * Visible columns are saved in the current order of items, so a reorder also reorders the
     * visible set. Returns whether anything changed, even when nothing needed saving.
     */
    fun saveSelection(): Boolean {
        if (dataChanged) {
            PositionColumnSetting.getInstance().saveSortedColumns(items)
            PositionColumnSetting.getInstance().saveVisibleColumns(items.filter { selectedItems.contains(it) })
        }
        return dataChanged
    }
}
