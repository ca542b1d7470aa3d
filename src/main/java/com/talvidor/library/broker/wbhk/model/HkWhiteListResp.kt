/*
 * Serializable response holding a single boolean flag, canaryV1, which defaults to false.
 */
package com.talvidor.library.broker.wbhk.model

import java.io.Serializable

class HkWhiteListResp: Serializable {

    var canaryV1 = false

}
