/*
 * Adds to the dialog callbacks the conversion of one rule string, or of each condition in a keyed
 * map, into a string.
 */
package com.talvidor.marketmodule.screener.common

import com.talvidor.marketmodule.screener.stocks.builder.utils.ScreenerCondition

interface ScreenerRuleCallback : ScreenerDialogCallback {
    fun translateValue(rule: String?): String
    fun translateValues(ruleMap: Map<String, ScreenerCondition>): Map<String, String>
}
