/*
 * Builds the item lists for a group's member screen: paged ordinary members come from a lazily
 * built GroupMemberModel and become a header plus member items in members, while loadAdmins
 * separately fetches the admins into admins. Totals are published alongside, total from the first
 * member page and count from the admin list. refresh and loadNextPage act only on the member
 * pages; admins load only when loadAdmins is called.
 */
package com.talvidor.group.grouplist.viewmodels

import androidx.lifecycle.LiveData
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.dynamicmodule.R
import com.talvidor.group.grouplist.entity.ListItemBase
import com.talvidor.group.grouplist.entity.MemberItem
import com.talvidor.group.grouplist.entity.MemberRoleItem
import com.talvidor.group.grouplist.entity.SectionHeaderItem
import com.talvidor.group.grouplist.models.GroupAdminMemberModel
import com.talvidor.group.grouplist.models.GroupMemberModel

class GroupMemberViewModel(val groupUuid: String) : AppViewModel<Int>() {
    val members = ObservableData<List<ListItemBase>>()

    val admins = ObservableData<List<ListItemBase>>()
    val total = ObservableData<Int>()
    val count = ObservableData<Int>()

    private val pageState = ObservableData<LoadState>()
    val pageStateSource: LiveData<LoadState> = pageState

    /**
     * Each page callback publishes a new list of just that page's items, with the header and total
     * added only for the first page; a result without data publishes nothing.
     */
    val memberModel by lazy {
        GroupMemberModel(groupUuid, 20, "", {
            pageState.value = it
        }, {
            val mArray = ArrayList<ListItemBase>()
            val memberList = it.data
            if (memberList != null) {
                if (it.isFirst) {
                    total.value = memberList.total
                    mArray.add(SectionHeaderItem(
                        getFormattedString(
                            R.string.Community_Group_Roledfine_1003, memberList.total
                        ), 1, memberList.total, true
                    )
                    )
                }
                memberList.rows.forEach { row ->
                    mArray.add(MemberItem(row, true))
                }
                members.value = mArray
            }
        })
    }

    fun loadAdmins(failure: (Int, String?) -> Unit) {
        GroupAdminMemberModel(groupUuid, {
            val data = ArrayList<ListItemBase>()
            data.add(
                SectionHeaderItem(
                    getFormattedString(R.string.Coomunity_Act_Remind_1006), 0, 0, false, 3
                )
            )

            it.forEach {
                data.add(MemberRoleItem(it))
            }

            count.value = it.size
            (data.last() as? MemberRoleItem)?.isExpanded = false
            admins.value = data
        }, failure).refresh()
    }

    fun refresh() {
        memberModel.refresh()
    }

    fun loadNextPage() {
        memberModel.loadNextPage()
    }
}
