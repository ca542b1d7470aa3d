package com.talvidor.marketmodule.screener.common.model2

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.Rule
import com.talvidor.marketmodule.screener.stocks.builder.utils.ScreenerCondition
import java.io.Serializable

data class CustomRuleParams(
    var type: Int,
    var rule: Rule = Rule(),
    var selectedRule: HashMap<String, ScreenerCondition> = hashMapOf()
) : Serializable
