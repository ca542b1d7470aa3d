/*
 * Wraps a list of FeedLang entries, which is empty by default.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.live

data class FeedLangDicts(
    val langs: List<FeedLang> = arrayListOf()
)
