/*
 * Outcome of loading account profit: Loaded carries the AccountProfitBean together with an
 * optional disSymbol string, and Failed carries the ErrorInfo.
 */
package com.talvidor.library.broker.common.home.page.fragment.pl.vm

import com.talvidor.core.framework.baseui.activity.kotlin.network.ErrorInfo
import com.talvidor.library.broker.talvidor.profit.profitv6.cumulative.AccountProfitBean
import java.io.Serializable

sealed class PositionState: Serializable {
    class Loaded(
        val data: AccountProfitBean,
        val disSymbol: String?,
    ): PositionState()

    class Failed(
        val error: ErrorInfo
    ): PositionState()
}
