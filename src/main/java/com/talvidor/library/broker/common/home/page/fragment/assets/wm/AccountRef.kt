/*
 * Serializable holder pairing a broker id with a securities account id, both mutable after
 * construction.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.wm

import java.io.Serializable

class AccountRef : Serializable {
    var brokerId: Int = 0
    var secAccountId: Long = 0

    constructor(brokerId: Int, secAccountId: Long) {
        this.brokerId = brokerId
        this.secAccountId = secAccountId
    }
}
