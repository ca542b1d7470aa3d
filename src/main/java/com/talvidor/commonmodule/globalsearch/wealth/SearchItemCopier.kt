/*
 * Merges one ticker quote into another field by field, and overwrites a target field only when the
 * source holds a value. The public copyFields takes the target first and passes both on in swapped
 * order, so callers must keep the two parameters apart. A string field counts as set when it is
 * neither null nor empty, and tradeTime counts as set when it is non-null.
 */
@file:JvmName("SearchItemCopier")

package com.talvidor.commonmodule.globalsearch.wealth

import com.talvidor.core.framework.bean.TickerQuote

/**
 * Example: a source with name "ABC" and an empty open sets target.name to "ABC" and leaves
 * target.open as it was.
 */
fun copyFields(
    target: TickerQuote,
    source: TickerQuote
) {
    copyNonEmptyFields(source, target)
}

private fun copyNonEmptyFields(
    source: TickerQuote,
    target: TickerQuote
) {
    // Nothing on the target is ever cleared, so a field either keeps its old value or takes a
    // non-empty new one.
    if (!source.name.isNullOrEmpty()) target.name = source.name.orEmpty()
    if (!source.template.isNullOrEmpty()) target.template = source.template.orEmpty()
    if (!source.disSymbol.isNullOrEmpty()) target.disSymbol = source.disSymbol.orEmpty()
    // returnTwelveMonth is stored under the other name twelveMonth.
    if (!source.returnTwelveMonth.isNullOrEmpty()) target.twelveMonth = source.returnTwelveMonth
    if (!source.exchangeCode.isNullOrEmpty()) target.exchangeCode = source.exchangeCode.orEmpty()
    if (!source.symbol.isNullOrEmpty()) target.symbol = source.symbol.orEmpty()
    if (!source.disExchangeCode.isNullOrEmpty()) target.disExchangeCode = source.disExchangeCode.orEmpty()
    if (!source.source.isNullOrEmpty()) target.source = source.source.orEmpty()
    if (!source.open.isNullOrEmpty()) target.open = source.open.orEmpty()
    if (!source.preClose.isNullOrEmpty()) target.preClose = source.preClose.orEmpty()
    if (!source.high.isNullOrEmpty()) target.high = source.high.orEmpty()
    if (!source.low.isNullOrEmpty()) target.low = source.low.orEmpty()
    if (!source.volume.isNullOrEmpty()) target.volume = source.volume.orEmpty()
    if (!source.low.isNullOrEmpty()) target.low = source.low.orEmpty()
    if (source.tradeTime != null) target.tradeTime = source.tradeTime
    if (!source.status.isNullOrEmpty()) target.status = source.status.orEmpty()
    if (!source.utcOffset.isNullOrEmpty()) target.utcOffset = source.utcOffset.orEmpty()
    if (!source.tzName.isNullOrEmpty()) target.tzName = source.tzName.orEmpty()
    if (!source.change.isNullOrEmpty()) target.change = source.change.orEmpty()
    if (!source.changeRatio.isNullOrEmpty()) target.changeRatio = source.changeRatio.orEmpty()
    if (!source.pChange.isNullOrEmpty()) target.pChange = source.pChange.orEmpty()
    if (!source.pChRatio.isNullOrEmpty()) target.pChRatio = source.pChRatio.orEmpty()
    if (!source.belongTickerId.isNullOrEmpty()) target.belongTickerId = source.belongTickerId.orEmpty()
    if (!source.close.isNullOrEmpty()) target.close = source.close.orEmpty()
    if (!source.returnTwelveMonth.isNullOrEmpty()) target.twelveMonth = source.returnTwelveMonth
}
