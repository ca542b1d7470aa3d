/*
 * Serializable risk-rating record for an account; every field is nullable, defaults to null, and
 * can be left out.
 */
package com.talvidor.library.tradenetwork.bean.account

import java.io.Serializable

data class HKAccountRiskInfo(
    var riskLevel : String? = null,
    var riskScore : Int? = null,
    var expirationDate : Long? = null,
    var nextRatingDate : Long? = null,
    var expired : Boolean? = null,
    var ratable : Boolean? = null
) : Serializable
