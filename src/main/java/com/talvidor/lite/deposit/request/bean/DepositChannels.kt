/*
 * Serializable holder for a user's deposit channels: ACH and wire account lists that default to
 * empty, plus PayPal approval info that is optional and can only be changed inside the class.
 */
package com.talvidor.lite.deposit.request.bean

import com.talvidor.library.tradenetwork.bean.AccountApprovalInfo
import com.talvidor.library.tradenetwork.bean.AchAccount
import java.io.Serializable

class DepositChannels : Serializable {
    val achList: List<AchAccount> = emptyList()
    val wireList: List<AchAccount> = emptyList()
    var paypal: AccountApprovalInfo? = null
        private set
}
