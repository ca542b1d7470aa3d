/*
 * Defines four report periods, each pairing the numeric id the period helpers match on with a
 * string resource for its label.
 */
package com.talvidor.finance.fiscal

import com.talvidor.commonmodule.R

enum class FiscalPeriod(val id: Int, val showName: Int) {

    ANNUAL(1, R.string.GGXQ_Finance_294_1013),
    QUARTERLY(2, R.string.GGXQ_Finance_294_1014),
    CUMULATIVE(3, R.string.Trade_Earnings_Anls_1014),
    SEMI_ANNUAL(4, R.string.Trade_Earnings_Anls_1034)
}
