/*
 * Base for post-bound operate items. It holds a name, a numeric id, the post's view model, a state
 * that defaults to -1 and the acting group identity, which defaults to a non-member; only the name
 * reaches OperateItemBase.
 */
package com.talvidor.group.identity.operation

import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.group.identity.base.GroupIdentity
import com.talvidor.group.identity.role.NonMemberIdentity
import java.io.Serializable

open class GroupOperateItem(
    var operateName: String = "",  //操作行为名字
    var id: Int = -1,
    var mPostItemViewModel: PostItemViewModel,
    var curState: Int = -1,// 操作状态
    var identity: GroupIdentity = NonMemberIdentity()
) : OperateItemBase(operateName), Serializable
