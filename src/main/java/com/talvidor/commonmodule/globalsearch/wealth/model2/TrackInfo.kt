/*
 * Serializable tracking context holding a source page and a previous business type.
 */
package com.talvidor.commonmodule.globalsearch.wealth.model2

import java.io.Serializable

data class TrackInfo(
    val sourcePage: String = "",
    val pre_business_type: String = ""
) : Serializable
