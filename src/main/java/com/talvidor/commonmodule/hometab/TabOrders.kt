/*
 * Tab key orders for the home variants; all three hold the same keys and differ only in their
 * first four positions.
 */
package com.talvidor.commonmodule.hometab

val defaultOrder = arrayOf("community", "portfolio", "trade", "market", "wealth", "menu", "menu_jp")
val portfolioFirstOrder = arrayOf("portfolio", "community", "trade", "market", "wealth", "menu", "menu_jp")
val marketFirstOrder = arrayOf("portfolio", "market", "trade", "community", "wealth", "menu", "menu_jp")
