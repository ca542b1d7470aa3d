/*
 * Gson type token for parsing a strategy string into an ordered condition map.
 */
package com.talvidor.pad.market.screener.home

import com.google.gson.reflect.TypeToken
import com.talvidor.marketmodule.screener.stocks.builder.utils.ScreenerCondition

class ItemStrategyTypeToken : TypeToken<LinkedHashMap<String, ScreenerCondition>>()
