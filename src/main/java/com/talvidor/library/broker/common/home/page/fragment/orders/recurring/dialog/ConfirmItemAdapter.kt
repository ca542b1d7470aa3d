/*
 * Shows confirmation rows of label, value and optional description in a list. ConfirmItem carries
 * the three strings, the view holder writes them into one row layout, and the adapter builds a
 * holder from that layout for every row.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring.dialog

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.framework.baseui.recycler.adapter.SelectableItemAdapter
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder
import com.talvidor.library.trade.R

class ConfirmItemAdapter : SelectableItemAdapter<ConfirmItemAdapter.ConfirmItem>() {

    data class ConfirmItem(val labelText: String, val text: String?, val desc: String?) : ListItem()

    class ConfirmItemViewHolder internal constructor(group: ViewGroup, layoutId: Int) :
        BaseItemViewHolder<ConfirmItem>(group, layoutId) {
        override fun bind(data: ConfirmItem) {
            (findView2<View>(R.id.label) as TextView).text = data.labelText
            (findView2<View>(R.id.textView) as TextView).text = data.text.orEmpty()
            (findView2<View>(R.id.descText) as TextView).apply {
                text = data.desc.orEmpty()
                // GONE rather than INVISIBLE, so rows without a description take no space.
                visibility = if (data.desc.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        }
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseItemViewHolder<ConfirmItem> {
        return ConfirmItemViewHolder(parent, R.layout.recurring_order_comfirm_item)
    }
}
