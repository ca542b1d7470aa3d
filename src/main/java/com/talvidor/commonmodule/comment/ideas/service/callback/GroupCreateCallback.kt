/*
 * Receives one flag saying whether group creation is allowed.
 */
package com.talvidor.commonmodule.comment.ideas.service.callback

/**
 *@desc 判断创建群权限
 */
interface GroupCreateCallback {
    fun isAllowCreateGroup(allow: Boolean)
}
