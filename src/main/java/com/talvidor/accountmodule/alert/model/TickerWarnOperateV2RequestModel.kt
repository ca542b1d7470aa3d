/*
 * Creates or updates a stock price alert. saveModel stores the TickerWarningOperateData and calls
 * load(), and sendNetworkRequest turns that stored model into a JSON body for
 * saveOrUpdateTickerWarningV2. The result type is Void, so successCallback receives
 * PagedData<Void>.
 */
package com.talvidor.accountmodule.alert.model

import com.talvidor.commonmodule.networkinterface.quoteapi.MultiQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.userapi.beans.TickerWarningOperateData
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.PagedData
import com.talvidor.networkapi.http.MediaTypes
import com.talvidor.networkapi.logging.JsonUtils
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 设置股票价格提醒
 */
class TickerWarnOperateV2RequestModel(
    private val successCallback: (PagedData<Void>) -> Unit,
    private val requestStateCallback: (requestState: LoadState) -> Unit,
    failure: (errorCode: Int, responseMsg: String) -> Unit = { _, _ -> }
) :
    AppRequestModel<MultiQuoteGwInterface, Void>(failure, requestStateCallback) {

    // Reading it before it is assigned throws UninitializedPropertyAccessException; go through
    // saveModel so it is set before load().
    lateinit var model: TickerWarningOperateData

    override fun loadSuccess(prompt: String?) {
        successCallback.invoke(PagedData(isFirstPage(), hasMore, response))
    }

    fun saveModel(model: TickerWarningOperateData) {
        this.model = model
        load()
    }

    override fun sendNetworkRequest() {
        // Serializes the most recently stored model, so each saveModel call replaces the payload.
        val json = JsonUtils.toRemoteJson(model)
        val body = json.toRequestBody(MediaTypes.JSON)
        mApiService.saveOrUpdateTickerWarningV2(body)
    }
}
