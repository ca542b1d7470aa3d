/*
 * Serializable announcement holding a URL, ticker id, title and an optional linked ticker.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.common

import java.io.Serializable

class AnnouncementBean @JvmOverloads constructor(
    val url: String = "",
    val tickerId: String = "",
    val title: String = "",
    var ticker: LinkTickerBean? = null
) : Serializable
