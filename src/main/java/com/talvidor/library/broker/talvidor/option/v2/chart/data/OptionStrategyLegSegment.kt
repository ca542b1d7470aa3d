package com.talvidor.library.broker.talvidor.option.v2.chart.data

import android.graphics.Path
import com.github.mikephil.charting.data.Entry

/**
 * One piece of the profit line between two break points, so its profit keeps one sign.
 */
class OptionStrategyLegSegment {

    private val entryList: MutableList<Entry> = ArrayList()

    fun addEntry(entry: Entry) {
        entryList.add(entry)
    }

    fun getEntryList(): List<Entry> = entryList

    /**
     * True when the segment lies above zero; its end points sit on zero and do not count.
     */
    val isPositive: Boolean
        get() = entryList.any { it.y > 0f }

    /**
     * Fills [path] with the area between the segment and the line y = [baseY], in chart values,
     * shifted by [offsetX].
     */
    fun buildPath(path: Path, baseY: Float, offsetX: Float) {
        path.reset()
        if (entryList.isEmpty()) {
            return
        }
        path.moveTo(entryList[0].x + offsetX, baseY)
        for (entry in entryList) {
            path.lineTo(entry.x + offsetX, entry.y)
        }
        path.lineTo(entryList[entryList.size - 1].x + offsetX, baseY)
        path.close()
    }
}
