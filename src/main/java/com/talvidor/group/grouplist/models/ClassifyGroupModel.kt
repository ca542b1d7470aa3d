/*
 * Loads the groups of one category page by page, using the rankId of the last group received as
 * the paging cursor instead of a page number. sendNetworkRequest sends the category, the page size
 * and, once a cursor exists, lastRank. loadSuccess reports the page to success and stateChanged,
 * records the next cursor and may request another page straight away. refresh clears the cursor so
 * the next request starts from the top.
 */
package com.talvidor.group.grouplist.models

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.PagedData
import com.talvidor.group.bean.GroupBean
import com.talvidor.group.request.api.GroupApiInterface

class ClassifyGroupModel constructor(
    private val categoryUuid: String = "",//群组分类ID
    private val page: Int = 20,
    private val stateChanged: (state: LoadState) -> Unit = {},
    private val success: (data: PagedData<List<GroupBean>>) -> Unit,
    failure: (code: Int, msg: String) -> Unit = { _, _ -> }
) : AppRequestModel<GroupApiInterface, List<GroupBean>>(failure) {

    private var lastRank: String = ""//圈子列表排序字段rankId，下拉时使用

    init {
        this.pageSize = page
    }

    override fun loadSuccess(prompt: String?) {
        // A null response counts as having more, while an empty list ends paging.
        this.hasMore = response == null || (response?.size ?: 0) > 0
        success(PagedData(isFirstPage(), hasMore, response))
        // This must run before the auto-load check below, which needs a cursor. A last group with
        // a null rankId leaves lastRank empty and so stops auto-loading.
        response?.lastOrNull()?.let {
            this.lastRank = it.rankId ?: ""
        }
        stateChanged(LoadState.Success(isFirstPage(), hasMore, response))
        //第一页数据个数小于pageSize时，请求下一页，以填满一页
        if (isFirstPage() && (response?.size ?: 0) < pageSize && lastRank.isNotEmpty()) {
            loadNextPage()
        }
    }

    override fun loadFailure(responseCode: Int, prompt: String?) {
        super.loadFailure(responseCode, prompt)
        stateChanged(LoadState.Error(responseCode, prompt ?: "", isFirstPage(), hasMore))
    }

    override fun refresh() {
        cancel()
        lastRank = ""
        super.refresh()
    }

    override fun sendNetworkRequest() {
        stateChanged(LoadState.Idle)
        val params = hashMapOf<String, String>(
            "pageSize" to "$page",
            "categoryUuid" to categoryUuid
        )
        if (lastRank.isNotEmpty()) {
            params["lastRank"] = lastRank
        }
        mApiService.getClassifyGroupList(params)
    }
}
