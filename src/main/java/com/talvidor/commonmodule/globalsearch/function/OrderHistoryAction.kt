/*
 * Click handler that opens the history screen with the "order" key; the view is ignored.
 */
package com.talvidor.commonmodule.globalsearch.function

import android.content.Context
import android.view.View
import com.talvidor.commonmodule.globalsearch.utils.openHistory

object OrderHistoryAction: (View, Context) -> Unit {
    override fun invoke(v: View, context: Context) {
        openHistory(context, "order")
    }
}
