/*
 * Click handler that opens the activity-center web address, choosing between two routing paths by
 * an A/B test flag.
 */
package com.talvidor.commonmodule.globalsearch.function

import android.content.Context
import android.view.View
import com.talvidor.commonmodule.abtest.ABTestManager
import com.talvidor.commonmodule.route.RouteRegistry
import com.talvidor.commonmodule.utils.TalvidorJumpParseUtil
import com.talvidor.commonmodule.webview.url.WebUrl
import com.talvidor.core.framework.jump.JumpRouter

object ActivityCenterAction: (View, Context) -> Unit {
    override fun invoke(v: View, context: Context) {
        // The flag is read on every call rather than cached, so each click follows whichever
        // branch it currently selects.
        if (ABTestManager.getInstance().isJumpModifyEnabled()) {
            RouteRegistry.navigate(v, context, WebUrl.ACTIVITY_CENTER.toUrl(), "not_add_page", -1, "", false)
        } else {
            JumpRouter.jump(v, context, TalvidorJumpParseUtil.convertTalvidorUrl(WebUrl.ACTIVITY_CENTER.toUrl(), ""), "not_add_page")
        }
    }
}
