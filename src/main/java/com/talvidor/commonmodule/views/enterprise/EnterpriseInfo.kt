/*
 * Holds an enterprise account's profile as a mutable Serializable value; every field has a
 * default, so an instance can be created empty and filled in later.
 */
package com.talvidor.commonmodule.views.enterprise

import com.talvidor.commonmodule.networkinterface.socialapi.beans.enterprise.EnterpriseTickersVo
import java.io.Serializable

/**
 * Each instance gets its own empty list for both list defaults.
 */
data class EnterpriseInfo(
    var avatarUrl: String = "",
    var enterpriseName: String = "",
    var follewStatus: Int = 1,
    var hasTreaty: Boolean = false,
    var introduction: String = "",
    var nickName: String = "",
    var tickerInfoList: List<EnterpriseTickersVo> = arrayListOf<EnterpriseTickersVo>(),
    var tickersList: List<Int> = arrayListOf(),
    var userUuid: String = "",
    var utype: Int = 20,
    var companyName: String = "",
    var companyNameInfo: String = "")  : Serializable
