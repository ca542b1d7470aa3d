/*
 * Serializable wrapper for one receive address. checkError throws ApiException if the address is
 * null after parsing.
 */
package com.talvidor.broker.wallet.crypto.us.fees

import com.talvidor.library.tradenetwork.remote.ApiException
import com.talvidor.library.tradenetwork.remote.ErrorCheckable

import java.io.Serializable

class ReceiveAddressRequest(
    val receiveAddress: String
) : ErrorCheckable, Serializable {

    override fun checkError() {
        if (this.receiveAddress == null) throw ApiException("tickerBase parse null error")
    }
}
