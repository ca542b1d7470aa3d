/*
 * Fetches the hot FAQ list through SocialApiInterfaceV7 and keeps it for the presenter.
 * onDataLoadFinish casts the payload to a list of FaqDetailBean and hands it to handleResult.
 * handleResult stores the list only when the code is 1, then reports the code, the prompt and an
 * empty flag to listeners.
 */
package com.talvidor.dynamicmodule.community.faq.home

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV7
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.FaqDetailBean
import com.talvidor.core.framework.baseui.model.SinglePageModel

class HotFaqModule : SinglePageModel<SocialApiInterfaceV7, Any>() {

    /**
     * Because this is set only on success, a failed load leaves the previous list in place.
     */
    var faqs: List<FaqDetailBean>? = null
        private set

    override fun onDataLoadFinish(rCode: Int, apiPrompt: String?, t: Any?) {
        @Suppress("UNCHECKED_CAST")
        handleResult(rCode, apiPrompt, t as List<FaqDetailBean>?)
    }

    override fun sendNetworkRequest() {
        (getApiService() as SocialApiInterfaceV7).requestHotFaqs()
    }

    protected fun handleResult(rCode: Int, apiPrompt: String?, result: List<FaqDetailBean>?) {
        if (rCode == 1) {
            this.faqs = result
        }
        // Null and empty both count as empty, whatever the code.
        val isListEmpty = result == null || result.isEmpty()
        sendMessageToUI(rCode, apiPrompt, isListEmpty)
    }

    override fun getCacheFileName(): String {
        return "HotFaqListCacheFile"
    }
}
