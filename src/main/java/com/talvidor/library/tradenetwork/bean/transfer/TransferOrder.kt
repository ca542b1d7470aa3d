/*
 * Serializable transfer record with id, status, direction, creation time and an optional list of
 * TransferDetail lines.
 */
package com.talvidor.library.tradenetwork.bean.transfer

import java.io.Serializable

class TransferOrder : Serializable {
    var id = ""
    var status = ""
    var transferDetails: List<TransferDetail>? = null
    var createTime: String = ""
    var direction = ""
}
