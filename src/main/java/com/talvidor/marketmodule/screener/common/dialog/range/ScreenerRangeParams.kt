package com.talvidor.marketmodule.screener.common.dialog.range

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.Rule
import com.talvidor.marketmodule.screener.stocks.builder.utils.ScreenerCondition
import java.io.Serializable

/**
[selectedRule]
 * key 筛选项的 key
 * value 该筛选项的选择项
 * */
data class ScreenerRangeParams(
    var screenerType: Int,   // 2：期权选股，其他：股票选股
    var rule: Rule = Rule(),  // 选择的筛选指标
    var selectedRule: HashMap<String, ScreenerCondition> = HashMap(),
) : Serializable
