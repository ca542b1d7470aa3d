package com.talvidor.financechats.globalchart

import android.content.Context
import android.util.AttributeSet
import com.github.mikephil.charting.charts.PieChart

/**
 * The pie chart of the finance pages (R.id.pie_chart in finance_pie_chart_view).
 */
class FMPieChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    PieChart(context, attrs, defStyle)
