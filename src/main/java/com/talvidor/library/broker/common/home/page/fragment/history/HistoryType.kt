/*
 * Enumerates eight fixed kinds of history; callers select one by constant.
 */
package com.talvidor.library.broker.common.home.page.fragment.history

enum class HistoryType {
    Order,
    Ipo,
    Dividends,
    OptionExercise,
    Funds,
    OrderFund,
    CryptoTransfer,
    PositionTransfer,
}
