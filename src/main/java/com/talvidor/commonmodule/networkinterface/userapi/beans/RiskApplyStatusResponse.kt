/*
 * Holds an application status returned as JSON, with a rejection check.
 */
package com.talvidor.commonmodule.networkinterface.userapi.beans

import java.io.Serializable

class RiskApplyStatusResponse : Serializable {

    var status: String = ""

    var applyType: Int? = 0

    var remark: String? = ""

    var id: String? = ""

    /**
     * Matching ignores case, so "reject" also counts; the empty default status gives false.
     */
    val isReject: Boolean
        get() = "REJECT".equals(status, ignoreCase = true)

}
