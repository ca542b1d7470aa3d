package com.talvidor.commonmodule.globalsearch.function

import android.content.Context
import android.view.View
import com.talvidor.commonmodule.globalsearch.utils.openTradeNoticePage

object OpenWithTradeHAction: (View, Context) -> Unit {
    override fun invoke(v: View, context: Context) {
        // Delegates to openTradeNoticePage with the context. The view is ignored.
        openTradeNoticePage(context)
    }
}
