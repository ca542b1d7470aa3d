/*
 * Shows a chart dialog for drawing size and line style, setting its popup view's arrow direction,
 * click listener and line style from the constructor values.
 */
package com.talvidor.commonmodule.ticker.chart.common.painter.dialog

import android.view.View
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.ticker.BaseChartDialogFragment
import com.talvidor.commonmodule.ticker.chart.common.painter.view.PaintingPopupView
import com.talvidor.financechats.uschart.painting.data.StyledDrawing

/**
 * 绘图-选择大小及样式
 */
class DrawSizeFragment(
    private val isAutoSize: Boolean = true,
    private val popupListener: PaintingPopupView.PopupClickListener? = null,
    private val lineStyle: StyledDrawing.LineStyle? = null
) :
    BaseChartDialogFragment() {

    override fun getLayoutId(): Int {
        return R.layout.view_paintpop
    }

    override fun setupChildView(childView: View) {
        childView.findViewById<PaintingPopupView>(R.id.paint_popview).setArrowDirection(isAutoSize)
        childView.findViewById<PaintingPopupView>(R.id.paint_popview).apply {
            setPopupClickListener(popupListener)
            // Without auto size, a nonzero flag is reset to 0 before display, e.g. 2 becomes 0;
            // this changes the caller's object, and a null style stays null.
            if (!isAutoSize && (lineStyle == null || lineStyle.getaFlag() != 0)) {
                lineStyle?.setaFlag(0)
            }
            setLineStyle(lineStyle)
        }
    }

    override fun initViews() {
    }
}
