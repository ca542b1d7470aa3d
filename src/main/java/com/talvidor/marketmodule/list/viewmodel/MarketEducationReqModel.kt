/*
 * Requests one page of education lessons for a tag and hands them to the success callback as
 * PagedData. The paging state lives in the AppRequestModel base: sendNetworkRequest sends
 * currentPage and pageSize, and loadSuccess decides whether more pages exist.
 */
package com.talvidor.marketmodule.list.viewmodel

import com.talvidor.commonmodule.globalsearch.tab.learn.SearchLearnLesson
import com.talvidor.commonmodule.networkinterface.edu.EduApiInterface
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.PagedData
import com.talvidor.core.ktx.cast.orElse

class MarketEducationReqModel(
    private val tagCode: String,
    private val domain: Boolean = false,
    private val success: (PagedData<List<SearchLearnLesson>>) -> Unit,
    private val requestState: (LoadState) -> Unit = {},
    failure: (Int, String) -> Unit = { _: Int, _: String -> },
) : AppRequestModel<EduApiInterface, List<SearchLearnLesson>>(failure, requestState) {
    override fun loadSuccess(prompt: String?) {
        // A full page means more may follow: with pageSize 20, a response of 20 items gives true
        // and one of 7 gives false, and a null response counts as 0.
        hasMore = this.response?.size.orElse(0) >= this.pageSize
        success(PagedData(isFirstPage(), hasMore, this.response))
    }

    override fun sendNetworkRequest() {
        apiService.getEduRecommendationList(
            hashMapOf(
                "tagCode" to tagCode,
                "pageIndex" to "$currentPage",
                "pageSize" to "$pageSize",
                "domain" to domain.toString()
            )
        )
    }

    override fun initPageIndex(): Int {
        return 1
    }
}
