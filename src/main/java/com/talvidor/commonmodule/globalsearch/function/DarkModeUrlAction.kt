/*
 * Click handler that jumps to a theme address requesting the opposite of the current dark-mode
 * setting.
 */
package com.talvidor.commonmodule.globalsearch.function

import android.content.Context
import android.view.View
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.service.services.settings.FeatureSettings
import com.talvidor.core.ktx.app.service.getService

object DarkModeUrlAction : (View, Context) -> Unit {
    override fun invoke(v: View, context: Context) {
        // Nothing happens if the FeatureSettings service is absent or themeUrl returns null, since
        // safe calls guard both steps.
        getService(FeatureSettings::class.java)?.let { featureSettings ->
            ActionCollection.themeUrl(!featureSettings.isDarkMode(), "", "", false)
                ?.let { JumpRouter.jump(v, context, it, "") }
        }
    }
}
