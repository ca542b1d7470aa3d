/*
 * Wraps a Rule as a group-list item whose view type is fixed at construction by the selected flag.
 */
package com.talvidor.marketmodule.screener.common.home.group.item

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.Rule

/**
 * 筛选策略规则
 */
class RuleItem(var mRule: Rule, isSelected: Boolean) : GroupItem() {
    init {
        viewType = if (isSelected) TYPE_SELECTED_RULE else TYPE_UNSELECT_RULE
    }
}
