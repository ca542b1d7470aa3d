/*
 * Serializable news tab with code, display name, sort order and account id.
 */
package com.talvidor.newsV2Home.model

import java.io.Serializable

class NewsTab(
    var code: String = "",
    var name: String = "",
    var sort: Int = 0,
    var accountId: String = ""
) : Serializable
