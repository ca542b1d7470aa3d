package com.talvidor.commonmodule.comment.ideas.service

import android.content.Context
import android.view.View
import com.talvidor.commonmodule.comment.ideas.service.callback.GroupCreateCallback
import com.talvidor.commonmodule.comment.ideas.service.callback.JoinCheckCallback
import com.talvidor.core.framework.service.BaseService

/**
 *@desc 观点导航操作协议类
 */
interface IdeasNavigationService : BaseService {

    /** 打开群组详情 */
    fun openGroupDetail(context: Context, gid: String, click: Int?)

    /** 加入或退出群组，function 收到是否成功 */
    fun joinGroup(
        context: Context,
        groupUuid: String,
        title: String,
        avatar: String,
        memberCount: Int,
        needConfirm: Boolean,
        identify: Int?,
        needRecommend: Boolean,
        function: (Boolean) -> Unit)

    /** 打开群组创建 */
    fun openCreateGroup(
        context: Context,
        title:String?,
        groupId :String?,
        hint:String?,
        click: Int,
        modify: Boolean,
        fb:Int?,
        shield :Boolean,
        callback: (Boolean) -> Unit)

    /** 监听PostGroup文本绑定事件 */
    fun bindNavigationClick(view: View,
                            groupId:String?,
                            callback: (groupName: String) -> Unit,
                            isGroupList: (view:View?) -> Unit)

    /** 检查当前用户是否有群组创建权限 */
    fun checkCreateGroupPermission(callback: GroupCreateCallback)

    /** 检查当前用户是否需要审核加群 */
    fun checkJoinGroup(context: Context,groupId:String?,statusCallback :JoinCheckCallback)
}
