/*
 * Holds the status string that the HK open-API status query returns.
 */
package com.talvidor.commonmodule.networkinterface.quoteapi.beans

import java.io.Serializable

class HkOpenApiStatus : Serializable {
    var status: String? = null
    fun isActive(): Boolean {
        // A null status or any other value, including lower-case active, gives false.
        return ACTIVE == status
    }

    companion object {
        const val ACTIVE = "ACTIVE"
        const val NOT_APPLIED = "NOT_APPLIED"
        const val DISABLED = "DISABLED"
    }
}
