/*
 * Holds an enterprise's profile: names and introductions in several language variants, images,
 * counters, follow state and ticker entries. Every property is mutable and has a default, so an
 * instance can be built with no arguments; Java serialization also needs the EnterpriseTickersVo
 * elements to be Serializable.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.enterprise

import java.io.Serializable

/**
 * The default for follewStatus is 1 and for region is 6. Only tickersList and utype default to
 * null; the others default to empty or zero.
 */
data class EnterpriseDetailBean(
    var avatarUrl : String = "",
    var bgImage : String = "",
    var enIntroduction : String = "",
    var enName : String = "",
    var enterpriseName : String = "",
    var favTotal : Int = 0,
    var follewStatus : Int = 1,
    var followingTotal : Int = 0,
    var hasTreaty: Boolean = false,
    var iconImage : String = "",
    var ideaTotal : Int = 0,
    var introduction : String = "",
    var nickName : String = "",
    var region : Int = 6,
    var tickerInfoList : List<EnterpriseTickersVo> = arrayListOf(),
    var tickersList : List<Int>? = null,
    var userUuid : String = "",
    var utype : Int? = null,
    var visitorsCount : Int = 0,
    var zhHantIntroduction : String = "",
    var zhHantName : String = "",
    var zhIntroduction : String = "",
    var zhName : String = "",
    var questionOnlyShareholder : Boolean = false,
) : Serializable
