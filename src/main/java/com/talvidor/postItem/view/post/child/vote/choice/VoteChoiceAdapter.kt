/*
 * Backs the list of editable vote choices. Each row's EditText writes its text back into the
 * VoteOption2 at that row. A delete icon removes rows but refuses at two or fewer. A drag handle
 * starts ItemTouchHelper drags. moveItem swaps items and records where a drag began and ended, and
 * onSelectionChanged reports that span once more and redraws every row so the numbered hints match
 * the new positions. Drags need onAttachedToRecyclerView to have run first, since it creates the
 * touch helper. hasBlankChoice, refreshHints and findFocusedPosition read the bound views of the
 * RecyclerView passed to them.
 */
package com.talvidor.postItem.view.post.child.vote.choice

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.support.DragSwipeCallback
import com.talvidor.commonmodule.support.SwipeDragListener
import com.talvidor.commonmodule.utils.padHintWithSpace
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter
import com.talvidor.commonmodule.views.edittext.LengthListener
import com.talvidor.commonmodule.views.edittext.MaxLengthFilter
import com.talvidor.core.common.views.IconFontTextView
import com.talvidor.core.framework.baseui.adapter.holder.SimpleViewHolder
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.R
import com.talvidor.postItem.view.post.child.vote.MaxLinesInputFilter
import com.talvidor.postItem.view.post.child.vote.option.VoteOption2

/**
 * 投票选项的适配器
 */
