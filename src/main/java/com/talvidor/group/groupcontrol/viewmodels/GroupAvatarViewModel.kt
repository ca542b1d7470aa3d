/*
 * Handles a group's avatar change: checking the user's identity, uploading an image file and
 * saving a new avatar URL. Each call builds a new model and calls refresh. Results go to
 * ObservableData fields and callbacks. No method here chains these steps, so the caller decides
 * their order.
 */
package com.talvidor.group.groupcontrol.viewmodels

import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.group.groupcontrol.models.AvatarUploadModel
import com.talvidor.group.groupcontrol.models.GroupInfoEditModel
import com.talvidor.group.groupcontrol.models.IdentityGroup
import java.io.File

class GroupAvatarViewModel(private val groupUuid: String) : AppViewModel<Int>() {
    val changeResult = ObservableData<Boolean>()
    val uploadResult = ObservableData<String>()
    val avatarUrlResult = ObservableData<String>()

    /**
     * On success, stores the returned code and publishes true only when it is 1 or 2. Any other
     * code publishes false. Failures go straight to the given callback.
     */
    fun loadIdentity(failure: (Int, String) -> Unit = { _, _ -> }) {
        IdentityGroup(
            groupUuid,
            success = { fCode ->
                lastResultCode = fCode
                changeResult.value = fCode == 1 || fCode == 2
            },
            failure
        ).refresh()
    }

    /**
     * Stays null until loadIdentity first succeeds, then holds the latest code.
     */
    var lastResultCode: Int? = null

    /**
     * Logs a "pass" report and publishes the URL only on success. Failures are passed to the
     * caller without a report.
     */
    fun updateAvatarUrl(uuid: String, avatarUrl: String, failure: (Int, String) -> Unit) {
        GroupInfoEditModel(
            uuid = uuid, avatarUrl = avatarUrl,
            successCallback = {
                reportChangeResult(true)
                avatarUrlResult.value = avatarUrl
            },
            failure = failure
        ).refresh()
    }

    /**
     * The string from a successful upload is published to uploadResult and also handed to call.
     */
    fun uploadAvatar(avatarFile: File, failure: (Int, String) -> Unit, call: (String) -> Unit) {
        AvatarUploadModel(
            file = avatarFile,
            successCallback = {
                uploadResult.value = it
                call(it)
            },
            failure
        ).refresh()
    }


    /**
     * Reports a page click tagged with this view model's group id and a result of "pass" or
     * "fail".
     */
    fun reportChangeResult(success : Boolean){
        val result = if (success) "pass" else "fail"
        val k = "groupId"
        val v = "$groupUuid"
        val gpu = ReportParams.from(k,v).addKeyMap("result",result)
        TalvidorReportManager.reportPageClick("CommunityGroupAvatarChange","ChangeResult",gpu)
    }
}
