package com.talvidor.financechats.finance.data

import com.github.mikephil.charting.data.BarEntry

/**
 * A bar entry that keeps its own index, so a FinanceBarDataSet can look bars up by index
 * rather than by list position.
 */
class FinanceChartBarEntry(val index: Int, x: Float, y: Float) : BarEntry(x, y)
