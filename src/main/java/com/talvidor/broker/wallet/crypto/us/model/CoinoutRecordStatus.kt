/*
 * Maps status strings of transfer records to enum entries, each with a string resource for its
 * label.
 */
package com.talvidor.broker.wallet.crypto.us.model

import androidx.annotation.StringRes
import com.talvidor.library.trade.R

enum class CoinoutRecordStatus(
    val value: String,
    @StringRes val desc: Int
) {
    Pending("PENDING", R.string.Coinout_Record_Transfer_1036),
    Completed("COMPLETED", R.string.Coinout_Record_Transfer_1035),
    Rejected("REJECTED", R.string.Coinout_Record_Transfer_1037),
    Fail("FAILED", R.string.Coinout_Record_Transfer_1038);

    companion object {
        /**
         * Matches value exactly and case-sensitively; null or unknown input gives null.
         */
        fun fromValue(value: String?) = values().firstOrNull {
            it.value == value
        }
    }
}
