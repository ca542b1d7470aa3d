/*
 * Serializable transfer direction, in or out, with its raw value and a string resource for
 * display.
 */
package com.talvidor.broker.wallet.crypto.us.model

import androidx.annotation.StringRes
import com.talvidor.library.trade.R

import java.io.Serializable

enum class TransferDirection(val value: String, @StringRes val desc: Int) : Serializable {
    In("IN", R.string.Coinout_Record_Transfer_1006),
    Out("OUT", R.string.Coinout_Record_Transfer_1039);

    companion object {
        /**
         * Returns null for null input or any value other than exactly IN or OUT.
         */
        fun fromValue(value: String?) = values().firstOrNull {
            it.value == value
        }
    }
}
