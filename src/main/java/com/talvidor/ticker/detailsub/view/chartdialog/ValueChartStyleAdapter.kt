/*
 * Lists chart styles, highlights one row by position and reports taps by position. The index
 * refers to the order of the styles array, not to a draw type. setSelectedIndex only stores the
 * new index; rows keep their old look until the host notifies the adapter, for example with
 * notifyDataSetChanged.
 */
package com.talvidor.ticker.detailsub.view.chartdialog

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.core.ktx.app.choose
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.ticker.R
import com.talvidor.ticker.chart.fullschart.presenter.UsChartBottomPresenter
import com.talvidor.views.table.adapter.TableViewHolder

internal class ValueChartStyleAdapter(
    styles: Array<UsChartBottomPresenter.ChartStyle>,
    private val initialIndex: Int
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val styles = styles
    private var onStyleSelectedListener: ((Int) -> Unit)? = null
    /**
     * Starts at initialIndex; a value outside 0 until styles.size highlights no row.
     */
    private var selectedIndex = initialIndex

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as TableViewHolder, position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    fun setOnStyleSelectedListener(listener: ((Int) -> Unit)?) {
        onStyleSelectedListener = listener
    }

    /**
     * There is no notify call here, so the caller must trigger a rebind for the change to show.
     */
    fun setSelectedIndex(index: Int) {
        this.selectedIndex = index
    }

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): TableViewHolder {
        val context = parent.context
        return TableViewHolder.inflate3(context, R.layout.item_value_chart_style, parent)
    }

    override fun getItemCount(): Int {
        return styles.size
    }

    fun bindItem(holder: TableViewHolder, position: Int) {
        // Positions beyond the array return early without binding.
        val item = styles.getOrNull(position) ?: return
        val tvText = holder.findViewCached(R.id.tvValue) as TextView
        val ivMenu = holder.findViewCached(R.id.iv_menu) as AppCompatImageView
        val ivTriangle = holder.findViewCached<View>(R.id.ivIcon)
        tvText.text = holder.getContext().getText(item.textResId)
        // The selected row gets a rounded 12f cg006 background at an alpha ratio chosen by choose,
        // cg006 text and the item's selectResId icon; every other row uses the unselect drawable,
        // zx001 text and resId.
        if (position == selectedIndex) {
            val drawable = DrawableUtils.createRoundDrawable(
                ThemeUtils.resolveThemeColorAlphaRatio(
                    holder.getContext(),
                    com.talvidor.resource.R.attr.cg006,
                    choose({ 0.08F }, { 0.12F }, { 0.16F })
                ),
                12.0F
            )
            holder.itemView.background = drawable
            // ivTriangle is set to GONE in both branches.
            ivTriangle.visibility = View.GONE

            val colorText8 = ThemeUtils.resolveThemeColor(
                holder.getContext(), com.talvidor.resource.R.attr.cg006
            )
            tvText.setTextColor(colorText8)
            ivMenu.setImageResource(item.selectResId)
        } else {
            holder.itemView.setBackgroundResource(com.talvidor.resource.R.drawable.shape_chart_12_unselect)
            ivTriangle.visibility = View.GONE
            tvText.setTextColor(
                ThemeUtils.resolveThemeColor(
                    holder.getContext(), com.talvidor.resource.R.attr.zx001
                )
            )
            ivMenu.setImageResource(item.resId)
        }
        holder.itemView.setOnClickListener {
            // Reports the position captured at bind time, not chart_draw_Type; the adapter does
            // not move the highlight itself.
            onStyleSelectedListener?.invoke(position)
        }
        val lp = holder.getRootView().layoutParams as RecyclerView.LayoutParams
        // Only the first row gets a 20dp start margin, and the other rows reset it to 0 because
        // recycled views may carry it over.
        if (position == 0) {
            lp.setMarginStart(20.dpToPx())
        } else {
            lp.setMarginStart(0.dpToPx())
        }
        holder.getRootView().layoutParams = lp
    }
}
