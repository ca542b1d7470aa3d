/*
 * Serializable holder for a creation outcome: status, id, creation time and a result flag, each
 * nullable and null when omitted.
 */
package com.talvidor.library.trade.funds.talvidor.paypal.payout

import java.io.Serializable

class CreationResult (
        val status: String? = null,
        val id: String? = null,
        val creationTime: String? = null,
        val result: Boolean? = null
): Serializable
