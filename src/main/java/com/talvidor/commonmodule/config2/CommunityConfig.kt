/*
 * Serializable holder of one community area's settings: switches, group strings, string lists and
 * region codes. Every field is read-only and defaults to false or null, which is what an instance
 * holds unless deserialization sets other values.
 */
package com.talvidor.commonmodule.config2

import java.io.Serializable

class CommunityConfig : Serializable {
    //全局开关
    val confGlobalOpen = false

    val confDayPointGive = false

    val confVisibleGroup: String? = null

    val confInvisibleGroup: String? = null

    val confSpecialGroupOpen = false

    val confEnter: List<String>? = null

    val confPostButton: List<String>? = null

    val confSharing: Boolean? = null

    val confPostQuick: List<String>? = null

    val confChannelSub: List<String>? = null

    val confChannelFollow: List<String>? = null

    val confChannelOne: List<String>? = null

    val confTaskEnter: List<String>? = null

    val confRegions: List<Int>? = null
}
