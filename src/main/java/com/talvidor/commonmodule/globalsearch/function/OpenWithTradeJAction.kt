package com.talvidor.commonmodule.globalsearch.function

import android.content.Context
import android.view.View
import com.talvidor.commonmodule.globalsearch.utils.openWithTradeJ

object OpenWithTradeJAction: (View, Context) -> Unit {
    override fun invoke(v: View, context: Context) {
        // Delegates to openWithTradeJ with the context. The view is ignored.
        openWithTradeJ(context)
    }
}
