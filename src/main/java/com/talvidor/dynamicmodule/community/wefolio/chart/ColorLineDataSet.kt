/*
 * Extends the chart library's line data set with two settable color values, which start as green
 * and red.
 */
package com.talvidor.dynamicmodule.community.wefolio.chart

import android.graphics.Color
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet

class ColorLineDataSet(yVals: List<Entry>?, label: String?) : LineDataSet(yVals, label) {
    var positiveColor: Int = Color.GREEN
    var negativeColor: Int = Color.RED
}
