/*
 * Holds the option order form's raw field values and turns them into observable signals.
 * markCanPlaceOrder publishes true on canPlaceOrder. logOrder joins the five fields into one text,
 * then publishes and logs it.
 */
package com.talvidor.library.broker.talvidor.option.viewmodel

import androidx.lifecycle.LiveData
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.networkapi.logging.Logger2

class OptionFormFieldsLayoutCheckViewModel : AppViewModel<Int>() {

    var buySell: String? = null
    var orderType: String? = null
    var lmtPrice: String? = null
    var contractNum: String? = null
    var orderValidityPeriod: String? = null

    /**
     * Only markCanPlaceOrder writes this here, and it only ever writes true; nothing in this class
     * sets it back to false.
     */
    private val canPlaceOrderData = ObservableData<Boolean>()
    val canPlaceOrder: LiveData<Boolean> = canPlaceOrderData

    private val logData = ObservableData<String>()
    val logLiveData: LiveData<String> = logData


    /**
     * 可以下单
     */
    fun markCanPlaceOrder() {
        canPlaceOrderData.value = true
    }

    fun logOrder() {
        // Each field is written with its label and a trailing newline, so a field that is null
        // shows up as the text "null".
        logData.value = "option oorrddeerr==\u003E" +
                "buySell:$buySell\n" +
                "orderType:$orderType\n" +
                "lmtPrice:$lmtPrice\n" +
                "contractNum:$contractNum\n" +
                "orderValidityPeriod:$orderValidityPeriod\n"
        Logger2.d("opiton log", logData.value)
    }
}
