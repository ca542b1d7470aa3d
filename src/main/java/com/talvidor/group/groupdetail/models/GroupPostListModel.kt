/*
 * Loads a group's posts through the group API in pages of 20, keeping a paging cursor in lastId
 * between calls. sendNetworkRequest builds the query from the group, the sort type, an optional
 * post to pin on top, and the cursor. loadSuccess moves the cursor to the last post's sort key and
 * reports a PagedData. refresh clears the cursor before the base class reloads.
 */
package com.talvidor.group.groupdetail.models

import android.text.TextUtils
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.PagedData
import com.talvidor.group.request.api.GroupApiInterface

class GroupPostListModel(
    private var groupUuid: String,
    private var postUuid: String?,
    private var sortType: String, //hot or time
    private val success: (PagedData<List<PostDetailBean>>) -> Unit,
    failure: (Int, String) -> Unit
) : AppRequestModel<GroupApiInterface, List<PostDetailBean>>(failure) {

    fun setPostUuid(uuid: String?) {
        postUuid = uuid
    }

    /**
     * A value of -1 means no cursor, so lastId is left out and the first page is requested.
     */
    private var lastId = -1L

    override fun sendNetworkRequest() {
        val requestMap = HashMap<String, String>().apply {
            put("groupUuid", groupUuid)
            put("sortType", sortType)
            put("pageSize", "20")
            if (!TextUtils.isEmpty(postUuid)) {
                put("topPostUuid", postUuid ?: "")
            }
            if (lastId != -1L) {
                // lastId 不传，或者传空时，是请求第一页，有值时，是请求后续的分页。
                put("lastId", lastId.toString())
            }
        }
        apiService.getGroupPostList(requestMap)
    }

    override fun loadSuccess(prompt: String?) {
        // Only a full page of 20 counts as having more; for example, a page of 13 ends paging.
        hasMore = response.isNullOrEmpty().not() && response?.size == 20
        if (response.isNullOrEmpty().not()) {
            // For hot sort the cursor is the last post's score, and for time sort it is its
            // rankId. Any other sort type gives -1, so the next request asks for the first page
            // again.
            lastId = response?.lastOrNull()?.let {
                if (sortType == PostSortType.HOT.value) {
                    it.counter.score
                } else if (sortType == PostSortType.TIME.value) {
                    it.rankId.toLong()
                } else -1L
            } ?: -1L
        }
        success(
            PagedData(
                isFirstPage(), hasMore, response
            )
        )
    }

    override fun refresh() {
        lastId = -1L
        super.refresh()
    }

    override fun loadFailure(responseCode: Int, prompt: String?) {
        super.loadFailure(responseCode, prompt)
    }
}
