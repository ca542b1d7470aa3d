/*
 * Fetches the detail of one FAQ by uuid, cached per uuid, and keeps the last successfully received
 * bean. It also records whether the server's error code marked the subject as deleted.
 */
package com.talvidor.dynamicmodule.community.faq.detail.question

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV7
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.FaqDetailBean
import com.talvidor.core.framework.baseui.model.SinglePageModel

class FaqDetailModule(private val uuid: String) : SinglePageModel<SocialApiInterfaceV7, Any>() {
    var detailBean: FaqDetailBean? = null
        private set

    var isDeleted: Boolean = false
        private set

    override fun onDataLoadFinish(responseCode: Int, prompt: String?, data: Any?) {
        // The cast assumes the response is a FaqDetailBean or null; any other type would throw
        // ClassCastException here.
        handleDetailResult(responseCode, prompt, data as FaqDetailBean?)
    }

    override fun sendNetworkRequest() {
        (apiService as SocialApiInterfaceV7).requestFaqDetail(uuid)
    }

    override fun getCacheFileName(): String {
        return "FaqDetailModuleCache_$uuid"
    }

    protected fun handleDetailResult(responseCode: Int, prompt: String?, bean: FaqDetailBean?) {
        // A failed or null result leaves any earlier detailBean in place.
        if (responseCode == 1 && bean != null) {
            detailBean = bean
        }
        // Recomputed on every result from the base model's errorResponse; it is true only for that
        // exact code.
        isDeleted = errorResponse?.code == "social.subject.deleted"
        // Emptiness is judged by the bean alone, even when responseCode is not 1.
        sendMessageToUI(responseCode, prompt, bean == null)
    }
}
