/*
 * Builds learn-search requests and passes each response to successCallback. setKeyword stores a
 * changed keyword and calls refresh, and sendNetworkRequest then posts the keyword, current page
 * and optional size and type as JSON. loadSuccess works out hasMore from the returned lists.
 */
package com.talvidor.commonmodule.globalsearch.tab.learn

import com.talvidor.commonmodule.networkinterface.edu.EduApiInterface
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.codec.toJson2
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.networkapi.http.MediaTypes
import okhttp3.RequestBody.Companion.toRequestBody

class SearchLearnModel(
    pageSize: Int = -1,
    private val learnType: String = "",
    private val successCallback: (
        isFirstPage: Boolean,
        hasMore: Boolean,
        statistic: LearnStatistics,
        lessonList: List<SearchLearnLesson>,
        keyPointList: List<LearnKeyPoint>,
        courseList: List<LearnCourse>,
        planList: List<LearnPlan>,
    ) -> Unit,
    private val requestStateCallback: (state: LoadState) -> Unit = {},
    failure: (code: Int, msg: String) -> Unit = { _, _ -> },
) :
    AppRequestModel<EduApiInterface, LearnTabData>(failure, requestStateCallback) {

    private var keyword: String = ""

    init {
        // A pageSize of zero or less, such as the default -1, leaves pageSize out of the request
        // body.
        this.pageSize = pageSize
    }

    fun setKeyword(value: String) {
        // Passing the same keyword again does nothing, so repeated calls send no request.
        if (keyword != value) {
            keyword = value
            refresh()
        }
    }

    // Pages count from 1, so the first request sends pageIndex 1.
    override fun initPageIndex(): Int = 1

    override fun loadSuccess(prompt: String?) {

        // hasMore is true when any of the four lists has an item, plan and course lists included.
        hasMore = !response?.planList.orEmpty().isNullOrEmpty()
                || !response?.lessonList.orEmpty().isNullOrEmpty()
                || !response?.kptList.orEmpty().isNullOrEmpty()
                || !response?.courseList.orEmpty().isNullOrEmpty()

        // course and plan lists are always delivered empty
        successCallback(
            isFirstPage(),
            hasMore,
            response?.statistics.orElse(LearnStatistics()),
            response?.lessonList.orEmpty(),
            response?.kptList.orEmpty(),
            emptyList(),
            emptyList(),
        )
    }

    override fun sendNetworkRequest() {
        val bodyParam = mutableMapOf<String, Any>(
            "keyword" to keyword
        )
        if (pageSize > 0) {
            bodyParam["pageSize"] = pageSize
        }
        if (learnType.isNotEmpty()) {
            bodyParam["type"] = learnType
        }
        // Example: keyword "tax" with the defaults sends {"keyword":"tax","pageIndex":1}.
        bodyParam["pageIndex"] = currentPage
        apiService.searchLearn(bodyParam.toJson2().toRequestBody(MediaTypes.JSON))
    }
}
