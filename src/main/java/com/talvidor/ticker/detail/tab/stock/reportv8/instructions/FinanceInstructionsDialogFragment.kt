/*
 * Shows the finance instruction detail screen as a bottom sheet dialog. Callers pass five optional
 * values through the setters. onViewCreated hands them in a fixed order to
 * FinanceInstructionsFragmentLauncher.newInstance and puts the resulting child fragment in
 * fragmentContainer. The sheet stays 60dp below the top of the screen, through both its top
 * padding and its peek height.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.instructions

import android.os.Bundle
import android.view.View
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomDialogFragment
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.ticker.databinding.DialogFinanceInstructionsBinding

/**
 * 指标详情弹窗
 */
class FinanceInstructionsDialogFragment :
    AppBottomDialogFragment<DialogFinanceInstructionsBinding>() {

    companion object

    /**
     * These are read only in onViewCreated, so the setters must be called before the view is
     * created; otherwise null is passed on.
     */
    private var dataKey: String? = null
    private var showType: Int? = null
    private var category: String? = null
    private var dataType: Int? = null
    private var tabIndex: Int? = null

    fun setTickerId(dataKey: String?) {
        this.dataKey = dataKey
    }

    fun setType(showType: Int?) {
        this.showType = showType
    }

    fun setFactors(category: String?) {
        this.category = category
    }

    fun setFiscalYear(dataType: Int?) {
        this.dataType = dataType
    }

    fun setFiscalPeriod(tabIndex: Int?) {
        this.tabIndex = tabIndex
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.apply {
            // Adds 60dp of top padding to the Material bottom sheet view and keeps its other
            // paddings; nothing happens if the dialog is null.
            findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.apply {
                dpToPx(60).let {
                    setPadding(paddingLeft, it, paddingRight, paddingBottom)
                }
            }
        }
        val financeInstructionsFragment = FinanceInstructionsFragmentLauncher.newInstance(
            dataKey,
            showType,
            category,
            dataType,
            tabIndex
        )
        childFragmentManager.beginTransaction()
            .replace(com.talvidor.core.R.id.fragmentContainer, financeInstructionsFragment)
            .commitAllowingStateLoss()
    }

    /**
     * Ignores the height argument. The peek height is the display height minus 60dp; for example,
     * a 2400px screen at density 3 gives 2400 - 180 = 2220px.
     */
    override fun setPeekHeight(view: View, height: Int) {
        getBottomSheetBehavior()?.setPeekHeight(
            BaseApplication.instance.resources.displayMetrics.heightPixels - dpToPx(60)
        )
    }

}
