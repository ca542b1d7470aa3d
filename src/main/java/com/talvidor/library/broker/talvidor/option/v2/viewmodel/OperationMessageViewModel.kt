/*
 * Requests an operation message for one order through the registry's operation service and
 * republishes each callback as a status and message pair on observable data. Callers first store
 * the order id, broker account and message type with setupRequest, then call submitOperation,
 * which registers this view model as the callback. The listener is unregistered once the data
 * loses its last active observer.
 */
package com.talvidor.library.broker.talvidor.option.v2.viewmodel

import androidx.lifecycle.LiveData
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.operation.OperationCallback
import com.talvidor.core.framework.service.services.operation.OperationService
import com.talvidor.core.framework.service.services.operation.bean.OperationMessage
import com.talvidor.library.tradenetwork.bean.AccountInfo

class OperationMessageViewModel: AppViewModel<Int>(), OperationCallback {

    companion object


    private var orderId: String? = null
    private var brokerAccount: AccountInfo? = null
    private var messageType: Int? = null


    /**
     * Looked up once, on first use. If the lookup returns null, the safe calls make both
     * submitting and unregistering do nothing.
     */
    private val operationService by lazy {
        ServiceRegistry.getInstance().getService(OperationService::class.java)
    }

    private val resultLiveData = object : ObservableData<Pair<Int, OperationMessage?>>() {
        override fun onInactive() {
            super.onInactive()
            operationService?.unregisterListener(this@OperationMessageViewModel)
        }
    }

    fun getOperationMessageLive(): LiveData<Pair<Int, OperationMessage?>> = resultLiveData

    fun setupRequest(orderId: String?, brokerAccount: AccountInfo?, messageType: Int?) {
        this.messageType = messageType
        this.orderId = orderId
        this.brokerAccount = brokerAccount
    }

    fun submitOperation() {
        // If any of the three stored fields is still null, submitting returns silently and no
        // status is published.
        val broker = brokerAccount ?: return
        val orderId = orderId ?: return
        val ty= messageType ?: return
        operationService?.requestOperation(ty, broker.brokerId, orderId, null, this)
    }

    override fun onMessageLoaded(data: OperationMessage) {
        // The first value is a status code: 1 a message, 2 none, 3 dismissed; only 1 carries
        // the message.
        resultLiveData.setValue(Pair(1, data))
    }

    override fun onMessageEmpty() {
        resultLiveData.setValue(Pair(2, null))
    }

    override fun onMessageClosed() {

        resultLiveData.setValue(Pair(3, null))
    }
}
