package com.talvidor.group

import android.content.Context
import android.view.View
import com.google.gson.reflect.TypeToken
import com.talvidor.commonmodule.comment.ideas.service.IdeasNavigationService
import com.talvidor.commonmodule.comment.ideas.service.callback.GroupCreateCallback
import com.talvidor.commonmodule.comment.ideas.service.callback.JoinCheckCallback
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.IJoinGroupInfo
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.LinkGroupData
import com.talvidor.dynamicmodule.disclaimer.CommentPostGate
import com.talvidor.group.groupcontrol.models.GroupWriteModel
import com.talvidor.group.join.GroupJoinHelper
import com.talvidor.group.router.GroupDismissHandler
import com.talvidor.networkapi.logging.JsonUtils

class GroupServiceImpl : IdeasNavigationService {
    companion object {
        /**
         * Single lazily created instance; Kotlin's default lazy initializes it once across
         * threads.
         */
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
        // Wraps the plain arguments in an IJoinGroupInfo whose values are fixed at call time.
        GroupJoinHelper.joinGroup(context, needConfirm, object : IJoinGroupInfo {
            override fun getGroupAvatar(): String = avatar
            override fun getIdentify(): Int? = identify
            override fun getGroupTitle(): String = title
            override fun getGroupMemberCount(): Int = memberCount
            override fun getGroupUuid(): String = groupUuid
        }, needRecommend, false, function)
    }

    /**
     * 校验发帖话题ID数据
     * @param linkGroupDataList LinkGroupData集合的JSON字符串
     */
    override fun checkJoinGroups(
        context: Context,
        linkGroupDataList: String,
        callback: JoinCheckCallback?
    ) {
        // A null parse result skips the gate and calls back at once.
        val lg: List<LinkGroupData>? =
            JsonUtils.fromJson(linkGroupDataList, object : TypeToken<List<LinkGroupData>>() {}.type)
        if (lg != null) {
            // Here the callback fires only through the gate's function, never directly.
            CommentPostGate().postIfAllowed(context, lg, function = {
                callback?.onJoinCheckCallBack()
            })
        } else {
            callback?.onJoinCheckCallBack()
        }
    }

    /**
     * 是否允许创建话题检测
     */
    override fun checkCreateGroup(callback: GroupCreateCallback?) {
        // Creation is allowed only when the result has createGroup true; a null result or a
        // permission failure reports false.
        GroupWriteModel(onPermissionSuccess = {
            callback?.isAllowCreateGroup(it?.createGroup == true)
        }, onUnPermissionFailed = { _, _ ->
            callback?.isAllowCreateGroup(false)
        }).refresh()
    }

    /**
     * 处理话题的被解散操作
     */
    override fun handleDismiss(context: Context, groupId: String?, dismissType: Int?) {
        GroupDismissHandler.handleDismiss(context, groupId, dismissType)
    }

    override fun observeRelationGroups(
        view: View,
        type: String,
        groupUuidCall: (String?) -> Unit,
        getView: (View?) -> Unit
    ) {
        GroupJoinHelper.observeRelationGroups(
            view,
            type,
            groupUuidCall,
            getView
        )
    }
}
