/*
 * Lists chart styles, highlights the row whose chart_draw_Type equals the constructor's
 * selectedType, and reports taps by that draw type. selectedType is a val with no setter, so the
 * highlight stays fixed for the adapter's lifetime, and moving it needs a new adapter. The
 * listener only receives a value; nothing here changes which row looks selected.
 */
package com.talvidor.ticker.detailsub.view.chartdialog

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.R
import com.talvidor.core.ktx.app.choose
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.ticker.chart.fullschart.presenter.UsChartBottomPresenter
import com.talvidor.views.table.adapter.TableViewHolder

internal class MiniChartStyleAdapter(
    styles: Array<UsChartBottomPresenter.ChartStyle>,
    selectedType: Int
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val styles = styles
    private var onStyleSelectedListener: ((Int) -> Unit)? = null
    private val selectedType = selectedType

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

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): TableViewHolder {
        val context = parent.context
        // The layout comes from commonmodule's R, while the view ids are looked up through
        // com.talvidor.ticker.R.
        return TableViewHolder.inflate3(context, R.layout.item_mini_chart_style_layout, parent)
    }

    override fun getItemCount(): Int {
        return styles.size
    }

    fun bindItem(holder: TableViewHolder, position: Int) {
        // Positions beyond the array return early without binding.
        val item = styles . getOrNull (position) ?: return
        val tvText = holder.findViewCached(com.talvidor.ticker.R.id.tvValue) as TextView
        val ivMenu = holder.findViewCached(com.talvidor.ticker.R.id.iv_menu) as AppCompatImageView
        val ivTriangle = holder.findViewCached<View>(com.talvidor.ticker.R.id.ivIcon)
        tvText.text = holder.getContext().getText(item.textResId)
        // Styles that share one chart_draw_Type are all highlighted together.
        if (item.chart_draw_Type == selectedType) {
            // Selected rows get a rounded 12f background tinted with attribute cg006 at an alpha
            // ratio that choose picks from 0.08, 0.12 and 0.16, instead of the drawable resource
            // used for the other rows.
            val drawable = DrawableUtils.createRoundDrawable(
                ThemeUtils.resolveThemeColorAlphaRatio(
                    holder.getContext(),
                    com.talvidor.resource.R.attr.cg006,
                    choose({ 0.08F }, { 0.12F }, { 0.16F })
                ),
                12.0F
            )
            holder.itemView.background = drawable
            // ivTriangle is set to GONE in both branches, so it never shows in this list.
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
            // Looks up the style by the position captured at bind time and reports its draw type
            // rather than the index.
            onStyleSelectedListener?.invoke(styles.get(position).chart_draw_Type)
        }
    }
}
