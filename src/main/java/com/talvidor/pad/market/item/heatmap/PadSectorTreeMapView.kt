/*
 * Fills each tree-map tile with a ticker's display symbol as the label and its change ratio
 * formatted as a percent underneath.
 */
package com.talvidor.pad.market.item.heatmap

import android.content.Context
import android.util.AttributeSet
import com.talvidor.commonmodule.views.ListItemWrapper
import com.talvidor.commonmodule.views.TreeMapView
import com.talvidor.core.framework.bean.Ticker
import com.talvidor.core.utils.StringFormatter

class PadSectorTreeMapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TreeMapView<Ticker>(context, attrs)  {

    override fun getLabel(item: ListItemWrapper<Ticker>): String {
        return item.data.getDisSymbol()
    }

    /**
     * Only changeRatio is read, with formatting left to StringFormatter.formatPercent.
     */
    override fun getSubtitle(item: ListItemWrapper<Ticker>): String {
        return item.data.run {
            StringFormatter.formatPercent(changeRatio)
        }
    }
}
