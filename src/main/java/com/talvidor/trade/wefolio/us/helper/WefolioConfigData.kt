package com.talvidor.trade.wefolio.us.helper

import java.io.Serializable

/**
 * 从远端配置读取定义的最大篮子数量
 */
data class WefolioConfigData(
    var maxNum: Int? = 10
) : Serializable
