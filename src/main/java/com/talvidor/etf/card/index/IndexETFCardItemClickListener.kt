/*
 * Callback a grid item uses to report a tap, with its adapter position and its data.
 */
package com.talvidor.etf.card.index

import android.view.View
import com.talvidor.etf.card.index.model.ETFCardTabItem

interface IndexETFCardItemClickListener {
    fun onItemClick(view: View,position: Int,item: ETFCardTabItem?)
}
