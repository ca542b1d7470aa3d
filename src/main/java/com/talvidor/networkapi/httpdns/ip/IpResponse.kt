/*
 * Serializable response body holding a code, a message, and IpRecord lists keyed by string.
 */
package com.talvidor.networkapi.httpdns.ip

import java.io.Serializable

class IpResponse : Serializable {
    var code: Int = 0
        private set
    val msg: String = ""
    var data: Map<String, List<IpRecord>> = LinkedHashMap()
}
