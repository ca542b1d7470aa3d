/*
 * Shows a chart dialog containing a palette view and passes the listener given at construction
 * straight to it, so color picks reach the caller.
 */
package com.talvidor.commonmodule.ticker.chart.common.painter.dialog

import android.view.View
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.ticker.BaseChartDialogFragment
import com.talvidor.commonmodule.ticker.chart.common.painter.view.PaletteChooseView

/**
 * 绘图-选择颜色
 */
class DrawColorFragment(private val colorListener: PaletteChooseView.OnColorSelectListener? = null) :
    BaseChartDialogFragment() {
    override fun getLayoutId(): Int {
        return R.layout.view_colorchoos_layout_ver
    }

    override fun setupChildView(childView: View) {
        childView.findViewById<PaletteChooseView>(R.id.palettechoose)
            .setOnColorSelectListener(colorListener)
    }

    /**
     * Left empty because all view wiring happens in setupChildView.
     */
    override fun initViews() {
    }
}
