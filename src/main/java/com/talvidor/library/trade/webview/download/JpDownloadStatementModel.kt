/*
 * Requests a statement file through IJPFileDownloadApi after choosing which account to send. When
 * the id passes NumberUtils.isValid and the account manager returns a SubAccountInfo, that
 * account's master id and first account type are used instead of the given id. The file name,
 * size, target URI and state callback go to BaseDownloadRequestModel.
 */
package com.talvidor.library.trade.webview.download

import android.net.Uri
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.model.BaseDownloadRequestModel
import com.talvidor.core.framework.baseui.model.DownloadState
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.tradenetwork.bean.SubAccountInfo
import com.talvidor.library.tradenetwork.tradeapi.jp.IJPFileDownloadApi

class JpDownloadStatementModel(
    private val secAccountId: Long?,
    private val path: String?,
    private val fileName: String,
    private val fileSize: Long?,
    private val uri: Uri,
    private val state: (DownloadState) -> Unit
) : BaseDownloadRequestModel<IJPFileDownloadApi>(uri, fileName, fileSize, state) {

    override fun sendNetworkRequest() {
        var accountId: Long? = secAccountId
        var accountType: String? = null
        if (NumberUtils.isValid(accountId)) {
            // A sub account is requested through its master account and first account type
            val info =
                TradeAccountDataManager.getInstance().getAccountBySecId(secAccountId!!)
            // Any other account kind, or an id that isValid rejects, keeps the given id and sends
            // no account type. Example: a sub account with master id 500 and types [A, B] is sent
            // as 500 and A.
            if (info is SubAccountInfo) {
                accountId = info.masterSecAccountId
                accountType = info.accountTypes?.getOrNull(0)
            }
        }
        // A null id is sent as 0, and a null or empty type list as an empty string.
        mApiService.statementFileDownload(accountId.orElse(0L), accountType ?: "", path)
    }
}
