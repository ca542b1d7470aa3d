/*
 * Open, serializable course detail with string fields that default to empty strings.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.common

import java.io.Serializable

open class BaseCourseDetailBean @JvmOverloads constructor(
    val uuid: String = "",
    val title: String = "",
    val titleImageUrl: String = "",
    val txt: String = ""
) : Serializable
