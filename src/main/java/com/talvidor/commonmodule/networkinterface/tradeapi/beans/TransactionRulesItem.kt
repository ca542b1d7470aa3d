/*
 * Pairs a content string with a time string; both default to empty but are nullable.
 */
package com.talvidor.commonmodule.networkinterface.tradeapi.beans

import java.io.Serializable

class TransactionRulesItem(
    val content: String? = "",
    val time: String? = ""
) : Serializable
