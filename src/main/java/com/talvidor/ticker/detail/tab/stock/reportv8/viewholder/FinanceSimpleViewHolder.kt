/*
 * Holds an item view with no binding logic of its own.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class FinanceSimpleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
}
