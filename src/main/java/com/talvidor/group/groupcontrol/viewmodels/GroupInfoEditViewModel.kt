/*
 * Sends edits to a group's introduction, policy or category. The caller's success callback
 * receives the result, and failures are shown to the user as a toast.
 */
package com.talvidor.group.groupcontrol.viewmodels

import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.utils.ToastHelper
import com.talvidor.group.groupcontrol.models.GroupInfoEditModel

class GroupInfoEditViewModel : AppViewModel<Int>() {
    val nameEditResult = ObservableData<Boolean>()
    val introEditResult = ObservableData<Boolean>()
    val avatarEditResult = ObservableData<Boolean>()

    /**
     * Nullable fields default to null and go to GroupInfoEditModel unchanged. The failure code is
     * ignored, only the message is toasted, and success is not called on failure.
     */
    fun updateGroupInfo(uuid: String = "", introduction: String? = null,
                        policy: Int? = null,
                        categoryUuid: String? = null,
                        success: (Boolean) -> Unit = { _ -> }) {
        GroupInfoEditModel(
            uuid = uuid, introduction = introduction, policy = policy, categoryUuid = categoryUuid,
            successCallback = success,
            failure = { _, msg: String ->
                ToastHelper.showToast(msg)
            }
        ).refresh()
    }
}
