/*
 * Bundles a title, body text and title image, each defaulting to empty values.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.common

import java.io.Serializable

data class HotGroupContent(
        var title: String = "",
        var txt: String = "",
        var titleImage: HotGroupImageBean = HotGroupImageBean()
) : Serializable
