/*
 * Serializable text-link value; uuid, title and source all default to null.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.common

import java.io.Serializable

data class TextLinkBean @JvmOverloads constructor(
    val uuid: String? = null,
    val title: String? = null,
    val source: String? = null
) : Serializable
