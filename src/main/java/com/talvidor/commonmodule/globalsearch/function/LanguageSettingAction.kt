/*
 * Click handler that opens the language setting screen for a result. When the screen returns
 * RESULT_OK, the handler posts a restart request on the default event bus.
 */
package com.talvidor.commonmodule.globalsearch.function

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import com.talvidor.commonmodule.comment.event.RestartRequest
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.ui.permission.registerActivityResultAnywhere
import org.greenrobot.eventbus.EventBus

object LanguageSettingAction: (View, Context) -> Unit {
    override fun invoke(v: View, context: Context) {
        // Without a FragmentActivity behind the context, the click is dropped.
        val activity = context.findFragmentActivity()?: return
        // A launcher is registered on each click; if registration returns null, nothing is
        // launched.
        val launcher = activity.registerActivityResultAnywhere(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode != Activity.RESULT_OK) return@registerActivityResultAnywhere
            // The request carries isCnLegacy of the application instance, or false when there is
            // no instance.
            EventBus.getDefault().post(RestartRequest(BaseApplication.instance?.isCnLegacy().orElse(false)))
        } ?: return
        launcher.launch(JumpRouter.buildIntent("setting.language", context, 0))
    }
}
