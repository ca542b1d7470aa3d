package com.talvidor.commonmodule.globalsearch.function

import android.content.Context
import android.view.View
import com.talvidor.commonmodule.globalsearch.utils.openTradeDetailPage

object OpenWithTradeIAction: (View, Context) -> Unit {
    override fun invoke(v: View, context: Context) {
        // Delegates to openTradeDetailPage with the context. The view is ignored.
        openTradeDetailPage(context)
    }
}
