/*
 * Holds the result of an internal cash transfer: its id, amount, currency, creation time and
 * expected arrival time.
 */
package com.talvidor.robot.advisor.request

import java.io.Serializable

/**
 * @param createTime 创建时间
 * @param estimateArrivalTime 预计到账时间
 */
class InnerTransferResult : Serializable {
    var createTime: Long = 0
    var estimateArrivalTime: Long = 0
    var id: String = ""
    var amount: String = ""
    var currency: String = ""
}
