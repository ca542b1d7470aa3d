/*
 * Serializable holder of one transfer line: asset type, amount and status, all kept as strings.
 */
package com.talvidor.library.tradenetwork.bean.transfer

import java.io.Serializable

class TransferDetail : Serializable {
    var assetsType: String = ""
    var amount: String = ""
    var status: String = ""
}
