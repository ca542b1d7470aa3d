/*
 * Turns a Finance800Remind into display strings for an earnings reminder: an EPS or surprise value
 * and a composed date line. updateFrom recomputes the strings and always posts true to updated so
 * observers can re-read the fields.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.view

import androidx.lifecycle.MutableLiveData
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev8.Finance800Remind
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.ktx.cast.orElse

class FinanceRemindViewModel : AppViewModel<Int>() {

    var eps: String = "--"
        private set

    var estimateDate: String = "--"
        private set

    var surprise: String? = null
        private set

    val updated: MutableLiveData<Boolean> = ObservableData<Boolean>()

    var hasData = false
        private set

    fun updateFrom(reminder: Finance800Remind?) {
        var eps: String? = reminder?.projEps
        // Uses estimateEarningsDate when non-blank, otherwise the formatted releaseDate, otherwise
        // null.
        var dt = reminder?.estimateEarningsDate.let { if (it.isNullOrBlank()) null else it }
            ?: reminder?.releaseDate.let { if (it.isNullOrBlank()) null else it?.let { d -> DateUtils2.formatDate(d) } }
        // The qualifier and the report end date are added only when a date exists. For example,
        // date X, qualifier Q and end E give "E  X\n(Q)".
        var qualifier: String? = reminder?.qualifier.takeIf { !it.isNullOrBlank() && dt.isNullOrBlank().not()  }
        qualifier?.let {
            dt += "\n($it)"
        }
        var summary: String? = reminder?.reportEndDate.takeIf { !it.isNullOrBlank() && dt.isNullOrBlank().not() }
        summary?.let {
            dt = "$it  $dt"
        }
        // A non-blank surprisePercent replaces projEps as the shown value. surprise is never reset
        // to null, so an older value survives a reminder without one.
        reminder?.surprisePercent.takeIf { !it.isNullOrBlank() }?.let { surprise = it; eps = it }
        // With no data, eps and estimateDate keep their previous strings; only hasData changes.
        if (dt.isNullOrBlank() && eps.isNullOrBlank()) {
            hasData = false
        } else {
            this.eps = eps.orElse("")
            this.estimateDate = dt.orElse("")
            hasData = true
        }
        updated.postValue(true)
    }
}
