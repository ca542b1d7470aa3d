/*
 * Binds string labels to items and highlights the selected one with a rounded, tinted background
 * built at runtime. Items below disableIndex are greyed out and not clickable; taps on the others
 * go to the listener with the position and the isInterval flag. An extra icon appears only on the
 * item whose text equals a designated-range string resource. The nested GridSpacingItemDecoration
 * spreads equal gaps across a grid with a fixed number of columns.
 */
package com.talvidor.ticker.detailsub.view.chartdialog

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.core.common.views.IconFontTextView
import com.talvidor.core.ktx.app.choose
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.ticker.R
import com.talvidor.views.table.adapter.TableViewHolder

class TimeRangeValueAdapter(
    private val context: Context,
    private val values: ArrayList<String>,
    private val selectedIndex: Int,
    private val disableIndex: Int,
    private val isInterval: Boolean = false
) : RecyclerView.Adapter<TableViewHolder>() {

    /**
     * Gets the tapped position and isInterval; null means taps are ignored.
     */
    private var onSelectListener: ((Int, Boolean) -> Unit)? = null

    fun setOnSelectListener(listener: ((Int, Boolean) -> Unit)?) {
        this.onSelectListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TableViewHolder {
        return TableViewHolder.inflate3(context, R.layout.item_value_time_range, parent)
    }

    override fun getItemCount(): Int {
        return values.size
    }

    override fun onBindViewHolder(holder: TableViewHolder, position: Int) {
        val llValue = holder.findViewCached(R.id.layout_value) as LinearLayout
        val tvValue = holder.findViewCached(R.id.tvValue) as TextView
        val ivIcon = holder.findViewCached<View>(R.id.ivIcon)
        val ivGoto = holder.findViewCached(R.id.ivGoto) as IconFontTextView
        tvValue.text = this.values[position]
        // The selected fill is the theme color scaled by an alpha ratio picked by choose, with a
        // corner radius of 12.
        if (position == this.selectedIndex) {
            llValue.background = DrawableUtils.createRoundDrawable(
                ThemeUtils.resolveThemeColorAlphaRatio(
                    holder.context,
                    com.talvidor.resource.R.attr.cg006,
                    choose({ 0.08f }, { 0.12f }, { 0.16f })
                ),
                floatArrayOf(12.0f)
            )
            ivIcon.visibility = View.GONE
            tvValue.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006))
        } else {
            llValue.setBackgroundResource(com.talvidor.resource.R.drawable.shape_chart_unselect)
            ivIcon.visibility = View.GONE
            tvValue.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx001))
        }
        // Coming after the selection block, this overrides the selected text color for a selected
        // position that is also below disableIndex.
        if (position < this.disableIndex) {
            tvValue.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx003))
            tvValue.isEnabled = false
        } else {
            tvValue.isEnabled = true
            tvValue.setOnClickListener {
                onSelectListener?.invoke(position, isInterval)
            }
        }

        // The item is matched by comparing its label with the localized string, so the icon shows
        // only if the label text is exactly equal to that resource.
        if (context.getString(R.string.Chart_Designated_Range_1002) == this.values[position]) {
            ivGoto.visibility = View.VISIBLE
        } else {
            ivGoto.visibility = View.GONE
        }
    }

    /**
     * Expects column to be greater than zero, since it is used as a divisor.
     */
    class GridSpacingItemDecoration(private val space: Int, private val column: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)
            // Each item's total horizontal offset (left plus right) in integer math; with space 10
            // and column 3 it is 40 / 3 = 13.
            val sub = (column  + 1) * space / column
            // 计算间距
            val columnPosition = position % column
            val columnIndex = columnPosition + 1
            // With space 10 and column 3, columns 0, 1 and 2 get left/right of 10/3, 7/6 and 4/9,
            // so each inner gap is 3 + 7 = 6 + 4 = 10.
            outRect.left = space * columnIndex - columnPosition * sub
            outRect.right = columnIndex * sub - space * columnIndex
            // 顶部也设置间距
            if (position >= column) {
                outRect.top = space
            }
        }
    }
}
