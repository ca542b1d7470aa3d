/*
 * Tablet variant of the option mini chart. It uses the pad layout and sets the tools icon on
 * iconText. Both crosshair callbacks ignore their arguments. Instead of showing cross details,
 * each one hides the touch portrait view and the normal content view.
 */
package com.talvidor.commonmodule.ticker.chart.option

import android.content.Context
import android.view.View
import com.talvidor.commonmodule.R
import com.talvidor.financechats.export.ChartExport
import com.talvidor.financechats.views.cross_view.TouchTrackingData
import java.util.TimeZone

class PadOptionChartLayout(context: Context?) : OptionChartLayout(context) {
    override fun getLayoutId(): Int {
        return R.layout.pad_layout_portrait_mini
    }

    override fun initViews() {
        // The base initialisation runs first, then the icon text is set.
        super.initViews()
        iconText.setText(com.talvidor.core.R.string.icon_tools_24)
    }

    override fun showCrossInfo(exporter: ChartExport?, zone: TimeZone?, crossIndex: Int, autoResetMa: Boolean) {
        touchPortraitView?.visibility = View.GONE
        normalContentView?.visibility = View.GONE
    }

    /**
     * Like showCrossInfo, this only hides the two views. Either view may be null and is then left
     * alone.
     */
    override fun showComboCross(exporter: TouchTrackingData<*>?, zone: TimeZone?) {
        touchPortraitView?.visibility = View.GONE
        normalContentView?.visibility = View.GONE
    }
}
