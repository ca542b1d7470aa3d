/*
 * Confirms and sends a request to shield or unshield a group, then tells the rest of the app. Each
 * public method shows a confirmation dialog. On confirm it fires GroupBlockModel.refresh. On
 * success it runs the caller's callback before posting a GroupBlockEvent on the default EventBus.
 * Failures show a toast with the returned message, and each step also reports a click event.
 */
package com.talvidor.group.identity.operation

import android.content.Context
import com.talvidor.commonmodule.comment.event.GroupBlockEvent
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.R
import com.talvidor.group.groupcontrol.models.GroupBlockModel
import java.io.Serializable
import org.greenrobot.eventbus.EventBus

class GroupShieldAction : OperateItem(getFormattedString(R.string.Community_Operate_Act_1003), 3, "DonotWant"),
  Serializable {

  /**
   * Cancel and confirm each report a DonotWantPop click with a different result value. Only
   * confirm sends the request, which passes 1.
   */
  fun doShield(
    context: Context?,
    groupUuid: String,
    groupName: String,
    success: () -> Unit = {}
  ) {
    // A null context returns before the dialog, so nothing is reported or requested.
    context ?: return
    context.showAlertDialogWithDefaults(
      title = "",
      message = getFormattedString(R.string.Community_Hide_Double_1001, groupName),
      okTxt = getFormattedString(R.string.Community_Group_Image_1001),
      cancelBack = {
        report(groupUuid, "cancel")
      },
      okBack = {
        report(groupUuid, "confirm")
        GroupBlockModel(groupUuid, 1, {
          // success runs before the event is posted, so the caller's own update happens ahead of
          // any subscribers.
          success.invoke()
          // 是否屏蔽该群，true:被屏蔽，false：取消屏蔽
          EventBus.getDefault().post(GroupBlockEvent(groupUuid, true))
        }, failure = { _, msg ->
          ToastHelper.showToast(getFormattedString(R.string.Community_Group_Blckstts_1005, msg))
        }).refresh()
      }
    )
  }

  /**
   * This mirrors doShield but passes -1 and posts the event with false. Cancelling this dialog
   * reports nothing.
   */
  fun cancelShield(
    context: Context?,
    groupUuid: String,
    groupName: String,
    getPage: () -> String = { "CommunityMySettingShieldGroupList" },
    success: () -> Unit = {}
  ) {
    context ?: return
    context.showAlertDialogWithDefaults(
      title = "",
      message = getFormattedString(R.string.Community_Lift_Block_1002, groupName),
      okTxt = getFormattedString(R.string.Community_Group_Image_1001),
      okBack = {
        TalvidorReportManager.reportPageClick(getPage.invoke(), "Unblock", ReportParams.from("groupId", groupUuid))
        GroupBlockModel(groupUuid, -1, {
          success.invoke()
          EventBus.getDefault().post(GroupBlockEvent(groupUuid, false))
        }, failure = { _, msg ->
          ToastHelper.showToast(getFormattedString(R.string.Community_Group_Blckstts_1007, msg))
        }).refresh()
      }
    )
  }

  /**
   * The page name here is fixed, whichever screen called doShield.
   */
  private fun report(groupUuid: String, result: String) {
    val params = ReportParams.from("groupId", groupUuid).addKeyMap("result", result)
    TalvidorReportManager.reportPageClick("CommunityGroupDetail", "DonotWantPop", params)
  }
}
