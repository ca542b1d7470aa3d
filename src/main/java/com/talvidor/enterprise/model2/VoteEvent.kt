package com.talvidor.enterprise.model2

import java.io.Serializable

/**
 * describe：投票事件
 */
data class VoteEvent(
    var uuid: String = ""
): Serializable
