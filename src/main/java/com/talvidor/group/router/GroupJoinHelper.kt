/*
 * Joins and leaves groups through JoinGroupModel, with action 1 to join and -1 to leave, and
 * reports results as toasts. joinGroupChecked routes to one of the two. A join that fails with the
 * group-limit message opens the limit dialog, and a leave may first ask for confirmation depending
 * on permission. Callbacks fire only on success.
 */
package com.talvidor.group.router

import android.content.Context
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.ifBothNotNull
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.R
import com.talvidor.group.groupcontrol.models.JoinGroupModel

object GroupJoinHelper {
    /**
     * 加入圈子，并在达到数量上限时提供提示弹窗
     */
    fun joinGroupWithLimit(
        context: Context?,
        uuid: String,
        isAllGroup: Boolean,
        joinCallback: ((isJoined: Boolean) -> Unit)?
    ) {
        // The request starts only when refresh() is called. On failure joinCallback is not
        // invoked, so the caller keeps its old state.
        JoinGroupModel(uuid, 1, success = { resultModel ->
            joinCallback?.invoke(true)
            ToastHelper.showToast(getFormattedString(R.string.Community_Add_Group_1002))
        }, failure = { code, msg ->
            if (msg == "social.feed.group.user.joined.limit") {
                // This is reached only when the failure message equals the limit key exactly.
                // isAllGroup decides which buttons the dialog offers.
                showJoinLimitDialog(context, isAllGroup)
            } else {
                ToastHelper.showToast(msg)
            }
        }).refresh()
    }

    /**
     * 关注状态切换
     */
    fun joinGroupChecked(
        context: Context?,
        uuid: String,
        permission: Int?,
        isJoin: Boolean,
        callback: ((isJoined: Boolean) -> Unit)?
    ) {
        if (isJoin) {
            //加入圈子
            joinGroupWithLimit(
                context = context,
                uuid = uuid,
                isAllGroup = false,
                joinCallback = callback
            )
        } else {
            //退出圈子
            confirmLeaveGroup(context,uuid, permission, callback )
        }
    }

    private fun doLeaveGroup(uuid: String, joinCallback: ((isJoined: Boolean) -> Unit)?) {
        // The group is left immediately with no dialog, and the callback runs only when the
        // request succeeds.
        JoinGroupModel(uuid, -1, success = { resultModel ->
            joinCallback?.invoke(true)
            ToastHelper.showToast(getFormattedString(R.string.Community_Add_Group_1202))
        }, failure = { code, msg ->
            ToastHelper.showToast(msg)
        }).refresh()
    }

    fun confirmLeaveGroup(context: Context?, uuid: String, permission: Int?, joinCallback: ((isJoined: Boolean) -> Unit)?) {
        // Only permission 2 with a non-null context asks for confirmation, and then the leave
        // request waits for ok. Any other permission, a null permission, or a missing context
        // leaves right away.
        if (permission == 2 && context != null) {
            context.showAlertDialogWithDefaults(
                title = "",
                message = getFormattedString(R.string.Community_Groupquit_Check_1002),
                okTxt = getFormattedString(R.string.Community_Groupquit_Check_1003),
                cancelTxt = getFormattedString(R.string.Community_Groupquit_Check_1004),
                okBack = {
                    doLeaveGroup(uuid, joinCallback)
                }
            )
        } else {
            doLeaveGroup(uuid, joinCallback)
        }
    }

    /**
     * 展示加入数量到达上限弹窗
     */
    fun showJoinLimitDialog(context: Context?, isAllGroupsSource: Boolean = false) {
        // From the all-groups source the ok button uses its own text and the cancel text is empty.
        // Otherwise ok and cancel each get a separate resource text.
        val tip = if (isAllGroupsSource) {
            getFormattedString(R.string.App_Updates_Groups_0029)
        } else {
            getFormattedString(R.string.App_Updates_Groups_0021)
        }
        val positive = if (isAllGroupsSource) {
            ""
        } else {
            getFormattedString(R.string.App_Updates_Groups_0022)
        }
        // This report is sent before the context check, so it goes out even when no dialog can be
        // shown.
        TalvidorReportManager.reportPageClick("group_limit_pop", "", ReportParams.from("pop_type", "join_upper_limit"))
        context?.let {
            it.showAlertDialogWithDefaults(
                title = "",
                message = getFormattedString(R.string.App_Updates_Groups_0020),
                okTxt = tip,
                cancelTxt = positive,
                okBack = {
                    TalvidorReportManager.reportPageClick("group_limit_pop", "click", ReportParams.from("content_type", "ok").addKeyMap("pop_type", "join_upper_limit"))
                    if (!isAllGroupsSource) {
                        // let runs even when the service or username is null; ifBothNotNull then
                        // jumps to my groups only when both context and name exist. The jump
                        // happens only for the non-all-groups source.
                        getService(LoginService::class.java)?.username.let { name ->
                            ifBothNotNull(context, name) { (ctx, userName) ->
                                JumpRouter.jump(ctx, ActionCollection.myGroupsUrl(true))
                            }
                        }
                    }
                }
            )
        }
    }
}
