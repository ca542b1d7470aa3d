/*
 * Builds a "create_home" URL whose parameters are screener_type and, when the JSON paramDataStr
 * holds it, open_type.
 */
package com.talvidor.commonmodule.route

import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.codec.toJsonObject

// 新建选股
class CreateScreenerRoute : ResolvedRouteStrategy() {
    override fun getPath(): String = "/createScreener"

    override fun buildUrl(url: String?, title: String?, index: Int, paramDataStr: String?): String {
        val analysisMap = hashMapOf<String, String>()
        val paramJsonObject = paramDataStr?.toJsonObject()
        // orElse(1) applies only when paramDataStr is null or does not parse. For "{}", optInt
        // gives 0, so screener_type becomes "0", not "1".
        val screenerType = paramJsonObject?.optInt("screenerType").orElse(1)
        paramDataStr?.toJsonObject()?.let { jsonObject ->
            jsonObject.optString("openType")?.let {
                analysisMap["open_type"] = it
            }
        }
        analysisMap["screener_type"] = screenerType.toString()
        return ActionCollection.createUrl("create_home", analysisMap)
    }
}
