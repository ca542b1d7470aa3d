/*
 * Fetches a user's published Q&A list page by page and passes each page to success. The most_voted
 * sort pages by an offset that only setOffset changes; other sorts page by the last received
 * rankId. setType and refresh clear both before reloading.
 */
package com.talvidor.enterprise.model

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.PagedData
import com.talvidor.enterprise.model2.EnterprisePostDetailBean
import com.talvidor.enterprise.networkinterface.enterpriseapi.EnterpriseApiInterface

/**
 * 发布的问答列表接口请求
 */
class EnterpriseQaPublishListModel(
    private var userUuid: String? = "",
    var content: String = "all",
    private val size: Int = 20,
    private val success: (PagedData<List<EnterprisePostDetailBean>>) -> Unit,
    private val requestState: (LoadState) -> Unit = {},
    failure: (errCode: Int, msg: String) -> Unit = { _, _ -> },
) : AppRequestModel<EnterpriseApiInterface, List<EnterprisePostDetailBean>>(failure, requestState) {

    // 非热榜排序需要传入上一页最后一条的rankId
    private var lastRankId: String? = null

    // 热榜排序需要传入偏移量
    private var offset: Int = 0

    fun setOffset(offset: Int) {
        this.offset = offset
    }

    override fun loadSuccess(prompt: String?) {
        // An empty page keeps the previous lastRankId, so the next request repeats the same
        // lastId.
        if (response?.isNotEmpty() == true) {
            lastRankId = response?.lastOrNull()?.rankId
        }
        success.invoke(PagedData(isFirstPage(), false, response))
    }

    fun setType(type: String) {
        if (type != this.content) {
            this.content = type
            refresh()
        }
    }

    fun isMostVoted(): Boolean {
        return "most_voted" == content
    }

    // Resets both cursors before the base refresh so reloading does not continue from an old page.
    override fun refresh() {
        lastRankId = null
        offset = 0
        super.refresh()
    }

    override fun sendNetworkRequest() {
        val map = hashMapOf(
            Pair("userUuid", userUuid ?: ""),
            Pair("size", size.toString()),
        )
        if (isMostVoted()) {
            map["offset"] = offset.toString()
        } else if (lastRankId != null) {
            map["lastId"] = lastRankId ?: ""
        }
        mApiService.getEnterpriseQaPublishList(content, map)
    }

}
