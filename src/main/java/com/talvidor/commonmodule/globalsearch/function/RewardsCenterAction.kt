/*
 * Click handler that converts the rewards-center web address with an empty second argument and
 * jumps to it tagged "not_add_page", with no A/B branch.
 */
package com.talvidor.commonmodule.globalsearch.function

import android.content.Context
import android.view.View
import com.talvidor.commonmodule.utils.TalvidorJumpParseUtil
import com.talvidor.commonmodule.webview.url.WebUrl
import com.talvidor.core.framework.jump.JumpRouter

object RewardsCenterAction: (View, Context) -> Unit {
    override fun invoke(v: View, context: Context) {
        JumpRouter.jump(v, context, TalvidorJumpParseUtil.convertTalvidorUrl(WebUrl.REWARDS_CENTER.toUrl(), ""), "not_add_page")
    }
}
