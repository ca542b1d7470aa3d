/*
 * Ties a statement download to IAUFileDownloadApi: the file name, size, target URI and state
 * callback go to BaseDownloadRequestModel, and sendNetworkRequest makes the API call.
 */
package com.talvidor.library.trade.webview.download

import android.net.Uri
import com.talvidor.core.framework.baseui.model.BaseDownloadRequestModel
import com.talvidor.core.framework.baseui.model.DownloadState
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.library.tradenetwork.tradeapi.au.IAUFileDownloadApi

class AuDownloadStatementModel(
    private val secAccountId: Long?,
    private val path: String?,
    private val fileName: String,
    private val fileSize: Long?,
    private val uri: Uri,
    private val state: (DownloadState) -> Unit
) : BaseDownloadRequestModel<IAUFileDownloadApi>(uri, fileName, fileSize, state) {

    override fun sendNetworkRequest() {
        // A null account id is sent as 0, and a null path is passed through unchanged.
        mApiService.statementFileDownload(secAccountId.orElse(0L), path)
    }
}
