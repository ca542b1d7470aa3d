/*
 * Immutable sector link; @JvmOverloads lets Java pass any leading subset of arguments, with the
 * rest using their defaults.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market

import java.io.Serializable

data class LinkSectorBean @JvmOverloads constructor(
    val uuid:String = "",
    val title:String = "",
    val regionId:Int = 6,
    val groupType:String = "",
    val groupId:String = ""
):Serializable
