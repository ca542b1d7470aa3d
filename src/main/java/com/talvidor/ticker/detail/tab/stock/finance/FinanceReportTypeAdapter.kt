/*
 * Single-choice list of finance report types, each shown as a checkable cell. The adapter creates
 * each holder and registers itself as that holder's select listener. A tap in any cell therefore
 * comes back to onItemSelected, which rewrites the checked flag of every item and redraws the
 * whole list.
 */
package com.talvidor.ticker.detail.tab.stock.finance

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev2.FinanceReportTypeItemDataItem
import com.talvidor.commonmodule.views.CheckableCellView

class FinanceReportTypeAdapter : RecyclerView.Adapter<FinanceReportTypeViewHolder>(), FinanceReportTypeSelectListener {
    /**
     * Callers fill this list through getItems, and changing it does not refresh the list by
     * itself.
     */
    private val items = mutableListOf<FinanceReportTypeItemDataItem>()

    fun getItems() = items

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FinanceReportTypeViewHolder {
        return FinanceReportTypeViewHolder(CheckableCellView(parent.context)).apply {
            setListener(this@FinanceReportTypeAdapter)
        }
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: FinanceReportTypeViewHolder, position: Int) {
        if (position in 0..itemCount) {
            holder.bind(items[position])
        }
    }

    override fun onItemSelected(viewHolder: FinanceReportTypeViewHolder) {
        // Only the item at the tapped holder's position ends up checked; if the holder has no
        // position (-1), every item is cleared.
        items.forEachIndexed { index, item ->
            item.isChecked = viewHolder.bindingAdapterPosition == index
        }
        notifyDataSetChanged()
    }
}
