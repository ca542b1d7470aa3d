/*
 * Click handler holding one action string per instance, which it jumps to with the given view and
 * context.
 */
package com.talvidor.commonmodule.globalsearch.function

import android.content.Context
import android.view.View
import com.talvidor.core.framework.jump.JumpRouter

class JumpAction(private val action: String): (View, Context) -> Unit {
    override fun invoke(v: View, context: Context) {
        JumpRouter.jump(v, context, action, "")
    }
}
