/*
 * Sends one currency conversion request per call and posts the result as a pair of a success flag
 * and an order id.
 */
package com.talvidor.library.broker.wbjp.exchange

import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.utils.ToastHelper

class CurrencyConfirmViewModel : AppViewModel<Pair<Boolean, String?>>() {
    fun requestConversion(accountId: Long, fromAmount: String, toAmount: String, fromCurrency: Int, toCurrency: Int, rate: String, signature: String) {
        val model = WBJPCurrencyExchangeModel(accountId, fromAmount, toAmount, fromCurrency, toCurrency, rate, signature)
        // Only error code 1 counts as success. Any other code shows the message as a toast and
        // posts (false, null). postValue is used, so the thread the callback runs on does not
        // matter.
        model.register { _, errorCode, msg, _, _, _ ->
            if (errorCode == 1) {
                data.postValue(Pair(true, model.getOrderId()))
            } else {
                ToastHelper.showToast(msg)
                data.postValue(Pair(false, null))
            }
        }
        model.refresh()
    }


}
