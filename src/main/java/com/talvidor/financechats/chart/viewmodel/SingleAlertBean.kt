/*
 * Keeps one alert's id, type and editable value with selection flags and two rectangles. The
 * getters hand out the held RectF instances, so callers change them in place.
 */
package com.talvidor.financechats.chart.viewmodel

import android.graphics.RectF

data class SingleAlertBean(val alertId: Long, private var value: Float, val type: String) {
    private val bounds = RectF()
    private val hitArea  = RectF()
    var isSelected = false
    var isHighlighted = false

    fun setValue(newValue: Float) {
        value = newValue
    }

    fun getValue(): Float = value
    fun getBounds() = bounds
    fun getHitArea() = hitArea
}
