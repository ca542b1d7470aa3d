/*
 * Turns a rule into comma-joined text, and checks that none of its three parts is empty.
 */
package com.talvidor.marketmodule.screener.common.dialog.custom

internal fun CustomRuleItem.toRuleString() = "$leftCondition,$operator,$rightCondition"

internal fun CustomRuleItem.isComplete() =
    leftCondition.isNotEmpty() && operator.isNotEmpty() && rightCondition.isNotEmpty()
