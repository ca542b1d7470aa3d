package com.talvidor.commonmodule.globalsearch.function

import android.content.Context
import android.view.View
import com.talvidor.commonmodule.globalsearch.utils.openTradeDocsPage

object OpenWithTradeJAction: (View, Context) -> Unit {
    override fun invoke(v: View, context: Context) {
        // Delegates to openTradeDocsPage with the context. The view is ignored.
        openTradeDocsPage(context)
    }
}
