/*
 * Carries the withdrawable amount as text plus an expected arrival time, and parses that amount
 * into a number.
 */
package com.talvidor.robot.advisor.request

import com.talvidor.core.ktx.cast.orElse
import java.io.Serializable

/**
 * @param estimateArrivalTime 预计到账时间
 * @param availableFunds 可提现金额
 */
class AvailableFunds : Serializable {
    var estimateArrivalTime: Long = 0
    var availableFunds: String = ""

    /**
     * Empty or non-numeric text gives 0.0.
     */
    fun maxAvailable(): Double = availableFunds.toDoubleOrNull().orElse(0.0)
}
