/*
 * Asks the quote gateway whether an option ticker has NBBO data and exposes the answer as
 * nbboAvailable. The reply goes through onDataLoadFinish into handleCheckResult, which sets the
 * flag before notifying the UI.
 */
package com.talvidor.commonmodule.option.model

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.core.framework.baseui.model.SinglePageModel

/**
 * @ClassName: OptionCheckNbboModel
 */
class OptionCheckNbboModel (private val optionTickerId: String? = null) : SinglePageModel<FastjsonQuoteGwInterface, String>() {

    var nbboAvailable = false
        private set

    override fun sendNetworkRequest() {
        // With a null ticker id, no request is sent.
        optionTickerId?.let {
            val service : FastjsonQuoteGwInterface = getApiService()
            service.checkOptionHasNbboData(it)
        }
    }

    override fun onDataLoadFinish(responseCode: Int, message: String?, `object`: String?) {
        val responseData = `object` as String?
        handleCheckResult(responseCode, message, responseData)
    }

    protected fun handleCheckResult(responseCode: Int, message: String?, responseData: String?) {
        // Only the exact string "true" sets the flag. "false", "TRUE", null or any other text
        // leaves it false.
        nbboAvailable = responseData?.toBooleanStrictOrNull() == true
        sendMessageToUI(responseCode, message, responseData.isNullOrEmpty())
    }

}
