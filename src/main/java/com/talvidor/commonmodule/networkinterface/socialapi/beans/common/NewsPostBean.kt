/*
 * Immutable serializable news post with a title, an image, a summary, a link and related tickers;
 * type stays null unless it is given.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.common

import java.io.Serializable

data class NewsPostBean @JvmOverloads constructor(
    val uuid: String = "",
    val title: String = "",
    val titleImageUrl: String = "",
    val summary: String = "",
    val url: String = "",
    val linkTickers: List<String> = listOf(),
    /**
     * 110：cnbcHk
     * 120：nasdaq
     * 130：stocktwits
     */
    val type: Int? = null
) : Serializable
