/*
 * Reports the target held in a post view model. doReport returns early for a logged-out user or an
 * item already marked reported; otherwise it opens the report dialog. The chosen reason is sent
 * through ReportModelV2 while a loading dialog covers the request.
 */
package com.talvidor.group.identity.operation

import androidx.fragment.app.FragmentActivity
import com.talvidor.commonmodule.comment.ideas.model.ReportModelV2
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.commonmodule.comment.report.ReportData
import com.talvidor.commonmodule.comment.report.ReportDialogHelper
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.AccountUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.R
import com.talvidor.group.identity.base.GroupIdentity
import com.talvidor.group.identity.role.NonMemberIdentity
import java.io.Serializable

class PostReportAction(
    operate: String = getFormattedString(R.string.Community_Operate_Act_1002),
    postItem: PostItemViewModel = PostItemViewModel(""),
    var state: Int = -1,
    identity: GroupIdentity = NonMemberIdentity()
) : GroupOperateItem(operate, 2, postItem, state, identity), Serializable {

    fun doReport(activity: FragmentActivity?) {
        // isReport is only read here; this method never sets it after a report succeeds.
        if (!AccountUtils.isLoggedIn() || mPostItemViewModel.isReport) {
            return
        }
        val type = mPostItemViewModel.targetType
        val id = mPostItemViewModel.postId
        val name = mPostItemViewModel.name
        val model = ReportData(type, id, name)
        ReportDialogHelper.showReportDialog(activity, model) {
            // The loading dialog is shown before the request starts and dismissed when it ends; a
            // failure shows its message.
            LoadingDialogManager.showLoading(activity, "")
            // A null reason from the dialog is sent as 0.
            ReportModelV2(mPostItemViewModel.targetType, mPostItemViewModel.postId, it ?: 0,
                success = { LoadingDialogManager.dismissLoading() },
                failure = { _, msg ->
                    LoadingDialogManager.dismissLoading()
                    ToastHelper.showToast(msg)
                }).refresh()
        }
    }
}
