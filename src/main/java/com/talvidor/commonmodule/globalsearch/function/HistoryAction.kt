/*
 * Click handler that opens the history screen with no extra key; the view is ignored.
 */
package com.talvidor.commonmodule.globalsearch.function

import android.content.Context
import android.view.View
import com.talvidor.commonmodule.globalsearch.utils.openHistory

object HistoryAction: (View, Context) -> Unit {
    override fun invoke(v: View, context: Context) {
        openHistory(context)
    }
}
