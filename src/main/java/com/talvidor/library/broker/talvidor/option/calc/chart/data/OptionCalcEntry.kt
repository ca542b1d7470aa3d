package com.talvidor.library.broker.talvidor.option.calc.chart.data

import com.github.mikephil.charting.data.Entry

/**
 * @Description: 期权计算器数据点
 */
class OptionCalcEntry(x: Float, y: Float, val expireDate: String) : Entry(x, y) {
}
