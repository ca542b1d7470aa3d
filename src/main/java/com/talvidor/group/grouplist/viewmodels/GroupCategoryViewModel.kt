/*
 * Loads group categories on demand and publishes them through categories.
 */
package com.talvidor.group.grouplist.viewmodels

import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.group.grouplist.model.GroupCategory
import com.talvidor.group.grouplist.models.GroupCategoryModel

class GroupCategoryViewModel : AppViewModel<kotlin.Int>() {

    val categories = ObservableData<List<GroupCategory>>()

    /**
     * Each call builds a fresh GroupCategoryModel and refreshes it; success replaces categories,
     * and failure defaults to doing nothing.
     */
    fun loadCategories(showMyGroups: Boolean = false, failure: (Int, String) -> Unit = { _, _ -> }) {
        GroupCategoryModel(showMyGroups, {
            categories.value = it
        }, failure).refresh()
    }
}
