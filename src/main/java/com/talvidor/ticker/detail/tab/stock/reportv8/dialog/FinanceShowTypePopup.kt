/*
 * Builds a popup for picking a fiscal period: annual, quarterly, cumulative or semi-annual. The
 * whole content is built once in the constructor. Each row is shown only if typeList holds a
 * period with its id, and the row matching currentType is selected and bold. Tapping a row
 * dismisses the popup and passes the matching period to the listener. Nothing refreshes after
 * construction, so a new popup is needed for new input.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.dialog

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.talvidor.commonmodule.overlay.OverlayPopupWindow
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.finance.fiscal.FiscalPeriod
import com.talvidor.ticker.databinding.DialogFinanceShowTypeBinding

class FinanceShowTypePopup(
    context: Context,
    currentType: FiscalPeriod,
    typeList: List<FiscalPeriod>,
    onShowTypeClickListener: OnFinanceTypeSelectedListener
) : OverlayPopupWindow(context) {

    init {
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        isFocusable = true
        update()
        // The popup is configured with a non-null background and outside-touch settings before its
        // content view is attached.
        setBackgroundDrawable(BitmapDrawable())
        contentView = createContentView(context, currentType, typeList, onShowTypeClickListener)
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
    }

    private fun createContentView(
        context: Context,
        currentType: FiscalPeriod,
        typeList: List<FiscalPeriod>,
        onShowTypeClickListener: OnFinanceTypeSelectedListener
    ): View {
        val contentBinding =
            DialogFinanceShowTypeBinding.inflate(LayoutInflater.from(context), null, false)
        // Rows are keyed to their period for the selection check and to their label for bolding.
        val idTypeMap = mapOf(
            contentBinding.financeTypeAnnualLayout to FiscalPeriod.ANNUAL,
            contentBinding.financeTypeQuarterlyLayout to FiscalPeriod.QUARTERLY,
            contentBinding.financeTypeCumulativeLayout to FiscalPeriod.CUMULATIVE,
            contentBinding.financeTypeSemiAnnualLayout to FiscalPeriod.SEMI_ANNUAL,
        )
        val idViewMap = mapOf(
            contentBinding.financeTypeAnnualLayout to contentBinding.tvFinanceTypeAnnual,
            contentBinding.financeTypeQuarterlyLayout to contentBinding.tvFinanceTypeQuarterly,
            contentBinding.financeTypeCumulativeLayout to contentBinding.tvFinanceTypeCumulative,
            contentBinding.financeTypeSemiAnnualLayout to contentBinding.tvFinanceTypeSemiAnnual,
        )
        arrayOf(
            contentBinding.financeTypeAnnualLayout,
            contentBinding.financeTypeQuarterlyLayout,
            contentBinding.financeTypeCumulativeLayout,
            contentBinding.financeTypeSemiAnnualLayout
        )
            .forEachIndexed { index, linearLayout ->
                // Type ids start at 1 and follow the layout order
                val id = index + 1
                // Selection compares period ids, so the row is selected only when its period's id
                // equals currentType.id.
                linearLayout.isSelected = currentType.id == idTypeMap[linearLayout]?.id
                linearLayout.delegate.updateBackground()
                idViewMap[linearLayout]?.setBold(linearLayout.isSelected)
                // Visibility uses the index-based id rather than idTypeMap; for example, the
                // cumulative row (index 2) shows only if typeList has a period with id 3.
                if (typeList.any { it.id == id }) {
                    linearLayout.visibility = View.VISIBLE
                } else {
                    linearLayout.visibility = View.GONE
                }
                linearLayout.setOnClickNotDoubleListener {
                    // The popup dismisses before the callback runs; if no period in typeList has
                    // this id, it closes with no callback.
                    dismiss()
                    typeList.firstOrNull { it.id == id }?.let {
                        onShowTypeClickListener.onTypeSelected(it)
                    }
                }
            }
        return contentBinding.root
    }

}
