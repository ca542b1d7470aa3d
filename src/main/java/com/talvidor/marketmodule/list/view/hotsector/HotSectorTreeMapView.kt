/*
 * Tree map of hot sectors that uses each item's name as the tile label and its chg string as the
 * subtitle, leaving layout and drawing to PhoneTreeMapView.
 */
package com.talvidor.marketmodule.list.view.hotsector

import android.content.Context
import android.util.AttributeSet
import com.talvidor.commonmodule.views.ListItemWrapper
import com.talvidor.commonmodule.views.PhoneTreeMapView

class HotSectorTreeMapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : PhoneTreeMapView<HotSectorItem>(context, attrs) {
    override fun getLabel(item: ListItemWrapper<HotSectorItem>): String {
        return item.data.name
    }

    override fun getSubtitle(item: ListItemWrapper<HotSectorItem>): String {
        return item.data.chg
    }
}
