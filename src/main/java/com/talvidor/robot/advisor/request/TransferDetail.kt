/*
 * Holds the details of one transfer, with every field kept as text, including its times, status,
 * fee and account numbers.
 */
package com.talvidor.robot.advisor.request

import java.io.Serializable

class TransferDetail : Serializable {
    val id: String = ""
    val source: String = ""
    val direction: String = ""
    val amount: String = ""
    val type: String = ""
    val fee: String = ""
    val createTime: String = ""
    val updateTime: String = ""
    val statusCode: String = ""
    val statusName: String = ""
    val bankCardNumber: String = ""
    val accountNo: String = ""
}
