/*
 * Pages through the groups of one category, publishing each page into classifyList through a
 * lazily built ClassifyGroupModel; refresh and loadNextPage only forward to that model.
 */
package com.talvidor.group.grouplist.viewmodels

import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.group.bean.GroupBean
import com.talvidor.group.grouplist.models.ClassifyGroupModel

class GroupClassifyViewModel(val categoryUuid:String = "") : AppViewModel<kotlin.Int>() {

    val classifyList = ObservableData<List<GroupBean>>()

    /**
     * Elvis binds before &&, so this is true only on the first page with a null or empty list.
     */
    override fun isEmpty(): Boolean = model.isFirstPage() && classifyList.value?.isEmpty() ?: true

    val model: ClassifyGroupModel by lazy {
        ClassifyGroupModel(categoryUuid, 20, {
            // Load states go to checkPageRequestState, which receives refresh() as the callback to
            // re-run the load.
            checkPageRequestState(it, false, null) {
                refresh()
            }
        }, {
            // An empty later page ends the list with a footer item
            if (!model.isFirstPage() && it.data.orEmpty().isEmpty()) {
                it.data.orEmpty().add(GroupBean(viewType = -2))
                model.hasMore = false
            }
            classifyList.value = it.data.orEmpty()

        })
    }

    fun refresh() {
        model.refresh()
    }

    fun loadNextPage() {
        model.loadNextPage()
    }
}
