/*
 * Four filter variants that pair screener rule data or flags with the builder item view models
 * they belong to. A when over the sealed class can cover every case without an else branch.
 */
package com.talvidor.pad.market.item.stockscreen.adapter

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.Rule
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.ValueItem
import com.talvidor.marketmodule.screener.stocks.builder.item.FilterChooseItem
import com.talvidor.marketmodule.screener.stocks.builder.item.FilterRangeItem
import com.talvidor.marketmodule.screener.stocks.builder.item.FilterSelectItem

sealed class FilterItem {
    /**
     * Holds exactly one chosen ValueItem under the rule.
     */
    class SingleValue(val rule: Rule, val viewModel: FilterChooseItem, val valueItem: ValueItem) : FilterItem()
    /**
     * Holds the list of ValueItems under the rule, and that list may be empty.
     */
    class MultiValue(val rule: Rule, val viewModel: FilterChooseItem, val valueItems: List<ValueItem>) : FilterItem()
    class Toggle(val viewModel: FilterSelectItem, val flag: Boolean) : FilterItem()
    /**
     * The view model is private, so callers can only match on this type and cannot read anything
     * from it.
     */
    class Placeholder(private val viewModel: FilterRangeItem) : FilterItem()
}
