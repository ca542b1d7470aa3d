/*
 * One custom screener rule: left condition, operator and right condition, all empty by default.
 */
package com.talvidor.marketmodule.screener.common.dialog.custom

import java.io.Serializable

data class CustomRuleItem(var leftCondition: String = "", var operator: String = "", var rightCondition: String = "") :
    Serializable
