/*
 * Routes group-join requests, checks a post's group for dissolution, and builds the group
 * attachment view in the post editor. joinGroup picks one of three paths: a confirmation dialog, a
 * direct limited join, or GroupJoinManager.confirmLeaveGroup. observeRelationGroups loads the
 * user's related groups and shows either a picker for the group matching the post type or a
 * recommendation list. The picker and the recommendation view hand off to each other through the
 * same group and getView callbacks, so the host sees alternating views and group ids.
 */
package com.talvidor.group.join

import android.content.Context
import android.view.View
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.IJoinGroupInfo
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.viewmodel.getViewModelStoreOwner
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.community.postedit.widget.BindingWidget
import com.talvidor.dynamicmodule.community.postedit.widget.GroupWidget
import com.talvidor.group.bean.GroupBean
import com.talvidor.group.groupcontrol.dialogs.GroupJoinConfirmDialog
import com.talvidor.group.router.GroupJoinHelper as GroupJoinManager
import com.talvidor.group.post.viewmodel.PostRelationGroupViewModel
import com.talvidor.group.post.views.GroupRecommendView
import com.talvidor.group.post.views.GroupSelectCallback

object GroupJoinHelper {

    /**
     * 入群
     * @param context 环境
     * @param byUuid 是否通过uuid入群
     * @param info 参数
     * @param showConfirm 显示入群的确认框
     * @param showLimitDialog 是否显示限制弹窗
     * @param function 入群之后的回调
     */
    fun joinGroup(context: Context? = null,
                  byUuid: Boolean = true,
                  info: IJoinGroupInfo,
                  showConfirm: Boolean = false,
                  showLimitDialog: Boolean = false,
                  function:((isSuccess:Boolean?)->Unit)?
    ) {
        // byUuid false skips both showConfirm and showLimitDialog and passes groupUuid and
        // identify to confirmLeaveGroup.
        if (byUuid) {
            if (showConfirm) {
                // With a null context the confirmation path does nothing and function is never
                // invoked.
                context?.let {
                    showJoinConfirm(it, info, function)
                }
            } else {
                GroupJoinManager.joinGroupWithLimit(context, info.groupUuid, showLimitDialog, function)
            }
        } else {
            GroupJoinManager.confirmLeaveGroup(context, info.groupUuid, info.identify, function)
        }
    }

    private fun showJoinConfirm(
        context: Context,
        info: IJoinGroupInfo,
        function: ((isSuccess: Boolean?) -> Unit)?,
    ) {
        // function gets true only on success; when the dialog reports failure no callback or toast
        // follows.
        GroupJoinConfirmDialog.show(context, joinInfo = info) { isSuccess ->
            if (isSuccess) {
                function?.invoke(true)
                ToastHelper.showToast(R.string.Community_Add_Group_1002.getFormattedString())
            }
        }
    }

    /**
     * 群是否可用，群已解散时弹Toast提示
     */
    fun isGroupAvailable(itemViewModel: PostItemViewModel?): Boolean {
        // Takes the first group of the post itself, or else of its forwarded post when isForward
        // is true; any other case yields null.
        val groupData = itemViewModel.let {
            var postViewModel: PostItemViewModel? = it
            if (it?.groups.orEmpty().isNotEmpty()) {
                it?.groups?.firstOrNull()
            } else if (it?.isForward == true) {
                postViewModel = it.mForwardPostItemViewModel
                if (postViewModel?.groups.orEmpty().isNotEmpty()) {
                    postViewModel?.groups?.firstOrNull()
                } else {
                    null
                }
            } else {
                null
            }
        }
        // Only status 2 counts as dissolved, so a missing group or a null status is treated as
        // available.
        val isAvailable = groupData?.groupStatus != 2
        if (!isAvailable) {
            ToastHelper.showToast(R.string.Community_Group_Dismiss_1003.getFormattedString())
        }
        return isAvailable
    }

    /**
     * 监听用户关联的群
     * 有与帖子类型对应的群时，使用该群作为发帖或者转发的群，否则显示推荐群
     * @param view 用于获取ViewModel和context
     * @param type 帖子的类型 转发 还是原创的帖子
     * @param groupCall 群id回调
     * @param getView 添加view的回调
     */
    fun observeRelationGroups(
        view: View,
        type: String,
        groupCall: (String?) -> Unit,
        getView: (View) -> Unit
    ) {
        // The ViewModel is fetched under an empty key and created on demand; if the view has no
        // store owner, nothing loads.
        view.getViewModelStoreOwner()?.getViewModel(PostRelationGroupViewModel::class.java, "") {
            PostRelationGroupViewModel()
        }?.loadGroups {
            // An empty result leaves the host without any group view or callback.
            it.takeIf {
                it.isNotEmpty()
            }?.let {
                // The first entry whose type equals the post type wins; entries with null group
                // fall through to recommendations.
                val dataGroup = it.firstOrNull { data -> data?.type == type }?.group
                if (dataGroup != null)
                    // runCatching drops any exception from building the views, leaving the host
                    // without a view.
                    kotlin.runCatching {
                        showGroupPicker(view.context, dataGroup, groupCall, getView)
                    }
                else {
                    kotlin.runCatching {
                        showRecommendView(view.context, groupCall, getView)
                    }
                }
            }
        }
    }

    fun showGroupPicker(
        context: Context,
        groupBean: GroupBean,
        group: (String?) -> Unit,
        getView: (View) -> Unit,
    ) {
        val groupWidgets = GroupWidget(context).apply {
            setListener(object : BindingWidget.DeleteListener {
                override fun onDeleteRequested() {
                    // Clearing the id before swapping views lets the host drop the old group
                    // first.
                    group(null)
                    showRecommendView(context, group, getView)
                }
            })
            bindGroup(groupBean)
        }
        // The view is handed over before the id, so the host receives the widget, then the uuid of
        // the bound group.
        getView(groupWidgets.createRootView())
        group(groupWidgets.groupUuid)
    }

    fun showRecommendView(
        context: Context,
        group: (String?) -> Unit,
        getView: (View) -> Unit,
    ) {
        val recommendView = GroupRecommendView(context).apply {
            onSelectCall = object : GroupSelectCallback {
                override fun onGroupSelected(groupBean: GroupBean) {
                    // A selection replaces the list with a picker bound to that group, which
                    // reports its uuid.
                    showGroupPicker(context, groupBean, group, getView)
                }

                override fun isSelectable(): Boolean {
                    return true
                }
            }
        }
        getView(recommendView)
        // The keyword is set only after the view is passed to getView.
        recommendView.keyWards = ""
    }

}
