package com.talvidor.marketmodule.screener.common.model2

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.Rule
import com.talvidor.marketmodule.screener.stocks.builder.item.SelectedScreenerItem
import com.talvidor.marketmodule.screener.stocks.builder.utils.ScreenerCondition
import java.io.Serializable

data class OptionMapParams(
    var type: Int,
    var rule: Rule = Rule(),
    var viewModel: SelectedScreenerItem = SelectedScreenerItem(),
    var selectedRule: HashMap<String, ScreenerCondition> = hashMapOf()
) : Serializable
