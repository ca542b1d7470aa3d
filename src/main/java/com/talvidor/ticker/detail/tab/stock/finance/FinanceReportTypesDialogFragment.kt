/*
 * Builds the report picker's layout in code from the load state. For each report type present, it
 * adds a checkable title over a three-column grid of that type's periods, and keeps both in lists
 * so one title tap can refresh every title and grid at once. The selection itself lives in the
 * load state's data, and the views only mirror it. The confirm row asks the report types for their
 * default period and passes it to the listener before closing.
 */
package com.talvidor.ticker.detail.tab.stock.finance

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.dialog.BaseBottomV7Dialog
import com.talvidor.commonmodule.views.CheckableCellView
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.ticker.R

/**
 * Lets the user pick the report the finance cards show: one row per report type (annual,
 * quarterly, accumulative) over that type's periods. Confirming hands the selection to the help
 * click listener, which reloads the cards.
 */
class FinanceReportTypesDialogFragment : BaseBottomV7Dialog() {
    /**
     * Set before the dialog shows. When it is null, no type rows are built and confirm only closes
     * the dialog.
     */
    private var loadState: FinanceTabViewData? = null
    private var helpClickListener: FinanceHelpClickListener? = null

    fun setLoadState(loadState: FinanceTabViewData?) {
        this.loadState = loadState
    }

    fun setHelpClickListener(listener: FinanceHelpClickListener?) {
        this.helpClickListener = listener
    }

    override fun createContentView(): View {
        val context = requireContext()
        val padding = DensityUtils.dpToPx(context, 16f)
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        val reportTypes = loadState?.reportTypesViewData
        val typeViews = mutableListOf<Pair<CheckableCellView, FinanceReportTypesViewItemData>>()
        val typeAdapters = mutableListOf<FinanceReportTypeAdapter>()
        // listOfNotNull skips absent types, so the dialog shows one, two or three rows, always in
        // annual, quarterly, accumulative order.
        listOfNotNull(reportTypes?.annual, reportTypes?.quarterly, reportTypes?.accumulative).forEach { typeData ->
            val titleView = CheckableCellView(context).apply {
                buttonText = typeData.title
                isChecked = typeData.selected == true
            }
            val typeAdapter = FinanceReportTypeAdapter().apply {
                getItems().addAll(typeData.dataList.orEmpty())
            }
            val listView = RecyclerView(context).apply {
                layoutManager = GridLayoutManager(context, 3)
                adapter = typeAdapter
            }
            // Selecting a type clears the other types' checked periods.
            titleView.setOnClickListener {
                loadState?.selectReportType(typeData)
                // The lists are filled as the loop runs, but taps only come after the loop ends,
                // so each listener sees every type.
                typeViews.forEach { (view, data) -> view.isChecked = data.selected == true }
                typeAdapters.forEach { it.notifyDataSetChanged() }
            }
            root.addView(titleView)
            root.addView(listView)
            typeViews.add(titleView to typeData)
            typeAdapters.add(typeAdapter)
        }
        val confirmView = TextView(context).apply {
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
            setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006))
            setText(R.string.Android_ok_string)
            setOnClickListener {
                // Nothing is sent when getDefaultPeriod returns null, and the dialog still closes.
                reportTypes?.getDefaultPeriod()?.let { helpClickListener?.onHelpClick(it) }
                dismiss()
            }
        }
        root.addView(confirmView)
        return root
    }
}
