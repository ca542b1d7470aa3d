/*
 * Serializable holder for an address pattern and its error text, both read-only from outside.
 */
package com.talvidor.broker.wallet.crypto.us.fees

import java.io.Serializable

class AddressValidationRule : Serializable {
    var regex: String? = null
        private set
    var errorText: String? = null
        private set
}
