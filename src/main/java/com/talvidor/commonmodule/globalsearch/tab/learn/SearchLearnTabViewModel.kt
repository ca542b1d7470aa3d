/*
 * Loads learn search results through a SearchLearnModel and flattens lessons, key points, courses
 * and plans into one display list that SearchLearnAdapter renders. Each success callback updates
 * the four backing lists, replacing them on refresh and appending on later pages, then rebuilds
 * resultList from scratch. loadData picks refresh or next page and shows a loading state only
 * while the list is empty. The request-state retry always refreshes.
 */
package com.talvidor.commonmodule.globalsearch.tab.learn

import com.talvidor.commonmodule.R
import com.talvidor.core.framework.baseui.model.bindToViewModel
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.ktx.collection.addIf
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString

class SearchLearnTabViewModel : AppViewModel<List<LearnCourse>>() {

    private val courses = mutableListOf<LearnCourse>()
    val plans = mutableListOf<LearnPlan>()

    val resultList = ObservableData<MutableList<Any>>(arrayListOf())
    private val lessons = mutableListOf<SearchLearnLesson>()
    private val keyPoints = mutableListOf<LearnKeyPoint>()
    /**
     * Preview cap per section; it equals the model's page size of 3.
     */
    private val previewCount = 3

    /**
     * Each success rebuilds the display list in the order lessons, key points, courses, plans. A
     * section appears, with a header string, only if it is non-empty. Courses and plans show at
     * most previewCount items, while lessons and key points show all loaded. A 6dp Int gap
     * separates a section from any later non-empty one. LearnMore follows a section whose total
     * exceeds previewCount, and a SpaceItem ends any non-empty list. E.g. 2 lessons with
     * lessonTotal 5 and nothing else gives header, 2 lessons, LearnMore("2"), SpaceItem.
     */
    val searchModel by lazy {
        SearchLearnModel(pageSize = 3, successCallback = { isRefresh, hasMore, statics, lessonsList, keyPointList, courseList, planList ->
            if (isRefresh) {
                // A refresh replaces each backing list; a later page appends to it.
                lessons.clear()
            }
            lessons.addAll(lessonsList)

            if (isRefresh) {
                keyPoints.clear()
            }
            keyPoints.addAll(keyPointList)

            if (isRefresh) {
                courses.clear()
            }
            courses.addAll(courseList)

            if (isRefresh) {
                plans.clear()
            }
            plans.addAll(planList)

            val list = resultList.value.orEmpty()
            list.clear()
            list.addIf(lessons.isNotEmpty(), getFormattedString(R.string.Learning_Center_Concept_1003))
            list.addAll(lessons)
            list.addIf(statics.lessonTotal > previewCount, LearnMore("2"))

            list.addIf(lessons.isNotEmpty() && (keyPoints.isNotEmpty() || courses.isNotEmpty() || plans.isNotEmpty()), 6.dpToPx())
            list.addIf(keyPoints.isNotEmpty(), getFormattedString(R.string.Learning_Center_Concept_1007))
            list.addAll(keyPoints)
            list.addIf(statics.kptTotal > previewCount, LearnMore("5"))

            list.addIf(keyPoints.isNotEmpty() && (courses.isNotEmpty() || plans.isNotEmpty()), 6.dpToPx())
            list.addIf(courses.isNotEmpty(), getFormattedString(R.string.Learning_Tab_New_1002))
            list.addAll(courses.take(previewCount))
            list.addIf(statics.courseTotal > previewCount, LearnMore("1"))

            list.addIf(courses.isNotEmpty() && plans.isNotEmpty(), 6.dpToPx())
            list.addIf(plans.isNotEmpty(), getFormattedString(R.string.Learning_Tab_New_1003))
            list.addAll(plans.take(previewCount))
            list.addIf(statics.planTotal > previewCount, LearnMore("3"))

            list.addIf(list.isNotEmpty(), SpaceItem())
            resultList.value = list
        }, requestStateCallback = {
            checkPageRequestState(it, needShowEmpty = false, loadingPageInvisible = null) {
                // A retry from the error page reloads the first page.
                loadData(loadMoreData = false)
            }
        }).also { it.bindToViewModel(this) }
    }

    /**
     * Judged by the display list, which stays empty when every section is empty, since even the
     * trailing SpaceItem needs a non-empty list.
     */
    override fun isEmpty(): Boolean {
        return resultList.value.orEmpty().isEmpty()
    }

    fun loadData(loadMoreData: Boolean = false) {
        // With results already shown, a refresh or next page keeps them visible instead of
        // switching to the loading page.
        if (isEmpty()) {
            pageRequestState.value = PageRequestState.LoadingState()
        }
        if (loadMoreData) {
            searchModel.loadNextPage()
        } else {
            searchModel.refresh()
        }
    }
}
