/*
 * Lists indicator configs supplied by setData as selectable labels; rows with viewType 1 use the
 * split layout and get no binding. setData must run before the RecyclerView asks for the item
 * count, because values and selectList are lateinit and reading them earlier throws. context must
 * also be assigned before a row with indicatorType 54000 is bound. Clicking a label passes its
 * indicatorType to the callback, whose Boolean result is ignored here. The highlight changes only
 * when setData is called again with a new selectList.
 */
package com.talvidor.commonmodule.ticker.chart.common.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.R
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.views.table.adapter.TableViewHolder

class IndicatorAdapter : RecyclerView.Adapter<TableViewHolder>() {

    lateinit var context: Context

    private var onItemClick: ((Int) -> Boolean?)? = null

    fun setOnItemClick(callback: ((Int) -> Boolean?)?) {
        onItemClick = callback
    }

    private lateinit var values: List<IndicatorConfig>
    private lateinit var selectList: List<Int>

    fun setData(values: List<IndicatorConfig>, selectList: List<Int>) {
        this.values = values
        this.selectList = selectList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TableViewHolder {
        if (viewType == 1) {
            return TableViewHolder.inflate3(parent.context, R.layout.item_value_split, parent)
        }
        return TableViewHolder.inflate3(parent.context, R.layout.item_full_value_interval, parent)
    }

    override fun getItemCount(): Int = values.size

    /**
     * Positions outside values fall back to 0, which onCreateViewHolder maps to the full-value
     * layout.
     */
    override fun getItemViewType(position: Int): Int {
        val item = values.getOrNull(position)
        return if (item != null) {
            item.viewType
        } else {
            0
        }
    }

    override fun onBindViewHolder(holder: TableViewHolder, position: Int) {
        val item = values.getOrNull(position) ?: return
        val viewType = getItemViewType(position)

        if (item.mainName == null || viewType == 1) {
            return
        }
        val tv = holder.findViewCached<TextView>(R.id.tvValue)
        val hook = holder.findViewCached<View>(R.id.ivIcon)
        // This writes into the shared IndicatorConfig, so the replaced name stays on the object
        // after binding.
        if (item.indicatorType == 54000) {
            item.mainName = context.getString(R.string.Stock_Chart_Indct_1173)
        }
        tv.text = item.mainName

        if (selectList.contains(item.indicatorType)) {
            tv.setBackgroundResource(com.talvidor.resource.R.drawable.shape_chart_select)
            hook.visibility = View.VISIBLE
            tv.setTextColor(ThemeUtils.resolveThemeColor(holder.context, com.talvidor.resource.R.attr.cg006))
        } else {
            tv.setBackgroundResource(com.talvidor.resource.R.drawable.shape_chart_unselect)
            hook.visibility = View.GONE
            tv.setTextColor(ThemeUtils.resolveThemeColor(holder.context, com.talvidor.resource.R.attr.zx001))
        }

        tv.setOnClickListener {
            onItemClick?.invoke(item.indicatorType)
        }
    }
}
