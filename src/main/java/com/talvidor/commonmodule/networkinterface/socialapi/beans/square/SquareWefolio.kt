/*
 * Holds one square Wefolio entry: a route uuid, text, a rate kept as a string, and a publisher
 * built by default.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.square

import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PublisherBean
import java.io.Serializable

/**
 *  广场 Wefolio 数据
 */
public class SquareWefolio : Serializable {
    // wefolio 点击跳转路由
    val uuid: String = ""

    // 内容文本
    var title: String = ""

    // 分数
    var rate: String = ""

    val publisher: PublisherBean = PublisherBean()
}
