/*
 * Binds order confirmation rows to a RecyclerView, choosing among a blank spacer, a major
 * key/value layout and a normal key/value layout. getItemViewType maps KeyValueRow items to major
 * or normal by isMajor and takes any other item's own viewType, then createItemViewHolder builds
 * the matching holder. Key/value holders fill the name and value and wire an optional help action
 * to both the help icon and the name. In normal rows they show an extra filler view only when the
 * list holds at most one normal row.
 */
package com.talvidor.library.broker.common.order.v7.stock.simple.stepview.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.core.common.views.IconFontTextView
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.framework.baseui.recycler.adapter.SelectableItemAdapter
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.ViewUtils
import com.talvidor.library.trade.R
import com.talvidor.library.trade.order.common.confirm.adapter.KeyValueRow

class OrderConfirmAdapter : SelectableItemAdapter<ListItem>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    /**
     * Any type other than TYPE_SPACE or TYPE_MAJOR falls through to the normal layout in
     * createItemViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItemAt(position)
        if (item is KeyValueRow) {
            return if (item.isMajor) TYPE_MAJOR else TYPE_NORMAL
        }
        return item.viewType
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseItemViewHolder<ListItem> {
        if (viewType == TYPE_SPACE) {
            // Plain spacer row
            val view = View(parent.context)
            // Fixed 6dp tall and full width with no content; its bind does nothing.
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(parent.context, 6.0f))
            return object : BaseItemViewHolder<ListItem>(view) {
                override fun bind(data: ListItem?) {
                }
            }
        }
        // Anything not major, including unknown view types, gets the normal layout.
        val layoutId = if (viewType == TYPE_MAJOR) R.layout.item_order_confirm_adapter_major_layout
        else R.layout.item_order_confirm_adapter_normal_layout
        return object : BaseItemViewHolder<ListItem>(parent, layoutId) {
            /**
             * viewType here is the one the holder was created with, captured from
             * createItemViewHolder.
             */
            override fun bind(data: ListItem) {
                if (data is KeyValueRow) {
                    if (viewType == TYPE_NORMAL) {
                        // The spacer only shows while there is at most one normal row
                        val normalCount = this@OrderConfirmAdapter.getItems()?.count { it is KeyValueRow && !it.isMajor } ?: 0
                        // The count covers the whole list, not just this row: with one major and
                        // one normal row it is 1 and the filler shows; with two normal rows it is
                        // 2 and the filler is hidden in both.
                        setVisible(R.id.heightTempView, normalCount <= 1)
                    }
                    val nameView = findView2<TextView>(R.id.tv_name)
                    nameView.text = data.key
                    findView2<TextView>(R.id.tv_value).text = data.value
                    val helpIcon = findView2<IconFontTextView>(R.id.help_icon)
                    // Name and icon trigger the same action, so the label is tappable too.
                    if (data.descAction != null) {
                        helpIcon.visibility = View.VISIBLE
                        helpIcon.text = data.descAction.getIconText()
                        helpIcon.setTextColor(data.descAction.getIconColor())
                        helpIcon.setOnClickListener {
                            data.descAction.onClick(it)
                        }
                        findView2<TextView>(R.id.tv_name).setOnClickListener {
                            data.descAction.onClick(it)
                        }
                    } else {
                        // Cleared explicitly because holders are reused; a row without an action
                        // would otherwise keep the previous row's listeners.
                        helpIcon.visibility = View.GONE
                        helpIcon.setOnClickListener(null)
                        findView2<TextView>(R.id.tv_name).setOnClickListener(null)
                    }
                    // Runs in both branches, including when the icon is hidden.
                    ViewUtils.expandTouchArea(helpIcon)
                }
            }
        }
    }

    companion object {
        private const val TYPE_SPACE = 1
        private const val TYPE_MAJOR = 2
        private const val TYPE_NORMAL = 3
    }
}
