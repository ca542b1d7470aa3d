/*
 * Queries the live status of several users in one request and maps each uuid to a status code.
 */
package com.talvidor.dynamicmodule.live.network.model

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV7
import com.talvidor.core.framework.baseui.model.AppRequestModel

class LiveListStatusModel(
    val userUuids : List<String>,
    val success : (data : Map<String,Int>) -> Unit,
    failure: ((Int, String?) -> Unit)
) : AppRequestModel<SocialApiInterfaceV7,Map<String, Int>>(failure){

    override fun loadSuccess(prompt: String?) {
        // A null response becomes an empty map, so later lookups simply miss.
        success(response ?: mapOf())
    }

    override fun sendNetworkRequest() {
        // The uuids go up as one comma-joined string, so [a, b] becomes "a,b".
        apiService.liveListStatus(userUuids.joinToString(","))
    }

}

/**
 * Builds a one-user status query and starts it with refresh, and the result comes back only
 * through succ, never as a return value.
 */
fun checkUserLiveStatus(
    uuid: String,
    failure: (code: Int, msg: String?) -> Unit = { _, _ -> },
    succ: (code: Int) -> Unit,
) {
    LiveListStatusModel(listOf(uuid), {
        // -2 when the user is missing from the status map
        val status = it[uuid] ?: -2
        succ(status)
    }, failure).refresh()
}
