/*
 * Routes HTTP exceptions through the trade response handler, then lets the base view model build
 * the ErrorInfo for every exception.
 */
package com.talvidor.library.tradenetwork.model

import android.app.Application
import com.talvidor.core.framework.baseui.activity.kotlin.BaseViewModel
import com.talvidor.core.framework.baseui.activity.kotlin.network.ErrorInfo
import com.talvidor.library.tradenetwork.TradeResponseHandler
import retrofit2.HttpException

open class TradeBaseViewModel(
    application: Application
) : BaseViewModel(application) {

    override fun handleException(e: Throwable): ErrorInfo {
        // HTTP 错误先交给交易网络层处理
        if (e is HttpException) {
            TradeResponseHandler.handleHttpError(e)
        }
        // The trade handler's outcome is not used; the returned ErrorInfo always comes from the
        // base class.
        return super.handleException(e)
    }
}
