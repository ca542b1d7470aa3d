/*
 * Renders a row of draw-style menu entries, each showing an item's text and icon. The entry whose
 * type equals the fixed selectType gets the select background and a visible check view. A click
 * reports the tapped item's type through the callback set by setOnSelected. The adapter never
 * changes selectType itself, so the highlight moves only when a new adapter is built.
 */
package com.talvidor.commonmodule.ticker.chart.common.dialog

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.ticker.chart.common.model.ChartMenuItem
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.views.table.adapter.TableViewHolder

class DrawStyleAdapter(
    private val items: List<ChartMenuItem>,
    private val selectType: Int
) : RecyclerView.Adapter<TableViewHolder>() {

    private var onSelected: ((Int) -> Unit)? = null

    fun setOnSelected(callback: ((Int) -> Unit)?) {
        onSelected = callback
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TableViewHolder {
        return TableViewHolder.inflate3(parent.context, R.layout.item_value_draw_style, parent)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: TableViewHolder, position: Int) {
        val item = items.getOrNull(position) ?: return
        val tv = holder.findViewCached<TextView>(R.id.tvValue)
        val iv = holder.findViewCached<AppCompatImageView>(R.id.iv_menu)
        val hook = holder.findViewCached<View>(R.id.ivIcon)

        tv.text = item.text
        iv.setImageResource(item.resId)

        if (item.type == selectType) {
            holder.itemView.setBackgroundResource(com.talvidor.resource.R.drawable.shape_chart_12_select)
            hook.visibility = View.VISIBLE
        } else {
            holder.itemView.setBackgroundResource(com.talvidor.resource.R.drawable.shape_chart_12_unselect)
            hook.visibility = View.GONE
        }

        holder.itemView.setOnClickListener {
            onSelected?.invoke(item.type)
        }

        // Both branches assign the margin because holders are recycled: a holder first bound at
        // position 0 would keep its 20dp start margin after being reused for another position
        // unless it is reset to 0 here.
        val params = holder.rootView.layoutParams as RecyclerView.LayoutParams
        if (position == 0) {
            params.marginStart = dpToPx(20)
        } else {
            params.marginStart = dpToPx(0)
        }
        holder.rootView.layoutParams = params
    }
}
