/*
 * Binds a list of string labels to item views, highlighting the one at selectedIndex and greying
 * out and disabling every position below disableIndex. Taps on enabled items go to the callback
 * set through setOnSelectListener, together with the position and the isInterval flag. The first
 * item also gets a start margin.
 */
package com.talvidor.ticker.detailsub.view.chartdialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.R
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.views.table.adapter.TableViewHolder

class IntervalValueAdapter(
    private val context: Context,
    private val values: ArrayList<String>,
    private val selectedIndex: Int,
    private val disableIndex: Int,
    private val isInterval: Boolean = false
) : RecyclerView.Adapter<TableViewHolder>() {

    /**
     * Receives the tapped position and the isInterval flag passed to the constructor, so a shared
     * callback can tell which list fired; while null, taps do nothing.
     */
    private var onSelectListener: ((Int, Boolean) -> Unit)? = null

    fun setOnSelectListener(listener: ((Int, Boolean) -> Unit)?) {
        this.onSelectListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TableViewHolder {
        return TableViewHolder.inflate3(context, R.layout.item_value_interval, parent)
    }

    override fun getItemCount(): Int {
        return values.size
    }

    override fun onBindViewHolder(holder: TableViewHolder, position: Int) {
        val tvValue = holder.findViewCached(com.talvidor.ticker.R.id.tvValue) as TextView
        val ivIcon = holder.findViewCached<View>(com.talvidor.ticker.R.id.ivIcon)
        tvValue.text = this.values[position]
        // Holders are recycled, so both branches set the background, icon visibility and text
        // color, which clears any state left from an earlier binding.
        if (position == this.selectedIndex) {
            tvValue.setBackgroundResource(com.talvidor.resource.R.drawable.shape_chart_select)
            ivIcon.visibility = View.VISIBLE
            tvValue.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006))
        } else {
            tvValue.setBackgroundResource(com.talvidor.resource.R.drawable.shape_chart_unselect)
            ivIcon.visibility = View.GONE
            tvValue.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx001))
        }
        // Runs after the selection block, so its text color wins: with selectedIndex 2 and
        // disableIndex 3, item 2 keeps the selected background but gets the disabled color.
        if (position < this.disableIndex) {
            tvValue.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx003))
            tvValue.isEnabled = false
        } else {
            tvValue.isEnabled = true
            // The lambda captures this binding's position, so a tap on item 4 calls the listener
            // with (4, isInterval).
            tvValue.setOnClickListener {
                onSelectListener?.invoke(position, isInterval)
            }
        }
        // Only position 0 gets a 20dp start margin; the else branch resets it to 0 for recycled
        // holders that were once bound at position 0.
        val recyclerVH = holder.rootView.layoutParams as RecyclerView.LayoutParams
        if (position == 0) {
            recyclerVH.marginStart = 20.dpToPx()
        } else {
            recyclerVH.marginStart = 0.dpToPx()
        }
        // Assigning the params back makes the changed margin take effect.
        holder.rootView.layoutParams = recyclerVH
    }
}
