/*
 * Response with a mutable exist flag that defaults to false.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.common

data class TradeNoteCheckResponse(
    var exist: Boolean = false
)
