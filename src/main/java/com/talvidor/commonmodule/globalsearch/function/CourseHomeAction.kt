/*
 * Click handler that opens the community course home page in a web view. It builds the address
 * with the navigation bar shown, center loading on and theme support on. It pairs that address
 * with a config that carries a localized title and shows a back button but no close button.
 */
package com.talvidor.commonmodule.globalsearch.function

import android.content.Context
import android.view.View
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.navigation.WebUrlBuilder
import com.talvidor.commonmodule.webview.analytics.WebViewConfig
import com.talvidor.commonmodule.webview.url.CommunityUrl
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.resource.getFormattedString

object CourseHomeAction: (View, Context) -> Unit {
    override fun invoke(v: View, context: Context) {
        val webUrl = WebUrlBuilder(CommunityUrl.COURSE_HOME.toWbAppUrl())
            .withHideNav(false)
            .withShowCenterLoading(true)
            .withSupportTheme(true)
            .build()
        // apply sets these fields on the new config before it is handed to the jump together with
        // the built address.
        val config = WebViewConfig().apply {
            title = getFormattedString(R.string.Community_Home_Nvgt_1037)
            showActionBarBack = true
            showActionBarClose = false
        }
        JumpRouter.jump(context, ActionCollection.webViewUrl(webUrl, config))
    }
}
