/*
 * Asks the server how many funds match a set of query params. Setting the params starts a load,
 * the params are posted as JSON, and the count is read from the JSON text of the reply.
 */
package com.talvidor.marketmodule.list.viewmodel

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.core.framework.baseui.model.SinglePageModel
import com.talvidor.networkapi.http.MediaTypes
import com.talvidor.networkapi.logging.JsonUtils
import okhttp3.RequestBody.Companion.toRequestBody

class FundQueryCountViewModel : SinglePageModel<FastjsonQuoteGwInterface, Any>() {

    private var count = 0
    override fun onDataLoadFinish(code: Int, msg: String?, resultJsonObject: Any?) {
        handleCountResult(code, msg, resultJsonObject as String?)
    }
    fun getCount(): Int {
        return count
    }

    private var queryParams: Map<String, Any>? = null

    fun setQueryParams(param: Map<String, Any>) {
        // Each call starts a new request at once, so each filter change costs one count query.
        this.queryParams = param
        load()
    }

    override fun sendNetworkRequest() {
        val map = HashMap<String, Any>()
        queryParams?.let {
            map.putAll(it)
        }
        val json = JsonUtils.toJson(map)
        (mApiService as FastjsonQuoteGwInterface).getFundQueryCount(json.toRequestBody(MediaTypes.JSON))
    }

    protected fun handleCountResult(code: Int, msg: String?, resultJsonObject: String?) {
        if (code == 1) {
            // Text that fails to parse gives null and leaves count at its previous value instead
            // of resetting it, and count is also kept whenever code is not 1.
            val jsonObject: JSONObject? = try {
                JSON.parseObject(resultJsonObject)
            } catch (e: Exception) {
                null
            }
            count = jsonObject?.getIntValue("count") ?: count
        }
        sendMessageToUI(code, msg, isDataEmpty())
    }

}
