/*
 * Carries a recurring-plan submit outcome: a success flag with the server response on success or
 * the error on failure, and is Serializable.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring.viewmodel

import com.talvidor.library.tradenetwork.ErrorResponse
import com.talvidor.library.tradenetwork.bean.RecurringSubmitResult
import java.io.Serializable

data class SubmitResult(
    val success: Boolean,
    val response: RecurringSubmitResult?,
    val errorCode: ErrorResponse?
) : Serializable
