package com.talvidor.commonmodule.globalsearch.function

import android.content.Context
import android.view.View
import com.talvidor.commonmodule.globalsearch.utils.openWithTradeH

object OpenWithTradeHAction: (View, Context) -> Unit {
    override fun invoke(v: View, context: Context) {
        // Delegates to openWithTradeH with the context. The view is ignored.
        openWithTradeH(context)
    }
}
