/*
 * Outcome of an unrealized profit and loss load: Success holds mutable amount and rate strings
 * that default to null, and Error carries the ErrorInfo.
 */
package com.talvidor.library.broker.common.home.page.fragment.pl.vm

import com.talvidor.core.framework.baseui.activity.kotlin.network.ErrorInfo
import java.io.Serializable

sealed class ProfitLossState: Serializable {
    class Success(
         var unrealizedProfitLoss:String?=null,
         var unrealizedProfitLossRate:String?=null
    ): ProfitLossState()

    class Error(
        val error: ErrorInfo,
    ): ProfitLossState()
}
