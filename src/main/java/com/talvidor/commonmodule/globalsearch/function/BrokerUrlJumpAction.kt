/*
 * Click handler that jumps to the broker address built from the current broker id, which string
 * interpolation turns into text; the view argument is unused.
 */
package com.talvidor.commonmodule.globalsearch.function

import android.content.Context
import android.view.View
import com.talvidor.commonmodule.globalsearch.utils.getBrokerId
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.core.framework.jump.JumpRouter

object BrokerUrlJumpAction : (View, Context) -> Unit {
    override fun invoke(view: View, context: Context) {
        JumpRouter.jump(context, ActionCollection.brokerUrl("${getBrokerId()}"))
    }
}
