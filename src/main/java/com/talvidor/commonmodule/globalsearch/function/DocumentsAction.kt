/*
 * Click handler that calls openDocuments with the context alone; the view argument is ignored.
 */
package com.talvidor.commonmodule.globalsearch.function

import android.content.Context
import android.view.View
import com.talvidor.commonmodule.globalsearch.utils.openDocuments

object DocumentsAction: (View, Context) -> Unit {
    override fun invoke(v: View, context: Context) {
        openDocuments(context)
    }
}
