/*
 * Holds one official flash news item with text, tag, source and summary; all fields are mutable,
 * and newsTime defaults to the moment the object is created.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.square

import java.io.Serializable
import java.util.Date

/**
 *
 * @ClassName: SquareNewsInfo
 * @Description:官方快讯
 */
public class SquareNewsInfo : Serializable {
    //id
    var id: String? = null

    //快讯内容：最致富的人，绝不会单枪匹马、赤手空拳的创造自己的财富。你必须和别人合作，就必须团队。
    var title: String = ""

    //快讯标签，行情，宏观，外汇，原油，期货，全球
    var collectSource: String = ""

    //快讯发布时间
    var newsTime: Date = Date()

    //快讯来源，中金在线，金人金声等
    var sourceName: String = ""

    //快讯来源摘要
    var summary: String = ""

    var siteType: Int = -1
}
