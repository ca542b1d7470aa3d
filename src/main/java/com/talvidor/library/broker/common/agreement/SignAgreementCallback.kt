package com.talvidor.library.broker.common.agreement

import com.talvidor.library.tradenetwork.ApiCallback
import com.talvidor.library.tradenetwork.ErrorResponse
import retrofit2.Call

/**
 * Reports the end of a sign request to AgreementManager.signAgreements' caller: true when the
 * server accepted the signature, false on any error.
 */
class SignAgreementCallback(private val onRequestEnd: (Boolean) -> Unit) : ApiCallback<Void> {
    override fun onSuccess(call: Call<Void>?, response: Void?) {
        onRequestEnd.invoke(true)
    }

    override fun onError(error: ErrorResponse) {
        onRequestEnd.invoke(false)
    }
}
