package com.talvidor.commonmodule.globalsearch.wealth

import java.io.Serializable

/**
 * Both business types default to "wealth_management", so they are reported unless a caller sets
 * them null or blank.
 */
data class WealthSearchReportParams(
    val preBusinessType: String? = "wealth_management",
    val businessType: String? = "wealth_management",
    val contentType: String? = null,
    val contentValue: String? = null,
    val tickerId: String? = null,
    val symbol: String? = null,
    val tickerName: String? = null,
    val userInputWord: String? = null,
    val resultTickerList: String? = null,
    val resultNumber: String? = null,
    val recommendWord: String? = null,
    val recommendWordList: String? = null,
    val pos: String? = null
) : Serializable
