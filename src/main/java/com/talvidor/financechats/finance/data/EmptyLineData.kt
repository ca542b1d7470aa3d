package com.talvidor.financechats.finance.data

import com.github.mikephil.charting.data.LineData

/**
 * Line data without any line, for charts that show bars only.
 */
class EmptyLineData : LineData()
