/*
 * Holds flags for group creation, hyperlink and video button, defaulting false.
 */
package com.talvidor.group.groupcontrol.data

import java.io.Serializable

data class GroupWriteListRes @JvmOverloads constructor(
        var createGroup: Boolean = false,
        var hyperlink: Boolean = false,
        var videoButton: Boolean = false
): Serializable
