/*
 * Holds an uploaded image's key and URL, both defaulting to empty.
 */
package com.talvidor.group.groupcontrol.data

import java.io.Serializable

data class AvatarUploadRes @JvmOverloads constructor(
        var imgKey: String = "",
        var imgUrl: String = ""
): Serializable
