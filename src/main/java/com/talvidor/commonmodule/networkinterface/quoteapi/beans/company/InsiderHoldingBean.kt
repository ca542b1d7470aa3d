package com.talvidor.commonmodule.networkinterface.quoteapi.beans.company

import java.io.Serializable

/**
 * One insider transaction of a company: who traded, when, the net change of shares (isAcquire 1
 * for a purchase), the price and the shares held afterwards.
 */
class InsiderHoldingBean : Serializable {
    var name: String? = null
    var transactionDate: String? = null
    var change: String? = null
    var isAcquire: Int = 0
    var price: String? = null
    var shares: String? = null
}
