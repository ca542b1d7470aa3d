/*
 * Resolves the unusual option route to a fixed unusual-options activity URL and ignores all
 * incoming arguments.
 */
package com.talvidor.commonmodule.route

import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.core.ktx.resource.getFormattedString

class UnusualOptionJump : ResolvedRouteStrategy() {
    override fun resolveUrl(
        url: String,
        title: String,
        code: Int,
        paramDataStr: String
    ): String {
        // Apart from the localized title, every argument is a literal, so each call yields the
        // same URL for the current locale.
        return ActionCollection.getUnusualOptionsActivityUrl(
            getFormattedString(R.string.Unusual_Options_Activity_1008),
            6, "unusualOptionsActivity", "unusualOptionsActivity", "activity.both"
        )
    }

    override fun getRoutePath(): String {
        return "/unusualOption"
    }
}