class VoteChoiceAdapter(
    private val viewContext: Context
) : LoadMoreRecyclerAdapter<VoteOption2, SimpleViewHolder>(
    viewContext, ArrayList(), R.layout.item_edit_vote_choice
), SwipeDragListener {

    var listener: VoteChoiceAdapterListener? = null

    private var itemTouchHelper: ItemTouchHelper? = null
    /**
     * isDragging is set by the first moveItem of a drag and cleared in onSelectionChanged;
     * dragFrom keeps that first move's source and dragTo the latest target.
     */
    private var isDragging = false // 跟踪拖拽状态
    private var dragFrom = 0
    private var dragTo = 0

    /**
     * Kept so onSelectionChanged can post its refresh to the view's message queue.
     */
    private var attachedRecyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // 保存RecyclerView引用
        attachedRecyclerView = recyclerView

        itemTouchHelper = ItemTouchHelper(DragSwipeCallback(this@VoteChoiceAdapter, true))
        itemTouchHelper?.attachToRecyclerView(recyclerView)
    }

    override fun bindItem(holder: SimpleViewHolder?, item: VoteOption2?, position: Int) {
        val editText = holder?.findView<EditText>(R.id.choice_item_edit_text)
        // A new 140-character filter is built on each bind, and input past the limit triggers its
        // listener, which shows a toast.
        val lengthFilter = MaxLengthFilter(140)
        lengthFilter.setListener(object : LengthListener {
            override fun onLengthExceeded(maxLength: Int, length: Int) {
                ToastHelper.showToast(R.string.SQ_NRCJ_TP_022)
            }
        })
        // Assigning filters replaces any already on the view, so both limits are set together,
        // with the three-line filter first in the array.
        editText?.filters = arrayOf(MaxLinesInputFilter(3), lengthFilter)
        (editText?.getTag(R.id.choice_item_edit_text) as? TextWatcher)?.let {
            // A recycled view still holds the watcher from its previous bind in its tag; removing
            // it stops old watchers piling up and writing into other rows.
            editText.removeTextChangedListener(it)
        }
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The position is read when the text changes, not captured at bind, so after moves
                // or removals the text goes to the item the row now shows.
                val index = holder?.bindingAdapterPosition ?: return
                getItem(index)?.optionText = s?.toString()
            }
        }
        editText?.addTextChangedListener(watcher)
        // The EditText's own id serves as the tag key, which lets the next bind of this view find
        // and remove this watcher.
        editText?.setTag(R.id.choice_item_edit_text, watcher)
        // setText runs after the watcher is attached, so it also fires afterTextChanged and writes
        // the same text back into the item.
        editText?.setText(item?.optionText)

        holder?.findView<View>(R.id.icon_delete)?.setOnClickListener {
            // With two or fewer rows the click only shows a toast, so this button cannot take the
            // list below two choices.
            if (itemCount <= 2) {
                ToastHelper.showToast(R.string.SQ_NRCJ_TP_019)
                return@setOnClickListener
            }
            editText?.takeIf {
                it.isFocused
            }?.clearFocus()

            // The position is read at click time, so it reflects earlier moves and removals.
            val removedPosition = holder.bindingAdapterPosition
            if (!data.isNullOrEmpty() && removedPosition < data.size) {
                data.removeAt(removedPosition)
            }
            notifyItemRemoved(removedPosition)
            listener?.onItemRemoved(removedPosition)
        }
        holder?.findView<View>(R.id.drag_handle)?.setOnTouchListener { view, event ->
            if (event?.actionMasked == MotionEvent.ACTION_DOWN) {
                // ACTION_DOWN on the handle starts a drag at once, without a long press; returning
                // false leaves the touch event unconsumed.
                itemTouchHelper?.startDrag(holder)
            }
            view.performClick()
            return@setOnTouchListener false
        }

        if (holder != null) {
            updateItemHint(holder)
        }
    }

    /**
     * Swaps the two entries instead of shifting the ones between: with from 1 and to 2 on [A, B,
     * C] the list becomes [A, C, B]. Each step is reported to the listener, and only the first
     * step of a drag sets dragFrom.
     */
    override fun moveItem(fromPosition: Int, toPosition: Int): Boolean {
        if (!this.isDragging) {
            this.isDragging = true
            this.dragFrom = fromPosition
        }
        this.dragTo = toPosition
        val item = data[fromPosition]
        data[fromPosition] = data[toPosition]
        data[toPosition] = item
        listener?.onItemMoved(fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)

        return true
    }

    /**
     * Only a drag that moved something sends the final dragFrom-to-dragTo report and the full
     * refresh. The refresh is posted to the view's queue so it runs after this callback returns;
     * without an attached view it runs right away.
     */
    override fun onSelectionChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        if (isDragging) {
            isDragging = false
            listener?.onItemMoved(dragFrom, dragTo)
            // 刷新UI,确保各项编号正确
            attachedRecyclerView?.post {
                notifyDataSetChanged()
            } ?: run {
                // 没有RecyclerView时，直接刷新
                notifyDataSetChanged()
            }
        }
    }

    override fun removeItem(position: Int): Boolean {
        //禁止滑动删除
        return false
    }

    /**
     * 查找获取焦点的那一项
     */
    fun findFocusedPosition(recyclerView: RecyclerView): Int {
        // Only children currently laid out are checked. The first with a focused EditText wins,
        // and NO_POSITION comes back when none has focus or its adapter position is unknown.
        var result = RecyclerView.NO_POSITION
        for (i in 0 until recyclerView.childCount) {
            val child = recyclerView.getChildAt(i)
            val holder = recyclerView.getChildViewHolder(child)
            if (holder !is SimpleViewHolder) {
                continue
            }

            val editText = holder.findView<EditText>(R.id.choice_item_edit_text) ?: continue
            if (editText.isFocused) {
                result = recyclerView.getChildAdapterPosition(child)
                break // Exit loop once the focused EditText is found
            }
        }
        return result
    }

    /**
     * 更新hint
     */
    fun updateItemHint(viewHolder: SimpleViewHolder) {
        val editText = viewHolder.findView<EditText>(R.id.choice_item_edit_text)
        // Hints count from 1, so position 0 shows number 1; because the number follows
        // bindingAdapterPosition, rows need updating after moves.
        editText?.hint =
            viewContext.getString(R.string.SQ_NRCJ_TP_005, (viewHolder.bindingAdapterPosition + 1).toString())
        editText?.let {
            it.padHintWithSpace()
        }
        // The icon's colour switches at the same two-row limit that the delete click enforces.
        viewHolder.findView<IconFontTextView>(R.id.icon_delete)?.setTextColor(if (itemCount <= 2) {
            com.talvidor.resource.R.attr.zx004.resolveColor()
        } else {
            com.talvidor.resource.R.attr.fz007.resolveColor()
        })
    }

    fun refreshHints(choiceRecyclerview: RecyclerView) {
        // Only rows with a bound holder are updated; off-screen rows get their hint when they are
        // next bound.
        for (i in 0 until itemCount) {
            choiceRecyclerview.findViewHolderForAdapterPosition(i)?.let {
                if (it is SimpleViewHolder) {
                    updateItemHint(it)
                }
            }
        }
    }

    /**
     * @return true表示有选项未填写
     */
    fun hasBlankChoice(choiceRecyclerview: RecyclerView): Boolean {
        for (i in 0 until itemCount) {
            // Rows without a view holder are checked through the text stored in their item.
            val viewHolder = choiceRecyclerview.findViewHolderForAdapterPosition(i)
            if (viewHolder == null) {
                if (getItem(i)?.optionText.isNullOrBlank()) {
                    return true
                }
                continue
            }
            // Bound rows are judged by the EditText's live text, and rows whose holder is not a
            // SimpleViewHolder are not counted as blank.
            if (viewHolder is SimpleViewHolder) {
                val editText = viewHolder.findView<EditText>(R.id.choice_item_edit_text)
                if (editText.text.isNullOrBlank()) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * onItemMoved fires for each swap during a drag and once more, with the first source and last
     * target, when the drag ends.
     */
    interface VoteChoiceAdapterListener {
        fun onItemRemoved(position: Int)

        fun onItemMoved(fromPosition: Int, toPosition: Int)
    }
}
