/*
 * Supplies a drawable id, passed to choose for the remaining-day label.
 */
package com.talvidor.library.broker.talvidor.option.calc.chart

import com.talvidor.library.trade.R

internal object RemainDayBlackBg : () -> Int {
  override fun invoke(): Int = R.drawable.bg_option_expire_remain_day_black
}
