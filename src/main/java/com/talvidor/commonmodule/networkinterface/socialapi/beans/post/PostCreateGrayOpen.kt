/*
 * Serializable holder of the grayOpen flag, false by default; @Keep stops shrinkers removing it.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.post

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class PostCreateGrayOpen(
    var grayOpen: Boolean = false
) : Serializable
