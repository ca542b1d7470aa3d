/*
 * Loads learning search results page by page and keeps them in one observable list for a single
 * type. Each page callback clears the list on the first page, drops the trailing spacer, appends
 * the list for the type and adds the spacer again. load sets the loading state only while nothing
 * is shown, then refreshes or fetches the next page.
 */
package com.talvidor.commonmodule.globalsearch.tab.learn

import com.talvidor.core.framework.baseui.model.bindToViewModel
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.ktx.collection.orEmpty

class LearnListViewModel(type: String) : AppViewModel<MutableList<Any>>() {
    var type: String = type
        private set

    val results = ObservableData<MutableList<Any>>(ArrayList())

    override fun isEmpty(): Boolean {
        return results.value.orEmpty().isEmpty()
    }

    val searchModel by lazy {
        SearchLearnModel(20, type, { isFirst, refresh, _, lessonsList, keyPointList, courseList, planList ->
            val list = results.value.orEmpty()
            if (isFirst) {
                list.clear()
            }
            // Removes the spacer before appending, so it stays last. For example, 20 lessons and
            // then 20 more give 41 entries, not 42.
            list.removeAll { it is SpaceItem }
            // Other type values append nothing.
            when (type) {
                "2" -> {
                    list.addAll(lessonsList)
                }
                "1" -> {
                    list.addAll(courseList)
                }
                "3" -> {
                    list.addAll(planList)
                }
                "5" -> {
                    list.addAll(keyPointList)
                }
            }
            // No spacer is added when refresh is set or the list is empty.
            if (list.isNotEmpty() && !refresh) {
                // 列表非空时在末尾添加一项
                list.add(SpaceItem())
            }
            results.value = list
        }, {
            // On a request error, the page state is checked with load() as the retry action.
            it.checkPageRequestState { load() }
        }).also { it.bindToViewModel(this) }
    }

    fun load(loadMore: Boolean = false) {
        // Rows already shown stay visible during a reload, because the loading state is set only
        // when the list is empty.
        if (isEmpty()) {
            pageRequestState.value = PageRequestState.LoadingState()
        }
        if (loadMore) {
            searchModel.loadNextPage()
        } else {
            searchModel.refresh()
        }
    }
}
