/*
 * Click handler that calls openTransfers with the context alone; the view argument is unused.
 */
package com.talvidor.commonmodule.globalsearch.function

import android.content.Context
import android.view.View
import com.talvidor.commonmodule.globalsearch.utils.openTransfers

object TransfersAction: (View, Context) -> Unit {
    override fun invoke(v: View, context: Context) {
        openTransfers(context)
    }
}
