/*
 * Decides what happens after a group request from its response code: either a toast or a jump via
 * JumpRouter to the group home page built from uuid.
 */
package com.talvidor.group.router

import android.content.Context
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.R

/**
 * 圈子业务处理拦截
 */
object GroupDismissHandler {
    /**
     * 圈子解散处理
     * 拦截并提供toast反馈，否则跳转到圈子页面
     * @param context 上下文用于执行Router跳转
     * @param uuid 圈子id
     * @param accept 接口响应code
     */
    fun handleDismiss(context: Context, uuid: String?, accept: Int?) {
        //如果接口数据是解散圈子，提供对应的处理逻辑
        when (accept) {
            // Codes 4 and 5 each show their own toast and stop here, without navigating.
            4 -> {
                ToastHelper.showToast(getFormattedString(R.string.Community_Group_Dismiss_1002))
            }
            5 -> {
                ToastHelper.showToast(getFormattedString(R.string.Community_Group_Dismiss_1001))
            }
            else -> {
                // This branch is reached for null and for any code other than 4 or 5; uuid is
                // forwarded as given, even when null.
                JumpRouter.jump(context, ActionCollection.groupHomeUrl(uuid))
            }
        }

    }

}
