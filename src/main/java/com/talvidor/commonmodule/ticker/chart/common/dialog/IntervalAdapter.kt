/*
 * Shows a list of string options: the one at selectIndex is bold with a tinted rounded background,
 * and every position below disableIndex is greyed out and not clickable. Styling runs on each
 * bind. The selected or unselected style is applied first, and the disabled colour then overrides
 * the text colour it set. Enabled rows report their position plus the isInterval flag, so one
 * callback can serve more than one list.
 */
package com.talvidor.commonmodule.ticker.chart.common.dialog

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.R
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.views.table.adapter.TableViewHolder

class IntervalAdapter(
    private val context: Context,
    private val values: ArrayList<String>,
    private val selectIndex: Int,
    private val disableIndex: Int,
    private val isInterval: Boolean
) : RecyclerView.Adapter<TableViewHolder>() {

    private var onItemClick: ((Int, Boolean) -> Unit)? = null

    fun setOnItemClick(callback: ((Int, Boolean) -> Unit)?) {
        onItemClick = callback
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TableViewHolder {
        return TableViewHolder.inflate3(context, R.layout.item_value_interval, parent)
    }

    override fun getItemCount(): Int = values.size

    override fun onBindViewHolder(holder: TableViewHolder, position: Int) {
        val tv = holder.findViewCached<TextView>(R.id.tvValue)
        val iv = holder.findViewCached<View>(R.id.ivIcon)
        iv.visibility = View.GONE
        tv.text = values[position]
        if (position == selectIndex) {
            applySelectedStyle(tv)
        } else {
            applyUnselectedStyle(tv)
        }

        // For example, with disableIndex 2, positions 0 and 1 are disabled; a value of 0 or below
        // leaves every row enabled.
        if (position < disableIndex) {
            tv.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx003))
            tv.isEnabled = false
        } else {
            tv.isEnabled = true
            tv.setOnClickListener {
                onItemClick?.invoke(position, isInterval)
            }
        }
    }

    /**
     * The cast requires tvValue in item_value_interval to be a TalvidorTextView; any other
     * TextView would throw ClassCastException here.
     */
    private fun applySelectedStyle(tv: TextView) {
        (tv as TalvidorTextView).setBold(true)
        tv.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006))
        tv.background = selectedBackground()
    }

    private fun applyUnselectedStyle(tv: TextView) {
        (tv as TalvidorTextView).setBold(false)
        tv.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx001))
        tv.background = unselectedBackground()
    }

    /**
     * A fresh GradientDrawable is built on each bind. Its fill is the cg006 colour at a 0.2 alpha
     * ratio in the black theme and 0.1 otherwise, with corners from dd08.
     */
    private fun selectedBackground(): Drawable {
        return GradientDrawable().apply {
            setColor(ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.cg006, if (ThemeUtils.isBlackThemeActive()) 0.2f else 0.1f))
            cornerRadius = context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd08).toFloat()
        }
    }

    private fun unselectedBackground(): Drawable {
        return GradientDrawable().apply {
            setColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx007))
            cornerRadius = context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd08).toFloat()
        }
    }
}
