/*
 * Holds observable state for a group's detail screen: the group data, a status code set after a
 * join check, and a message-check flag. Each load method builds a new request model for the group
 * uuid and calls refresh on it. The model's success callback then writes the result into the
 * matching observable.
 */
package com.talvidor.group.groupdetail.viewmodels

import android.content.Context
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.group.bean.GroupBean
import com.talvidor.group.groupcontrol.models.GroupMsgCheckModel
import com.talvidor.group.groupdetail.models.GroupDetailInfoModel
import com.talvidor.group.router.GroupJoinHelper

class GroupDetailViewModel(private val groupUuid: String = "") : AppViewModel<Int>() {

    private var groupInfo = ObservableData<GroupBean>()
    private var status = ObservableData<Int>()
    private var msgChecked = ObservableData<Boolean>()

    fun getGroupInfo(): ObservableData<GroupBean> {
        return groupInfo
    }

    fun getStatus(): ObservableData<Int> {
        return status
    }

    fun getMsgChecked(): ObservableData<Boolean> {
        return msgChecked
    }

    fun loadGroupDetail(failure: (Int, String) -> Unit, callback: () -> Unit) {
        GroupDetailInfoModel(groupUuid, {
            groupInfo.value = it
            callback()
        }, failure).refresh()
    }

    /**
     * When the join check passes, direction 1 stores status 3 and any other direction stores 5.
     * When the check returns false, status is left unchanged.
     */
    fun updateGroupStatus(context: Context, groupPhase: Int?, direction: Int) {
        GroupJoinHelper.joinGroupChecked(context, groupUuid, groupPhase, direction == 1) {
            if (it) {
                status.value = if (direction == 1) 3 else 5
            }
        }
    }

    fun loadMsgCheck() {
        GroupMsgCheckModel(groupUuid, success = {
            msgChecked.value = it
        }).refresh()
    }
}
