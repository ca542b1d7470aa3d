/*
 * Loads the detail of one answer by its id, caches it under a file name built from that id, and
 * turns the result into a post view model for the UI. When a load finishes, onDataLoadFinish hands
 * it to onDataLoaded, which records whether the data came from cache, maps the bean, and flags
 * deletion from the error code before notifying the UI.
 */
package com.talvidor.dynamicmodule.community.faq.detail.answer

import com.talvidor.commonmodule.comment.ideas.PostViewMapper
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV7
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean
import com.talvidor.core.framework.baseui.model.SinglePageModel

class AnswerDetailModule : SinglePageModel<SocialApiInterfaceV7, PostDetailBean>() {
    var answerId: String = ""
    var isFromCache: Boolean = false
        private set
    var detailViewModel: PostItemViewModel? = null
        private set
    var isDeleted = false
        private set

    override fun onDataLoadFinish(code: Int, msg: String?, data: PostDetailBean?) {
        onDataLoaded(code, msg, data)
    }

    /**
     * answerId should be set before any load, since both the cache name and the request read it.
     */
    override fun getCacheFileName(): String = "AnswerDetailCache_$answerId"

    override fun sendNetworkRequest() {
        apiService.requestAnswerDetail(answerId)
    }

    protected fun onDataLoaded(responseCode: Int, source: String?, bean: PostDetailBean?) {
        isFromCache = "cache" == source
        detailViewModel = bean?.let { PostViewMapper.toPostViewModel(bean) }
        isDeleted = errorResponse?.code == "social.subject.deleted"
        // The last argument marks the result empty; code 1 with a null bean still counts as empty.
        sendMessageToUI(responseCode, source, responseCode != 1 || detailViewModel == null)
    }
}
