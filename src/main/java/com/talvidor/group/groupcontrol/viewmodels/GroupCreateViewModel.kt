/*
 * Asks the server to create a group and publishes the returned GroupInfo to createResult. Failures
 * go only to the given callback.
 */
package com.talvidor.group.groupcontrol.viewmodels

import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.group.groupcontrol.data.GroupInfo
import com.talvidor.group.groupcontrol.models.GroupCreateModel

class GroupCreateViewModel : AppViewModel<Int>() {
    val createResult = ObservableData<GroupInfo>()

    /**
     * Only title, policy and categoryUuid are required. Introduction and avatarUrl default to
     * empty strings, and failure does nothing by default.
     */
    fun createGroup(
        title: String,
        introduction: String = "",
        avatarUrl: String = "",
        policy: Int,
        categoryUuid: String,
        failure: (Int, String) -> Unit = { _, _ -> }
    ) {
        GroupCreateModel(
            title, introduction, avatarUrl,
            policy, categoryUuid,
            successCallback = {
                createResult.value = it
            },
            failure = failure
        ).refresh()
    }
}
