/*
 * Loads recommended groups for one group ID and publishes them as LiveData, keeping an optional
 * selected group at the front. Changing groupId reloads and clears the selection, while setting a
 * selection reorders the current list and each later load result the same way.
 */
package com.talvidor.group.post.viewmodel

import androidx.lifecycle.LiveData
import com.talvidor.core.framework.baseui.model.bindToViewModel
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.group.bean.GroupBean
import com.talvidor.group.post.model.PostRecommendGroupModel

class PostRecommendGroupViewModel : AppViewModel<Int>() {
    private val groupsLiveData = ObservableData<List<GroupBean>>()
    val groups: LiveData<List<GroupBean>> = groupsLiveData

    var groupId: String? = null
        set(value) {
            if (field != value) {
                // The lazy model may be built here while groupId still holds its old value, so
                // text is set explicitly.
                model.text = value.orEmpty()
                model.load()

                selectedGroup = null
            }
            field = value
        }

    var selectedGroup: GroupBean? = null
        set(value) {
            field = value

            val oldList = groups.value.orEmpty()
            if (field != null) {
                fillWithSelected(oldList)
                groupsLiveData.value = oldList
            }
        }

    private val model by lazy {
        PostRecommendGroupModel(groupId.orEmpty(), {
            val oldList = it?.data.orEmpty()
            if (selectedGroup != null) {
                fillWithSelected(oldList)
            }

            groupsLiveData.value = oldList
        }, { _, _ ->
            if (groups.value.isNullOrEmpty()) {
                groupsLiveData.value = ArrayList()
            }
        }).bindToViewModel(this)
    }

    // Puts the selected group first; if it was not already in the list, the last item is dropped.
    private fun fillWithSelected(oldList: MutableList<GroupBean>) {
        // Example: with [A, B, C] and selected D, nothing is removed, so C is dropped and the list
        // becomes [D, A, B]; with selected B it becomes [B, A, C].
        if (!oldList.removeAll { bean -> bean.uuid == selectedGroup?.uuid.orEmpty() } && oldList.isNotEmpty()) {
            oldList.removeLast()
        }
        selectedGroup?.let { oldList.add(0, it) }
    }

}
