/*
 * Binds a fixed array of chart style items to a RecyclerView, one TableViewHolder per item, and
 * shows each item's text and icon. The item whose chart_draw_Type equals selectedStyle is
 * highlighted. That highlight is fixed by the constructor value, so a click does not move it.
 * Instead, the click passes the tapped item's chart_draw_Type to the listener set through
 * setClickListener, and the caller acts on the choice.
 */
package com.talvidor.commonmodule.share.chart

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.R
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.views.table.adapter.TableViewHolder

class ChartStyleAdapter(private val values: Array<ShareChartBottomPresenter.ChartStyleItem>, private val selectedStyle: Int) : RecyclerView.Adapter<TableViewHolder>() {

    private var clickListener: ((style: Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TableViewHolder {
        return TableViewHolder.inflate3(parent.context, R.layout.item_mini_chart_style_layout, parent)
    }

    override fun onBindViewHolder(holder: TableViewHolder, position: Int) {
        // Positions outside the array bind nothing and leave the holder showing whatever it showed
        // before.
        values.getOrNull(position)?.let {

            val tvValue = holder.findViewCached<TextView>(R.id.tvValue)
            val iv = holder.findViewCached<AppCompatImageView>(R.id.iv_menu)
            val ivIcon = holder.findViewCached<View>(R.id.ivIcon)
            tvValue.text = holder.context.getText(it.textResId)
            // Both branches set the background, marker visibility, text colour and image, because
            // a recycled holder keeps whatever the previous item set.
            if (it.chart_draw_Type == selectedStyle) {
                holder.itemView.setBackgroundResource(com.talvidor.resource.R.drawable.shape_chart_12_select)
                ivIcon.visibility = View.VISIBLE
                tvValue.setTextColor(ThemeUtils.resolveThemeColor(holder.context, com.talvidor.resource.R.attr.cg006))
                iv.setImageResource(it.selectResId)
            } else {
                holder.itemView.setBackgroundResource(com.talvidor.resource.R.drawable.shape_chart_12_unselect)
                ivIcon.visibility = View.GONE
                tvValue.setTextColor(ThemeUtils.resolveThemeColor(holder.context, com.talvidor.resource.R.attr.zx001))
                iv.setImageResource(it.resId)
            }

            holder.itemView.setOnClickListener {
                // The listener gets the item's style type, not its position; with no listener set,
                // the click does nothing.
                clickListener?.invoke(values[position].chart_draw_Type)
            }
        }

    }

    fun setClickListener(clickListener: ((style: Int) -> Unit)?) {
        this.clickListener = clickListener
    }

    override fun getItemCount(): Int {
        return values.size
    }
}
