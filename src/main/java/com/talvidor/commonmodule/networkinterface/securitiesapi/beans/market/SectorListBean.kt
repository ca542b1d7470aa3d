/*
 * Carries one region's sector group, with its sectors filled from the JSON field "data".
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SectorListBean @JvmOverloads constructor(
    val regionId: Int = 6,
    val groupType: String = "",
    val groupId: String = "",
    @SerializedName("data")
    val sectorList: List<SimpleSectorBean> = emptyList()
) : Serializable {

    data class SimpleSectorBean @JvmOverloads constructor(
        val id: String = "",
        val name: String = ""
    ): Serializable
}
