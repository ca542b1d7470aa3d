/*
 * Holds a ticker event course item, with every field read-only and given a default.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans

import java.io.Serializable

class TickerEventCourse : Serializable {

    val description: String? = ""
    val iconUrl: String? = ""
    val likedCount :Int?  = 0
    val linkUrl: String? = ""

    val title: String? = ""
    val type: String? = ""
    val uuid: String? = ""

    /**
     * Copies likedCount at construction, so visits also starts at 0.
     */
    val visits :Int? = likedCount

}
