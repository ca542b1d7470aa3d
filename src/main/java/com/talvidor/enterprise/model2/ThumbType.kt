package com.talvidor.enterprise.model2

/**
 * describe：点赞类型，作为点赞接口的 action
 */
enum class ThumbType(val value: String) {

    // 点赞
    VOTE("vote")
}
