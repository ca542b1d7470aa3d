/*
 * Converts a PortfolioTicker into a TickerBase. The ticker is serialized to JSON, reparsed as a
 * map with its secType entry dropped, then parsed into TickerBase. Finally secType and name are
 * filled from secTypeArr and symbolFullName.
 */
package com.talvidor.core.framework.service.services.json.convert

import com.google.gson.reflect.TypeToken
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.networkapi.logging.JsonUtils
import java.lang.reflect.Type

fun PortfolioTicker.convert(): TickerBase? {
    val type: Type = object : TypeToken<Map<String?, Any?>?>() {}.type
    val tickerJson = JsonUtils.toJson(this)
    val map = JsonUtils.fromJson<MutableMap<String, Any>>(tickerJson, type)
    map?.remove("secType")
    val mapJson = JsonUtils.toJson(map)
    // If parsing yields null, the function returns null.
    return JsonUtils.fromJson<TickerBase>(mapJson, TickerBase::class.java)?.apply {
        secType = this@convert.secTypeArr
        name = this@convert.symbolFullName
    }
}
