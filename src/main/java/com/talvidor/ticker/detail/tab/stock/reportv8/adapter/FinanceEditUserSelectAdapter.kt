/*
 * Shows the user's chosen FinanceSubjectItem rows and lets them be reordered by dragging a handle.
 * When the adapter is attached to a RecyclerView it builds an ItemTouchHelper around a
 * DragSwipeCallback that is given this adapter as its SwipeDragListener. Each moveItem step only
 * animates the move with notifyItemMoved and records its positions. When the selection changes
 * after such steps, a single onItemMoved call hands the listener the first start position and the
 * last target position.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.support.DragSwipeCallback
import com.talvidor.commonmodule.support.SwipeDragListener
import com.talvidor.ticker.databinding.ItemFinanceEditUserSelectBinding
import com.talvidor.ticker.detail.tab.stock.reportv8.bean.FinanceSubjectItem
import com.talvidor.ticker.detail.tab.stock.reportv8.viewholder.FinanceUserSelectHolder

class FinanceEditUserSelectAdapter(
    private val context: Context,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), SwipeDragListener {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return FinanceUserSelectHolder(ItemFinanceEditUserSelectBinding.inflate(LayoutInflater.from(context), parent, false).root)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is FinanceUserSelectHolder) {
            holder.bindData(items.getOrNull(position))
            
            // 为拖拽手柄设置触摸监听器
            holder.binding.dragHandle.setOnTouchListener { v, event ->
                when (event.actionMasked) {
                    // startDrag needs the helper created in onAttachedToRecyclerView; before the
                    // adapter is attached it is null and a press does nothing.
                    MotionEvent.ACTION_DOWN -> {
                        // 按下拖拽手柄时开始拖拽
                        itemTouchHelper?.startDrag(holder)
                    }
                }
                // Returning false leaves the touch unconsumed, so the handle's normal touch
                // handling still runs.
                false
            }
        }
    }

    override fun getItemCount(): Int = items.size

    private val items = arrayListOf<FinanceSubjectItem>()
    fun setItems(items: List<FinanceSubjectItem>?, notify: Boolean = true) {
        this@FinanceEditUserSelectAdapter.items.clear()
        items?.let { this@FinanceEditUserSelectAdapter.items.addAll(items) }
        if(notify) notifyDataSetChanged()
    }

    // SwipeDragListener相关设置
    private var itemTouchHelper: ItemTouchHelper? = null
    
    // 添加拖拽移动监听器
    interface ItemMoveListener {
        fun onItemMoved(fromPosition: Int, toPosition: Int)
    }
    
    private var moveListener: ItemMoveListener? = null
    private var isDragging = false
    /**
     * Positions from the first and the latest moveItem call of the current drag; for steps 2→3 and
     * then 3→4 they hold 2 and 4.
     */
    private var dragFromPosition = 0
    private var dragToPosition = 0
    
    fun setMoveListener(listener: ItemMoveListener?) {
        moveListener = listener
    }

    // 绑定到RecyclerView时创建并挂载ItemTouchHelper
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val swipeCallback = DragSwipeCallback(this@FinanceEditUserSelectAdapter, true)
        ItemTouchHelper(swipeCallback).also {
            itemTouchHelper = it
            it.attachToRecyclerView(recyclerView)
        }
    }

    /**
     * Always refuses removal, so items change only through setItems.
     */
    override fun removeItem(position: Int): Boolean {
        // 不应该执行删除操作
        return false
    }

    override fun moveItem(fromPosition: Int, toPosition: Int): Boolean {
        // 记录拖拽开始和结束位置
        if (!isDragging) {
            isDragging = true
            dragFromPosition = fromPosition
        }
        dragToPosition = toPosition
        
        // 通知列表项移动
        notifyItemMoved(fromPosition, toPosition)
        return true
    }
    
    // 拖拽结束时通知监听器
    override fun onSelectionChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        // Nothing is sent if no moveItem happened since the last report, so a drag that never
        // moved does not notify.
        if (isDragging) {
            isDragging = false
            moveListener?.onItemMoved(dragFromPosition, dragToPosition)
        }
    }
}
