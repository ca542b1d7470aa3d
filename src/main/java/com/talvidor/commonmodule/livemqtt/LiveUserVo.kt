/*
 * Serializable live user profile with non-null defaults. The wiki flag holds when showType is 30,
 * the value of TYPE_WIKI. The default showType is 20, so the flag starts false.
 */
package com.talvidor.commonmodule.livemqtt

import java.io.Serializable

class LiveUserVo : Serializable {
    var userUuid: String = ""
    var sign: String = ""
    var point: Int = 0
    var showDesc: List<String>? = null
    var showType: Int = 20
    var liveStatus = -2
    var nickStatus = 0
    var nickName: String = ""
    var avatarUrl: String = ""
    var bgImage: String = ""
    var meFollow = 0

    var userSubType = -1


    val isTalvidorWiki: Boolean
        get() = 30 == showType

    companion object {
        const val TYPE_WIKI = 30
    }


}
