/*
 * Serializable record of an early-close date, time and flag, all nullable.
 */
package com.talvidor.library.tradenetwork.bean

import java.io.Serializable

class EarlyCloseInfo(
    val orderDate: String?,//提前收盘日期
    val orderTime: String?,//提前收盘时间
    val earlyClose: Boolean?//是否提前收盘
) : Serializable {

}
