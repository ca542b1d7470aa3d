/*
 * Serializable set of feed and activity switches, activity URLs, a region code and service
 * domains; every field defaults to false, 0, an empty string or null.
 */
package com.talvidor.commonmodule.config2

import java.io.Serializable

class OpenConfig : Serializable {
    val forYouOpen = false
    val followOpen = false
    val realWefolioOpen = false
    val activityOpen = false
    val globalActivityUrl = ""
    val cnActivityUrl = ""
    val regionOpen = false
    val region = 0
    val wefolioDomain: String? = null
    val searchDomain: String = ""
    val socialDomain: String? = null
    val socialUuid: String? = null
    val socialH5Domain: String? = null
}
