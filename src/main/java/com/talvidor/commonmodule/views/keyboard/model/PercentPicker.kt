/*
 * Contract for a picker: its AmountItem options, a title, a value, and nullable text formatting.
 */
package com.talvidor.commonmodule.views.keyboard.model

interface PercentPicker {
    val items: List<AmountItem>
    fun setTitle(text: CharSequence)
    fun setValue(value: Float)
    fun formatValue(value: Float): String?
}
