/*
 * Shows a bottom dialog listing the operations allowed on one group member and runs the one the
 * user taps. show() builds the dialog through MemberOperateSelectDialogLauncher with the operation
 * list and group id, stores the caller's callback and shows it on the host activity's fragment
 * manager. onViewCreated attaches a lazily built adapter whose item click dismisses the dialog and
 * hands the tapped operation to operateClickListener. The listener dispatches on the operation's
 * subtype, runs its action against the host activity with groupUuid, and on success reports an
 * integer code and the member through the callback.
 */
package com.talvidor.group.grouplist.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import com.talvidor.commonmodule.comment.event.UserBlackEvent
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.DialogGroupOperateMoreLayoutBinding
import com.talvidor.group.actions.MemberHolder
import com.talvidor.group.grouplist.adapter.OperateMoreAdapter
import com.talvidor.group.identity.operation.AdminMember
import com.talvidor.group.identity.operation.BlackListMember
import com.talvidor.group.identity.operation.MemberOperate
import com.talvidor.group.identity.operation.MemberRemoveAction
import com.talvidor.group.identity.operation.MemberShieldAction
import com.talvidor.group.identity.operation.ReportMemberOperate
import org.greenrobot.eventbus.EventBus

class MemberOperateSelectDialog : AppBottomWithTopDialogFragment<DialogGroupOperateMoreLayoutBinding>() {

    /**
     * Set only by show() and held in memory, so a dialog instance Android recreates has it null
     * and its successes report nothing; codes are 1 blacklist, 2 remove, 3 appoint admin, 4 remove
     * admin, 5 report, 6 shield.
     */
    private var callback: ((type: Int, member: MemberHolder) -> Unit)? = null

    companion object {
        fun show(
            context: Context, groupUuid: String,
            list: ArrayList<MemberOperate>,
            function: ((Int, MemberHolder) -> Unit)?
        ) {
            val dialog = MemberOperateSelectDialogLauncher.newInstance(list, groupUuid)
            dialog.callback = function
            // When the context does not resolve to a FragmentActivity, the dialog is built but
            // never shown.
            context.findFragmentActivity()?.supportFragmentManager?.let {
                dialog.showByClassName(it)
            }
        }
    }

    /**
     * Holds an empty default; show() passes the list and group id to the launcher's newInstance.
     */
    var operateList: ArrayList<MemberOperate> = arrayListOf()

    var groupUuid: String = ""

    /**
     * Every branch needs the host FragmentActivity; when context is null or not resolvable,
     * nothing runs and no callback fires.
     */
    val operateClickListener: (element: MemberOperate) -> Unit = {
        when (it) {
            is BlackListMember -> {
                // Failures only toast the server message; the callback fires on success alone.
                context?.findFragmentActivity()?.let { activity ->
                    it.joinBlackList(
                        context = activity,
                        groupUuid = groupUuid,
                        success = { _ ->
                            ToastHelper.showToast(getFormattedString(R.string.Community_Confirm_Toast_1002))
                            callback?.invoke(1, it.member)
                        }, failure = { _, msg ->
                            ToastHelper.showToast(msg)
                        }
                    )
                }
            }

            is MemberRemoveAction -> {
                context?.findFragmentActivity()?.let { activity ->
                    it.doRemoveMember(
                        context = activity,
                        groupUuid = groupUuid,
                        success = { _ ->
                            ToastHelper.showToast(getFormattedString(R.string.Coomunity_Act_Toast_1001))
                            callback?.invoke(2, it.member)
                        }, failure = { _, msg ->
                            ToastHelper.showToast(msg)
                        }
                    )
                }
            }

            is AdminMember -> {
                // isAdmin picks the toggle direction: true runs removal and reports 4, false runs
                // appointment and reports 3 with the member's nickname in the toast.
                context?.findFragmentActivity()?.let { activity ->
                    if (it.isAdmin) {
                        // 如果是当前已经是管理员，那么点击的是“取消管理员”
                        it.removeAdminIdentity(
                            context = activity,
                            groupUuid = groupUuid,
                            success = { _ ->
                                ToastHelper.showToast(getFormattedString(R.string.Community_Operate_Act_1203))
                                callback?.invoke(4, it.member)
                            }, failure = { _, msg ->
                                ToastHelper.showToast(msg)
                            }
                        )
                    } else {
                        // 如果当前用户不是管理员，那么点击的是“指定管理员”
                        it.appointAdmin(
                            context = activity,
                            groupUuid = groupUuid,
                            success = { _ ->
                                ToastHelper.showToast(
                                    getFormattedString(
                                        R.string.Community_Appoint_moderator_1001,
                                        it.member.getMemberBean().nickname
                                    )
                                )
                                callback?.invoke(3, it.member)
                            }, failure = { _, msg ->
                                ToastHelper.showToast(msg)
                            }
                        )
                    }
                }
            }

            is ReportMemberOperate -> {
                // Report shows no toast here and reports 5 once doReport calls back.
                context?.findFragmentActivity()?.let { activity ->
                    it.doReport(activity) {
                        callback?.invoke(5, it.member)
                    }
                }
            }

            is MemberShieldAction -> {
                context?.findFragmentActivity()?.let { activity ->
                    it.doShield(activity) {
                        // The UserBlackEvent carrying the member's userUuid and true is posted
                        // before the callback, so subscribers see it before the caller reacts to
                        // code 6.
                        EventBus.getDefault()
                            .post(UserBlackEvent(it.member.getMemberBean().userUuid, true))
                        callback?.invoke(6, it.member)
                        ToastHelper.showToast(
                            getFormattedString(
                                R.string.GGXQ_Comments_21010_1140
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Lazy, so it reads operateList at first access in onViewCreated, after the list has been
     * filled.
     */
    private val adapter: OperateMoreAdapter by lazy {
        OperateMoreAdapter(operateList).apply {
            setOnItemClickListener { _, _, position ->
                dismissWithCancelable(true)
                // position indexes the same operateList the adapter was built from, so the row and
                // the operation match.
                operateClickListener.invoke(operateList[position])
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // binding is nullable; if it is null the list stays without an adapter.
        binding?.groupOperateMoreRecycleView?.adapter = adapter
    }
}
