/*
 * Signals the outcome of a group join check through a call carrying no data.
 */
package com.talvidor.commonmodule.comment.ideas.service.callback

/**
 *@desc 加入群检查回调
 */
interface JoinCheckCallback {
    fun onJoinCheckCallBack()
}
