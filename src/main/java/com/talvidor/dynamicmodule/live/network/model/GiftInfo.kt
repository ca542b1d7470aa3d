package com.talvidor.dynamicmodule.live.network.model

/**
 * The body of a gift send: which room (or post) gets it, how many and of what worth, where it was
 * sent from, and contentDesc, the encoded LiveGiftInfo that GiftSendModel fills in.
 */
class GiftInfo(
    var targetId: String = "",
    var count: Int = 1,
    var amount: String = "",
    var contentDesc: String? = null,
    var sourceType: String = "live"
)
