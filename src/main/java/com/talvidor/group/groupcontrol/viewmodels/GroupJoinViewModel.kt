/*
 * Sends a request to join the group with the given id, passing both callbacks straight to
 * JoinGroupModel.
 */
package com.talvidor.group.groupcontrol.viewmodels

import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.group.groupcontrol.models.JoinGroupModel

class GroupJoinViewModel : AppViewModel<Int>() {

    fun joinGroup(groupUuid: String, success: (Boolean) -> Unit, failure: (Int, String) -> Unit) {
        JoinGroupModel(
            groupUuid, 1,
            success, failure
        ).refresh()
    }
}
