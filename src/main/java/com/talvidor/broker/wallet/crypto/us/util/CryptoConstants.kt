/*
 * A class whose only member is an empty companion object.
 */
package com.talvidor.broker.wallet.crypto.us.util

class CryptoConstants {
    companion object
}
