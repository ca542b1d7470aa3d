/*
 * Polling periods parsed by Gson from JSON keys initialPeriod and detailPeriod; missing keys stay
 * null. MessageConversationPresenter multiplies detailPeriod by 1000 as its polling interval in
 * milliseconds.
 */
package com.talvidor.accountmodule.message.notice

import com.google.gson.annotations.SerializedName

data class RequestInterval(
    @SerializedName("initialPeriod")
    var initialPeriod: Int? = null,
    @SerializedName("detailPeriod")
    var detailPeriod: Int? = null
) {
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("MessageRequestInterval(").append("initialPeriod=").append(initialPeriod)
            .append(", detailPeriod=").append(detailPeriod).append(")")
        return sb.toString()
    }
}
