/*
 * A base LinearLayout for finance cards that shows a flow of indicator labels and opens a popup
 * for choosing the fiscal period type. The popup reads the current type and the type list from a
 * ReportTab800FragmentViewModel found through the view's store owner. A picked period is reported
 * and then passed back to that view model with selectType. While the popup is open, the arrow view
 * is rotated to 180 degrees, and it is set back to 0 on dismiss. setMenuData rebuilds the label
 * adapter only when the menus change, and a tap on a label comes back through scrollToLabel to the
 * adapter's changeState.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MainIndicatorMenu
import com.talvidor.commonmodule.views.flow.FlowLayout
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.permission.findActivity
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.viewmodel.getViewModelStoreOwner
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.finance.fiscal.FiscalPeriod
import com.talvidor.financechats.sdk.AnchorLocator
import com.talvidor.ticker.detail.tab.stock.reportv8.adapter.MainIndicatorAdapter
import com.talvidor.ticker.detail.tab.stock.reportv8.dialog.FinanceShowTypePopup
import com.talvidor.ticker.detail.tab.stock.reportv8.dialog.OnFinanceTypeSelectedListener
import com.talvidor.ticker.detail.tab.stock.reportv8.viewmodel.ReportTab800FragmentViewModel

/**
 * Base layout for finance cards with indicator labels and a period type popup.
 */
open class FinanceBaseCardLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    // MainIndicatorAdapter
    open var mLabelAdapter: MainIndicatorAdapter? = null
    // FlowLayout for label RecyclerView
    open var mLabelRecyclerView: FlowLayout? = null

    /**
     * Resolved on first access and then cached by lazy, including a null result when no store
     * owner is found, so a null here stays null for the life of the view.
     */
    val reportTab800FragmentViewModel: ReportTab800FragmentViewModel? by lazy {
        getViewModelStoreOwner()?.getViewModel(ReportTab800FragmentViewModel::class.java)
    }

    fun showFinanceTypePopup(anchorView: View, financeTabArrow: View) {
        // Nothing is shown and the arrow is not rotated when the view model or its selected type
        // is missing.
        val viewModel = reportTab800FragmentViewModel ?: return
        val selectType = viewModel.selectedType ?: return
        val typeList = viewModel.typeList
        val dropUpPop = FinanceShowTypePopup(context, selectType, typeList, object : OnFinanceTypeSelectedListener {
            override fun onTypeSelected(financeShowTypeItem: FiscalPeriod) {
                val id = financeShowTypeItem.id
                // Only the quarterly, annual and cumulative ids get their own event name; any
                // other id is reported as semi-annual.
                TalvidorReportManager.reportPageWithExtra(
                    "Stock_company", when (id) {
                        FiscalPeriod.QUARTERLY.id -> "select_quarterly"
                        FiscalPeriod.ANNUAL.id -> "select_annual"
                        FiscalPeriod.CUMULATIVE.id -> "select_cumulative"
                        else -> "select_semi_annual"
                    },
                    null
                )
                // The report is sent before the selection is handed to the view model.
                viewModel.selectType(financeShowTypeItem)
            }
        })
        // Paired with the rotation to 180 at the end of this method, so the arrow points down
        // again however the popup closes.
        dropUpPop.setOnDismissListener { resetArrowRotation(financeTabArrow) }

        val activity = context.findActivity()
        val activityDecorView = activity?.window?.decorView as? ViewGroup
        val activityLocator = activityDecorView?.let { AnchorLocator(it) }
        // Each locator is refreshed before its bounds or location are read.
        activityLocator?.refresh()

        val activityBounds = activityLocator?.getGlobalVisibleRect()

        val anchorLocator = AnchorLocator(anchorView)
        anchorLocator.refresh()
        val anchorBounds = anchorLocator.getGlobalVisibleRect()
        val anchorLocation = anchorLocator.getLocation()

        // In CN legacy mode the offset is the gap between the activity's right edge and the
        // anchor's right edge, so the END-gravity popup lines up with the anchor; for example,
        // 1080 - 1040 gives 40 px. Otherwise, or when the decor bounds are unavailable, a fixed
        // 12dp is used.
        val xOff: Int = activityBounds?.let {
            if (BaseApplication.instance.isCnLegacy()) {
                it.right - anchorBounds.right
            } else {
                12.dpToPx()
            }
        } ?: 12.dpToPx()

        dropUpPop.showAtLocation(
            anchorView,
            Gravity.END or Gravity.TOP,
            xOff,
            anchorLocation[1] + anchorBounds.height()
        )
        financeTabArrow.rotation = 180f
    }

    private fun resetArrowRotation(arrowView: View) {
        arrowView.rotation = 0f
    }

    /***
     * Apply spacing to the label layout
     */
    open fun applyLabelSpacing() {
        mLabelRecyclerView?.apply {
            // forceLayout marks the FlowLayout as needing a new measure, and requestLayout
            // schedules that pass so the new gaps take effect.
            setVerticalSpacing(4.dpToPx())
            setHorizontalSpacing(6.dpToPx())
            // Force refresh of FlowLayout to apply new spacing
            forceLayout()
            requestLayout()
        }
    }

    /***
     * Set labels, skipped when the menus are unchanged
     */
    open fun setMenuData(menuList: List<MainIndicatorMenu>) {
        val oldState = mLabelAdapter?.getMenus()
        // The size check is a cheap early exit before the arrays are copied for the element-wise
        // equals comparison. When no adapter exists yet, oldState is null and the labels are
        // always built, even for an empty list.
        if (oldState != null && menuList.size == oldState.size && menuList.toTypedArray()
                .contentEquals(oldState.toTypedArray())
        ) {
            return
        }
        // A new adapter replaces the old one, along with its listener, on every real change.
        mLabelAdapter = MainIndicatorAdapter(context, menuList)
        mLabelAdapter?.apply {
            // mLabelRecyclerView has to be assigned before this call, or the adapter is never
            // attached to a layout.
            setFlowLayout(mLabelRecyclerView)
            setListener(object : MainIndicatorAdapter.OnIndicatorSelectListener {
                override fun onIndicatorSelected(position: Int, item: MainIndicatorMenu) {
                    // The tap is routed through the open scrollToLabel, so a subclass that
                    // overrides it changes how selection is handled.
                    scrollToLabel(position)
                }

            })
            mLabelRecyclerView?.setAdapter(this)
            refreshLayout()
        }
    }

    /***
     * Select the label at the given position
     */
    open fun scrollToLabel(position: Int) {
        mLabelAdapter?.changeState(position)
    }
}
