/*
 * Confirm handler for a dialog: it opens the user-info route from whatever activity is on top,
 * unless there is no such activity or it is already UserInfoActivity. Cancelling does nothing.
 */
package com.talvidor.accountmodule.login.ui

import com.talvidor.accountmodule.userinfo.detail.UserInfoActivity
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.framework.jump.JumpRouter

internal class DialogJumpCallback : DialogHelper.ConfirmListener {
    override fun onConfirm() {
        val activity = BaseApplication.instance.topActivity
        if (activity != null && activity !is UserInfoActivity) {
            JumpRouter.jump(activity, ActionCollection.userInfoRoute())
        }
    }

    override fun onCancel() {

    }

}
