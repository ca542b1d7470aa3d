/*
 * Exposes a paged member list for one group as observable data: a lazily built GroupMemberModel
 * reports load states into pageState and each page's rows into members, while refresh and
 * loadNextPage pass straight through to it.
 */
package com.talvidor.group.grouplist.viewmodels

import androidx.lifecycle.LiveData
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.group.grouplist.model.GroupMemberBean
import com.talvidor.group.grouplist.models.GroupMemberModel

class BlackMemberViewModel(val groupUuid: String) : AppViewModel<Int>() {
    private val pageStateSource = ObservableData<LoadState>()
    val pageState: LiveData<LoadState> = pageStateSource
    private val membersSource = ObservableData<List<GroupMemberBean>>()
    val members = membersSource


    private val memberModel by lazy {
    GroupMemberModel(groupUuid, 20, "4", {
        pageStateSource.value = it
    }, {
        // A result with no data or no rows publishes an empty list rather than null.
        membersSource.value = it.data?.rows ?: ArrayList()
    })
}

    fun isFirstPage() = memberModel.isFirstPage()

    fun hasMore() = memberModel.hasMore

    fun refresh() {
        memberModel.refresh()
    }

    fun loadNextPage() {
        memberModel.loadNextPage()
    }
}
