/*
 * Empty view holder that only wraps its item view, with no binding.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class PlaceholderViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
}
