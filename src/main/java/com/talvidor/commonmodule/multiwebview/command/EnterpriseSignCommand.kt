/*
 * Bridge command that asks IdeasViewService whether the enterprise treaty is in place for the
 * given uuid, then reports a hasTreaty flag to the page's callback. When checkTreaty answers
 * false, the treaty dialog is shown and the page receives the dialog's outcome. When it answers
 * true, the page gets hasTreaty false straight away. Both branches send the script through onError
 * with code 200 and then call onResult(true).
 */
package com.talvidor.commonmodule.multiwebview.command

import com.talvidor.core.ktx.ui.lifecycle.findLifecycleOwner

import android.content.Context
import android.view.View
import com.talvidor.commonmodule.comment.ideas.service.IdeasViewService
import com.talvidor.commonmodule.multiwebview.bridge.CommandHandler
import com.talvidor.commonmodule.multiwebview.bridge.ErrorCallback
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.networkapi.logging.JsonUtils

/**
 * 检查企业协议，并将 hasTreaty 结果回调给 H5
 */
class EnterpriseSignCommand : CommandHandler {
    override fun getAction(): String = "enterpriseSign"

    override fun handle(context: Context?, view: View?, params: Map<Any?, Any?>?, resultBack: ErrorCallback?) {
        // Without params nothing happens and resultBack is never called.
        if (params == null) return
        val callbackName = params["callback"]?.toString() ?: ""
        val id = params["uuid"] as? String ?: ""
        // This is null when there is no view. The same owner goes to both checkTreaty and
        // showTreatyDialog.
        var currentView = if (view != null) view.findLifecycleOwner() else null
        val service = getService(IdeasViewService::class.java)
        // If IdeasViewService is not registered, the page gets no answer at all.
        service?.checkTreaty(view, id, currentView) { res, treaty, chil ->
            if (!res) {
                service.showTreatyDialog(view, id, currentView, treaty, chil) {
                    val jsonString = JsonUtils.toJson(mapOf(Pair("hasTreaty", it)))

                    // Example: callback "onSign" with a dialog result of true gives
                    // javascript:onSign followed by a JSON object holding hasTreaty true.
                    val handledScript = "javascript:$callbackName($jsonString)"
                    resultBack?.onError(200, handledScript)
                    resultBack?.onResult(true)
                }
            } else {
                val jsonString = JsonUtils.toJson(mapOf(Pair("hasTreaty", false)))
                val handledScript = "javascript:$callbackName($jsonString)"
                resultBack?.onError(200, handledScript)
                resultBack?.onResult(true)
            }
            // The lambda hands null back to checkTreaty as its value.
            null
        }
    }
}
