/*
 * Delegates address extraction and validation for the scan screen to a lazily created
 * CoinRepository; the extracted value may be null and is passed to isValidAddress unchanged.
 */
package com.talvidor.broker.wallet.crypto.us.ui.scan

import com.talvidor.broker.wallet.crypto.us.repository.CoinRepository
import com.talvidor.core.framework.model.AppViewModel

class ScanAddressModel : AppViewModel<Any?>() {

    private val addressHelper by lazy { CoinRepository() }

    fun normalizeAddress(rawValue: String): String? {
        return addressHelper.extractAddress(rawValue)
    }

    fun isValidAddress(address: String?): Boolean {
        return addressHelper.isAddressValid(address)
    }
}
