/*
 * Callbacks from a color picker, each identified by the color key being edited.
 */
package com.talvidor.commonmodule.ticker.chart.common.painter.view

interface ColorSelectListener {
    fun onColorSelected(colorKey: String?)
    fun onColorChanged(colorKey: String?, color: Int)
    fun onColorPreview(colorKey: String?, color: Int)
}
