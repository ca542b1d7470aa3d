package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market

import java.io.Serializable
import java.util.Date

/**
 * Description:行情页面中的新闻实体类
 */
data class MarketNewsBean(
    val id:String?,
    val title:String?,
    val url:String?,
    val siteType:Int?,
    val newsTime:Date?,
    val sourceName:String?,
    val mainPic: String?
): Serializable
