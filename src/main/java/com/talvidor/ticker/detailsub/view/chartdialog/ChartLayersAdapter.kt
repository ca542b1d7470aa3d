/*
 * Binds a list of chart menu items into rows whose highlight follows the selectedTypes list, and
 * turns a tap into a settings toggle plus a callback. The host supplies selectedTypes through
 * setSelectedTypes, which rebinds every row. The adapter never writes that list itself, so after a
 * tap the highlight changes only when the host pushes new types. Each tap first runs
 * applyLayerChange against FeatureSettings from the service registry, then passes the selection
 * listener a boolean that can be true only for type 12.
 */
package com.talvidor.ticker.detailsub.view.chartdialog

import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.ticker.chart.common.model.ChartMenuItem
import com.talvidor.commonmodule.ticker.chart.common.color.ChartConfigManager
import com.talvidor.commonmodule.ticker.chart.common.color.UsChartUtil
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.settings.FeatureSettings
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.ticker.R
import com.talvidor.views.table.adapter.TableViewHolder

/**
 * ticker and chartType are used only when type 7 is tapped, to pick which indicator list gets
 * saved; a null ticker counts as not crypto.
 */
internal class ChartLayersAdapter(
    values: List<ChartMenuItem>,
    private val ticker: TickerKey?,
    private val chartType: Int
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items: List<ChartMenuItem> = values
    private var selectedTypes: List<Int>? = null
    private var selectionListener: ((Boolean) -> Unit)? = null
    /**
     * Looked up once at construction; when it is null, taps change no setting and the listener
     * always receives false.
     */
    private val settingsService: FeatureSettings? =
        ServiceRegistry.getInstance().getService(FeatureSettings::class.java)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as TableViewHolder, position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    fun setSelectionListener(listener: ((Boolean) -> Unit)?) {
        selectionListener = listener
    }

    /**
     * Null or an empty list leaves every row unselected; notifyDataSetChanged rebinds all rows
     * because any of them may change highlight.
     */
    fun setSelectedTypes(types: List<Int>?) {
        selectedTypes = types
        notifyDataSetChanged()
    }

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): TableViewHolder {
        val context = parent.context
        return TableViewHolder.inflate3(context, R.layout.item_chart_layers, parent)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun bindItem(holder: TableViewHolder, position: Int) {
        // A position past the end of items returns early, leaving the recycled row with whatever
        // it showed before.
        val item = items.getOrNull(position) ?: return
        val tvText = holder.findViewCached(R.id.tv_line_text) as TextView
        val ivMenu = holder.findViewCached(R.id.iv_menu) as AppCompatImageView
        tvText.text = item.text
        // Membership is checked by item.type, so several rows can be highlighted at once, and a
        // null selectedTypes makes the check false for every row.
        if (selectedTypes?.contains(item.type) == true) {
            holder.itemView.setBackgroundResource(com.talvidor.resource.R.drawable.shape_chart_select)
            ivMenu.setImageResource(item.selectedResId)
            val colorText8 = ThemeUtils.resolveThemeColor(
                holder.getContext(), com.talvidor.resource.R.attr.cg006
            )
            tvText.setTextColor(colorText8)
        } else {
            holder.itemView.setBackgroundResource(com.talvidor.resource.R.drawable.shape_chart_unselect)
            ivMenu.setImageResource(item.resId)
            tvText.setTextColor(
                ThemeUtils.resolveThemeColor(
                    holder.getContext(), com.talvidor.resource.R.attr.zx001
                )
            )
        }
        // The toggle runs before the listener is called, so the type 12 check below reads
        // isBannerShown after applyLayerChange has written its settings.
        holder.itemView.setOnClickListener {
            applyLayerChange(item.type)
            selectionListener?.invoke(
                if (item.type == 12) {
                    (settingsService != null && !settingsService.isBannerShown)
                } else {
                    false
                }
            )
        }
        // Only the first row gets a 20dp start margin; the else branch resets it to 0 because a
        // recycled view may still carry the margin from position 0.
        val lp = holder.getRootView().layoutParams as RecyclerView.LayoutParams
        if (position == 0) {
            lp.setMarginStart(20.dpToPx())
        } else {
            lp.setMarginStart(0.dpToPx())
        }
        holder.getRootView().layoutParams = lp
    }

    // Toggles the setting that belongs to the tapped layer type.
    private fun applyLayerChange(type: Int) {
        // Each branch writes the negation of a flag read just before, so repeated taps on one row
        // alternate; type values not listed below change nothing.
        val settings = settingsService ?: return
        when (type) {
            7 -> {
                settings.setEditable(!settings.isGridVisible)
                // isGridVisible is read again after setEditable; when it is true, the indicator
                // list for this ticker's crypto flag and chartType is saved as hidden, otherwise
                // an empty list is saved.
                if (settings.isGridVisible) {
                    val chartConfigManager = ChartConfigManager.getInstance()
                    UsChartUtil.saveHiddenIndicators(
                        chartConfigManager.getIndicatorList(
                            ticker?.isCrypto ?: false,
                            chartType
                        )
                    )
                } else {
                    UsChartUtil.saveHiddenIndicators(ArrayList())
                }
            }
            8 -> settings.setMuted(!settings.isTipShown)
            9 -> settings.setOrderLineShown(!settings.isOrderLineShown)
            // This is the only branch that passes a second argument to its setter.
            10 -> settings.setCompanyEventShown(!settings.isCompanyEventShown, true)
            11 -> settings.setSoundEnabled(!settings.isAlertEnabled)
            12 -> settings.setTipShown(!settings.isBannerShown)
            17 -> settings.setBuySellShown(!settings.isBuySellShown)
            18 -> {
                // The report is sent before the toggle: "open" when isTcEventShown is false at tap time,
                // "close" otherwise.
                TalvidorReportManager.reportPageWithExtra(
                    "Stock_chartlayers_technicalsignals_option",
                    if (!settings.isTcEventShown) "open" else "close", null
                )
                settings.setTcEventShown(!settings.isTcEventShown)
            }
        }
    }
}
