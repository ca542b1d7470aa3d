/*
 * Lists chart layer toggles. A row is highlighted with the select background, its selectedResId
 * icon and the cg006 text colour when its type is in selectedTypes. A click first writes the
 * matching FeatureSettings value through applyLayerChange and then calls onToggle. The row
 * highlight is not redrawn on click, so the caller has to push the new state back with
 * setSelectedTypes, which rebinds every row. When the settings service is absent, clicks change no
 * setting but still fire onToggle with false.
 */
package com.talvidor.commonmodule.ticker.chart.common.dialog

import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.ticker.chart.common.model.ChartMenuItem
import com.talvidor.commonmodule.ticker.chart.common.color.ChartConfigManager
import com.talvidor.commonmodule.ticker.chart.common.color.UsChartUtil
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.settings.FeatureSettings
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.views.table.adapter.TableViewHolder

internal class LayerListAdapter(
    private val items: List<ChartMenuItem>,
    private val tickerKey: TickerKey?,
    private val chartType: Int,
) : RecyclerView.Adapter<TableViewHolder>() {

    /**
     * May be null when the registry has no FeatureSettings; every use below guards for that.
     */
    private val featureSettings = ServiceRegistry.getInstance().getService(FeatureSettings::class.java)
    private var selectedTypes: List<Int>? = null

    fun setOnToggle(callback: ((Boolean) -> Unit)?) {
        onToggle = callback
    }
    private var onToggle: ((Boolean) -> Unit)? = null


    fun setSelectedTypes(types: List<Int>?) {
        selectedTypes = types
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TableViewHolder {
        return TableViewHolder.inflate3(parent.context, R.layout.item_mini_chart_layers, parent)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: TableViewHolder, position: Int) {
        val item = items.getOrNull(position) ?: return
        val tv = holder.findViewCached<TextView>(R.id.tv_line_text)
        val iv = holder.findViewCached<AppCompatImageView>(R.id.iv_menu)
        tv.text = item.text

        // A null selectedTypes, which is the state before setSelectedTypes is called, shows every
        // row unselected.
        val isSelected = selectedTypes?.contains(item.type) == true
        if (isSelected) {
            holder.itemView.setBackgroundResource(com.talvidor.resource.R.drawable.shape_chart_select)
            iv.setImageResource(item.selectedResId)
            tv.setTextColor(ThemeUtils.resolveThemeColor(holder.context, com.talvidor.resource.R.attr.cg006))
        } else {
            holder.itemView.setBackgroundResource(com.talvidor.resource.R.drawable.shape_chart_unselect)
            iv.setImageResource(item.resId)
            tv.setTextColor(ThemeUtils.resolveThemeColor(holder.context, com.talvidor.resource.R.attr.zx001))
        }

        holder.itemView.setOnClickListener {
            applyLayerChange(item.type)

            // Only type 12 can yield true. The banner flag is read after applyLayerChange has run,
            // so if isBannerShown() is false at that point, onToggle receives true. Any other
            // type, or a missing service, sends false.
            var isKeepAlive = false
            if (item.type == 12) {
                featureSettings?.let { fs ->
                    isKeepAlive = !fs.isBannerShown()
                }
            }

            onToggle?.invoke(isKeepAlive)
        }


    }

    // 按图层类型切换对应的设置开关
    private fun applyLayerChange(type: Int) {
        // Each branch writes one setting computed by negating a current getter; type 18 also
        // reports the option state before writing. Unknown types do nothing.
        val f = featureSettings ?: return
        when (type) {
            17 -> {
                f.setBuySellShown(!f.isBuySellShown())
            }

            18 -> {
                // This is reported before the flip, so "open" means isTcEventShown was false when the
                // row was clicked.
                TalvidorReportManager.reportPageWithExtra(
                    "Stock_chartlayers_technicalsignals_option",
                    if (!f.isTcEventShown()) "open" else "close", null
                )
                f.setTcEventShown(!f.isTcEventShown())
            }

            // The saved hidden-indicator list depends on isGridVisible() as read after
            // setEditable. When it is true, the default indicators for this ticker (crypto or not)
            // and chartType are saved; when it is false, an empty list is saved.
            7 -> {
                f.setEditable(!f.isGridVisible())
                if (f.isGridVisible()) {
                    val defaultIndicators = ChartConfigManager.getInstance()
                        .getDefaultIndicators(tickerKey?.isCrypto == true, chartType)
                    UsChartUtil.saveHiddenIndicators(defaultIndicators)
                } else {
                    UsChartUtil.saveHiddenIndicators(ArrayList())
                }
            }

            8 -> {
                f.setMuted(!f.isTipShown())
            }

            9 -> {
                f.setOrderLineShown(!f.isOrderLineShown())
            }

            10 -> {
                f.setCompanyEventShown(!f.isCompanyEventShown(), true)
            }

            11 -> {
                f.setSoundEnabled(!f.isAlertEnabled())
            }

            12 -> {
                f.setTipShown(!f.isBannerShown())
            }
        }
    }
}
