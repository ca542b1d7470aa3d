/*
 * Implements the ideas navigation service by delegating each group operation to a helper. It joins
 * groups, checks linked groups before posting, queries create permission, opens the create-group
 * route, handles dismissed groups and binds navigation clicks. Each method forwards its arguments
 * and converts the results into the callback form the service expects. A lazily created shared
 * instance is available from the companion object.
 */
package com.talvidor.group

import android.content.Context
import android.view.View
import com.google.gson.reflect.TypeToken
import com.talvidor.commonmodule.comment.ideas.service.IdeasNavigationService
import com.talvidor.commonmodule.comment.ideas.service.callback.GroupCreateCallback
import com.talvidor.commonmodule.comment.ideas.service.callback.JoinCheckCallback
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.IJoinGroupInfo
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.LinkGroupData
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.dynamicmodule.disclaimer.CommentPostGate
import com.talvidor.group.groupcontrol.models.GroupWriteModel
import com.talvidor.group.join.GroupJoinHelper
import com.talvidor.group.router.GroupDismissHandler
import com.talvidor.networkapi.logging.JsonUtils

class GroupServiceImpl : IdeasNavigationService {
    companion object {
        val lazyInstance by lazy { GroupServiceImpl() }
    }

    /**
     * 加入话题
     */
    override fun joinGroup(
        context: Context,
        groupUuid: String,
        title: String,
        avatar: String,
        memberCount: Int,
        needConfirm: Boolean,
        identify: Int?,
        needRecommend: Boolean,
        function: (Boolean) -> Unit
    ) {
        // Parameters are copied to locals because the anonymous object's properties share their
        // names and would shadow them inside its initializers.
        val joinIdentify = identify
        val joinUuid = groupUuid
        // The helper's result is passed on as true only when it is exactly true, so null becomes
        // false.
        GroupJoinHelper.joinGroup(context, needConfirm, object : IJoinGroupInfo {
            override val groupAvatar: String = avatar
            override val identify: Int? = joinIdentify
            override val groupTitle: String = title
            override val groupMemberCount: Int = memberCount
            override val groupUuid: String = joinUuid
        }, needRecommend, false) { function(it == true) }
    }

    /**
     * 校验发帖话题ID数据
     * @param linkGroupDataList LinkGroupData集合的JSON字符串
     */
    override fun checkJoinGroup(
        context: Context,
        linkGroupDataList: String?,
        callback: JoinCheckCallback
    ) {
        // If parsing the JSON string gives null, the callback fires at once without going through
        // the post gate.
        val lg: List<LinkGroupData>? =
            JsonUtils.fromJson(linkGroupDataList, object : TypeToken<List<LinkGroupData>>() {}.type)
        if (lg != null) {
            // With parsed groups, the callback runs only when the gate invokes its comment action.
            CommentPostGate().postIfAllowed(context, lg, callComment = {
                callback?.onJoinCheckCallBack()
            })
        } else {
            callback?.onJoinCheckCallBack()
        }
    }

    /**
     * 是否允许创建话题检测
     */
    override fun checkCreateGroupPermission(callback: GroupCreateCallback) {
        // Permission is granted only when the refreshed data reports createGroup as true; a null
        // result or any failure reports false.
        GroupWriteModel(success = {
            callback?.isAllowCreateGroup(it?.createGroup == true)
        }, failure = { _, _ ->
            callback?.isAllowCreateGroup(false)
        }).refresh()
    }

    /**
     * 打开创建圈子页面; callback 收到页面是否打开
     */
    override fun openCreateGroup(
        context: Context,
        title: String?,
        groupId: String?,
        hint: String?,
        click: Int,
        modify: Boolean,
        fb: Int?,
        shield: Boolean,
        callback: (Boolean) -> Unit
    ) {
        // All other parameters are ignored, and the callback receives whatever the router's jump
        // returns.
        callback(JumpRouter.jump(context, ActionCollection.createGroupRoute()))
    }

    /**
     * 处理话题的被解散操作
     */
    override fun openGroupDetail(context: Context, groupId: String, dismissType: Int?) {
        GroupDismissHandler.handleDismiss(context, groupId, dismissType)
    }

    override fun bindNavigationClick(
        view: View,
        type: String?,
        groupUuidCall: (String) -> Unit,
        getView: (View?) -> Unit
    ) {
        // A null type is passed on as empty, and a null group uuid from the helper reaches the
        // caller as empty.
        GroupJoinHelper.observeRelationGroups(
            view,
            type.orEmpty(),
            { groupUuidCall(it.orEmpty()) },
            getView
        )
    }
}
