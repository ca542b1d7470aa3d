/*
 * Finds the hosting FragmentActivity and gets its TickerHotRankViewModel keyed by ticker id;
 * returns null when no such activity is found.
 */
package com.talvidor.ticker.detail.homepage.toolbar

import android.content.Context
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.permission.findFragmentActivity

fun Context.obtainHotRankViewModel(tickerId:String): TickerHotRankViewModel? {
    return findFragmentActivity()?.getViewModel(TickerHotRankViewModel::class.java, tickerId, null)
}
