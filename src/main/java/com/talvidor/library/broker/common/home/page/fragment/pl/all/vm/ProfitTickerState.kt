/*
 * Outcome of a ticker profit/loss load: Success carries the summary, and Error carries a message.
 */
package com.talvidor.library.broker.common.home.page.fragment.pl.all.vm

import com.talvidor.library.tradenetwork.bean.ProfitLossSummary

sealed class ProfitTickerState {
    class Success(val data: ProfitLossSummary?) : ProfitTickerState()
    class Error(val errorMsg: String): ProfitTickerState()
}
