package com.talvidor.commonmodule.option.navigation

import android.app.Activity
import com.talvidor.commonmodule.webview.url.HelpFaqUrl
import com.talvidor.core.framework.jump.JumpRouter

/**
 * Opens the option pages that the strategy views link to.
 */
object OptionNavigator {

    /**
     * Opens the explanation of the option greeks (delta, theta, IV). Nothing happens without an
     * activity.
     */
    @JvmStatic
    fun navigate(activity: Activity?) {
        activity ?: return
        JumpRouter.jump(activity, HelpFaqUrl.getOptionGreeksJumpUrl())
    }
}
