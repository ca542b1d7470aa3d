/*
 * Shows a bottom dialog listing post operations and runs the one the user taps against the current
 * group. The companion `show` builds the dialog from a list of `GroupOperateItem` and a group id,
 * then attaches it to whichever activity the given context leads to. When the view is created, the
 * list is bound to a `SimpleOperateAdapter`. A tap dismisses the dialog and hands the chosen item
 * to `operateCallback`. That callback dispatches on the item's concrete type, then reports the
 * outcome with toasts and, for some operations, `EventBus` events keyed by `groupUuid`.
 */
package com.talvidor.group.groupdetail.dialogs

import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.talvidor.commonmodule.comment.event.PostFeaturedEvent
import com.talvidor.commonmodule.comment.event.PostLocationChangeEvent
import com.talvidor.commonmodule.comment.event.PostShieldUserEvent
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.DialogGroupOperateMoreLayoutBinding
import com.talvidor.group.groupdetail.adapter.SimpleOperateAdapter
import com.talvidor.group.identity.operation.DeletePostOperate
import com.talvidor.group.identity.operation.GroupCommentShieldAction
import com.talvidor.group.identity.operation.GroupOperateItem
import com.talvidor.group.identity.operation.JoinBlackListOperate
import com.talvidor.group.identity.operation.PostFeaturedOperate
import com.talvidor.group.identity.operation.PostRemoveMemberAction
import com.talvidor.group.identity.operation.PostReportAction
import com.talvidor.group.identity.operation.PostSinkBottomItem
import com.talvidor.group.identity.operation.PostTopItem
import com.talvidor.group.identity.operation.RelatedFollowHelper
import com.talvidor.group.identity.operation.ShareIdeaAction
import org.greenrobot.eventbus.EventBus

class PostOperateSelectDialog : AppBottomWithTopDialogFragment<DialogGroupOperateMoreLayoutBinding>() {
    /**
     * The adapter receives this list when it is first built, but clicks index the property's
     * current value, so the list should be in its final form before the view is created.
     */
    var operateList = arrayListOf<GroupOperateItem>()
    /**
     * Passed to every group-scoped operation and event; left empty, those calls get an empty id.
     */
    var groupUuid = ""

    /**
     * Built lazily on first access in `onViewCreated`, so it wraps whatever `operateList` holds at
     * that moment.
     */
    private val operateAdapter by lazy {
        SimpleOperateAdapter(operateList).apply {
            setOnItemClickListener { _, _, position ->
                dismissWithCancelable(true)
                operateCallback(operateList[position])
            }
        }
    }

