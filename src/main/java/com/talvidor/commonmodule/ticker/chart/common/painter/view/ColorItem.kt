/*
 * A palette entry; setCurColor sets its selection flag by exact color match and returns itself.
 */
package com.talvidor.commonmodule.ticker.chart.common.painter.view

import java.io.Serializable

class ColorItem(var id: Int, var color: Int, var isSelected: Boolean = false) : Serializable {

    fun setCurColor(curColor: Int): ColorItem {
        isSelected = color == curColor
        return this
    }
}
