/*
 * Holds the arguments for the multi-select screener dialog: the screener type, the rule being
 * edited, the current selection holder, and conditions already chosen for other rules, keyed by
 * rule id.
 */
package com.talvidor.marketmodule.screener.common.dialog.multiple

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.Rule
import com.talvidor.marketmodule.screener.stocks.builder.item.SelectedScreenerItem
import com.talvidor.marketmodule.screener.stocks.builder.utils.ScreenerCondition
import java.io.Serializable

data class ScreenerMultipleParams(
    val screenerType: Int = 1, //选股类型
    val rule: Rule = Rule(), //选择的筛选指标
    val viewModel: SelectedScreenerItem = SelectedScreenerItem(),
    val selectedRuleMap: Map<String, ScreenerCondition> = HashMap(),
) : Serializable
