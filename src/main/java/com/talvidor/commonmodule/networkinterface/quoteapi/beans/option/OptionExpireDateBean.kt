/*
 * Serializable option expiry entry whose derived properties test the date string and format it
 * through DateUtils2.
 */
package com.talvidor.commonmodule.networkinterface.quoteapi.beans.option

import com.talvidor.commonmodule.utils.DateUtils2

import java.io.Serializable

class OptionExpireDateBean : Serializable {
    var expireDate: String? = null
    var weekly: Int? = null
    var days: Int? = null
    var unSymbol: String? = null

    /**
     * False for both a null and an empty expireDate.
     */
    val isValid: Boolean
        get() = !this.expireDate.isNullOrEmpty()

    // weekly == 1 marks a weekly expiry, shown with a "(W)" suffix
    val expireDataStr: String?
        get() = if (weekly == null || weekly != 1) {
            // Taken when weekly is null or any value other than 1, for example 0 or 2, so no
            // suffix is added.
            DateUtils2.formatDate(expireDate)
        } else {
            // String.format appends the literal suffix to whatever formatDate returns.
            String.format("%s(W)", DateUtils2.formatDate(expireDate))
        }
}
