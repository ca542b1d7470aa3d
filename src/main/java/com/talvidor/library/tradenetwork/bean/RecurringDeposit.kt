/*
 * Describes one recurring bank deposit plan and turns its period unit into a localized label.
 * getPeriodString matches periodUnit against the four constants in the companion object. It then
 * reads the matching string resource through the application context held by BaseApplication, so
 * it needs that application instance to exist.
 */
package com.talvidor.library.tradenetwork.bean

import com.talvidor.core.framework.BaseApplication
import com.talvidor.library.trade.R
import java.io.Serializable

class RecurringDeposit(
    val id: String,
    val achRelationId: String?,
    val periodUnit: String?,
    val amount: String?,
    val nextDepositTime: String?,
    val createTime: String?,
    val totalCount: String?,
    val totalAmount: String?,
    val maskBankAccount: String?,
    val periodNumber: String?,
    var recurringPlanVO: RecurringPlanInfo?
) : Serializable {
    companion object {
        const val WEEK = "WEEK"  //一周
        const val DOUBLEWEEK = "DOUBLEWEEK"  //2周
        const val MONTH = "MONTH"  //月
        const val DAY = "DAY"  //每天
    }

    fun getPeriodString(): String {
        when (this.periodUnit) {
            DAY -> {
                return getString(R.string.Recurring_DPS_Pln_1027)
            }
            WEEK -> {
                return getString(R.string.Recurring_DPS_Pln_1028)
            }
            DOUBLEWEEK -> {
                return getString(R.string.Recurring_DPS_Pln_1029)
            }
            MONTH -> {
                return getString(R.string.Recurring_DPS_Pln_1030)
            }
        }
        // Reached for a null periodUnit or any value other than the four constants, so callers get
        // an empty label rather than an exception.
        return ""
    }

    private fun getString(resId: Int):String{
        return BaseApplication.instance.applicationContext.getString(resId)
    }
}
