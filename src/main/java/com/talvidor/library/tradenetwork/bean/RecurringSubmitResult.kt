/*
 * Serializable data class returned after submitting a recurring plan, with non-null fields.
 */
package com.talvidor.library.tradenetwork.bean

import java.io.Serializable

data class RecurringSubmitResult(
    val planId: String,
    val lastSerialId: String,
    val result: Boolean
) : Serializable {

}
