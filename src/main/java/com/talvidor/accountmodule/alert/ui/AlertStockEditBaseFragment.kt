/*
 * Base for stock alert edit screens: each subclass reports whether its alert is valid, and
 * alertViewModel is assigned from outside. Reporting adds the ticker id only once that model is
 * set.
 */
package com.talvidor.accountmodule.alert.ui

import androidx.viewbinding.ViewBinding
import com.talvidor.accountmodule.alert.viewmodel.StockAlertViewModel
import com.talvidor.core.framework.baseui.fragment.AppBaseVisibleFragment
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.statistics.webullreport.ReportParams

abstract class AlertStockEditBaseFragment<VB: ViewBinding, VM: AppViewModel<*>> : AppBaseVisibleFragment<VB, VM>() {
    lateinit var alertViewModel: StockAlertViewModel

    abstract fun isAlertValid(): Boolean

    /**
     * alertViewModel may not be set yet, so check the lateinit before use
     */
    fun hasAlertViewModel(): Boolean {
        return this::alertViewModel.isInitialized
    }

    /**
     * Before alertViewModel is assigned this returns the parent's extra; after that it builds
     * report params with the "ticker_id" key.
     */
    override fun getReportExtra(): String {
        if (!hasAlertViewModel()) {
            return super.getReportExtra()
        }
        return ReportParams.from("ticker_id", alertViewModel.tickerId).create()
    }
}