    /**
     * Does nothing if the fragment has no context or no `FragmentActivity` can be found from it.
     * Item types not matched below are ignored silently.
     */
    val operateCallback: (GroupOperateItem) -> Unit = { operate ->
        context?.let {
            it.findFragmentActivity()?.let { activity ->
                when (operate) {
                    is ShareIdeaAction -> {
                        // A null post content is replaced by an empty string, so sharing always
                        // receives a non-null text.
                        operate.doShared(activity, operate.mPostItemViewModel.content ?: "")
                    }
                    is PostReportAction -> {
                        operate.doReport(activity)
                    }
                    is GroupCommentShieldAction -> {
                        // Routed through `shieldPost` so that a successful shield also triggers
                        // the related-follow step.
                        shieldPost(operate, activity)
                    }
                    is DeletePostOperate -> {
                        operate.deletePost(activity)
                    }
                    is PostTopItem -> {
                        operate.doPostTop(
                            groupUuid,
                            {
                                // The toast text depends on `isTop` as read when success fires:
                                // true gives 1005 and false gives 1002.
                                ToastHelper.showToast(
                                    if (operate.isTop)
                                        R.string.Community_Group_Poset_1005.getFormattedString()
                                    else
                                        R.string.Community_Group_Poset_1002.getFormattedString()
                                )
                                // The third argument is the negation of `isTop`; for example,
                                // `isTop` true sends false. A missing post id becomes an empty
                                // string.
                                EventBus.getDefault().post(PostLocationChangeEvent(groupUuid, operate.mPostItemViewModel.postId ?: "", !operate.isTop))
                            },
                            { _, msg ->
                                ToastHelper.showToast(msg)
                            })
                    }
                    is PostFeaturedOperate -> {
                        operate.doPostFeatured(
                            groupUuid,
                            {
                                ToastHelper.showToast(
                                    if (operate.isFeatured)
                                        R.string.Community_Group_Poset_1020.getFormattedString()
                                    else
                                        R.string.Community_Group_Poset_1017.getFormattedString()
                                )
                                // The second argument is always true, whichever way `isFeatured`
                                // points.
                                EventBus.getDefault().post(PostFeaturedEvent(groupUuid, true))
                            },
                            { _, msg ->
                                ToastHelper.showToast(
                                    if (operate.isFeatured)
                                        R.string.Community_Group_Poset_1021.getFormattedString(msg)
                                    else
                                        R.string.Community_Group_Poset_1018.getFormattedString(msg)
                                )
                            }
                        )
                    }
                    is PostSinkBottomItem -> {
                        // On failure, unlike pinning, the server message is formatted into a
                        // localized string (1015 or 1009) instead of being shown raw.
                        operate.doPostSinkBottom(activity, groupUuid, {
                            ToastHelper.showToast(
                                if (operate.isSinkBottom)
                                    R.string.Community_Group_Poset_1014.getFormattedString()
                                else
                                    R.string.Community_Group_Poset_1008.getFormattedString()
                            )
                            // Only the group id is sent here, unlike the pin case, which also
                            // passes the post id and a flag.
                            EventBus.getDefault().post(PostLocationChangeEvent(groupUuid))
                        }, { _, msg ->
                            ToastHelper.showToast(
                                if (operate.isSinkBottom)
                                    R.string.Community_Group_Poset_1015.getFormattedString(msg)
                                else
                                    R.string.Community_Group_Poset_1009.getFormattedString(msg)
                            )
                        })
                    }
                    is PostRemoveMemberAction -> {
                        operate.doRemoveMember(activity, groupUuid, {
                            // The event is posted before the toast and carries the post author's
                            // id, or an empty string when it is null.
                            EventBus.getDefault().post(PostShieldUserEvent(groupUuid, operate.mPostItemViewModel.userUUiD ?: ""))
                            ToastHelper.showToast(R.string.Coomunity_Act_Toast_1001.getFormattedString())
                        }, { _, msg ->
                            ToastHelper.showToast(msg)
                        })
                    }
                    is JoinBlackListOperate -> {
                        operate.joinBlackList(
                            activity, groupUuid,
                            {
                                ToastHelper.showToast(R.string.Community_Confirm_Toast_1002.getFormattedString())
                            },
                            { _, msg ->
                                ToastHelper.showToast(msg)
                            })

                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.groupOperateMoreRecycleView?.adapter = operateAdapter
    }

    private fun shieldPost(action: GroupCommentShieldAction, activity: FragmentActivity) {
        // The lambda receives the shielded post item, and its author's id is passed to
        // `RelatedFollowHelper`.
        action.doShield(activity, groupUuid) { postItem ->
            RelatedFollowHelper.followRelated(activity, postItem.userUUiD)
        }
    }

    companion object {
        fun show(context: Context, groupUuid: String, list: ArrayList<GroupOperateItem>) {
            // The dialog is created before the host activity is resolved, so it is simply dropped
            // when no host is found.
            val dialog = PostOperateSelectDialogLauncher.newInstance(list, groupUuid)
            val activity = context.findFragmentActivity()
            // This fallback is used when the helper finds no `FragmentActivity`; the loop below
            // then unwraps the context manually.
            if (activity == null) {
                // Walk the ContextWrapper chain until an AppCompatActivity is found
                var current: Context = context
                // The loop stops at the first non-wrapper context. If no `AppCompatActivity`
                // appears along the chain, the method returns without showing anything.
                while (current is ContextWrapper) {
                    if (current is AppCompatActivity) {
                        dialog.showByClassName(current.supportFragmentManager)
                        return
                    }
                    // `baseContext` moves one level inward, for example from a themed wrapper to
                    // the activity it wraps.
                    current = current.baseContext
                }
                return
            }
            // The normal path is to show through the activity's support fragment manager, tagged
            // by class name according to the helper's name.
            dialog.showByClassName(activity.supportFragmentManager)
        }
    }
}
