package com.talvidor.commonmodule.networkinterface.socialapi.beans.live

import java.io.Serializable

/**
 * 社区语言实体
 * */
data class FeedLang(
    val name: String = "",
    val code: String = ""

) : Serializable
