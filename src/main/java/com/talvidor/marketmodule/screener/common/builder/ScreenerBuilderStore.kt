/*
 * Page state for the screener builder: a version counter, the list items, and a rule map prefilled
 * from JSON passed in at construction.
 */
package com.talvidor.marketmodule.screener.common.builder

import com.google.gson.reflect.TypeToken
import com.talvidor.marketmodule.screener.stocks.builder.item.ScreenerItem
import com.talvidor.marketmodule.screener.stocks.builder.utils.ScreenerCondition
import com.talvidor.marketmodule.utils.PageViewState
import com.talvidor.networkapi.logging.JsonUtils

class ScreenerBuilderStore(updateJsonString: String?) : PageViewState() {

    var version = 0L

    val items = mutableListOf<ScreenerItem>()

    val ruleMap: HashMap<String, ScreenerCondition> = hashMapOf()

    /**
     * A null string is replaced with an empty one before parsing, and the map is merged only when
     * the parse returns non-null, so ruleMap otherwise stays empty.
     */
    init {
        JsonUtils.fromJson<HashMap<String, ScreenerCondition>>(
            updateJsonString ?: "",
            object : TypeToken<HashMap<String, ScreenerCondition>>() {}.type
        )?.let {
            ruleMap.putAll(it)
        }
    }
}
