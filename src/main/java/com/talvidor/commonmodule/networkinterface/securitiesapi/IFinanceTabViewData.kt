package com.talvidor.commonmodule.networkinterface.securitiesapi

import android.content.Context
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev2.FinanceReportTypesData
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev2.FinanceTabData

/**
 * Receives the finance tab's loaded data from the net models, which call it even when the load
 * brought no data.
 */
interface IFinanceTabViewData {
    fun updateFinanceTabViewData(context: Context?, responseData: FinanceTabData?)

    fun updateFinanceReportTypesData(context: Context?, responseData: FinanceReportTypesData?)
}
