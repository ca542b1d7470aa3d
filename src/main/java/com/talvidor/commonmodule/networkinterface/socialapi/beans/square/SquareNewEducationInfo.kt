/*
 * Mutable data class for education learning info; every field defaults to empty except type, which
 * defaults to "0".
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.square

import java.io.Serializable

data class SquareNewEducationInfo(
    var uuid: String = "",
    var type: String = "0",
    var title: String = "",
    var description: String = "",
    //首页图片
    var homePath: String = "",
    // title 点击跳转路由
    var titlePath: String = ""
):Serializable
