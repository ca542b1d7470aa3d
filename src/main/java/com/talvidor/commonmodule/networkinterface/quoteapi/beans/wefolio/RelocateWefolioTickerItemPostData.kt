/*
 * One ticker's entry in a relocation request, with a signed direction whose values the companion
 * constants name.
 */
package com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio

import java.io.Serializable

class RelocateWefolioTickerItemPostData(
    var tickerId: String? = null,
    var reason: String? = null,
    var direction: Int,
    var weight: String
) : BaseWefolioPostData(), Serializable {

    companion object {
        const val DEFAULT_STATE = 0
        const val DIRECTION_DELETE = -1
        const val DIRECTION_ADD = 1
    }

    /**
     * Only tickerId decides equality and hashCode, so requests that differ just in direction,
     * weight or reason count as equal, and two null ids match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (javaClass != other?.javaClass) return false

        other as RelocateWefolioTickerItemPostData

        if (tickerId != other.tickerId) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return tickerId?.hashCode() ?: 0
    }
}
