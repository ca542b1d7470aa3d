/*
 * Holds the server's tips text and its list of supported coins for crypto transfers.
 */
package com.talvidor.broker.wallet.crypto.us.fees

import java.io.Serializable

class CryptoSupportInfo : Serializable {
    var tips: String? = null // 提示信息
        private set
    var supportCoin: List<HoldingItem>? = null // 支持的币种
        private set
}
