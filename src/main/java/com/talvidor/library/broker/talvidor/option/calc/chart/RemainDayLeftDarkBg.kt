/*
 * Supplies a drawable id, passed to choose when the label sits left of the point.
 */
package com.talvidor.library.broker.talvidor.option.calc.chart

import com.talvidor.library.trade.R

internal object RemainDayLeftDarkBg : () -> Int {
  override fun invoke(): Int = R.drawable.bg_option_expire_remain_day_dark_left
}
