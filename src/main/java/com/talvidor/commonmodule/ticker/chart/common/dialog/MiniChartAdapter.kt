/*
 * Shows chart menu entries as cells, each with an icon and a label, and reports a tap as the
 * tapped entry's type, not its position. The text size depends on a frequency setting that is read
 * from the preference service each time a view holder is created. A "new" badge depends on a
 * stored flag that is read once, when the adapter is built.
 */
package com.talvidor.commonmodule.ticker.chart.common.dialog

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.ticker.chart.common.model.ChartMenuItem
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.ktx.prefs.getOrDefault
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.views.table.adapter.TableViewHolder

internal class MiniChartAdapter(values: List<ChartMenuItem>) :
    RecyclerView.Adapter<TableViewHolder>() {
    private val items = values
    private var textLevel: Int? = 1
    /**
     * This is read once at construction, so a change to the stored flag only shows in a new
     * adapter. While the value is below 1, entries of type 18 show the badge.
     */
    private val newFlagValue = "key_tc_event_new_flag".getOrDefault(0)

    private var onItemClickListener: ((Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TableViewHolder {
        // This is refreshed on every holder creation and read by onBindViewHolder, so each bind
        // uses the value from the most recent creation.
        textLevel = ServiceRegistry.getInstance().getService(PreferenceService::class.java)?.frequency
        return TableViewHolder.inflate3(parent.getContext(), R.layout.item_mini_chart_style_layout, parent)
    }

    fun setOnItemClickListener(listener: ((Int) -> Unit)?) {
        this.onItemClickListener = listener
    }

    override fun onBindViewHolder(holder: TableViewHolder, position: Int) {
        val item = items.getOrNull(position) ?: return
        val tvValue = holder.findViewCached<TextView>(R.id.tvValue)
        val iv_menu = holder.findViewCached<AppCompatImageView>(R.id.iv_menu)

        val ivIcon = holder.findViewCached<View>(R.id.ivIcon)
        val ivNew = holder.findViewCached<View>(R.id.ic_new)

        if(item.type == 18 && newFlagValue < 1) {
            ivNew.visibility = View.VISIBLE
        } else {
            ivNew.visibility = View.GONE
        }
        tvValue.text = item.text
        // Only levels above 2 resize the text. For example, a 13-character label gets 11dp and a
        // 12-character label gets 12dp. Lower levels keep the size set in the layout.
        if (textLevel!! > 2) {
            if (item.text.length > 12) {
                tvValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
            } else {
                tvValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            }
        }
        holder.itemView.setBackgroundResource(com.talvidor.resource.R.drawable.shape_chart_12_unselect)
        ivIcon.visibility = View.GONE
        tvValue.setTextColor(ThemeUtils.resolveThemeColor(holder.context, com.talvidor.resource.R.attr.zx001))
        iv_menu.setImageResource(item.resId)
        holder.itemView.setOnClickListener { view ->
            onItemClickListener?.invoke(items[position].type)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
