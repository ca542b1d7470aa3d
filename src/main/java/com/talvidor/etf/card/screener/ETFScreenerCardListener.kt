/*
 * Click callback for a screener card row, carrying its holder, view and ticker, each nullable.
 */
package com.talvidor.etf.card.screener

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.core.framework.bean.TickerBase

interface ETFScreenerCardListener {
    fun onItemClick(holder: RecyclerView.ViewHolder?, view: View?, t: TickerBase?)
}
