/*
 * Keeps a most-recent-first list of function ids and persists it. addRecord moves an id to the
 * front of cachedIds and hands the whole list to saveHistoryList. saveHistoryList later writes it
 * as JSON under a per-user key and posts a FunctionMapHolder event.
 */
package com.talvidor.functionMap

import com.talvidor.commonmodule.globalsearch.function.GlobalSearchFunction
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.prefs.put
import com.talvidor.core.ktx.thread.postDelayed2
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.functionMap.registry.FunctionMapHolder
import com.talvidor.networkapi.logging.JsonUtils
import org.greenrobot.eventbus.EventBus

/**
 * The return inside the inline runCatching exits addRecord, so the More id is never recorded; any
 * exception is swallowed.
 */
internal fun FunctionMapCache.addRecord(result: String) {
    runCatching {
        if(result == GlobalSearchFunction.More.id) return
        // Dropping earlier copies keeps each id once, so re-adding an existing id only moves it to
        // index 0.
        cachedIds.removeAll {
            it == result
        }
        cachedIds.add(0,result)
        saveHistoryList(cachedIds)
    }
}


fun FunctionMapCache.saveHistoryList(data: List<String>) {
    // Taken as a new list so the deferred write uses the contents as they were at call time.
    val list = data.toMutableList()
    postDelayed2 {
        // history is stored per user
        ("function_map_list_" + (getService(LoginService::class.java)?.username ?: "")).put(JsonUtils.toJson(list))
        // Posted only after the write, so subscribers see the saved list.
        EventBus.getDefault().post(FunctionMapHolder())
    }

}
