/*
 * Success wraps a nullable ProfitLossSummary and Failed wraps an ErrorInfo; unlike the sibling
 * state classes, this one does not implement Serializable.
 */
package com.talvidor.library.broker.common.home.page.fragment.pl.vm

import com.talvidor.core.framework.baseui.activity.kotlin.network.ErrorInfo
import com.talvidor.library.tradenetwork.bean.ProfitLossSummary

/**
 * 加载状态
 */
sealed class TickerState {

    class Success(
        val data: ProfitLossSummary?,
    ) : TickerState()

    class Failed(
        private val error: ErrorInfo
    ) : TickerState()
}
