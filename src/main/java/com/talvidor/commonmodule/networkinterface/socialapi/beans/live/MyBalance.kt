package com.talvidor.commonmodule.networkinterface.socialapi.beans.live

import java.io.Serializable

/**
 * The user's point (coin) balance.
 */
data class MyBalance(
    var balance: Int = 0
) : Serializable
