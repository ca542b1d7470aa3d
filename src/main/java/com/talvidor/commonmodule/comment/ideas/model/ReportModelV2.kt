/*
 * Reports a target to the social API as a JSON body holding its type, id and report type. On
 * success it may broadcast a PostReportEvent, then calls the success callback.
 */
package com.talvidor.commonmodule.comment.ideas.model

import com.talvidor.commonmodule.comment.event.PostReportEvent
import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterface
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.networkapi.http.MediaTypes
import com.talvidor.networkapi.logging.JsonUtils
import okhttp3.RequestBody.Companion.toRequestBody
import org.greenrobot.eventbus.EventBus

class ReportModelV2(
        private var targetType: String,
        var id: String,
        var reportType: Int,
        private val success: () -> Unit = {},
        failure: (errorCode: Int, msg: String) -> Unit = { _, _ -> }
) : AppRequestModel<SocialApiInterface, Void>(failure) {

    override fun sendNetworkRequest() {
        val map = hashMapOf<String,String>(
                "relatedType" to targetType,
                "relatedId" to id,
                "reportType" to reportType.toString()
        )
        // reportType goes into the body as a string, so 3 becomes "3".
        val requestBody = JsonUtils.toRemoteJson(map).toRequestBody(MediaTypes.JSON)
        apiService.reportPost(requestBody)
    }

    override fun loadSuccess(prompt: String?) {
        val type = targetType.lowercase()
        // The check ignores case, so "Post" also posts the event, but the event keeps targetType
        // in its original spelling.
        if (type == "post" || type == "comment") {
            EventBus.getDefault().post(PostReportEvent(targetType,id))
        }
        success()
    }

}
