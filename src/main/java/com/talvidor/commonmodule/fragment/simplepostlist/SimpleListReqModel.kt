package com.talvidor.commonmodule.fragment.simplepostlist

import com.talvidor.commonmodule.comment.ideas.PostViewMapper
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV7
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.PagedData

class SimpleListReqModel(
    private val defParam: MutableMap<String, Any>,
    private val onSendRequest: (SocialApiInterfaceV7, params: Map<String, Any>) -> Unit,
    private val onSuccess: (PagedData<List<PostItemViewModel>>) -> Unit,
    requestState: (LoadState) -> Unit,
    failure: (code: Int, msg: String?) -> Unit
) : AppRequestModel<SocialApiInterfaceV7, List<PostDetailBean>>(failure, requestState) {

    companion object {}

    init {
        // This defaults sortType to time when the caller put none in defParam. The map passed in is changed in
        // place, so the caller sees this and later lastId changes.
        defParam.getOrPut("sortType") { "time" }
    }

    override fun sendNetworkRequest() {
        onSendRequest(apiService, defParam)
    }

    override fun loadSuccess(prompt: String?) {
        // More pages are assumed whenever this page returned at least one post. A null or empty
        // response ends paging.
        hasMore = response is Collection<*> && (response as Collection<*>).isNotEmpty()
        onSuccess(PagedData(isFirstPage(), hasMore, response.orEmpty().map { PostViewMapper.toPostViewModel(it) }))
    }

    override fun loadNextPage() {
        // A null or non-list response sends no request.
        val list = (response as? List<PostDetailBean>) ?: return
        // An empty last page sends no request, since it has no cursor to page from.
        if (list.isNotEmpty()) {
            // Paging cursor: rank id when sorted by time, otherwise the score of the last post
            var tag = list.last().run {
                if (defParam["sortType"] == "time") {
                    rankId
                } else {
                    counter.score
                }
            }
            defParam["lastId"] = tag
            super.loadNextPage()
        }
    }

    override fun refresh() {
        // Drops the cursor so the refreshed request carries no lastId.
        defParam.remove("lastId")
        super.refresh()
    }
}
