/*
 * Ties each home variant to one of the tab order arrays defined alongside it.
 */
package com.talvidor.commonmodule.hometab

enum class HomeType(val orders: Array<String> ) {
    AHome(defaultOrder),
    BHome(portfolioFirstOrder),
    OldHome(marketFirstOrder)
}
