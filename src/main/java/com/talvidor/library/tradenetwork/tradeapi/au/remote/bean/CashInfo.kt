/*
 * Holds one cash-management card from getCashManagementInfo; outside code can read the fields but
 * cannot assign them.
 */
package com.talvidor.library.tradenetwork.tradeapi.au.remote.bean

import java.io.Serializable

/**
 * 现金管理 info
 */
class CashInfo : Serializable {
    var status: String? = null //OPENED: 开户； UNOPENED：没开户
        private set
    var isUpdated: Boolean? = null
        private set
    var currency: String? = null
        private set
    var rate: String? = null
        private set
    var cash: String? = null
        private set
    var timestamp: Long? = null
        private set
    var yesterdayInterest: String? = null
        private set
    var haveDeposit: Boolean? = null//是否已经注资
        private set

    fun isOpened(): Boolean {
        // Any status other than UNOPENED, including null, counts as opened.
        return status != "UNOPENED"
    }
}
