/*
 * Common parent of the statement download view models, each of which implements downloadStatement
 * for its own market.
 */
package com.talvidor.library.trade.webview.download

import android.net.Uri
import com.talvidor.core.framework.model.AppViewModel

abstract class BaseDownloadStatementViewModel : AppViewModel<Any>() {
    abstract fun downloadStatement(
        saveUri: Uri,
        secAccountId: Long,
        path: String?,
        fileName: String?,
        fileSize: Long?
    )
}
