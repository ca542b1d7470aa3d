/*
 * Pairs a step name with the epoch-millisecond time it was recorded.
 */
package com.talvidor.library.broker.common.order.report

import java.io.Serializable

data class StepTime(
    val step: String,
    val occurTime: Long,
) : Serializable
