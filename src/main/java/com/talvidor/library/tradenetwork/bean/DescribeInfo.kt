/*
 * Serializable pair of a description and its date, both defaulting to empty strings.
 */
package com.talvidor.library.tradenetwork.bean

import java.io.Serializable

class DescribeInfo() : Serializable {
    //描述
    val describe: String = ""

    //日期
    val dateTime: String = ""
}
