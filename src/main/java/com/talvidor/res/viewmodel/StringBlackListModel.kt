/*
 * Fetches the string black list and passes its code list to success; the failure callback defaults
 * to doing nothing.
 */
package com.talvidor.res.viewmodel

import com.talvidor.commonmodule.networkinterface.actapi.beans.StringTranslateWordCheckResponse
import com.talvidor.commonmodule.networkinterface.app.AppFintechApiInterface
import com.talvidor.core.framework.baseui.model.AppRequestModel

internal class StringBlackListModel(private val success: (List<String>) -> Unit, failure: (code: Int, msg: String) -> Unit = { _, _ -> }) : AppRequestModel<AppFintechApiInterface, StringTranslateWordCheckResponse>(failure) {
    override fun loadSuccess(prompt: String?) {
        // A null response or a null codeList becomes an empty list.
        success(response?.codeList ?: listOf())
    }

    override fun sendNetworkRequest() {
        apiService.translateBlackList()
    }
}
