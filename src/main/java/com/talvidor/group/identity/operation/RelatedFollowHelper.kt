/*
 * Follows a related target by uuid while a progress dialog is shown, and calls the optional
 * success lambda once the request succeeds.
 */
package com.talvidor.group.identity.operation

import android.content.Context
import com.talvidor.commonmodule.comment.ideas.model.RelatedFollowModelV2
import com.talvidor.core.utils.ToastHelper
import com.talvidor.group.actions.DialogHelper

/**
 * 关联 添加关注
 */
object RelatedFollowHelper {
    fun followRelated(context: Context, uuid: String, success: () -> Unit = {}) {
        DialogHelper.showProgress(context)
        // Both callbacks dismiss the progress dialog first. On failure the server message is
        // toasted and success is not called.
        RelatedFollowModelV2(
            uuid = uuid, action = RelatedFollowModelV2.getFollowType(),
            success = {
                DialogHelper.dismissProgress()
                success?.invoke()
            },
            failure = { _, msg ->
                DialogHelper.dismissProgress()
                ToastHelper.showToast(msg)
            }
        ).refresh()
    }
}
