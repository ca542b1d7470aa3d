/*
 * Holds one transfer history entry as all-nullable strings, so any field may be absent, and
 * implements Serializable so it can be passed where Java serialization is required.
 */
package com.talvidor.library.trade.funds.talvidor.record.a

import java.io.Serializable

data class TransferHistoryResponse(
    val accountNumber: String? = null,
    val amount: String? = null,
    val createTime: String? = null,
    val createTime0: String? = null,
    val direction: String? = null,
    val fee: String? = null,
    val finAccountId: String? = null,
    val id: String? = null,
    val status: String? = null,
    val submitTime: String? = null
) : Serializable {

    /**
     * The text labels the object TalvidorPayTransferHistoryResponse rather than the class name,
     * and null fields appear as the word null.
     */
    override fun toString(): String {
        return "TalvidorPayTransferHistoryResponse(accountNumber=" + accountNumber + ", amount=" + amount +
            ", createTime=" + createTime + ", createTime0=" + createTime0 + ", direction=" + direction +
            ", fee=" + fee + ", finAccountId=" + finAccountId + ", id=" + id + ", status=" + status +
            ", submitTime=" + submitTime + ")"
    }
}
