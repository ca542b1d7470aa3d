/*
 * Loads a group's messages page by page through a single GroupMsgModel. Each page's result is
 * published to pageResult, and failures go to the callback given at construction.
 */
package com.talvidor.group.groupcontrol.viewmodels

import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.group.groupcontrol.data.GroupMsgRes
import com.talvidor.group.groupcontrol.models.GroupMsgModel

class GroupMsgViewModel(val groupUuid: String = "",
                        val failureCallback: (Int, String) -> Unit = { _, _ -> }) : AppViewModel<Int>() {
    val pageResult = ObservableData<GroupMsgRes>()

    // Built once on first use, so refresh, loadNextPage and isFirstPage all use the same paging
    // state.
    private val msgModel by lazy {
        GroupMsgModel(
            groupUuid = groupUuid,
            success = { pageResult.value = it },
            failure = failureCallback
        )
    }

    // True only on the first page when nothing has loaded yet or the loaded page has no rows.
    override fun isEmpty(): Boolean {
        return isFirstPage() && (pageResult.value == null || pageResult.value?.rows.isNullOrEmpty())
    }

    fun isFirstPage(): Boolean {
        return msgModel.isFirstPage()
    }

    fun reloadMessages() {
        msgModel.refresh()
    }

    fun loadMoreMessages() {
        msgModel.loadNextPage()
    }
}
