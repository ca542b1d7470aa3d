/*
 * Serializable record of one transfer, with id, direction, status and creation time defaulting to
 * empty strings, and optional untyped details.
 */
package com.talvidor.lite.deposit.request.bean

import java.io.Serializable

class TransferRecord : Serializable {
    val id: String = ""

    val direction = ""

    val status = ""

    val createTime: String = ""

    var transferDetails: List<Any>? = null
        private set
}
