/*
 * Turns a NetworkError into an error RemoteData that carries the lastSerialId read from the
 * error's data. The data is turned into a Gson JSON tree and then read back as SecurityTokenInfo,
 * which works for whatever runtime type data has.
 */
package com.talvidor.library.base.network

import com.talvidor.library.tradenetwork.TradeGson
import com.talvidor.library.tradenetwork.bean.SecurityTokenInfo
import com.talvidor.library.tradenetwork.remote.BaseRemoteSource
import com.talvidor.library.tradenetwork.remote.RemoteData
import com.talvidor.networkapi.http.NetworkError
import com.talvidor.networkapi.logging.Logger2

/* *
 * @Description: 解析 lastSerialId 特殊处理
 */
open class LastSerialIdRemoteSource : BaseRemoteSource() {

    override fun <T : Any?> fromResponse(result: NetworkError): RemoteData<T> {
        try {
            val json = TradeGson.getGson().toJsonTree(result.data)
            return RemoteData.factory.error(
                result.code,
                result.msg,
                TradeGson.getGson().fromJson<SecurityTokenInfo>(json, SecurityTokenInfo ::class.java).lastSerialId
            )
        } catch (e : Exception) {
            Logger2.logError("PlaceOrderRemoteSource", "lastSerialId parse error", e)
        }
        // Reached only after a parse failure has been logged, so the base class conversion then
        // builds the error without lastSerialId.
        return super.fromResponse(result)
    }
}
