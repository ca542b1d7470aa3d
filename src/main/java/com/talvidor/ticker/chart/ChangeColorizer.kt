/*
 * Colors and formats numeric change values, given as strings, for text views and icons. A
 * three-entry palette is built once from the context and indexed 0 for positive, 1 for negative
 * and 2 for zero. Each setter parses the string and, when it is null or not a number, writes "--"
 * and returns early; otherwise it picks the palette entry by sign. setPercentIcon goes through
 * resolveColorState, which packs the chosen color and the sign into one array.
 */
package com.talvidor.ticker.chart

import android.content.Context
import android.view.View
import android.widget.TextView
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.R
import com.talvidor.core.common.views.IconFontTextView
import com.talvidor.core.utils.ColorUtils
import java.util.Locale

class ChangeColorizer(context: Context) {
    /**
     * Built by calling getChangeColor with 1, -1 and 0 in that order, so the indexes stand for
     * positive, negative and flat.
     */
    private var colors: IntArray? = intArrayOf(1, -1, 0).map { ColorUtils.getChangeColor(context, it) }.toIntArray()

    fun setPercentText(textView: TextView, value: String?) {
        val price = value?.toDoubleOrNull() ?: run {
            textView.text = "--"
            return
        }
        val builder = StringBuilder()
        when {
            price > 0 -> {
                builder.append("+")
                colors?.let { textView.setTextColor(it[0]) }
            }
            price < 0 -> colors?.let { textView.setTextColor(it[1]) }
            else -> colors?.let { textView.setTextColor(it[2]) }
        }
        builder.append(String.format(Locale.getDefault(), "", price))
        builder.append("%")
        textView.text = builder
    }

    fun setAmountText(textView: TextView, value: String?) {
        val localValue = value?.toDoubleOrNull() ?: run {
            textView.text = "--"
            return
        }

        when {
            localValue > 0 -> colors?.let { textView.setTextColor(it[0]) }
            localValue < 0 -> colors?.let { textView.setTextColor(it[1]) }
            else -> colors?.let { textView.setTextColor(it[2]) }
        }
        textView.text = NumberUtils.formatOrDefault(localValue, "--")
    }

    /**
     * Returns [color, sign]: for "-0.5" the product is -50, giving [palette[1], -1]; null, blank
     * or unparseable input keeps palette[0] with sign 0.
     */
    fun resolveColorState(value: String?): IntArray {
        val state = IntArray(2)
        var color = colors?.getOrNull(0) ?: 0
        colors?.let { palette ->
            if (!value.isNullOrBlank()) {
                value.toDoubleOrNull()?.let { number ->
                    val signValue = number * 100.0
                    when {
                        signValue < 0.0 -> {
                            state[1] = -1
                            color = palette[1]
                        }
                        signValue > 0.0 -> {
                            state[1] = 1
                            color = palette[0]
                        }
                        else -> color = palette[2]
                    }
                }
            }
        }
        state[0] = color
        return state
    }

    fun setPercentIcon(percentIconView: View, value: String?) {
        if (percentIconView !is IconFontTextView) return
        // Sets the up icon only when the view has no text, so an icon that is already set is kept;
        // negative values are shown by rotating it.
        if (percentIconView.text.isNullOrBlank()) {
            percentIconView.setText(R.string.icon_percent_up)
        }
        val state = resolveColorState(value)
        if (state.isNotEmpty()) {
            percentIconView.setTextColor(state[0])
            if (state.size > 1 && state[1] < 0) {
                percentIconView.rotation = 180.0f
            }
        }
    }
}
