/*
 * Loads the write list and publishes it to stateResult.
 */
package com.talvidor.group.groupcontrol.viewmodels

import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.utils.ToastHelper
import com.talvidor.group.groupcontrol.data.GroupWriteListRes
import com.talvidor.group.groupcontrol.models.GroupWriteModel

class GroupWriteListViewModel : AppViewModel<Int>() {
    val stateResult = ObservableData<GroupWriteListRes>()

    fun loadWriteList() {
        // On failure, the message is toasted and an empty GroupWriteListRes is published, so
        // observers still receive a value instead of waiting.
        GroupWriteModel(
            success = {
                stateResult.value = it
            },
            failure = { _, msg: String ->
                ToastHelper.showToast(msg)
                stateResult.value = GroupWriteListRes()
            }
        ).refresh()
    }
}
