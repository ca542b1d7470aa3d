/*
 * Queries how much of a position can be transferred and submits transfers through JpTradeApi. Each
 * call returns a fresh LiveData that receives the result of that one request. loadPosition also
 * caches the quantity, so getCanTransferQty only returns a value after a successful load.
 */
package com.talvidor.library.broker.common.position.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.library.broker.common.position.model.PositionQuantity
import com.talvidor.library.broker.common.position.model.TransferResponse
import com.talvidor.library.tradenetwork.ApiCallback
import com.talvidor.library.tradenetwork.ErrorResponse
import com.talvidor.library.tradenetwork.tradeapi.jp.JpTradeApi
import com.talvidor.networkapi.logging.SerialIdGenerator
import retrofit2.Call

class SpecificPositionViewModel: AppViewModel<Int>() {

    private var position: PositionQuantity? = null
    /**
     * The id is generated once per ViewModel, so every transfer from this instance sends the same
     * id.
     */
    private val requestId = SerialIdGenerator().toHexString()

    fun loadPosition(secAccountId: Long, tickerId: String): LiveData<PositionQuantity> {
        val liveData: MutableLiveData<PositionQuantity> = MutableLiveData<PositionQuantity>()
        // The quantity is requested for the SPECIFIC_GENERAL value. On an error or null data, the
        // returned LiveData never gets a value.
        JpTradeApi.getPositionTransferQuantity(secAccountId, tickerId, "SPECIFIC_GENERAL", object : ApiCallback<PositionQuantity> {

            override fun onSuccess(call: Call<PositionQuantity>?, data: PositionQuantity?) {
                data?.let {
                    position = it
                    liveData.postValue(it)
                }
            }

            override fun onError(errorCode: ErrorResponse) {

            }
        })
        return liveData
    }


    /**
     * The quantity string is passed on as given, and the returned LiveData always receives exactly
     * one response, success or failure.
     */
    fun loadTransferQty(secAccountId: Long, tickerId: String, quantity: String): LiveData<TransferResponse> {
        val liveData: MutableLiveData<TransferResponse> = MutableLiveData<TransferResponse>()
        // postValue is used because the callback may run off the main thread.
        JpTradeApi.transferPosition(secAccountId, tickerId, requestId, quantity, object : ApiCallback<TransferResponse> {
            override fun onSuccess(call: Call<TransferResponse>?, data: TransferResponse?) {
                // A null body becomes a failed response with no message, so observers only need to
                // check success.
                if (data == null) {
                    liveData.postValue(TransferResponse().apply {
                        success = false
                    })
                } else {
                    liveData.postValue(data!!)
                }
            }

            // Errors become a failed response that carries the error's message.
            override fun onError(errorCode: ErrorResponse) {
                liveData.postValue(TransferResponse().apply {
                    success = false
                    message = errorCode.msg
                })
            }
        })
        return liveData
    }

    /**
     * Returns an empty string until loadPosition succeeds, and also when the cached quantity is
     * null.
     */
    fun getCanTransferQty() : String = position?.canTransferQty ?: ""

}
