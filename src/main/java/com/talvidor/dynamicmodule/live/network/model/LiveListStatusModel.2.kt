package com.talvidor.dynamicmodule.live.network.model

/**
 * Looks up one user's live status, and succ always gets a status code.
 */
fun checkUserLiveStatus(
    uuid: String,
    failure: (code: Int, msg: String) -> Unit = { _, _ -> },
    succ: (code: Int) -> Unit,
) {
    LiveListStatusModel(listOf(uuid), {
        // -2 when the user is missing from the status map
        val status = it[uuid] ?: -2
        succ(status)
    }, failure).refresh()
}
