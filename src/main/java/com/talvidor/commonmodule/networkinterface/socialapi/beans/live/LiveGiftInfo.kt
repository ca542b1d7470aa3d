package com.talvidor.commonmodule.networkinterface.socialapi.beans.live

import java.io.Serializable

/**
 * A gift sent in a live room: which gift (giftId, such as "coin") and how many. It travels as the
 * encoded content of a gift message.
 */
class LiveGiftInfo(
    var giftId: String = "",
    var giftCount: Int = 0
) : Serializable {

    /**
     * The kind of gift named by giftId; null for an id the app does not know.
     */
    fun giftType(): LiveGiftType? = LiveGiftType.values().firstOrNull { it.name == giftId }
}

/**
 * The gifts a viewer can send; the name is the giftId.
 */
enum class LiveGiftType {
    coin
}
