/*
 * View holder for one report-type cell. It fixes the cell's size when it is created and forwards
 * taps to the listener given through setListener. In bind it copies an item's text and checked
 * flag onto the cell. A tap that arrives before setListener has been called is ignored.
 */
package com.talvidor.ticker.detail.tab.stock.finance

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev2.FinanceReportTypeItemDataItem
import com.talvidor.commonmodule.views.CheckableCellView
import com.talvidor.core.utils.DensityUtils

class FinanceReportTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var listener: FinanceReportTypeSelectListener? = null

    init {
        itemView.apply {
            minimumWidth = DensityUtils.dpToPx(context, 100f)
            // The cell gets a 100dp minimum width and a 36dp height. When the view has no layout
            // params yet, new wrap-content-width params are created instead of editing existing
            // ones.
            if (layoutParams != null) {
                layoutParams.height = DensityUtils.dpToPx(context, 36f)
            } else {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    DensityUtils.dpToPx(context, 36f)
                )
            }
            setOnClickListener { notifyClicked(this@FinanceReportTypeViewHolder, it) }
        }
    }

    fun setListener(listener: FinanceReportTypeSelectListener) {
        this.listener = listener
    }

    fun bind(viewData: FinanceReportTypeItemDataItem) {
        (itemView as? CheckableCellView)?.apply {
            buttonText = viewData.showText
            // A null checked flag shows as unchecked.
            isChecked = viewData.isChecked ?: false
        }
    }

    companion object {
        private fun notifyClicked(holder: FinanceReportTypeViewHolder, view: View) {
            holder.listener?.onItemSelected(holder)
        }
    }
}
